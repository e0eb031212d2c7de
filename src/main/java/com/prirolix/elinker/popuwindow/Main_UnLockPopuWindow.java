/*
 * Bottom sheet of door keys. On construction it requests the user's locks using the community,
 * block, cell and unit ids stored in preferences, then shows only keys whose LOCKTYPE is "W" as
 * one horizontal grid row. Tapping a key sends an open-door request for that key's LOCKMAC.
 * OnResponse dispatches every reply on the type passed with its request: 1 builds the key list,
 * and 2 handles the open result and, on code "101", sends a type 4 points request. A type 4 reply
 * adds 5 to a stored total and shows a dialog. Every dismissal of this sheet also dismisses the ad
 * window given to the constructor.
 */
package com.prirolix.elinker.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.prirolix.elinker.R;
import com.prirolix.elinker.adapter.UnLockAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.PtnDialog;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.elinker.vo.RsUsersKeysListResultVO;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.Util;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.util.ArrayList;
import java.util.List;

public class Main_UnLockPopuWindow extends PopupWindow implements View.OnClickListener ,HttpListener , AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, ILoginListener {

    private Context mContext;
    private View view;
    private ImageView linearLayout01;// 关闭按钮
    private Main_AdPopuWindow adPopuWindow;
    private UnLockAdapter myadapter;
    private GridView unlock_gridview;
    /**
     * Set by the caller. When it is 0, tapping an online key closes the sheet right after the open
     * request is sent; any other value keeps the sheet open.
     */
    private  int index =0;
    /**
     * Keys in grid order, so a grid position indexes straight into this list. It is set only by
     * keyList and stays null until a type 1 reply with keys has been handled.
     */
    private List<RsUsersKeysListResultVO.UsersKeys> usersKeys;


    public Main_UnLockPopuWindow(Activity context, View parent, int metrics, Main_AdPopuWindow adPopuWindow, int index) {
        this.index =index;
        this.mContext = context;
        this.adPopuWindow =adPopuWindow;
        this.view = View.inflate(context, R.layout.unlock_popwindow, null);
        this.setContentView(view);
        this.setHeight(metrics);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOnDismissListener(this);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        initView();
        c2BHttpRequest = new C2BHttpRequest(context,this);
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID",context);
        String userId =PrefrenceUtils.getStringUser("userId",context);
        String timestamp = System.currentTimeMillis()+"";
        // This request is signed over the community id, the open-door request over the lock MAC
        // and the points request over the user id. Each signature is paired with the TIMESTAMP
        // sent in the same URL.
        String fkey = c2BHttpRequest.getKey(communityId,timestamp);
        c2BHttpRequest.getHttpResponse("http://cloud.service.example:8080/hxcloud/appcity/getLock.do?" +
                "USERID="+userId
                +"&BLOCKID="+PrefrenceUtils.getStringUser("BLOCKID",context)
                +"&COMMUNITYID="+communityId
                +"&CELLID="+PrefrenceUtils.getStringUser_("CELLID",context)
                +"&UNITID="+PrefrenceUtils.getStringUser_("UNITID",context)
                +"&FKEY="+fkey
                +"&TIMESTAMP="+timestamp,1);
    }

    private void initView() {
        linearLayout01 = (ImageView) view.findViewById(R.id.linearLayout01);
        linearLayout01.setOnClickListener(this);
        unlock_gridview = (GridView) view.findViewById(R.id.unlock_gridview);
        unlock_gridview.setOnItemClickListener(this);
    }

