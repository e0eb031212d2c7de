/*
 * Registers a face for the user in two steps. commit checks the photo path and the name, uploads
 * the photo through OssManager and, on success, moves to the UI thread to call commitFace.
 * commitFace posts the person's details, the returned URL and the upload key to the face-add
 * endpoint. OnResponse posts FaceCheckEvent(true) on EventBus and closes the page when the server
 * answers "101". imgKey is the state carried from the upload to the later POST.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.Http;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.events.FaceCheckEvent;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.oss.OssManager;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.RequsetUtil;
import com.prirolix.util.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * 人脸注册：上传照片并登记人脸
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, HttpListener {

	private EditText etName;
	private String imagePath;
	private String mobile;
	private String unitId;
	private String imgKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_register);
		// The launching intent must carry imagePath, MOBILE and UNITID; these are read once here
		// and reused by commit and commitFace.
		Bundle extras = getIntent().getExtras();
		imagePath = extras.getString("imagePath");
		mobile = extras.getString("MOBILE");
		unitId = extras.getString("UNITID");
		etName = (EditText) findViewById(R.id.register_et_name);
		etName.setText(PrefrenceUtils.getStringUser_("REALNAME", this));
		((TextView) findViewById(R.id.register_phone)).setText(mobile);
		// Preview of the photo that will be uploaded, scaled to 200 by 200.
		Glide.with(this).load(imagePath).override(200, 200).into((ImageView) findViewById(R.id.register_photo));
		findViewById(R.id.register_back).setOnClickListener(this);
		findViewById(R.id.register_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_back:
				finish();
				break;
			case R.id.register_commit:
				commit();
				break;
		}
	}

	/** 先上传照片，再登记人脸 */
	private void commit() {
		// The name is trimmed, so an entry of only spaces counts as empty and is rejected below.
		final String name = etName.getText().toString().trim();
		if (TextUtils.isEmpty(imagePath)) {
			ToastUtil.showMessage(this, "没有找到人脸照片");
			return;
		}
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showMessage(this, "用户名不能为空");
			return;
		}
		Util.showLoadDialog(this, "正在上传人脸信息，请耐心等待....");
		// Object key built from the mobile number and the current time in milliseconds, e.g.
		// mobile 123 at time 1000 gives 123_1000.jpg; it is kept in a field because commitFace
		// sends it again as IMGKEY.
		imgKey = mobile + "_" + System.currentTimeMillis() + ".jpg";
		OssManager.getInstance().asyncMultipartUpload(imgKey, imagePath).setOnUploadListener(new OssManager.OnUploadListener() {
			@Override
			public void onSuccess(final String url) {
				// The success callback is moved onto the UI thread before commitFace, which builds
				// the request and whose response leads to toasts and finish.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						commitFace(name, url);
					}
				});
			}

			@Override
			public void onFailure(final String message) {
				// On failure the loading dialog is closed and the upload's message is shown; no
				// request reaches the face endpoint.
				Util.dismissLoadDialog();
				ToastUtil.showMessage(RegisterActivity.this, message);
			}

			@Override
			public void onProgres(long currentSize, long totalSize) {
			}
		});
	}

	private void commitFace(String name, String imgUrl) {
		String timestamp = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("UNITID", unitId);
		// FKEY is computed with RequsetUtil.getKey from the mobile number and the same timestamp
		// that is sent as TIMESTAMP.
		params.addBodyParameter("FKEY", RequsetUtil.getKey(mobile, timestamp));
		params.addBodyParameter("MOBILE", mobile);
		params.addBodyParameter("TIMESTAMP", timestamp);
		params.addBodyParameter("USERId", PrefrenceUtils.getStringUser("userId", this));
		params.addBodyParameter("PHONE", mobile);
		params.addBodyParameter("USERNAME", name);
		params.addBodyParameter("IDCARD", "");
		params.addBodyParameter("IMGFACE", imgUrl);
		params.addBodyParameter("IMGKEY", imgKey);
		new C2BHttpRequest(this, this).postHttpResponse(Http.FACEADD, params, 1);
	}

	@Override
	public void OnResponse(String response, int type) {
		// Three outcomes: an unparseable reply gives a generic failure toast; code "101" announces
		// success, posts the event and closes the page; any other code shows the server's msg.
		BaseModel model = DataPaser.json2Bean(response, BaseModel.class);
		if (model == null) {
			ToastUtil.showMessage(this, "人脸注册失败");
		} else if ("101".equals(model.getCode())) {
			ToastUtil.showMessage(this, "人脸注册成功");
			EventBus.getDefault().post(new FaceCheckEvent(true));
			finish();
		} else {
			ToastUtil.showMessage(this, model.getMsg());
		}
	}
}
