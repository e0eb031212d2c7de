/*
 * Shows the user's account page. It reads a stored login state ("0" not logged in, "1" logged in
 * but housing not verified, "2" verified) from user preferences, shows a matching header label and
 * avatar, and routes taps on its rows to other screens, gating many of them on that state.
 * onCreateView builds the view once, caches it in mView and fills the header through inResume.
 * Face binding runs in order: facebind starts the face SDK login, the host passes the result to
 * faceresult, a success code calls bindface to post the ids, and OnResponse shows the server's
 * reply.
 */
package com.prirolix.elinker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.isnc.facesdk.SuperID;
import com.isnc.facesdk.common.Cache;
import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.adapter.ImageLoadUtils;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.view.CircleImageView;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.Util;

public class Me_Activity extends Fragment implements View.OnClickListener, HttpListener {

    /**
     * Clickable rows, looked up in initView and handled by onClick by view id.
     */
    private RelativeLayout my_hous, myorder, address, openrecord, rel_layout12, numberLayout, mypoket, mypnt, myface, my_hujiao;
    private Context mContext;
    private View mView;
    private CircleImageView me_image;
    private TextView textView12;
    /**
     * Image loader state from ImageLoadUtils.initImageLoad; it must exist before inResume runs,
     * because inResume passes it to loadImage.
     */
    private Object[] imageLoadObj;
    /**
     * HTTP helper created with this fragment as listener, so the reply to bindface's post (request
     * type 1) arrives in OnResponse.
     */
    private C2BHttpRequest c2BHttpRequest;
    private RelativeLayout me_coupon;

