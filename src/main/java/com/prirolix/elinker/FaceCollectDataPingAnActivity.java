/*
 * Lets the user take a front-camera photo and enter a name, an 11-digit phone number and an
 * optional 18-character ID-card number, then uploads the photo and posts the details to the
 * server. The camera button calls gotoCamera, which reserves a MediaStore image entry in mPath and
 * launches the capture. The result comes back through onActivityResult, dealResult and
 * checkFaceData, which resolves mPath to a file, shows a preview and sets isSelectedPic. Commit
 * runs checkUseinfo, uploads the file from mPath with OssManager, and on success calls
 * commitFaceInfo. When the server answers with code "101", it broadcasts FACE_ADD_SUCCESS on
 * EventBus and closes the screen.
 */
package com.prirolix.elinker;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.RequestParams;
import com.prirolix.app.App;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.oss.EventFlag;
import com.prirolix.oss.OssManager;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.RequsetUtil;
import com.prirolix.util.Util;
import com.yzx.tools.DensityUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class FaceCollectDataPingAnActivity extends BaseActivity
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private ImageView mImgCamera, mImgCommit, mImgBack, mImgPhoto;
    private EditText mEtName, mEtPhone, mEtCard;
    private CardView mCvInfo, mCvPhoto, mCvCollect;
    private boolean oldStatu = false;
    /**
     * Becomes true only when checkFaceData finds the captured file on disk. checkUseinfo refuses
     * to commit while it is false.
     */
    private boolean isSelectedPic;
    /**
     * Object key chosen in commitFaceImg for the upload. It is sent again as IMGKEY in
     * commitFaceInfo, so both steps refer to the same stored image.
     */
    private String mImgKey;

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, FaceCollectDataPingAnActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facedata_collect);
        initView();
        initData();

    }

    private void initView() {
        mImgCamera = (ImageView) findView(R.id.facecollect_camera);
        mImgCommit = (ImageView) findView(R.id.facecollect_commit);
        mImgBack = (ImageView) findView(R.id.facecollect_back);
        mImgPhoto = (ImageView) findView(R.id.facecollect_photo);
        mEtName = (EditText) findView(R.id.facecollect_et_name);
        mEtPhone = (EditText) findView(R.id.facecollect_et_phone);
        mEtCard = (EditText) findView(R.id.facecollect_et_card);
        mCvInfo = (CardView) findView(R.id.facecollectlaout2);
        mCvPhoto = (CardView) findView(R.id.facecollect_cv_photo);
        mCvCollect = (CardView) findView(R.id.facecollectlaout);
        mImgCamera.setOnClickListener(this);
        mImgCommit.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        // The layout callback registered here has an empty body, so this registration triggers
        // nothing.
        mEtName.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is passed on; results for other request codes get no extra
        // handling here.
        if (requestCode == REQUEST_CAMARE_CODE)
            dealResult(requestCode, resultCode, data);
    }

    private void dealResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMARE_CODE) {
            // A cancelled capture never reaches checkFaceData, so isSelectedPic and any earlier
            // preview stay as they were.
            if (resultCode == RESULT_OK) {
                checkFaceData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facecollect_back:
                finish();
                break;
            case R.id.facecollect_camera:
                gotoCamera();
                break;
            case R.id.facecollect_commit:
                commitFaceImg(); //上传图片
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
    }

    /**
     * Animates the info card's top margin in dp. Showing the keyboard moves it from 272 to 150 and
     * raises the elevation to 8 dp; hiding it moves it back from 150 to 272 with 2 dp. The cast
     * needs the card's parent to be a FrameLayout.
     */
    private void setInfoLayout(boolean keyVisibility) {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCvInfo.getLayoutParams();
        ObjectAnimator anim = new ObjectAnimator();
        if (keyVisibility) {
            Log.d("TAg", "软键盘显示");
            anim.setIntValues(272, 150);
            mCvInfo.setElevation(DensityUtil.dip2px(this, 8));
        } else {
            Log.d("TAg", "软键盘隐藏");
            anim.setIntValues(150, 272);
            mCvInfo.setElevation(DensityUtil.dip2px(this, 2));

        }
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                Log.d("TAg", "value" + value);
                // On each frame, for example value 200, the margins become 12 dp left, 200 dp top,
                // 12 dp right and 0 bottom. Setting the params again makes the card lay out anew.
                lp.setMargins(DensityUtil.dip2px(FaceCollectDataPingAnActivity.this, 12),
                        DensityUtil.dip2px(FaceCollectDataPingAnActivity.this, value),
                        DensityUtil.dip2px(FaceCollectDataPingAnActivity.this, 12), 0);
                mCvInfo.setLayoutParams(lp);
            }
        });
        anim.start();

    }

    /**
     * Content Uri that gotoCamera fills in before the capture. Both the preview and the upload
     * read the photo through this Uri, so it must be set before either runs.
     */
    private Uri mPath;
    private final int REQUEST_CAMARE_CODE = 10;

    /**
     * 检查人脸信息
     */

    private void checkFaceData() {
        // The file only exists once the camera app has written the photo to the path that the
        // reserved entry resolves to.
        File file = new File(getPath(mPath));
        if (file.exists()) {
            // Glide is given the application context and loads a 200x200 version of the file into
            // the preview.
            Glide.with(App.applicationContext)
                    .load(file)
                    .override(200, 200)
                    .into(mImgPhoto);
            // Hides the collect card and shows the photo card, so the preview replaces the capture
            // prompt.
            mCvCollect.setVisibility(View.GONE);
            mCvPhoto.setVisibility(View.VISIBLE);
            mImgPhoto.setVisibility(View.VISIBLE);
            isSelectedPic = true;
        } else {
            isSelectedPic = false;
        }
    }


    private void gotoCamera() {
        Intent cameraInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Camera apps that honour this extra use the front-facing camera, value 1.
        cameraInt.putExtra("android.intent.extras.CAMERA_FACING", 1);
        cameraInt.putExtra("autofocus", true);
        cameraInt.putExtra("fullScreen", false);
        cameraInt.putExtra("showActionIcons", false);
        // Inserts an empty JPEG row into external images and uses its Uri as EXTRA_OUTPUT. The
        // camera then writes the full-size photo to that entry.
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        mPath = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        cameraInt.putExtra(MediaStore.EXTRA_OUTPUT, mPath);
        startActivityForResult(cameraInt, REQUEST_CAMARE_CODE);
    }

    /**
     * Turns a content Uri into a filesystem path, with two routes. A document Uri is resolved by
     * its document id through getDataColumn. Any other Uri is read from the DATA column of its
     * first row, and the path is kept only if it ends in .jpg or .png.
     */
    private String getPath(Uri uriPhoto) {
        String path = null;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(this, uriPhoto)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            String wholeID = DocumentsContract.getDocumentId(uriPhoto);
            // 使用':'分割
            String id = wholeID.split(":")[1];
            // A document id such as "image:42" splits into the type "image" and the row id "42".
            // Video and audio ids return null.
            String type = wholeID.split(":")[0];
            Uri uri = null;
            if ("image".equals(type)) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                return null;
            } else if ("audio".equals(type)) {
                return null;
            }
            // Looks up the row whose _ID equals the split-off id and reads its "_data" path.
            String sel = MediaStore.Images.Media._ID + "=?";
            path = getDataColumn(this, uri, sel, new String[]{
                    id});
            return path;
        }
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = this.managedQuery(uriPhoto, filePathColumn, null,
                null, null);
        // 获得图片路径列的索引值
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
        cursor.moveToFirst();
        // 最后根据索引值获取图片路径
        path = cursor.getString(column_index);
        // Compares the last four characters without regard to case. "/x/a.JPG" is accepted, while
        // "/x/a.jpeg" ends in "jpeg" and returns null.
        String end = path.substring(path.length() - 4);
        if (0 != end.compareToIgnoreCase(".jpg")
                && 0 != end.compareToIgnoreCase(".png")) {
            return null;
        }
        return path;

    }

    /**
     * Returns the "_data" value of the first matching row, or null when the query gives no cursor
     * or no rows. The finally block closes the cursor even if reading a column throws.
     */
    private String getDataColumn(Context context, Uri uri, String selection,
                                 String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * 图片上传
     */

    private void commitFaceImg() {
        String userName = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String cardNum = mEtCard.getText().toString().trim();
        String unitId = PrefrenceUtils.getStringUser_("UNITID", this);
        // A true result means the input was rejected and a toast was already shown, so nothing is
        // uploaded.
        if (checkUseinfo(userName, phone, cardNum)) {
            return;
        }
        Util.showLoadDialog(this, "正在上传人脸信息，请耐心等待....");
        // Makes the key unique per phone and time. For example, phone P at time 12345 gives
        // "P_12345.jpg".
        mImgKey = phone + "_" + System.currentTimeMillis() + ".jpg";
        OssManager.getInstance()
                .asyncMultipartUpload(mImgKey, getPath(mPath))
                .setOnUploadListener(new OssManager.OnUploadListener() {
                    @Override
                    public void onSuccess(String url) {
                        Log.d("TAg", "pictur_url=" + url);
                        commitFaceInfo(userName, phone, cardNum, url, null);
                    }

                    @Override
                    public void onFailure(String faile) {
                        // A failed upload shows the error text and closes the loading dialog
                        // opened above.
                        ToastUtil.showMessage(FaceCollectDataPingAnActivity.this, faile);
                        Util.dismissLoadDialog();
                    }

                    @Override
                    public void onProgres(long current, long max) {

                    }

                });

    }

    /**
     * 保存数据
     */
    private void commitFaceInfo(final String userName,
                                String phone,
                                String cardNum,
                                String imageUrl,
                                String faceData) {
        String unitId = PrefrenceUtils.getStringUser_("UNITID", this);
        String userId = PrefrenceUtils.getStringUser("userId", this);
        // FKEY is derived from the stored login mobile and this timestamp, and both are sent with
        // it.
        String timestamp = System.currentTimeMillis() + "";
        String phoneStr = PrefrenceUtils.getStringUser_("MOBILE", this);
        String key = RequsetUtil.getKey(phoneStr + "", timestamp);
        RequestParams params = new RequestParams();
        params.addBodyParameter("UNITID", unitId);
        params.addBodyParameter("FKEY", key);
        params.addBodyParameter("MOBILE", phoneStr);
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("USERId", userId);
        params.addBodyParameter("PHONE", phone);
        params.addBodyParameter("USERNAME", userName);
        params.addBodyParameter("IDCARD", cardNum);
        params.addBodyParameter("IMGFACE", imageUrl);
        params.addBodyParameter("IMGKEY", mImgKey);
        params.addBodyParameter("FACEDATA", faceData);
        C2BHttpRequest httpRequest = new C2BHttpRequest(new HttpListener() {
            @Override
            public void OnResponse(String response, int httpCode) {
                Log.d("TAg", response);
                BaseModel base = DataPaser.json2Bean(response, BaseModel.class);
                if (base != null) {
                    // "101" is treated as success. The list screen reloads on FACE_ADD_SUCCESS
                    // before this screen closes. Any other code shows the server's message, and an
                    // unparsable response shows nothing.
                    if (base.getCode().equals("101")) {
                        EventBus.getDefault().post(EventFlag.FACE_ADD_SUCCESS);
                        FaceCollectDataPingAnActivity.this.finish();
                    } else {
                        Toast.makeText(FaceCollectDataPingAnActivity.this, base.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        httpRequest.postHttpResponse("http://cloud.example:8080/hxcloud/appcity/addFace", params, 1);

    }


    /**
     * Returns true to stop the commit, checking in this order: photo taken, name, phone present,
     * phone exactly 11 characters, ID card. An empty ID card passes. Otherwise it must be exactly
     * 18 characters, so "12345" is rejected with a toast.
     */
    private boolean checkUseinfo(String nickName, String phone, String cardNum) {
        if (!isSelectedPic) {
            ToastUtil.showMessage(FaceCollectDataPingAnActivity.this, "请先拍照");
            return true;
        }
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showMessage(FaceCollectDataPingAnActivity.this, "用户名不能为空");
            return true;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage(this, "手机号不能为空");
            return true;
        }
        if (phone.length() != 11) {
            ToastUtil.showMessage(FaceCollectDataPingAnActivity.this, "请输入正确的手机号");
            return true;
        }
        if (TextUtils.isEmpty(cardNum)) {
            // 身份证号可以不填
            return false;
        }
        if (cardNum.length() != 18) {
            ToastUtil.showMessage(FaceCollectDataPingAnActivity.this, "请输入正确的身份证号");
            return true;
        }


        return false;
    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
