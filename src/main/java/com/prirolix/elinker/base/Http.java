/*
 * Holds every server address the app calls, as string constants. Most are built by appending a
 * relative path to SERVLET_URL, which ends in a slash, so changing that one base moves all of them
 * together. The others are absolute addresses on separate hosts and do not follow the base. A
 * trailing "?" marks endpoints whose callers append name=value pairs straight after the constant.
 * Endpoints without it carry no query separator, so any parameters need one added, for instance by
 * C2BHttpRequest.request, which inserts "?" itself when its params are non-empty.
 */
package com.prirolix.elinker.base;

/**
 * Has no methods or instance state; each field is a public static final String initialised from a
 * constant expression, so Java copies its value into every class that reads it at compile time,
 * and after editing a constant the classes that use it must be recompiled to see the new value.
 */
public class Http {
    //服务器地址
	public static final String SERVLET_URL = "http://cloud.vendor.example:8080/hxcloud/";

	/**
	 * Absolute address on its own host and port rather than a path under SERVLET_URL, so it stays
	 * fixed when the base address changes; it has no trailing "?", so a caller adding a query must
	 * supply the separator itself.
	 */
	public static final String SHANGQUAN_IMG_URL = "http://service.vendor.example:8081/ofx/middleAd";//中部广告
	//图片地址
	public static final String FILE_URL = "http://203.0.113.20:8080/images/";

