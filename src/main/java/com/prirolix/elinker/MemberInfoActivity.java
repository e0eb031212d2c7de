/*
 * Shows the signed-in member's profile, read from stored user preferences, and sends each tap on a
 * row to an editor screen, a popup or a dialog. Each resume reloads the fields into a fresh
 * UserInfo. A birthday change posts the whole UserInfo as request type 2, and the reply writes the
 * fields back to preferences and reloads them. A head-image change goes from camera or gallery to
 * a crop screen, then to a decoded bitmap, a PNG in the cache, and an upload on a worker thread as
 * request type 1. The camera output file is created in onCreate and carried across recreation
 * through the saved state.
 */
package com.prirolix.elinker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.RequestParams;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.dialog.ToastUtil;
import com.prirolix.elinker.popuwindow.UpdateUserInfoPW;
import com.prirolix.elinker.view.CircleImageView;
import com.prirolix.elinker.vo.MemberInfoModel;
import com.prirolix.elinker.vo.UserInfo;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;
import com.prirolix.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Acts as the click listener for every profile row and as the HTTP listener, so OnResponse gets
 * the replies to both the profile update and the head-image upload, told apart by the type code
 * given to postHttpResponse.
 */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    private Bitmap bitmap;
    private CircleImageView civHeadPort;
    private ImageView ivBack;
    private RelativeLayout illPortreait;
    private RelativeLayout rlUserName;
    private TextView tvUserName;
    private RelativeLayout rlSex;
    private TextView tvSex;
    private RelativeLayout rlBirthday;
    private TextView tvBirthday;
    private RelativeLayout rlSchool;
    private TextView tvSchool;
    private RelativeLayout rlProfessional;
    private TextView tvProfessional;
    private RelativeLayout rlRealName;
    private TextView tvRealName;
    private RelativeLayout rlPhoneNumber;
    private TextView tvPhoneNumber;
    private RelativeLayout rlSignature;
    private TextView tvSignature;
    /**
     * Copies of the stored preference values, refilled by initData() on every resume and after a
     * successful profile update.
     */
    private String headImgUrl;
    private String userId;
    private String realName;
    private String userName;
    private String sex;
    private String birthday;
    private String school;
    private String job;
    private String signature;
    private String userPhone;
    private String userPtn;
    private RelativeLayout rlPtn;
    private TextView tvPtn;
    /**
     * Rebuilt as a new object on each initData() call, so an instance handed earlier to an editor
     * screen or popup is not the one this screen holds afterwards.
     */
    private UserInfo userInfo;
    /**
     * Last cropped image decoded from the crop result; stays null until a crop decodes
     * successfully, and is shown again on every resume.
     */
    private Bitmap headBitmap;
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;
    public static final int PHOTOZOOM = 2;
    public static final int PHOTORESOULT = 3;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Shared by the profile update and the head-image upload; it reports back to this activity's
     * OnResponse.
     */
    private C2BHttpRequest c2bHttpRequest;
    private Dialog portraitlDialog; // photo selection box
    /**
     * Target file for camera captures; it must be set before the take-photo button is pressed,
     * which initData(Bundle) ensures in onCreate.
     */
    private File tempFile;
    /**
     * Request codes for startActivityForResult, so onActivityResult can tell the capture, pick and
     * crop flows apart.
     */
    private static final int RESULT_CAPTURE = 100;
    private static final int RESULT_PICK = 101;
    private static final int CROP_PHOTO = 102;
    private Uri uri;
    /**
     * Path of the crop result's Uri, recorded in onActivityResult after the cropped image is
     * handled.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_infomation);
        // Created before any click handler is wired, because both the update and the upload flows
        // use it.
        c2bHttpRequest = new C2BHttpRequest(this, this);
        initView();
        initEvent();
        // Only restores or creates tempFile here; the profile texts are filled by onResume, which
        // always follows onCreate.
        initData(savedInstanceState);
    }

    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.regis_back);
        illPortreait = (RelativeLayout) findViewById(R.id.ill_head_portrait);//头像布局
        civHeadPort = (CircleImageView) findViewById(R.id.civ_head_portrait);//头像
        //用户名
        rlUserName = (RelativeLayout) findViewById(R.id.rl_username);
        tvUserName = (TextView) findViewById(R.id.tv_username);
        //性别
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        //生日
        rlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        //学校
        rlSchool = (RelativeLayout) findViewById(R.id.rl_school);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        //专业
        rlProfessional = (RelativeLayout) findViewById(R.id.rl_professional);
        tvProfessional = (TextView) findViewById(R.id.tv_professional);
        //真实名字
        rlRealName = (RelativeLayout) findViewById(R.id.rl_realname);
        tvRealName = (TextView) findViewById(R.id.tv_relname);
        //手机号
        rlPhoneNumber = (RelativeLayout) findViewById(R.id.rl_number);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_number);
        //个性签名
        rlSignature = (RelativeLayout) findViewById(R.id.rl_signature);
        tvSignature = (TextView) findViewById(R.id.tv_signature);
        rlPtn = ((RelativeLayout) findViewById(R.id.rl_ptn));
        tvPtn = (TextView) findViewById(R.id.tv_ptn);
    }


    @Override
    protected void onResume() {
        super.onResume();
        initData();

        // Runs after initData(), so the locally decoded crop is shown again; before any crop
        // headBitmap is null and null is passed to the view.
        civHeadPort.setImageBitmap(headBitmap);
    }

    /**
     * Reads every profile field from user preferences, wraps them in a new UserInfo, starts the
     * remote head-image load and fills each TextView.
     */
    private void initData() {
        headImgUrl = PrefrenceUtils.getStringUser("photo", this);
        userId = PrefrenceUtils.getStringUser("userId", this);
        realName = PrefrenceUtils.getStringUser("REALNAME", this);
        userPhone = PrefrenceUtils.getStringUser("MOBILE", this);
        sex = PrefrenceUtils.getStringUser("SEX", this);
        birthday = PrefrenceUtils.getStringUser("BIRTHDATE", this);
        school = PrefrenceUtils.getStringUser("EDUCATION", this);
        job = PrefrenceUtils.getStringUser("JOB", this);
        signature = PrefrenceUtils.getStringUser("SIGNATURE", this);
        userName = PrefrenceUtils.getStringUser("USERNAME", this);
        userPtn = PrefrenceUtils.getStringUser("PTNADDUP", this);
        userInfo = new UserInfo(userId, realName, userName, headImgUrl, sex, birthday, school, job, signature, userPhone);
        // equals is called on the stored value directly, so getStringUser must return non-null for
        // "photo"; the stored value "0" skips the remote load.
        if (!headImgUrl.equals("0")) {
            // The stored value, which OnResponse sets from the upload reply's rid, is appended to
            // the server's image path, and Glide loads it into the head view.
            Glide.with(this).load("http://203.0.113.10:8080/images/" + headImgUrl).into(civHeadPort);
        }
        tvUserName.setText(userName);
        tvSchool.setText(school);
        tvSex.setText(sex);
        tvBirthday.setText(birthday);
        tvSignature.setText(signature);
        tvPhoneNumber.setText(userPhone);
        tvProfessional.setText(job);
        tvRealName.setText(realName);
        tvPtn.setText(userPtn);
    }

    /**
     * Each row layout and its text view register this activity, and onClick maps both ids of a
     * pair to the same action.
     */
    private void initEvent() {
        ivBack.setOnClickListener(this);
        civHeadPort.setOnClickListener(this);
        illPortreait.setOnClickListener(this);
        rlUserName.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        rlSchool.setOnClickListener(this);
        tvSchool.setOnClickListener(this);
        rlProfessional.setOnClickListener(this);
        tvProfessional.setOnClickListener(this);
        rlRealName.setOnClickListener(this);
        tvRealName.setOnClickListener(this);
        rlPhoneNumber.setOnClickListener(this);
        tvPhoneNumber.setOnClickListener(this);
        rlSignature.setOnClickListener(this);
        tvSignature.setOnClickListener(this);
        rlPtn.setOnClickListener(this);
        tvPtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ptn:
            case R.id.tv_ptn:
                openActivity(PtnActivity.class);
                break;
            case R.id.rl_signature:
            case R.id.tv_signature:
                // 个性签名
                Intent intent6 = new Intent(this, UpdateUserInfoActivity.class);
                // The index extra tells UpdateUserInfoActivity which field to edit: 2 here for the
                // signature, 1 below for the user name.
                intent6.putExtra("title", "个性签名");
                intent6.putExtra("index", 2);
                intent6.putExtra("userInfo", userInfo);
                startActivity(intent6);
                break;
            case R.id.rl_number:
            case R.id.tv_number:
                // 修改手机号
                Intent intent5 = new Intent(this, UpdatePhoneNumberActivity.class);
                intent5.putExtra("userInfo", userInfo);
                startActivity(intent5);
                break;
            case R.id.rl_realname:
            case R.id.tv_relname:
                // 真实姓名
                Intent intent4 = new Intent(this, UpdateRealNameActivity.class);
                intent4.putExtra("userInfo", userInfo);
                startActivity(intent4);
                break;
            case R.id.rl_professional:
            case R.id.tv_professional:
                // 专业方向
                new UpdateUserInfoPW(MemberInfoActivity.this, v, 3, userInfo);
                break;
            case R.id.rl_school:
            case R.id.tv_school:
                // 所在学校
                new UpdateUserInfoPW(MemberInfoActivity.this, v, 2, userInfo);
                break;
            case R.id.rl_sex:
            case R.id.tv_sex:
                // 性别
                new UpdateUserInfoPW(MemberInfoActivity.this, v, 1, userInfo);
                break;
            case R.id.rl_birthday:
            case R.id.tv_birthday:
                // 生日
                showDateDialog();
                break;
            case R.id.rl_username:
            case R.id.tv_username:
                // 用户名
                Intent intent1 = new Intent(this, UpdateUserInfoActivity.class);
                intent1.putExtra("title", "用户名");
                intent1.putExtra("index", 1);
                intent1.putExtra("userInfo", userInfo);
                startActivity(intent1);
                break;
            // Both the head image and its row open the same photo source dialog.
            case R.id.civ_head_portrait:
                // 修改头像
                showPickDialog();
                break;
            case R.id.ill_head_portrait:
                // 头像
                showPickDialog();
                break;
            case R.id.regis_back:
                finish();
                break;
        }
    }

    private void showDateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = (DatePicker) v.findViewById(R.id.datePicker);
        // Starts the picker at 1 January 1990 only when no birthday is stored, since months are
        // 0-based; a stored birthday is not parsed, so otherwise the picker keeps its own default.
        if (userInfo.getBirthday() == null || userInfo.getBirthday().equals("")) {
            datePicker.updateDate(1990, 0, 1);
        }
        // Caps the picker at the current time so no future birthday can be chosen.
        datePicker.setMaxDate(new Date().getTime());
        builder.setView(v);
        builder.setTitle("生日选择");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Adds 1 to the 0-based month; for example, picking 5 March 1995 gives
                // "1995年3月5日", which is written to both the view and userInfo.
                tvBirthday.setText(datePicker.getYear() + "年" + (datePicker.getMonth() + 1) + "月" + datePicker.getDayOfMonth() + "日");
                userInfo.setBirthday(datePicker.getYear() + "年" + (datePicker.getMonth() + 1) + "月" + datePicker.getDayOfMonth() + "日");
                // Sends the whole UserInfo, not just the birthday, so every other field is re-sent
                // with its current value.
                updateUserInfo(userInfo);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Posts every profile field except the phone number, plus a key signed from the user id and a
     * timestamp; type 2 routes the reply to the save-and-reload branch of OnResponse.
     */
    public void updateUserInfo(UserInfo userInfo) {
        RequestParams params = new RequestParams();
        // One millisecond timestamp string feeds both getKey and the TIMESTAMP field, so the
        // signed key and the sent time match.
        String timestamp = System.currentTimeMillis() + "";
        // Concatenating with "" turns a null user id into the text "null" before signing.
        String fkey = c2bHttpRequest.getKey(userInfo.getUserId() + "", timestamp);

        params.addBodyParameter("USERID", userInfo.getUserId());
        params.addBodyParameter("USERNAME", userInfo.getUserName());
        params.addBodyParameter("HEADIMGURL", userInfo.getHeadImgUrl());
        params.addBodyParameter("SEX", userInfo.getSex());
        params.addBodyParameter("BIRTHDATE", userInfo.getBirthday());
        params.addBodyParameter("EDUCATION", userInfo.getSchool());
        params.addBodyParameter("JOB", userInfo.getJob());
        params.addBodyParameter("SIGNATURE", userInfo.getSignature());
        params.addBodyParameter("REALNAME", userInfo.getRealName());
        params.addBodyParameter("FKEY", fkey);
        params.addBodyParameter("TIMESTAMP", timestamp);

        c2bHttpRequest.postHttpResponse("http://cloud.example:8080/hxcloud/appcity/perfectAppUser", params, 2);
    }

    /**
     * Dismisses the loading dialog first for every reply, including a null result, which then
     * changes nothing else.
     */
    @Override
    public void OnResponse(String result, int type) {
        Util.dismissLoadDialog();
        if (result != null) {
            switch (type) {
                case 1:
                    MemberInfoModel model = DataPaser
                            .json2Bean(result, MemberInfoModel.class);
                    if (model != null) {
                        // The code "101" counts as success: the cropped bitmap is shown and the
                        // reply's rid is stored as "photo", so the next initData() loads that
                        // image from the server.
                        if ("101".equals(model.getCode())) {
                            civHeadPort.setImageBitmap(headBitmap);
                            PrefrenceUtils.saveUser("photo", model.getRid(), this);

                            ToastUtil.showMessage(this, model.getMsg());
                        } else {
                            ToastUtil.showMessage(this, model.getMsg());
                        }
                    }
                    break;
                case 2:
                    // Only a non-null result is required here; the reply body is not read, and the
                    // edited fields are written straight from userInfo into preferences.
                    PrefrenceUtils.saveUser("REALNAME", userInfo.getRealName(), this);
                    PrefrenceUtils.saveUser("USERNAME", userInfo.getUserName(), this);
                    PrefrenceUtils.saveUser("SEX", userInfo.getSex(), this);
                    PrefrenceUtils.saveUser("BIRTHDATE", userInfo.getBirthday(), this);
                    PrefrenceUtils.saveUser("EDUCATION", userInfo.getSchool(), this);
                    PrefrenceUtils.saveUser("JOB", userInfo.getJob(), this);
                    PrefrenceUtils.saveUser("SIGNATURE", userInfo.getSignature(), this);
                    // Reloading rebuilds userInfo and the texts from the values just saved; the
                    // phone, photo and PTNADDUP entries are not written here and keep their stored
                    // values.
                    initData();
                    break;
            }
        }
    }

    /**
     * Shows a dialog for taking a new photo or picking one from the gallery.
     */
    private void showPickDialog() {
        // Builds a title-less dialog whose three buttons each dismiss it, the first two after
        // launching their intents.
        portraitlDialog = new Dialog(this, R.style.DialogStyle);
        portraitlDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        portraitlDialog.setContentView(R.layout.image_way_select);
        Button btn_take_photo = (Button) portraitlDialog.findViewById(R.id.btn_take_photo);
        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // EXTRA_OUTPUT makes the camera write the full image into tempFile instead of
                // returning it in the result intent, which is why the capture branch of
                // onActivityResult reads tempFile.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(MemberInfoActivity.this, tempFile));
                startActivityForResult(intent, RESULT_CAPTURE);
                portraitlDialog.dismiss();
            }
        });
        Button btn_pick_photo = (Button) portraitlDialog.findViewById(R.id.btn_pick_photo);
        btn_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery pick is wrapped in a chooser, and its result arrives with
                // RESULT_PICK and the image Uri in the result data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "请选择图片"), RESULT_PICK);
                portraitlDialog.dismiss();
            }
        });
        Button btn_cancel = (Button) portraitlDialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portraitlDialog.dismiss();
            }
        });
        // Taps outside do not close it; only the buttons do.
        portraitlDialog.setCanceledOnTouchOutside(false);
        portraitlDialog.show();
    }

    /**
     * Restores the camera output file from the saved state, or creates a new one.
     *
     * @param savedInstanceState
     */
    private void initData(Bundle savedInstanceState) {
        // Restoring the saved file keeps the path the camera was told to write to if the activity
        // was recreated while the camera was open; otherwise a new file named with the current
        // milliseconds plus ".jpg" is placed under the HeadImage directory next to the external
        // cache.
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        } else {
            // Camera output goes to a timestamped file in the HeadImage directory
            tempFile = new File(checkDirPath(getExternalCacheDir().getParent() + File.separator + "/HeadImage/"),
                    System.currentTimeMillis() + ".jpg");
        }
    }

    /**
     * Creates the directory if it does not exist.
     *
     * @return the given directory path, or an empty string if it is empty
     */
    private static String checkDirPath(String dirPath) {
        // A null or empty path returns "" without touching the file system.
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // The result of mkdirs is ignored, so the caller gets the path back even if the
            // directory could not be made.
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * Returns a content Uri through FileProvider on Android 7.0 and above, a file Uri otherwise.
     */
    public static Uri getUriForFile(Context context, File file) {
        // Null arguments fail at once with an explicit NullPointerException.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        // From API 24, passing file Uris to other apps throws FileUriExposedException, so a
        // content Uri is built through FileProvider; the authority string must match the provider
        // declared in the manifest.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.prirolix.elinker.fileProvider", file);
        } else {
            // Older versions accept a plain file Uri.
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_CAPTURE:
                // The camera wrote to tempFile, so the crop screen gets a file Uri for it rather
                // than anything from the result intent.
                if (resultCode == RESULT_OK) {
                    // To enter the editing interface
                    starCropPhoto(Uri.fromFile(tempFile));
                }
                break;
            case RESULT_PICK:
                if (resultCode == RESULT_OK) {
                    // starCropPhoto ignores a null Uri, so a pick with no data does nothing
                    // further.
                    starCropPhoto(data.getData());
                }
                break;
            case CROP_PHOTO:
                // A successful crop result is decoded and uploaded by setPicToView, and then its
                // Uri's path is recorded.
                if (resultCode == RESULT_OK && data != null) {
                    setPicToView(data);
                    path = data.getData().getPath();
                }
                break;
        }
    }

    /**
     * Stops without saving or uploading when the crop result has no Uri or the image cannot be
     * decoded; otherwise it shows the bitmap and passes it on to saveMyBitmap.
     */
    private void setPicToView(Intent data) {
        uri = data.getData();
        if (null == uri) {
            return;
        }
        headBitmap = getBitmapFromUri(uri);
        if (null == headBitmap) {
            return;
        }
        civHeadPort.setImageBitmap(headBitmap);
        saveMyBitmap();
    }

    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            // Decodes the full image through the content resolver; any exception, such as a
            // missing file or an unreadable stream, is logged and returns null.
            return MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the cropped head image to the external cache directory and uploads it.
     */
    public void saveMyBitmap() {
        // Uses one fixed file name in the external cache, deleting any old copy first, so each
        // save replaces the previous head image.
        File file = new File(getExternalCacheDir() + "/headicon.png");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            headBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The upload is started after the write attempt, whatever the outcome of the file
        // operations above.
        sendProt(file);
    }


    /**
     * Opens the cropping screen for the given image.
     */
    public void starCropPhoto(Uri uri) {
        // A null Uri from either source flow is ignored.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipHeaderActivity.class);
        intent.setData(uri);
        // Passes 200 as "side_length" to ClipHeaderActivity, and its result returns as CROP_PHOTO.
        intent.putExtra("side_length", 200);
        startActivityForResult(intent, CROP_PHOTO);
    }

    /**
     * Upload the image to server:
     */
    private void sendProt(final File file) {
        // The loading dialog is shown on the UI thread before the worker starts, and OnResponse
        // dismisses it.
        Util.showLoadDialog(this, "请求中,请稍候...");
        new Thread() {
            public void run() {
                RequestParams params = new RequestParams();
                // Reads the user id from preferences again instead of using the field, then signs
                // it with a fresh timestamp exactly as updateUserInfo does.
                String userId = PrefrenceUtils.getStringUser("userId", MemberInfoActivity.this);

                String timestamp = System.currentTimeMillis() + "";
                String fkey = c2bHttpRequest.getKey(userId + "", timestamp);
                params.addBodyParameter("FKEY", fkey);
                params.addBodyParameter("TIMESTAMP", timestamp);
                params.addBodyParameter("file", file, "image/jpg");
                params.addBodyParameter("USERID", userId);
                // setShow(false) is called on the same helper instance that updateUserInfo also
                // uses.
                c2bHttpRequest.setShow(false);
                // Type 1 routes the reply to the head-image branch of OnResponse.
                c2bHttpRequest.postHttpResponse("http://cloud.example:8080/hxcloud/appcity/addUserHeader.do", params, 1);
            }
        }.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves tempFile so initData(Bundle) can restore the same capture target after recreation.
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the head view's image, background and drawing cache, then drops the activity's
        // reference to the view.
        civHeadPort.setImageBitmap(null);
        civHeadPort.setBackground(null);
        civHeadPort.destroyDrawingCache();
        civHeadPort = null;
        // Drops the bitmap field reference if one is set.
        if (bitmap != null) {
            bitmap.isRecycled();
            bitmap = null;
        }
    }

}
