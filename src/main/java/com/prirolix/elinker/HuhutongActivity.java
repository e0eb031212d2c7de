/*
 * Implements a building intercom dialer: an on-screen keypad fills a text field with an 8-digit
 * room code, and a voice or video button validates it and sends an HTTP lookup. The code is split
 * into the BLOCKNO, CELLNO and UNITNO fields, which the lookup request uses and OnResponse later
 * turns into a display label. A code-101 response stores the unit's call list in preferences and
 * opens the audio or video call screen with the first user id. A broadcast receiver registered in
 * onCreate and released in onDestroy shows a toast when the call callback reports a non-200
 * result.
 */
package com.prirolix.elinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolix.chad4.AudioConverseActivity;
import com.prirolix.chad4.VideoConverseActivity;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.FindUtil;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

import java.util.regex.Pattern;

public class HuhutongActivity extends MBaseActivity implements View.OnClickListener,HttpListener{

	private EditText edtNumber;
	private ImageView btnCancel;
	private TextView tvHelp;
	/**
	 * Built with this activity as both arguments; the activity implements HttpListener, and
	 * OnResponse switches on the same 1/2 type values that checkUser passes in.
	 */
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
	/**
	 * Community id followed by BLOCKNO and UNITNO, without CELLNO; compared with the stored
	 * CALLINFO to stop users calling their own unit.
	 */
	private String callInfo = "";
	FindUtil findUtil;
	/**
	 * These three fields are set by checkUser and read by OnResponse, which also strips their
	 * leading zeros, so they only hold valid values after a lookup has been sent.
	 */
	private String BLOCKNO;//期
	private String CELLNO;//座
	private String UNITNO;//户
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huhutong_layout);
		edtNumber = findViewById(R.id.edtNumber);
		//屏蔽系统键盘
		edtNumber.setInputType(InputType.TYPE_NULL);
		btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		findViewById(R.id.btn_0).setOnClickListener(this);
		findViewById(R.id.btn_1).setOnClickListener(this);
		findViewById(R.id.btn_2).setOnClickListener(this);
		findViewById(R.id.btn_3).setOnClickListener(this);
		findViewById(R.id.btn_4).setOnClickListener(this);
		findViewById(R.id.btn_5).setOnClickListener(this);
		findViewById(R.id.btn_6).setOnClickListener(this);
		findViewById(R.id.btn_7).setOnClickListener(this);
		findViewById(R.id.btn_8).setOnClickListener(this);
		findViewById(R.id.btn_9).setOnClickListener(this);
		// These two buttons and the digit buttons reach the default branch of onClick, which
		// appends the view's tag to the number.
		findViewById(R.id.btn_xin).setOnClickListener(this);
		findViewById(R.id.huhubohao).setOnClickListener(this);
		findViewById(R.id.huhuvideo).setOnClickListener(this);
		findViewById(R.id.btn_jin).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.shiyongzhinan).setOnClickListener(this);
		tvHelp = findViewById(R.id.tv_help);
		//判断在接通后断开通话显示的提示信息(是否关闭)
		IntentFilter filter = new IntentFilter();
		// Only this action is handled; the receiver looks at the "returnMsg" extra.
		filter.addAction("huhutong");
		registerReceiver(receiver, filter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			setEditValue();
			break;
		case R.id.huhubohao:
			checkUser(1);
			break;
		case R.id.huhuvideo:
			checkUser(2);
			break;
		case R.id.regis_back:
			finish();
			break;
		case R.id.shiyongzhinan:
			if (tvHelp.getVisibility() == View.VISIBLE) {
				tvHelp.setVisibility(View.INVISIBLE);
			} else {
				tvHelp.setVisibility(View.VISIBLE);
			}
			
			break;
		// Keys are told apart by their view tag, not their id, so each keypad button needs a tag
		// in the layout; a view without one would throw here.
		default://0~9,*,#

			String value = v.getTag().toString();
			if (value != null && !value.equals("")) {
				Editable editables = edtNumber.getText();
				// Both branches append at the end, because for empty text the length is 0, so new
				// keys never go in at the cursor.
				if (editables.length() > 0) {
					editables.insert(editables.length(), value);
				}else{
					editables.insert(0, value);
				}
			}
			break;
		}
	}

	private void checkUser(int type) {
        String number = edtNumber.getText().toString();
		// Checks run in order: empty, then non-digits (so "*" or "#" fail here), then length.
		if(number.equals("")){
			ToastUtil.showMessage(getApplicationContext(), "呼叫号码不能为空");
		}else if(!Pattern.compile("[0-9]*").matcher(number).matches()){
			ToastUtil.showMessage(getApplicationContext(), "呼叫格式有误");
		}else {
			// The only accepted form is exactly 8 digits, split 2/2/4; for example "01020304"
			// gives BLOCKNO "01", CELLNO "02", UNITNO "0304".
			if (number.length() != 8) {
				ToastUtil.showMessage(getApplicationContext(), "呼叫格式有误");
			}else{
				BLOCKNO = number.substring(0, 2);//期
				CELLNO = number.substring(2, 4);//座
				UNITNO = number.substring(4, 8);//户
				callInfo = PrefrenceUtils.getStringUser("COMMUNITYID", HuhutongActivity.this) + BLOCKNO + UNITNO;
				String callInfo_oneself = PrefrenceUtils.getStringUser("CALLINFO", HuhutongActivity.this);
				if(callInfo.equals(callInfo_oneself)){
					ToastUtil.showMessage(getApplicationContext(), "不能呼叫自己");
				} else {
					String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", HuhutongActivity.this);//社区id
					String TIMESTAMP = System.currentTimeMillis() + "";//时间戳
					// The request key comes from the community id and the same timestamp sent in
					// the URL.
					String FKEY = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);
					// A CELLNO of "00" is sent as an empty parameter, and OnResponse then builds a
					// label without a unit part.
					if(CELLNO.equals("00")){
						CELLNO="";
					}
					String callUrl = "http://cloud.example:8080/hxcloud/appcity/findUnit.do?COMMUNITYID="+COMMUNITYID+
							"&BLOCKNO="+BLOCKNO+"&CELLNO="+CELLNO+"&UNITNO="+UNITNO+"&FKEY="+FKEY+"&TIMESTAMP="+
							TIMESTAMP;

					// type 1 is voice and 2 is video; the reply comes back through OnResponse with
					// that type.
					c2BHttpRequest.getHttpResponse(callUrl, type);
					Log.i("TAg", "户户通url: "+callUrl);
				}
			}
		}
		
	}

	private void setEditValue() {
		// Deletes the one character before the cursor; with the cursor at position 0 nothing
		// happens.
		int start = edtNumber.getSelectionStart();
		if (start > 0) {
			edtNumber.getText().delete(start - 1, start);
		}
	}

	/**
	 * Builds the label from the fields saved by checkUser; "01020304" becomes "1栋2单元0304室", and
	 * with CELLNO "" it becomes "1栋0304室". Only the first leading zero is removed, and only from
	 * BLOCKNO and CELLNO. A null result does nothing; a non-101 code shows the server message.
	 */
	@Override
	public void OnResponse(String result,int type) {
		String housingInfo = PrefrenceUtils.getStringUser_("HOUSINGINFO",HuhutongActivity.this);
		//手动拼接楼栋号，房间号的/*******************/
		if (BLOCKNO.subSequence(0,1).equals("0")){
			BLOCKNO = BLOCKNO.substring(1,BLOCKNO.length());
		}
		String housingInfo_waixian = "";
		if(!CELLNO.equals("") && CELLNO.length()>=2){
			if (CELLNO.subSequence(0,1).equals("0")){
				CELLNO = CELLNO.substring(1,CELLNO.length());
			}
			housingInfo_waixian = BLOCKNO + "栋" +CELLNO+"单元"+ UNITNO + "室";
		}else{
			housingInfo_waixian = BLOCKNO + "栋" + UNITNO + "室";
		}
		/*****************/
		Log.i("TAg", "户户通result: "+result);
        if (result != null) {
            switch (type) {
                case 1:
                    findUtil = DataPaser.json2Bean(result, FindUtil.class);
                    if (findUtil != null) {
                        if (findUtil.getCode().equals("101")) {
							PrefrenceUtils.saveUser("CALL_HUHU_COUNT","0", HuhutongActivity.this);
							// The call list is saved to preferences and read back, so the stored
							// value is what gets split and used.
							PrefrenceUtils.saveUser("PHONE_ARRAY", findUtil.getUnit().getCallOrderMobile(), HuhutongActivity.this);
							String call_num = PrefrenceUtils.getStringUser("PHONE_ARRAY", HuhutongActivity.this);
							// Entries are separated by "|"; the first entry is the user id passed
							// to the call screen.
							String[] call_num_array = call_num.split("\\|");
							String userId = call_num_array[0];
							String call_phone = PrefrenceUtils.getStringUser("MOBILE", HuhutongActivity.this);
							Intent intent = new Intent(HuhutongActivity.this, AudioConverseActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("userName", housingInfo_waixian);
							intent.putExtra("userId", userId);
							intent.putExtra("call_phone",call_phone);
							intent.putExtra("call_type",1);
							intent.putExtra("HOUSINGINFO",housingInfo);
							// The call type is saved as "1" (voice) here and "2" (video) in the
							// other branch, so the call screens can read which kind was started.
							PrefrenceUtils.saveUser("CALL_TYPE_HUHU", "1", HuhutongActivity.this);//呼叫方式（语音1 视频2）
							startActivity(intent);
                        } else {
                            ToastUtil.showMessage(getApplicationContext(), findUtil.getMsg());
                        }
                    }

                    break;

                case 2:
                    findUtil = DataPaser.json2Bean(result, FindUtil.class);
                    if (findUtil != null) {

                        if (findUtil.getCode().equals("101")) {
							PrefrenceUtils.saveUser("CALL_HUHU_COUNT","0", HuhutongActivity.this);
							PrefrenceUtils.saveUser("PHONE_ARRAY", findUtil.getUnit().getCallOrderMobile(), HuhutongActivity.this);
							String call_num = PrefrenceUtils.getStringUser("PHONE_ARRAY", HuhutongActivity.this);
							String[] call_num_array = call_num.split("\\|");
							String userId = call_num_array[0];
							String call_phone = PrefrenceUtils.getStringUser("MOBILE", HuhutongActivity.this);
							Intent intent = new Intent(HuhutongActivity.this, VideoConverseActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("userName", housingInfo_waixian);
							intent.putExtra("userId", userId);
							intent.putExtra("call_phone",call_phone);
							intent.putExtra("HOUSINGINFO",housingInfo);//小区
							PrefrenceUtils.saveUser("CALL_TYPE_HUHU", "2", HuhutongActivity.this);//呼叫方式（语音1 视频2）
							startActivity(intent);
                        } else {
                            ToastUtil.showMessage(getApplicationContext(), findUtil.getMsg());
                        }
                    }
                    break;
            }
        }
	}


	BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A missing extra gives -1, which reaches the default branch and shows the same
			// offline toast as 404.
			int returnMsg = intent.getIntExtra("returnMsg", -1);
			switch (action) {
				case "huhutong":
					switch (returnMsg) {
						case 200:
//		                	 回调接口请求成功
							break;
						case 404:
//		                	 回调接口无法连接(无服务响应)
							ToastUtil.showMessage(context, "用户不在线");
							break;
						default:
//		                	 回调接口请求返回码错误
							ToastUtil.showMessage(context, "用户不在线");
							break;
					}
					break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is created with the activity and registered in onCreate, so this
		// unregisters it once before the activity goes away.
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
}
