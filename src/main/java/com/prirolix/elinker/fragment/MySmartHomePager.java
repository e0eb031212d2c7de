/*
 * Shows the signed-in user's smart-home devices in a grid and routes taps, QR scans and family
 * invites to the right screens. When the view is created it logs in with the app's stored user
 * name and password. Once login succeeds, getDevices loads the current family's devices from local
 * data into the static devices list and builds a matching icon list, and property reporting
 * starts. onResume reloads the list and listens for family-invite pushes. Accepting an invite
 * switches family and reloads the list. A scan result comes back through onActivityResult to
 * MySmartHomePagerResult, which picks a notice screen.
 */
package com.prirolix.elinker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.wisdomhome.AddNewDevice;
import com.prirolix.elinker.wisdomhome.Co_Activity;
import com.prirolix.elinker.wisdomhome.Co_DetectorNotice;
import com.prirolix.elinker.wisdomhome.FormalinActivity;
import com.prirolix.elinker.wisdomhome.FormalinNotice;
import com.prirolix.elinker.wisdomhome.Utils;
import com.prirolix.elinker.wisdomhome.VoiceNoticeXiaoOu;
import com.prirolix.elinker.wisdomhome.XiaoOuVideoActivity;
import com.prirolix.util.PrefrenceUtils;
import com.orvibo.homemate.api.DeviceApi;
import com.orvibo.homemate.api.FamilyApi;
import com.orvibo.homemate.api.LocalDataApi;
import com.orvibo.homemate.api.PushApi;
import com.orvibo.homemate.api.UserApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.api.listener.OnInfoPushListener;
import com.orvibo.homemate.api.listener.OnNewPropertyReportListener;
import com.orvibo.homemate.bo.Account;
import com.orvibo.homemate.bo.Device;
import com.orvibo.homemate.bo.DeviceStatus;
import com.orvibo.homemate.bo.GatewayBindInfo;
import com.orvibo.homemate.bo.PayloadData;
import com.orvibo.homemate.bo.QRCode;
import com.orvibo.homemate.dao.AccountDao;
import com.orvibo.homemate.dao.QRCodeDao;
import com.orvibo.homemate.event.BaseEvent;
import com.orvibo.homemate.model.family.FamilyInvitePushMsg;
import com.orvibo.homemate.model.family.FamilyManage;
import com.orvibo.homemate.model.push.InfoPushMsg;
import com.orvibo.homemate.util.MyLogger;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class MySmartHomePager extends Fragment implements HttpListener, View.OnClickListener, OnNewPropertyReportListener {
    /**
     * These view fields are static, so every instance of this fragment shares them and they hold
     * the views of whichever instance last ran onCreateView; getDevices reaches the grid and the
     * add-device text through them.
     */
    static TextView textView;
    static RelativeLayout rl_plus, rl_plus_left, rl_plus_middle;
    static GridView gl_container;
    private String familyId, uid;
    private String userId;
    /**
     * Devices of the current family, cleared and refilled by getDevices; the adapter's count and
     * the click handler's position lookup both read this list.
     */
    private static List<Device> devices = new ArrayList<>();
    private String deviceId;
    private static MyGlAdapet adapet;
    /**
     * Drawable ids kept parallel to devices: entry i is the icon for devices.get(i), so both lists
     * must be cleared and filled together.
     */
    private static ArrayList<Integer> images = new ArrayList<>();
    /**
     * Raw text of the last scan result, set in MySmartHomePagerResult.
     */
    String result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.mysmarthome, null);
        textView = (TextView) view.findViewById(R.id.add_device);
        rl_plus = (RelativeLayout) view.findViewById(R.id.rl_plus);
        gl_container = (GridView) view.findViewById(R.id.gl_container);
        textView.setOnClickListener(this);
        rl_plus.setOnClickListener(this);
        gl_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position maps straight into devices because the adapter draws one cell for
                // each list entry, in order.
                Device device = devices.get(position);
                int deviceType = device.getDeviceType();
                // Only types 14, 65 and 66 open a screen; a tap on any other type does nothing.
                // Types 65 and 66 also carry the family id and hub uid found by getDevices, which
                // stay null until it has run once.
                switch (deviceType) {
                    case 14:
                        Intent intent = new Intent(getContext(), XiaoOuVideoActivity.class);
                        intent.putExtra("device", device);
                        startActivity(intent);
                        break;
                    case 65:
                        Intent intent1 = new Intent(getContext(), FormalinActivity.class);
                        intent1.putExtra("device", device);
                        intent1.putExtra("familyID", familyId);
                        intent1.putExtra("UID", uid);
                        startActivity(intent1);
                        break;

                    case 66:

                        Intent intent2 = new Intent(getContext(), Co_Activity.class);
                        intent2.putExtra("device", device);
                        intent2.putExtra("familyID", familyId);
                        intent2.putExtra("UID", uid);
                        startActivity(intent2);
                        break;
                }

            }
        });
        adapet = new MyGlAdapet();
        gl_container.setAdapter(adapet);
        Log.d("TAg", "小欧 " + App.userName);
        // Devices are loaded and property reporting started only when login returns result 0; on
        // any other result the grid keeps what the getDevices call in onResume put there.
        UserApi.login(App.userName, App.password, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                Log.d("TAg", "小欧 login= " + baseEvent.getBaseResult());
                if (baseEvent.getResult() == 0) {
                    getDevices();
                    startReport();
                }
            }
        });
        // The gateway search starts at once and does not wait for the login result.
        searchGateway();
        return view;
    }


    /**
     * Rebuilds devices and images from local data for the current family, records the family id,
     * first hub uid and account user id, and switches between the grid and the add-device text.
     */
    private void getDevices() {
        try {
            familyId = FamilyManage.getCurrentFamilyId();
            Log.d("TAg", "小欧 familyId" + familyId);
            // Only the first hub uid is kept; if the family has none, uid keeps its earlier value,
            // null at first.
            List<String> currentFamilyHubUids = FamilyManage.getCurrentFamilyHubUids();
            if (currentFamilyHubUids != null && currentFamilyHubUids.size() > 0) {
                uid = currentFamilyHubUids.get(0);
            }
            Account account = AccountDao.getInstance().selAccountByUserName(App.userName);
            if (account != null) {
                userId = account.getUserId();
            }
            // userId is saved even when no account row was found, in which case the earlier value,
            // possibly null, is stored.
            PrefrenceUtils.saveUser("MY_HOME_USERID", userId, getContext());
            // Both lists are cleared before refilling so that the index link between devices and
            // images still holds after a family switch.
            devices.clear();
            images.clear();
            devices.addAll(LocalDataApi.getDevicesByFamily(familyId));
            List roomList = LocalDataApi.getDevicesByRoom(familyId, null);
            MyLogger.jLog().d(" =" + devices.size() + "家庭下房间设备" + roomList.size());
            // With devices present the add-device text is hidden and the grid shown; with none it
            // is the reverse, so the user can tap the text to scan a code.
            if (devices.size() > 0) {
                textView.setVisibility(View.INVISIBLE);
                gl_container.setVisibility(View.VISIBLE);
                adapet.notifyDataSetChanged();
                for (int i = 0; i < devices.size(); i++) {
                    // 0x0e is the same type 14 that the click handler sends to the video screen;
                    // any type not listed gets the generic icon. Example: device types [14, 3]
                    // give icons [xiaoouicon, main_mechine_mini].
                    if (devices.get(i).getDeviceType() == 0x0e) {
                        images.add(R.drawable.xiaoouicon);
                    } else if (devices.get(i).getDeviceType() == 65) {
                        images.add(R.drawable.jiaquanicon);
                    } else if (devices.get(i).getDeviceType() == 66) {
                        images.add(R.drawable.co_detector);
                    } else {
                        images.add(R.drawable.main_mechine_mini);
                    }

                }
            } else {
                textView.setVisibility(View.VISIBLE);
                gl_container.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void searchGateway() {
        // Gateways that are found are only written to the log; nothing here stores them.
        DeviceApi.searchGateway(true, new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object data) {
                MyLogger.jLog().d(baseEvent);
                if (baseEvent.getResult() == 0) {
                    for (GatewayBindInfo g : (List<GatewayBindInfo>) data) {
                        MyLogger.jLog().d(g);
                    }
                }
            }
        });
    }

    private void startReport() {
        MyLogger.jLog().d("startReport");
        // Registers this fragment to receive device property reports through onNewPropertyReport.
        DeviceApi.devicePropertyReport(this, true);
    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {

    }

    @Override
    public void OnResponse(String response, int requestType) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // The device list is reloaded on every resume, so changes made in screens opened from here
        // show when the user returns.
        getDevices();
        // A push listener is registered on every resume; only family-invite messages open a dialog
        // and all other pushes are ignored.
        PushApi.infoPush(new OnInfoPushListener() {
            @Override
            public void onInfoPush(InfoPushMsg infoPushMsg) {
                if (!(infoPushMsg instanceof FamilyInvitePushMsg)) {
                    return;
                }
                String text = infoPushMsg.getText();
                Log.e("onInfoPush: ", infoPushMsg.toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                TextView textView = new TextView(getContext());
                textView.setText(text);
                FamilyInvitePushMsg familyInviteMsg = (FamilyInvitePushMsg) infoPushMsg;
                final String familyInviteId = familyInviteMsg.getFamilyInviteId();
                final String inviteFamilyId = familyInviteMsg.getInviteFamilyId();
                builder.setView(textView);
                // Accepting sends response code 1; on success the app switches to the invited
                // family and reloads the grid once the switch call returns, whatever its result.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FamilyApi.inviteFamilyResponse(familyInviteId, 1, new BaseResultListener() {
                            @Override
                            public void onResultReturn(BaseEvent baseEvent) {
                                if (baseEvent.isSuccess()) {
                                    Toast.makeText(getContext(), "已接受家庭邀请", Toast.LENGTH_SHORT).show();
                                    //切换家庭
                                    FamilyApi.switchFamily(App.userName, App.password, inviteFamilyId, new BaseResultListener() {
                                        @Override
                                        public void onResultReturn(BaseEvent baseEvent) {
                                            getDevices();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                // Rejecting sends response code 2 and only shows a toast on success; the current
                // family stays as it is.
                builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FamilyApi.inviteFamilyResponse(familyInviteId, 2, new BaseResultListener() {
                            @Override
                            public void onResultReturn(BaseEvent baseEvent) {
                                if (baseEvent.isSuccess())
                                    Toast.makeText(getContext(), "已拒绝家庭邀请", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The add-device text starts a QR scan, and its result comes back through onActivityResult
        // with request code 5; the plus area opens the add-device screen directly.
        switch (v.getId()) {
            case R.id.add_device:
                //扫描设备的二维码
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, 5);
                break;
            case R.id.rl_plus:
                startActivity(new Intent(getContext(), AddNewDevice.class));
                break;
        }

    }

    /**
     * Grid adapter that reads the static devices and images lists by position; getItem and
     * getItemId carry no data, so item lookups go through devices instead.
     */
    private class MyGlAdapet extends BaseAdapter {

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled cell is reused as it is, and only its image and name are set again.
            if (view == null) {
                view = View.inflate(getContext(), R.layout.gl_item, null);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.my_home_image);
            TextView text = (TextView) view.findViewById(R.id.device_name);
            text.setText(devices.get(i).getDeviceName());
            // Relies on images having an entry for index i, which getDevices adds for each device.
            imageView.setImageResource(images.get(i));
            return view;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes through MySmartHomePagerResult, whatever its request code.
        MySmartHomePagerResult(requestCode, resultCode, data);
    }

    public void MySmartHomePagerResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            result = bundle.getString("result");
            Log.e("MySmartHome: ", result);
            if (result.startsWith("http://")) {
                QRCodeDao qrCodeDao = new QRCodeDao();
                // The device id is the text after the last '='. For a result ending in "?id=ABC"
                // it is "ABC"; with no '=', lastIndexOf gives -1, so the whole string is used.
                String tempDeviceId = result.substring(result.lastIndexOf("=") + 1);
                QRCode qrCode = Utils.findQRCode(qrCodeDao, tempDeviceId);
                String type = qrCode == null ? null : qrCode.getType();
                // Only the types "co" and "hcho" are known; a missing QR code record gives a null
                // type and the same not-recognised toast.
                if (!"co".equals(type) && !"hcho".equals(type)) {
                    Utils.showToast(getContext(), "未识别该设备");
                    return;
                }
                Intent intent = new Intent(getContext(), "co".equals(type) ? Co_DetectorNotice.class : FormalinNotice.class);
                getContext().startActivity(intent);
            }
            if (!result.startsWith("http://")) {
                Intent i = new Intent(getContext(), VoiceNoticeXiaoOu.class);
                i.putExtra("deviceID", result);
                startActivity(i);
            }

        }
    }
}
