/*
 * Lets a user take a face photo and enter a name, phone and optional ID card number, then uploads
 * the photo and registers the details with a server. The camera button goes through a permission
 * check to gotoCamera, which stores the output Uri in mPath. The camera result or a successful
 * FaceCheckEvent then shows the photo and sets mIsSelectPic. The commit button validates the
 * input, uploads the file found through getPath(mPath) with OssManager, and on success posts the
 * form plus the returned URL over HTTP. A success code broadcasts FACE_ADD_SUCCESS and closes the
 * screen. mPath, mIsSelectPic, mImgKey and progressDialog are the state these steps share.
 */
package com.prirolix.elinker;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.events.FaceCheckEvent;
import com.prirolix.elinker.vo.BaseModel;
import com.prirolix.oss.EventFlag;
import com.prirolix.oss.OssManager;
import com.prirolix.util.DataPaser;
import com.prirolix.util.MD5Util;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.RequsetUtil;
import com.prirolix.widget.NetworkRequestDialog;
import com.yzx.tools.DensityUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 功能：人脸数据采集
 */
public class FaceCollectDataActivity extends BaseActivity implements View.OnClickListener,ViewTreeObserver.OnGlobalLayoutListener{
    private ImageView mImgCamera;//相机图标
    private ImageView mImgCommit;//提交
    private ImageView mImgBack;//返回
    private ImageView mImgPhoto;//显示照片
    private EditText mEtName;//用户名
    private EditText mEtPhone;//电话号码
    private EditText mEtCard;//身份证号
    private CardView mCvInfo;//个人信息
    private CardView mCvPhoto;//照片信息布局
    private CardView mCvCollect;//采集
    NetworkRequestDialog progressDialog;
    private final int REQUEST_CAMARE_CODE = 10;//拍照请求码
    /**
     * Set by gotoCamera before the camera starts and read by every later step that resolves the
     * photo file, so it must be non-null before commit can find a file.
     */
    private Uri mPath;//拍照后存的位置
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;
    private boolean isSelectedPic;//是否已经选择了图片
    /**
     * Object key for the uploaded photo, built in commitFaceImg and sent again as IMGKEY in
     * commitFaceInfo, so both requests name the same object.
     */
    private String mImgKey;//图片标识
    /**
     * Gate checked first in checkUseinfo: commit is refused until a photo result or a
     * FaceCheckEvent has resolved mPath to a non-null path.
     */
    private boolean mIsSelectPic;
    private static final String[] NEEDED_PERMISSIONS = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    static public void startSelf(Context context) {
        context.startActivity(new Intent(context, FaceCollectDataActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facedata_collect);
        initView();
        initData();
    }

    @SuppressWarnings("unchecked")
    private void initView(){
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
        // Registration here is paired with unregister in onDestroy, so the subscriber onEvent only
        // receives FaceCheckEvent while the activity is alive.
        EventBus.getDefault().register(this);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMARE_CODE) {//拍照后返回
            dealResult(requestCode,resultCode,data);
        }
    }

