package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.orvibo.homemate.bo.QRCode;
import com.orvibo.homemate.dao.QRCodeDao;
import com.xys.libzxing.zxing.activity.CaptureActivity;

/**
 * 描述：添加新设备的页面
 */

public class AddNewDevice extends Activity{

	/**
	 * name and drawable are parallel by index. getCount uses name.length, so drawable needs at
	 * least as many entries.
	 */
	private String name[] = new String[]{"智能主机", "甲醛智能监测仪", "CO智能监测仪", "小欧智能摄像机"};
	private int[] drawable = new int[]{R.drawable.main_mechine_mini, R.drawable.jiaquanicon, R.drawable.jiaquanicon, R.drawable.xiaoou};
	ListView add_lv;
	RelativeLayout saomiao;
	String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_newdevice);

		add_lv = (ListView) findViewById(R.id.add_lv);
		saomiao = (RelativeLayout) findViewById(R.id.saomiao);
		saomiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddNewDevice.this, CaptureActivity.class), 0x05);
			}
		});
		MyAdd myAdd = new MyAdd();
		add_lv.setAdapter(myAdd);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		add_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Positions 0 to 3 follow the order of name, so reordering name means reordering
				// these branches too.
				if (position == 0) {
					Intent intent = new Intent(App.getContext(), MainMachineNotice.class);
					startActivity(intent);
				} else if (position == 1){
					Intent intent = new Intent(App.getContext(), FormalinNotice.class);
					startActivity(intent);
				} else if (position == 2){
					startActivity(new Intent(AddNewDevice.this, Co_DetectorNotice.class));
				}else if (position == 3){
					startActivity(new Intent(AddNewDevice.this, AddXiaoOu.class));
				}


			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any activity result that comes back OK is handled as
		// a scan.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();

			if (bundle != null) {
				result = bundle.getString("result");
				Log.e("MySmartHome: ", result);
				if (result.startsWith("http://")) {
					QRCodeDao qrCodeDao = new QRCodeDao();
					// The code id is the text after the last '='. For example "…?id=12" gives 12.
					// A tail that is not a number, or a code not in the table, is not recognised.
					int i = result.lastIndexOf("=");
					String sub = result.substring(i + 1);
					QRCode qrCode = Utils.findQRCode(qrCodeDao, sub);
					// A code that is not found gives an empty type, which falls through to the
					// unrecognised toast.
					String type = qrCode == null ? "" : qrCode.getType();
					Log.e("onActivityResult: ", type);
					// hcho opens the formaldehyde notice and co opens the CO notice. The match is
					// case-sensitive.
					if(type.equals("hcho")) {//表示是甲醛监测仪
						Intent intent = new Intent(App.getContext(), FormalinNotice.class);
						startActivity(intent);
					}else if (type.equals("co")){
						Intent intent  =new Intent(App.getContext(),Co_DetectorNotice.class);
						startActivity(intent);
					}else {
						Utils.showToast(App.getContext(), "未识别该设备");
					}
				} else {
					Intent intent = new Intent(this, VoiceNoticeXiaoOu.class);
					// The whole scanned text is passed on as the device ID.
					intent.putExtra("deviceID", result);
					startActivity(intent);
				}
			}
		}
	}



	class MyAdd extends BaseAdapter {

		@Override
		public int getCount() {
			return name.length;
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
		public View getView(int i, View view, ViewGroup parent) {
			if (view == null) {
				view = View.inflate(AddNewDevice.this, R.layout.add_new_device_item, null);
			}
			ImageView iv = (ImageView) view.findViewById(R.id.image_add);
			TextView tv = (TextView) view.findViewById(R.id.device_name);
			iv.setImageResource(drawable[i]);
			tv.setText(name[i]);

			return view;
		}
	}


}