	//登陆
	public static final String LOGIN = SERVLET_URL + "appcity/login.do";
	//微信登陆
	public static final String WXLOGIN = SERVLET_URL + "appcity/wxlogin.do?";
	//验证码
	public static final String MY_REGISTER = SERVLET_URL + "sendMsg/sendValidationMsg";
	//注册
	public static final String REGISTER = SERVLET_URL + "appcity/register.do";
	//微信注册
	public static final String WXREGISTER = SERVLET_URL + "appcity/wxregister.do";
	//提网络报修
	public static final String ADDTROUBLE = SERVLET_URL + "appcity/addTrouble.do";
	//我的住户列表
	public static final String GETCONTACT = SERVLET_URL + "appcity/getContact.do?";
	//提建议
	public static final String ADDSUGGESTION = SERVLET_URL + "appcity/addSuggestion.do";
	//修改密码
	public static final String EDITPASSWORD = SERVLET_URL + "appcity/editPassword.do";
	//重置密码
	public static final String RESETPWD = SERVLET_URL + "appcity/resetPassword.do";
	//找到设备
	public static final String FINDUNIT = SERVLET_URL + "appcity/findUnit.do?";
	//我的设备
	public static final String GETMYUNIT = SERVLET_URL + "appcity/getMyUnit.do?";
	//删除我的设备
	public static final String DELETEMYUNIT = SERVLET_URL + "appcity/deleteMyUnit.do?";
	//查询小区
	public static final String GETCOMMUNITY = SERVLET_URL + "appcity/getCommunity.do?";
	//我的报修
	public static final String GETMYTROUBLE = SERVLET_URL + "appcity/getMyTrouble.do?";
	//我的建议
	public static final String GETMYSUGGESTION = SERVLET_URL + "appcity/getMySuggestion.do?";
	//房产
	public static final String GETBLOCK = SERVLET_URL + "appcity/getBlock.do?";
	//房产
	public static final String GETUNIT = SERVLET_URL + "appcity/getUnit.do?";
	//房产
	public static final String GETCELL = SERVLET_URL + "appcity/getCell.do?";
	//房产
	public static final String GETLOCK = SERVLET_URL + "appcity/getLock.do?";
	//通告
	public static final String GETNOTICE = SERVLET_URL + "appcity/getNotice.do?";
	//开门
	public static final String OPENDOORACCESS = SERVLET_URL + "appcity/findAccess.do?";
	//上传设备信息log
	public static final String APPLOGUPLOAD = SERVLET_URL + "appLog/addLog.do?";
	/**
	 * Built like most constants here: SERVLET_URL plus a path under appIndoorUnit, ending in "?"
	 * so a caller appends pairs directly, e.g. GETET + "a=1" ends in appIndoorUnit/getEt.do?a=1.
	 */
	public static final String GETET = SERVLET_URL + "appIndoorUnit/getEt.do?";
	/**
	 * Same path family and trailing "?" as GETET, differing only in the last path segment, so the
	 * same way of appending query pairs applies.
	 */
	public static final String GETETANDETKEY = SERVLET_URL + "appIndoorUnit/getEtAndEtKey.do?";
	//扫码注册智能家电网关
	public static final String MAC_REGISTER = SERVLET_URL + "appIndoorUnit/register.do";
	//删除网关
	public static final String DELETEINDOOR = SERVLET_URL + "appIndoorUnit/delIndoorUnit.do?";
	//开门
	public static final String OPENDOORBYMOBILE = SERVLET_URL + "appcity/openDoorByMobile.do?";
	//更新报修
	public static final String EDITTROUBLE = SERVLET_URL + "appcity/editMyTrouble.do?";
	//开门表新增
	public static final String OPENDOORBYAliyun = SERVLET_URL + "appcity/openDoorByAliyun.do?";
	//开门记录
	public static final String GETOPENDOORRECORD = SERVLET_URL + "appcity/getOpenDoorRecord.do?";
	//个人中心
	public static final String GETUFRIENDDATAS = SERVLET_URL + "appcf/getUfrienddatas.do?";
	//添加个人信息
	public static final String ADDUFRIENDDATAS = SERVLET_URL + "appcf/addUfrienddatas.do";
	//社区圈点赞
	public static final String AGREEBYNEIGH = SERVLET_URL + "appcf/doLike";
	//社区圈评论
	public static final String COMMENTBYNEIGH = SERVLET_URL + "appcf/doComment.do";
	//优选商城--getAdByPosition
	public static final String GETADBYPOSITION = SERVLET_URL + "appcity/getAdByPosition.do?";
	//优选商城-------getShopPordCategory
	public static final String GETSHOPPORDCATEGORY = SERVLET_URL + "appOto/getShopPordCategory.do?";
	////线下门店
	public static final String SHOPLIST = SERVLET_URL + "appOto/shopList.do?";
	//商品列表
	public static final String GETPROD = SERVLET_URL + "appOto/getProd.do?";
	//获取闹钟列表
	public static final String GETSCENE = SERVLET_URL + "appIndoorUnit/getScene.do?";
	//闹钟新增
	public static final String ADDSCENE = SERVLET_URL + "appIndoorUnit/addScene.do?";
	//删除闹钟
	public static final String DELSCENE = SERVLET_URL + "appIndoorUnit/delScene.do?";
	//编辑闹钟
	public static final String EDITSCENE = SERVLET_URL + "appIndoorUnit/editScene.do?";
	//获取区域列表
	public static final String GETAREA = SERVLET_URL + "appIndoorUnit/getArea.do?";
	//区域新增
	public static final String ADDAREA = SERVLET_URL + "appIndoorUnit/addArea.do?";
	//电器
	public static final String GETINDOORUNIT = SERVLET_URL + "appIndoorUnit/getIndoorUnit.do?";
	//场景查询电器
	public static final String GETEXECELL = SERVLET_URL + "appIndoorUnit/getExeCell.do?";
	//电气增加
	public static final String ADDINDOORUNITCELL = SERVLET_URL + "appIndoorUnit/addIndoorUnitCell.do?";
	//电气删除
	public static final String DELINDOORUNITCELL = SERVLET_URL + "appIndoorUnit/delIndoorUnitCell.do?";
	//电气编辑
	public static final String EDITINDOORUNITCELL = SERVLET_URL + "appIndoorUnit/editIndoorUnitCell.do?";
	//获取我的车辆申請
	public static final String GETMYCARAPPLY = SERVLET_URL + "appcity/getMyCarApply.do?";
	//添加车辆申請
	public static final String ADDCARAPPLY = SERVLET_URL + "appcity/addCarApply.do";
	//获取我的出租房房源状态
	public static final String GETMYLEASEHOUSE = SERVLET_URL + "appcity/getMyLeaseHouse.do?";
	//获取所有出租房列表
	public static final String GETALLLEASEHOUSE = SERVLET_URL + "appcity/getAllLeaseHouse.do?";
	//添加出租房信息
	public static final String ADDLEASEHOUSE = SERVLET_URL + "appcity/addLeaseHouse.do";
	//获取蓝牙设备列表
	public static final String GETBLUETOOTHDEVICES = SERVLET_URL + "appcity/getBlueTooth";
	//获取新蓝牙设备列表
	public static final String NEW_BLUE_TOOTH = SERVLET_URL + "appcity/getNewBlueTooth";
	//获取联动
	public static final String GETLINKAGE = SERVLET_URL + "appIndoorUnit/getLinkage.do?";
	//添加联动
	public static final String ADDLINKAGE = SERVLET_URL + "appIndoorUnit/addLinkage.do";
	//删除联动
	public static final String DELLINKAGE = SERVLET_URL + "appIndoorUnit/delLinkage.do?";
	////编辑联动
	public static final String EDITLINKAGE = SERVLET_URL + "appIndoorUnit/editLinkage.do";
	//存储报警消息新增
	public static final String ADDINDOORUNITCELLALARM = SERVLET_URL + "appIndoorUnit/addIndoorUnitCellAlarm.do?";
	//接收到网络报警的处理
	public static final String DELINDOORUNITCELLALARM = SERVLET_URL + "appIndoorUnit/delIndoorUnitCellAlarm.do?";
	//添加场景状态详情
	public static final String ADDCELLONOFF = SERVLET_URL + "appIndoorUnit/addCellOnOff.do";
	//消息提醒
	public static final String GETINDOORUNITCELLALARM = SERVLET_URL + "appIndoorUnit/getIndoorUnitCellAlarm.do?";
	//上传我的头像
	public static final String ADDUSERHEADER = SERVLET_URL + "appcity/addUserHeader.do";
	//获取我的物业缴费
	public static final String PAYMENT_LIST = SERVLET_URL + "appcity/getMyBill.do?";
	//获取物业缴费详情
	public static final String PAYMENT_DETAIL = SERVLET_URL + "appcity/getMyBillDetail.do?";
	//现在或取消我的访客
	public static final String UPDATEGUESTSTATUS = SERVLET_URL + "appcity/updateGuestStatus.do?";
	//获取我的访客
	public static final String GETMYGUEST = SERVLET_URL + "appcity/getMyGuest.do?";
	//优选商圈数据
	public static final String PRIORITYSHOPLIST = SERVLET_URL + "appOto/priorityShopList.do?";