    /**
     * Does nothing while mContext is null, that is before onCreateView has run, so an early
     * refresh() call has no effect.
     */
    private void inResume() {
        if (mContext != null) {
            // parseInt throws NumberFormatException if the stored state is not an integer; values
            // other than 0, 1 and 2 leave the label text and tag unchanged.
            int state = Integer.parseInt(PrefrenceUtils.getStringUser("state", mContext));
            switch (state) {
                case 0://------未登陆
                    // The tag records the state as of this refresh, so onClick can route a tap on
                    // the label without reading preferences again.
                    textView12.setTag(0);
                    textView12.setText("登录/注册");
                    break;
                case 1://------已登陆未认证
                    textView12.setTag(1);
                    textView12.setText("您尚未认证（点击认证房屋）");
                    break;
                case 2://------已登陆已认证
                    textView12.setTag(2);
                    textView12.setText("" + PrefrenceUtils.getStringUser("HOUSING", mContext));
                    break;
            }
            String mPhoto = PrefrenceUtils.getStringUser("photo", mContext);
            // A stored photo value of "0" means no avatar; otherwise the stored file name is
            // appended to the fixed image base address.
            if (!mPhoto.equals("0")) {
                String imgPath = "http://203.0.113.1:8080/images/" + mPhoto;
                ImageLoadUtils.loadImage(imageLoadObj, imgPath, me_image);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call; later calls return the cached view without
        // rerunning inResume, so the header changes afterwards only through refresh().
        if (mView == null) {
            mContext = getActivity();
            c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
            mView = inflater.inflate(R.layout.me_layout, container, false);
            imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
            initView();
            inResume();
        }
        return mView;
    }

    /**
     * Lets callers re-read the stored state and redraw the header and avatar.
     */
    public void refresh() {
        inResume();
    }

    private void initView() {
        // main_srl_view is the field declared at the end of the class.
        main_srl_view = (SwipeRefreshLayout) mView.findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads no data; it shows the indicator for 2000 ms and then
                // hides it, and it skips the view call when the activity is gone or destroyed.
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                        }
                    }
                }, 2000);
            }
        });
        main_srl_view.setColorSchemeResources(R.color.black,
                R.color.black, R.color.black);
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);

        textView12 = (TextView) mView.findViewById(R.id.textView12);
        textView12.setOnClickListener(this);
        me_image = (CircleImageView) mView.findViewById(R.id.me_image);
        my_hous = (RelativeLayout) mView.findViewById(R.id.my_hous);
        myorder = (RelativeLayout) mView.findViewById(R.id.myorder);
        address = (RelativeLayout) mView.findViewById(R.id.address);
        openrecord = (RelativeLayout) mView.findViewById(R.id.openrecord);
        rel_layout12 = (RelativeLayout) mView.findViewById(R.id.rel_layout12);
        numberLayout = (RelativeLayout) mView.findViewById(R.id.number_layout);
        mypoket = (RelativeLayout) mView.findViewById(R.id.mypoket);
        mypnt = (RelativeLayout) mView.findViewById(R.id.mypnt);
        myface = (RelativeLayout) mView.findViewById(R.id.myface);
        my_hujiao = (RelativeLayout) mView.findViewById(R.id.rel_layout32);
        me_coupon = (RelativeLayout) mView.findViewById(R.id.me_coupon);

        my_hujiao.setOnClickListener(this);
        numberLayout.setOnClickListener(this);
        me_image.setOnClickListener(this);
        my_hous.setOnClickListener(this);
        myorder.setOnClickListener(this);
        address.setOnClickListener(this);
        openrecord.setOnClickListener(this);
        rel_layout12.setOnClickListener(this);
        mypoket.setOnClickListener(this);
        mypnt.setOnClickListener(this);
        myface.setOnClickListener(this);
        me_coupon.setOnClickListener(this);

        // Every direct child of this container gets the same listener, so rows whose ids onClick
        // handles but which are not looked up above still respond if they sit in this layout;
        // children with ids that have no case do nothing.
        LinearLayout layout = (LinearLayout) mView.findViewById(R.id.layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View childAt = layout.getChildAt(i);
            childAt.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Read once per click and used only by the face-binding branch.
        String userState = PrefrenceUtils.getStringUser("state", mContext);
        switch (v.getId()) {
            case R.id.me_image://------修改个人信息
                checkLogin(MemberInfoActivity.class);
                break;
            case R.id.textView12://------登录/认证房屋/房屋列表
                // Unboxes the Integer tag set by inResume; inResume sets the tag only for states
                // 0, 1 and 2.
                int loginState = (int) v.getTag();
                switch (loginState) {
                    case 0:
                        openActivity(Login_Activity.class);
                        break;
                    case 1:
                        openActivity(HousingAuthorityActivity.class);
                        break;
                    case 2:
                        openActivity(HousingList.class);
                        break;
                }
                break;
            case R.id.myorder://------我的订单
                checkHousing(MyOrderActivity.class);
                break;
            case R.id.my_hous://------我的房屋
                checkLogin(HousingList.class);
                break;
            case R.id.address://------地址管理
                checkHousing(AddressManageActivity1.class);
                break;
            case R.id.openrecord://------开门记录
                checkHousing(OpenDoorRecordActivity.class);
                break;
            case R.id.rel_layout11://------室内机
                checkHousing(IndoorUnitActivity.class);
                break;
            case R.id.re_bjrecord://------报警记录
                openActivity(SmartHomeActivity.class);
                break;
            // Same three-way gate as checkHousing, but a verified user starts face binding instead
            // of opening a screen.
            case R.id.rel_layout12://------人脸绑定
                if (userState.equals("0")) {
                    ToastUtil.showMessage(mContext, "请先登录");
                    openActivity(Login_Activity.class);
                } else if (userState.equals("1")) {
                    ToastUtil.showMessage(mContext, "请先认证房屋");
                    openActivity(HousingList.class);
                } else {
                    // Passes the stored mobile number to facebind as the phone uid.
                    facebind(PrefrenceUtils.getStringUser_("MOBILE", mContext));
                }
                break;
            case R.id.myface://------人脸库更新
                FaceDataManagerActivity.startSelf(getActivity());
                break;
            case R.id.rel_layout10://------设置密码
                checkLogin(SetPwdActivity.class);
                break;

            case R.id.number_layout://------固话绑定
                openActivity(FixedPhoneActivity.class);
                break;
            case R.id.mypoket://------我的钱包
                openActivity(MyWallet.class);
                break;
            case R.id.me_coupon:
                // The stored user id is appended to the coupon page address, which then opens in
                // the in-app web screen.
                String url = "http://203.0.113.2:7072/#/coupon/activelist/" + PrefrenceUtils.getStringUser("userId", getActivity());
                CommonH5Activity.startSelf(getActivity(), url);
                break;
            case R.id.mypnt://------我的积分
                openActivity(PtnActivity.class);
                break;
            case R.id.rel_layout2://------我的租房
                checkLogin(MyHouseLeaseList.class);
                break;
            case R.id.rel_layout3://------设置
                // When the stored service phone differs from the value stored under
                // SERVICEPHONE_OLD, it is written to contacts through Util.insertConstacts. A
                // failure is only printed, so the settings screen still opens.
                final String servicePhone = PrefrenceUtils.getStringUser("SERVICEPHONE", mContext);
                String oldPhone = PrefrenceUtils.getStringUser("SERVICEPHONE_OLD", mContext);
                if (!oldPhone.equals(servicePhone)) {
                    try {
                        Util.insertConstacts(mContext, servicePhone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                openActivity(SetActivity.class);
                break;
            case R.id.rel_layout32:
                HujiaoActivity.startSelf(getActivity());
                break;
        }
    }

    /**
     * 检测是否登录
     *
     * @param calzz 登录后打开的页面
     */
    private void checkLogin(Class<?> calzz) {
        // Only "0" blocks. Any other state, including "1", opens the target, so my_hous with state
        // "1" opens HousingList directly.
        String userState = PrefrenceUtils.getStringUser("state", mContext);
        if (userState.equals("0")) {
            ToastUtil.showMessage(mContext, "请先登录");
            openActivity(Login_Activity.class);
        } else {
            openActivity(calzz);
        }
    }

    /**
     * 请求码为10且成功时，带图片路径打开注册页
     */
    public void onMeActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only when the host activity forwards its results here. If getPath cannot resolve
        // mPath or rejects the file, the imagePath extra is null.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == getActivity().RESULT_OK) {
                String path = getPath(mPath);
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                Bundle extras = new Bundle();
                extras.putString("imagePath", path);
                extras.putString("MOBILE", PrefrenceUtils.getStringUser_("MOBILE", getActivity()));
                extras.putString("UNITID", PrefrenceUtils.getStringUser_("UNITID", getActivity()));
                intent.putExtras(extras);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Uri of the picked image that onMeActivityResult resolves through getPath.
     */
    Uri mPath;

    private String getPath(Uri uri) {
        // On API 19 and later, document Uris are resolved through MediaStore by document id. All
        // other Uris are queried directly for the _data column.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(getActivity(), uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // docId 形如 类型:ID，序号1处为媒体的id
            String[] split = docId.split(":");
            // For example, a docId "image:42" gives type "image" and id "42", and the id becomes
            // the selection argument.
            String type = split[0];
            // 只处理图片，视频、音频和其他类型返回null
            if ("image".equals(type)) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                return null;
            } else if ("audio".equals(type)) {
                return null;
            } else {
                return null;
            }
            String selection = MediaStore.Images.Media._ID + "=?";
//      相当于selection="_id=?"
            String[] selectionArgs = new String[]{split[1]};
            return getDataColumn(getActivity(), uri, selection, selectionArgs);
        } else {
            Cursor cursor;
            String[] proj = {MediaStore.Images.Media.DATA};
            // managedQuery hands the cursor's lifecycle to the activity, so the cursor is not
            // closed here.
            cursor = getActivity().managedQuery(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            if (path == null || path.length() < 4) {
                return null;
            }
            // Compares the last four characters without regard to case. "a.JPG" gives ".JPG" and
            // is accepted. "a.jpeg" gives "jpeg" and returns null.
            String fileType = path.substring(path.length() - 4);
            if (fileType.compareToIgnoreCase(".jpg") == 0
                    || fileType.compareToIgnoreCase(".png") == 0) {
                return path;
            }
            return null;
        }
    }

    /**
     * Returns the _data value of the first matching row, or null when the query gives no cursor or
     * no rows. The finally block closes the cursor on every path, including the early return.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
//      只查询_data列的数据
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * 检测是否已登录并认证房屋
     *
     * @param calzz 检测通过后打开的页面
     */
    private void checkHousing(Class<?> calzz) {
        // Order matters: "0" sends the user to login, "1" sends them to the housing list to
        // verify, and any other value opens the target.
        String userState = PrefrenceUtils.getStringUser("state", mContext);
        if (userState.equals("0")) {
            ToastUtil.showMessage(mContext, "请先登录");
            openActivity(Login_Activity.class);
        } else if (userState.equals("1")) {
            ToastUtil.showMessage(mContext, "请先认证房屋");
            openActivity(HousingList.class);
        } else {
            openActivity(calzz);
        }
    }


    /**
     * Starts through the fragment, so mContext must already be set by onCreateView.
     */
    public void openActivity(Class<?> nextClass) {
        Intent intent = new Intent(mContext, nextClass);
        this.startActivity(intent);
    }

    public void facebind(String phone_uid) {
        // Builds the profile for the face SDK from fixed name, email and avatar values, then
        // starts face login keyed by the phone number. The result comes back to the host activity,
        // which must pass it to faceresult.
        String userinfo = SuperID.formatInfo(mContext, "name", "SuperID", "email", "superid@superid.me", "avatar", "http://superid.me/superid/superidavatar.jpg");
        SuperID.faceLoginWithPhoneUid(getActivity(), phone_uid, "name", userinfo, "");//手机号登陆
    }

    public void faceresult(int requestCode, int resultCode, Intent data) {
        // Code 101 is treated as success: the open id cached by the face SDK is read and passed to
        // bindface. Code 102 and every other code show a login-failure toast.
        switch (resultCode) {
            case 101:
                String cached = Cache.getCached(mContext, "open_id");
                Cache.getCached(mContext, "info");
                PrefrenceUtils.getStringUser("OPENID", getActivity());
                bindface(cached);
                break;
            case 102:
                Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //绑定人脸
    public void bindface(String openid) {
        // Signs the post with a key that getKey derives from the user id and the current time in
        // milliseconds. It sends that key, the timestamp, the user id and the open id, and tags
        // the request as type 1.
        RequestParams requestParams = new RequestParams();
        String userId = PrefrenceUtils.getStringUser("userId", getActivity());
        String time = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey(userId + "", time);
        requestParams.addBodyParameter("FKEY", key);
        requestParams.addBodyParameter("TIMESTAMP", time);
        requestParams.addBodyParameter("USERID", userId);
        requestParams.addBodyParameter("OPENID", openid);
        c2BHttpRequest.postHttpResponse("http://cloud.host.example:8080/hxcloud/appcity/addUserToGroup.do", requestParams, 1);
    }

    @Override
    public void OnResponse(String result, int requestType) {
        // A null result or a body that does not parse into BaseModel shows nothing. Otherwise the
        // server's message is shown whatever the code.
        if (result != null) {
            BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
            if (baseModel != null) {
                if ("101".equals(baseModel.getCode())) {
                    ToastUtil.showMessage(getActivity(), baseModel.getMsg());
                } else {
                    ToastUtil.showMessage(getActivity(), baseModel.getMsg());
                }
            }
        }
    }

    private SwipeRefreshLayout main_srl_view;
}
