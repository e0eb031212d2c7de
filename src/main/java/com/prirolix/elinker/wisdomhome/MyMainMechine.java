/*
 * Shows the current family's first hub and lets the user delete it, open its settings, or go add a
 * hub. onCreate binds the rows and text views and makes this activity their click listener.
 * onResume calls setData each time the screen returns, which takes the first hub uid from
 * FamilyManage, looks up its Gateway in GatewayDao and fills in the name, MAC, IP and version
 * fields. The uid set there is shared by the delete request and the settings launch, so both act
 * on the hub setData last found.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.orvibo.homemate.api.DeviceApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.Gateway;
import com.orvibo.homemate.dao.GatewayDao;
import com.orvibo.homemate.event.BaseEvent;
import com.orvibo.homemate.model.family.FamilyManage;

import java.util.List;

public class MyMainMechine extends Activity implements View.OnClickListener{
	RelativeLayout Mac_container, delete_device, device_count_container,
	gujian_version, ip_contaner, zhuji_name;
	TextView device_count, MAC_address, wangguan, ip, version;
	LinearLayout btn_save;
	
	/**
	 * Both are assigned in setData; they keep their earlier values (null at first) when the family
	 * has no hubs, and gateway becomes null when the lookup finds nothing.
	 */
	private Gateway gateway;
	private String uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_main_mechine);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.delete_device).setOnClickListener(this);
		zhuji_name = (RelativeLayout) findViewById(R.id.zhuji_name);
		zhuji_name.setOnClickListener(this);
		btn_save = (LinearLayout) findViewById(R.id.btn_save);
		device_count_container = (RelativeLayout) findViewById(R.id.device_count_container);
		delete_device = (RelativeLayout) findViewById(R.id.delete_device);
		gujian_version = (RelativeLayout) findViewById(R.id.gujian_version);
		ip_contaner = (RelativeLayout) findViewById(R.id.ip_contaner);
		Mac_container = (RelativeLayout) findViewById(R.id.Mac_container);
		device_count = (TextView) findViewById(R.id.device_count);
		wangguan = (TextView) findViewById(R.id.wangguan);
		MAC_address = (TextView) findViewById(R.id.MAC_address);
		btn_save.setOnClickListener(this);
		ip = (TextView) findViewById(R.id.ip);
		version = (TextView) findViewById(R.id.version);
	}
	
	@Override
	protected void onResume() {
		// Running setData on every resume refreshes the fields when the user comes back, for
		// example from MineMachineSetting or AddMainActivity.
		setData();
		super.onResume();
	}
	
	
	public void setData(){
		List<String> hubList;
		hubList = FamilyManage.getCurrentFamilyHubUids();
		// With an empty hub list nothing is read and the text views keep their current contents;
		// with several hubs only index 0 is shown.
		if (hubList.size() > 0) {
			uid = hubList.get(0);
			gateway = GatewayDao.getInstance().selGatewayByUid(uid);
			if(gateway!=null){
				// Concatenating with "" converts the value to a String, so a null home name
				// appears as the text null.
				wangguan.setText(gateway.getHomeName()+"");
				device_count.setText("0");
				MAC_address.setText(gateway.getUid());
				ip.setText(gateway.getLocalStaticIP());
				version.setText(gateway.getSoftwareVersion());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_device:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			TextView textView = new TextView(this);
			textView.setText("您确定删除该设备吗？");
			builder.setView(textView);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The request uses App.userName and the uid from the last setData; the
					// listener only shows a success or failure toast and neither refreshes nor
					// closes this screen.
					DeviceApi.deleteDevice(App.userName, uid, new BaseResultListener(){
						@Override
						public void onResultReturn(BaseEvent baseEvent) {
							//若回调结果为TRUE,表示删除成功,否则表示删除失败
							if (baseEvent.isSuccess()){
								Toast.makeText(MyMainMechine.this, "当前主机删除成功", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(MyMainMechine.this, "当前主机删除失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
			// The negative button adds no action of its own; the dialog just closes.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
			break;
		case R.id.zhuji_name:
			Intent zhuji_set_Intent = new Intent(MyMainMechine.this, MineMachineSetting.class);
			// uid is empty until setData has found a hub, so the settings screen is opened only
			// with a uid extra; otherwise a toast is shown instead.
			if(!TextUtils.isEmpty(uid)){
				zhuji_set_Intent.putExtra("uid", uid);
				startActivity(zhuji_set_Intent);
			}else{
				Toast.makeText(MyMainMechine.this, "尚未连接设备", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.btn_save://添加当前家庭主机
			// AddMainActivity is started with no extras.
			Intent intent = new Intent(MyMainMechine.this, AddMainActivity.class);
			startActivity(intent);
			break;
		}
		
	}

}