    private C2BHttpRequest c2BHttpRequest;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linearLayout01) {
            // The ad window is dismissed here and again in onDismiss without a null check, so the
            // constructor must be given a non-null one.
            adPopuWindow.dismiss();
            this.dismiss();

        }
    }

    /**
     * Raw body of the latest reply of any type. keyList parses this field instead of taking a
     * parameter, so OnResponse must store it before the type 1 branch runs.
     */
    private String onResponseResult;
    private RsUsersKeysListResultVO keysResult;

    protected void keyList() {
        if (onResponseResult != null) {
            keysResult = DataPaser.json2Bean(onResponseResult, RsUsersKeysListResultVO.class);
            if (keysResult != null) {
                if ("101".equals(keysResult.getCode())) {
                    // An empty key list only shows a toast and returns, leaving the grid without
                    // an adapter.
                    if (keysResult.getData().size() == 0) {
                        ToastUtil.showMessage1(mContext, "当前没有钥匙！",300);
                        return;
                    }
                    List<RsUsersKeysListResultVO.UsersKeys> remoteKeys = new ArrayList<>();
                    // Keys with any LOCKTYPE other than "W" are dropped. If none match, the
                    // adapter and grid are built from an empty list.
                    for (RsUsersKeysListResultVO.UsersKeys key:keysResult.getData()){
                        if (key.getLOCKTYPE().equals("W")){
                            remoteKeys.add(key);
                        }
                    }
                    usersKeys = remoteKeys;
                    myadapter = new UnLockAdapter(mContext, usersKeys);
                    unlock_gridview.setAdapter(myadapter);
                    setGrid(unlock_gridview, 100, usersKeys);
                }
            }
        }
    }


    private <T> void setGrid(GridView gridView, int px, List<T> list) {
        int size = list.size();
        int lengthpx = Util.dip2px(mContext, px);
        int padding = Util.dip2px(mContext, 12.0F);
        // The width fits all columns with no stretching: n column widths plus n-1 gaps. For 3 keys
        // that is 3 × 100 dp plus 2 × 12 dp, each converted to pixels.
        int gridviewWidth = (int) (size * lengthpx + (size - 1) * padding);
        gridView.setColumnWidth(lengthpx);// 设置列表项宽
        gridView.setNumColumns(size);// 设置列数量=列表集合数
        gridView.setHorizontalSpacing(padding);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // These LinearLayout params replace the layout's own width, so the grid is exactly as wide
        // as its single row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
    }

    @Override
    public void OnResponse(String ret, int requestType) {
        onResponseResult = ret;
        /**
         * 业务分发
         */
        switch (requestType) {
            case 1:
                keyList();
                break;
            case 2:
                Log.d("TAg", "阿里推送开门返回结果：" + ret);
                BaseModel dabean = DataPaser.json2Bean(ret, BaseModel.class);
                if (dabean != null) {
                    // On code "101" the door is reported open, a points request goes out as type
                    // 4, and the sheet closes.
                    if (dabean.getCode().equals("101")) {
                        ToastUtil.showMessage(mContext,"开门成功");

                        String userId =PrefrenceUtils.getStringUser("userId",mContext);
                        String timestamp = System.currentTimeMillis()+"";
                        String fkey = c2BHttpRequest.getKey(userId+"",timestamp);
                        c2BHttpRequest.getHttpResponse("http://cloud.service.example:8080/hxcloud/appcity/addPoint.do?" +
                                "USERID="+userId
                                +"&FKEY="+fkey
                                +"&TIMESTAMP="+timestamp,4);


                        this.dismiss();
                    } else {
                        ToastUtil.showMessage(mContext, dabean.getMsg());
                    }
                }

                break;
            case 4://积分返回
                if (ret != null) {
                    BaseModel bean = DataPaser.json2Bean(ret, BaseModel.class);
                    if (bean != null && "101".equals(bean.getCode())) {
                        String ptnadd = PrefrenceUtils.getStringUser("PTNADDUP",mContext);
                        String ptn ;
                        // Adds 5 to the stored total, so "12.5" becomes "17.5", while an empty or
                        // "0" value starts again at "5.0".
                        if (!ptnadd.equals("") && !ptnadd.equals("0")){
                            double ptnaddup = Double.valueOf(ptnadd);
                            ptn = String.valueOf(ptnaddup+5);
                        }else {
                            ptn = "5.0";
                        }
                        PrefrenceUtils.saveUser("PTNADDUP",ptn,mContext);
                        final PtnDialog dialog = new PtnDialog(mContext);
                        dialog.setTipText("恭喜您获得5积分");
                        dialog.show();
                        dialog.setOnSignListener(new PtnDialog.OnSignListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        });
                    } else if (bean != null) {
                        Toast.makeText(mContext,bean.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Type 6 treats an open-door reply like type 2, but without requesting points.
            case 6:
                BaseModel model = DataPaser.json2Bean(ret, BaseModel.class);
                if (model!=null){
                    if (model.getCode().equals("101")){
                        ToastUtil.showMessage(mContext,"开门成功");
                        this.dismiss();
                    }else {
                        ToastUtil.showMessage(mContext, model.getMsg());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            // A null GAP opens the door with no status check. "T" opens it and closes the sheet
            // only when index is 0. Any other value only reports that the device is offline.
            if (usersKeys.get(position).getGAP()!=null){
                if (usersKeys.get(position).getGAP().equals("T")){
                    if (index ==0) {
                        openDoor(position);
                        this.dismiss();
                    }else {
                        openDoor(position);
                    }
                }else {
                    ToastUtil.showMessage(mContext,"请稍后，当前设备不在线");
                }
            }else {
                openDoor(position);
            }
        }catch (Exception e){
            Log.e("onItemClick: ",e.getMessage() );
        }
    }

    private void openDoor(int position) {
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID",mContext);
        String userId =PrefrenceUtils.getStringUser("userId",mContext);
        String unitId = PrefrenceUtils.getStringUser("UNITID",mContext);
        String timestamp = System.currentTimeMillis()+"";
        String  lockmac= usersKeys.get(position).getLOCKMAC();
        // The request is signed over the lock MAC, which is also sent as LOCKMAC in the URL.
        String fkey = c2BHttpRequest.getKey(lockmac,timestamp);

        String aliyun_open = "http://cloud.service.example:8080/hxcloud/appcity/openDoorByAliyun.do?" +
                "UNITID="+unitId
                +"&BLOCKID="+PrefrenceUtils.getStringUser("BLOCKID",mContext)
                +"&COMMUNITYID="+communityId
                +"&CELLID="+PrefrenceUtils.getStringUser_("CELLID",mContext)
                +"&USERID="+userId
                +"&LOCKMAC="+usersKeys.get(position).getLOCKMAC()
                +"&FKEY="+fkey
                +"&TIMESTAMP="+timestamp ;
        // Sent as type 2 so that OnResponse routes the reply to the open-door branch. The log
        // below is cut at "&FKEY=", so the timestamp that follows it is left out too.
        c2BHttpRequest.getHttpResponse(aliyun_open,2);
        // 日志中不输出签名
        Log.d("TAg", "开门推送：" + aliyun_open.substring(0, aliyun_open.indexOf("&FKEY=")));
    }

    @Override
    public void onDismiss() {
                // Runs on every dismissal, including from onClick, after a successful open and on
                // outside touches, so the ad window closes together with this sheet.
                adPopuWindow.dismiss();
    }

    @Override
    public void onLogin(UcsReason reason) {

    }
}