	//添加绑定人脸
	public static final String BINDFACE = SERVLET_URL + "appcity/addFaceFile";
	//人脸识别
	public static final String FACELIST = SERVLET_URL + "appcity/faceFileList";
	//绑定黑白名单
	public static final String FACEBIND = SERVLET_URL + "appcity/addUserToGroup.do";
	//绑定人脸
	public static final String FACEADD = SERVLET_URL + "appcity/addFaceIdentify";
	//删除绑定人脸
	public static final String FACEDELETE = SERVLET_URL + "appcity/deleteFace";

	//版本更新
	public static final String GETUPGRADE = SERVLET_URL + "appUpgrade/findUpdateInfo?";
	//获取我的地址 老的地址
	public static final String GETADRRBYUSERID = SERVLET_URL + "appOto/getAdrrByUserId.do?";
	//获取我的订单
    public static final String GETORDERBYUSERID = SERVLET_URL + "appOto/getOrderByUserId.do?";
	//下单
	public static final String GETORDERNUM = SERVLET_URL + "appOto/addOrder.do";
	//添加客户收货地址接口
	public static final String ADDRECEVIEADRR = SERVLET_URL + "appOto/addRecevieAdrr.do";
	//更新客户收货地址
	public static final String UPDATERECEVIEADRR = SERVLET_URL + "appOto/updateRecevieAdrr.do";
	//删除客户收货地址接口
	public static final String DELETERECEVIEADRR = SERVLET_URL + "appOto/deleteRecevieAdrr.do?";
	//申缴费
	public static final String ADDORDER = SERVLET_URL + "appPay/onePointWinXinPay.do";
	//临时停车付费
	public static final String TEMPPARKING = SERVLET_URL + "appPay/temporaryParkingPay";
	//缴物业费
	public static final String EAPPWINXINPAY = SERVLET_URL + "appBillPay/eAppWinXinPay.do";
    /**
     * Its relative path has no .do suffix and no trailing "?", and like the other derived
     * constants the whole string is fixed at compile time from SERVLET_URL.
     */
    public static final String GET_ZXING_PASW = SERVLET_URL + "/appcity/scanQRCODE";
	//根据地址查询店铺信息
	public static final String SHOPLISTBYPOS = SERVLET_URL + "appOto/getShopListByPosition.do?";
	//更新推送推送通道标示
	public static final String REGISTERJPUSH = SERVLET_URL + "appDevice/registerJPush.do?";
    /**
     * Ends in getCity.do with no "?", so a query must be joined with its own separator, or passed
     * as params to C2BHttpRequest.request, which adds "?" only when params are non-empty.
     */
    public static final String GETCITY = SERVLET_URL + "appcity/getCity.do";
	//是否进入免打扰
	public static final String CHECKSCENCE = SERVLET_URL + "appIndoorUnit/checkScence.do?";
	//编辑场景模式
	public static final String EDITHOMESCENE = SERVLET_URL + "appIndoorUnit/editHomeScene.do?";
	//初始化场景模式
	public static final String CHECKSETMM = SERVLET_URL + "appIndoorUnit/checkSetMM.do?";
	//修改新增网关信息
	public static final String SAVEINDOORUNIT = SERVLET_URL + "appcity/saveIndoorUnit.do";
	//APP中用户修改网关密码
	public static final String UPDATEINDOORUNITPASSWORD = SERVLET_URL + "appcity/updateIndoorUnitPassword.do";
	//查询是否有免打扰
	public static final String NODISTURBSTATUS = SERVLET_URL + "appcity/getMyNoDisturbTime.do?";
	//添加免打扰
	public static final String ADDNODISTURB = SERVLET_URL + "appcity/addMyNoDisturbTime.do?";
	//更新订单状态
	public static final String CANCELORDER = SERVLET_URL + "appOto/updateOrderState.do?";
	//可视访客通知
	public static final String ADDPOINT = SERVLET_URL + "appcity/addPoint.do?";
	//认证
	public static final String AUTHENTICATION = SERVLET_URL + "appcity/authentication.do";