    /**
     * Shows the captured photo scaled to 200x200 only when the camera returned RESULT_OK. The
     * collect card is swapped for the photo card even if the path could not be resolved, but
     * mIsSelectPic becomes true only for a non-null path.
     */
    @SuppressWarnings("deprecation")
    private void dealResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMARE_CODE) {
            if(resultCode == Activity.RESULT_OK){
                String path = getPath(mPath);
                Glide.with(this).load(path)
                        .override(200,200)
                        .into(mImgPhoto);
                mCvCollect.setVisibility(View.GONE);
                mCvPhoto.setVisibility(View.VISIBLE);
                if(path != null){
                    mIsSelectPic = true;
                    mImgPhoto.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.facecollect_back:
                finish();
                break;
            // Without both camera and storage permissions the system dialog is shown, and the
            // camera is started later from onRequestPermissionsResult.
            case R.id.facecollect_camera:
                if (!checkPermissions()) {
                    ActivityCompat.requestPermissions(FaceCollectDataActivity.this, NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                }
                else {
                    gotoCamera();
                }
                break;
            case R.id.facecollect_commit:
                commitFaceImg();

                break;
        }
    }
    @SuppressWarnings("deprecation")
    private boolean checkPermissions() {
        if (NEEDED_PERMISSIONS == null || NEEDED_PERMISSIONS.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String neededPermission : NEEDED_PERMISSIONS) {
            allGranted &= ContextCompat.checkSelfPermission(FaceCollectDataActivity.this, neededPermission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            boolean allGranted = true;
            // Any denied entry turns the flag false, so the camera starts only when every
            // requested permission was granted.
            for (int grantResult : grantResults) {
                allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                gotoCamera();
            } else {
                Toast.makeText(FaceCollectDataActivity.this, "权限被拒绝！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private boolean oldStatu = false;
    @Override
    public void onGlobalLayout() {

    }
    /**
     * Animates the info card's top margin over 200 ms between 272 dp and 150 dp, with side margins
     * fixed at 12 dp. true moves it up to 150 dp with an 8 dp elevation, and false moves it back
     * to 272 dp with 2 dp. Each animated dp value is converted to pixels and reapplied through
     * setLayoutParams so the card relayouts on every frame.
     */
    private void setInfoLayout(boolean statu) {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCvInfo.getLayoutParams();
        ObjectAnimator oa = new ObjectAnimator();
        if(statu){
            Log.d("TAg","软键盘显示");
            oa.setIntValues(272,150);
            mCvInfo.setElevation(DensityUtil.dip2px(this,8));

        }
        else{
            Log.d("TAg","软键盘隐藏");
            oa.setIntValues(150,272);
            mCvInfo.setElevation(DensityUtil.dip2px(this,2));
        }
        oa.setDuration(200);
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                Log.d("TAg","value" + value);
                lp.setMargins(DensityUtil.dip2px(FaceCollectDataActivity.this,12),DensityUtil.dip2px(FaceCollectDataActivity.this,value),DensityUtil.dip2px(FaceCollectDataActivity.this,12),0);
                mCvInfo.setLayoutParams(lp);
            }
        });
        oa.start();
    }
    /**
     * Hands the resolved photo path plus the stored MOBILE and UNITID values to RegisterActivity
     * in a Bundle; with no path it only shows a toast.
     */
    private void checkFaceData() {
        String path = getPath(mPath);
        if(path != null) {
            Intent intent = new Intent(this, RegisterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", path);
            bundle.putString("MOBILE", PrefrenceUtils.getStringUser_("MOBILE", this));
            bundle.putString("UNITID", PrefrenceUtils.getStringUser_("UNITID", this));
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            ToastUtil.showMessage(this,"没有找到人脸照片");
        }
    }
    private void gotoCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // These extras are hints that a camera app may or may not honor; only EXTRA_OUTPUT below
        // decides where the image is written.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false); // 全屏
        intent.putExtra("showActionIcons", false);
        ContentValues cv = new ContentValues(1);
        cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts an empty JPEG row into the external image store to get a content Uri the camera
        // app can write into, and keeps it in mPath for later lookup.
        mPath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPath);
        startActivityForResult(intent, REQUEST_CAMARE_CODE);
    }
    /**
     * Resolves a content Uri to a file path. A null Uri gives an empty string. A document Uri is
     * split on ':' into type and id, and an id such as "image:42" becomes a query on the images
     * table with _ID=42; video or audio ids return null. Any other Uri is read directly through
     * its DATA column.
     */
    private String getPath(Uri uri) {
        if (null == uri) {
            return "";
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        Uri contentUri = null;
        if (sdkVersion >= 19 && DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            // 使用':'分割
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String type = split[0];
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                return null;
            } else if ("audio".equals(type)) {
                return null;
            }
            return getDataColumn(this, contentUri, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
        }
        return getRealPathFromUriBelowAPI19(uri);
    }
    /**
     * Reads the DATA column of the first row and keeps the path only if its last four characters
     * match .jpg or .png ignoring case. For example "/x/a.JPG" passes, but "/x/a.jpeg" ends in
     * "jpeg" and yields null.
     */
    private String getRealPathFromUriBelowAPI19(Uri uri) {
        String filePath = null;
         final String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri,projection,null,null,null);
        int columnIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imagePath = cursor.getString(columnIndex);
        cursor.close();
        // 只接受 jpg 和 png 图片
        String imgTyoe = imagePath.substring(imagePath.length() - 4);
        if(imgTyoe.compareToIgnoreCase(".jpg") == 0 || imgTyoe.compareToIgnoreCase(".png") == 0 ) {
            filePath = imagePath;
        }

        return filePath;
    }
    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor or
     * no rows; the finally block closes the cursor on every path, including after the early
     * return.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)cursor.close();
        }
        return null;
    }
    /**
     * Stops early when checkUseinfo reports invalid input. Otherwise it reuses or creates the
     * blocking progress dialog and uploads the photo under a key of the form phone_millis.jpg, for
     * example "12345678901_1000.jpg".
     */
    private void commitFaceImg(){
        final String name = mEtName.getText().toString().trim();
        final String phone = mEtPhone.getText().toString().trim();
        final String cardNo = mEtCard.getText().toString().trim();
        if(checkUseinfo(name,phone,cardNo)){
            return ;
        }
        if(progressDialog == null){
            progressDialog = new NetworkRequestDialog(this,R.style.dialog);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMsg("正在上传人脸信息，请耐心等待....");
        progressDialog.show();
        mImgKey = phone + "_" + System.currentTimeMillis() + ".jpg";
        OssManager.getInstance().asyncMultipartUpload(mImgKey,getPath(mPath)).setOnUploadListener(new OssManager.OnUploadListener() {
            @Override
            public void onSuccess(String url) {
                // The upload URL feeds straight into the second request, which dismisses the
                // dialog when its response arrives.
                commitFaceInfo(name,phone,cardNo,url);
            }

            @Override
            public void onProgres(long progress, long count) {

            }

            @Override
            public void onFailure(final String result) {
                // The failure callback is moved to the UI thread before touching the dialog and
                // showing the message. The dialog is set to null so the next commit builds a new
                // one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog != null){
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        ToastUtil.showMessage(FaceCollectDataActivity.this,result);
                    }
                });
            }
        });

    }
    /**
     * Sends the entered name, phone and ID card number together with the stored unit id, user id
     * and login mobile. Each request carries a fresh timestamp and an FKEY derived from the mobile
     * and that timestamp. Note that MOBILE is the logged-in number while PHONE is the one typed on
     * this screen.
     */
    private void commitFaceInfo(String name,String phone,String cardNo,String imgUrl){
        String unitId = PrefrenceUtils.getStringUser_("UNITID",this);
        String userId = PrefrenceUtils.getStringUser("userId",this);
        String timestamp = System.currentTimeMillis() + "";
        String moblie = PrefrenceUtils.getStringUser_("MOBILE", FaceCollectDataActivity.this);
        String fkey = RequsetUtil.getKey(moblie + "", timestamp);
        // Debug log only: prints an MD5 of face.data in the external cache directory; its value is
        // not sent with the request.
        Log.d("MD5","上传="+ MD5Util.getFileMD5(new File(getExternalCacheDir().getPath()+"/face.data")));
        RequestParams params = new RequestParams();
        params.addBodyParameter("UNITID", unitId);
        params.addBodyParameter("FKEY", fkey);
        params.addBodyParameter("MOBILE", moblie);
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("USERId", userId);
        params.addBodyParameter("PHONE", phone);
        params.addBodyParameter("USERNAME", name);
        params.addBodyParameter("IDCARD", cardNo);
        params.addBodyParameter("IMGFACE", imgUrl);
        params.addBodyParameter("IMGKEY", mImgKey);
        new C2BHttpRequest(new HttpListener() {
            @Override
            public void OnResponse(String result, int code) {
                // The dialog is closed before parsing, so it disappears on any response even when
                // the body cannot be parsed into a BaseModel.
                if(progressDialog != null){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                BaseModel baseModel = DataPaser.json2Bean(result,BaseModel.class);
                if(baseModel != null) {
                    // Only code "101" counts as success; it notifies subscribers through EventBus
                    // and closes the screen, while any other code shows the server message and
                    // keeps the form for another try.
                    if (baseModel.getCode().equals("101")) {
                        EventBus.getDefault().post(EventFlag.FACE_ADD_SUCCESS);
                        finish();
                    } else {
                        Toast.makeText(FaceCollectDataActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).postHttpResponse("http://server.example:8080/cloud/appcity/addFaceIdentify",params,1);
    }
    /**
     * 检验用户信息的规范性
     * @param name
     * @param phone
     * @param cardNo
     * @return 信息不合规时返回 true
     */
    private boolean checkUseinfo(String name, String phone, String cardNo) {
        // Checks run in a fixed order and stop at the first failure with its own toast: photo,
        // name, phone present, phone exactly 11 characters, then the ID card. The card field may
        // be empty, but a filled-in value must be 18 characters, so "12345" is rejected.
        if(!mIsSelectPic){
            ToastUtil.showMessage(this,"请先拍照");
            return true;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showMessage(this,"用户名不能为空");
            return true;
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage(this, "手机号不能为空");
            return true;
        } else if (phone.length()!=11) {
            ToastUtil.showMessage(this, "请输入正确的手机号");
            return true;
        }
        if (!TextUtils.isEmpty(cardNo)) {
            if(cardNo.length() != 18) {
                ToastUtil.showMessage(this, "请输入正确的身份证号");
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the main thread because it updates views. On a successful check it repeats the same
     * photo display and mIsSelectPic update as the camera result path, using the current mPath.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FaceCheckEvent event) {
        if(event != null && event.isSuccess()){
            String path = getPath(mPath);
            Glide.with(this).load(path)
                    .override(200,200)
                    .into(mImgPhoto);
            mCvCollect.setVisibility(View.GONE);
            mCvPhoto.setVisibility(View.VISIBLE);
            if(path != null){
                mIsSelectPic = true;
                mImgPhoto.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is required to match the register call in initView; without it the bus
        // would keep a reference to the destroyed activity and deliver events to it.
        EventBus.getDefault().unregister(this);
    }


    private void initData(){

    }
}