	//聚合支付
	public static final String QUERYFEE = "http://api.parking.example/HSHS/QueryFee";

	/**
	 * Path under appstore on the main base, ending in "?" so the caller's name=value pairs follow
	 * immediately.
	 */
	public static final String GET_COUPON = SERVLET_URL + "appstore/getUserCoupon?";
	/**
	 * Has no suffix and no trailing "?", so it suits POST parameters sent in a body or passed
	 * through request, which supplies the separator.
	 */
	public static final String MY_ClIENT_ID = SERVLET_URL + "hxuser/updateUserCid";

	//电子钱包
	public static final String MY_WALLET = "http://shop.partner.example/onepointShop/onepoint/myWallet?token=YOUR_SHOP_TOKEN";
	//电子钱包记录
	public static final String MY_WALLET_Detail = "http://shop.partner.example/onepointShop/onepoint/myWalletdetail?token=YOUR_SHOP_TOKEN";
	//订单列表
	public static final String GETORDERBY = "http://shop.partner.example/onepointShop/onepoint/ordersList";
	/**
	 * Points at the main base under appPay, unlike the neighbouring wallet addresses, which sit on
	 * a separate shop host and already carry a token in their query.
	 */
	public static final String PAY_FOR_MY = SERVLET_URL + "appPay/onepointRechargePay";

	/**
	 * Already contains a query string with a token parameter, so any further parameter must be
	 * joined with "&", not "?".
	 */
	public static final String PAY_FOR_MYWALLET = "http://shop.partner.example/onepointShop/onepoint/addWallet?token=YOUR_SHOP_TOKEN";

	/**
	 * Its path has two nested segments, app and park, below the base, and no trailing "?", so
	 * parameters are supplied without a separator in the constant.
	 */
	public static final String LOCKCAR = SERVLET_URL + "app/park/updateUsercar";

	/**
	 * 新版商圈，获取分类标签
	 */
	public static final String NEW_DIVIDER = "http://203.0.113.10:7071/onepointshop-api/api/classify/getClassifyByCommunity";
	/**
	 * 新版商圈，获取新品
	 */
	public static final String NEW_PRODUCT = " http://203.0.113.10:7071/onepointshop-api/api/recommend/recommendList";
	/**
	 * 新版商圈，获取商家
	 */
	public static final String NEW_BUSINESS = "http://203.0.113.10:7071/onepointshop-api/api/shop/storeList";
	/**
	 * 新版商圈，查询商家商品
	 */
	public static final String BUSINESS_SEARCH = "http://203.0.113.10:7071/onepointshop-api/api/goods/searchGoodsAndShop";
	/**
	 * 新版商圈，查询商家信息
	 */
	public static final String BUSINESS_INFO = "http://203.0.113.10:7071/onepointshop-api/api/mallOrders/messList";
    /**
     * 获取商家列表
     */
    public static final String STORE_LIST = "http://203.0.113.10:7071/onepointshop-api/api/shop/storeList";

	/**
	 * Ends with the communityId parameter name and "=", so the caller appends only the value, e.g.
	 * O2O_SHOP + 12 ends in communityId=12, with the token parameter before it joined by "&".
	 */
	public static final String O2O_SHOP = "http://shop.partner.example/onepointShop/O2O/OnepointShop?token=YOUR_SHOP_TOKEN&communityId=";

	/**
	 * Same shop host as O2O_SHOP with the token already in its query, so extra parameters need
	 * "&"; it does not derive from SERVLET_URL.
	 */
	public static final String REGISTERYINGSHI = "http://shop.partner.example/onepointShop/O2O/RegisterVo?token=YOUR_SHOP_TOKEN";


    //新增人脸保存到平安网关
    public static final String FACEADD_PINGAN = SERVLET_URL + "appcity/addFace";

    //删除平安云人脸
    public static final String FACEDELETE_PINGAN = SERVLET_URL + "appcity/deletePeaceFace";

    //查询平安云人脸列表
    public static final String FACELIST_PINGAN = SERVLET_URL + "appcity/faceList";
}
