/*
 * Robolectric tests of the face library: listing and deleting faces, adding one from a camera
 * photo uploaded to the object store, form validation, face sign-in binding and registration.
 * setUp logs in and grants camera and storage permissions. It also registers Media as the
 * MediaStore provider and writes a 150 KB random photo that Media returns for any query, then
 * opens the personal page. Object-store traffic reaches the test server too, so tests can answer
 * it with errors and check for DELETE requests on image keys.
 */
package com.prirolix.elinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.isnc.facesdk.FaceLoginActivity;
import com.prirolix.oss.OssManager;
import com.prirolix.server.ReplacementServer;
import com.prirolix.util.PrefrenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/** 人脸库：列表与删除、拍照添加、刷脸绑定与人脸注册 */
public class FaceTest extends AppTestBase {

    /** 相机把照片存进 MediaStore：查询得到测试写下的照片文件 */
    public static class Media extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates sees the file set in setUp; it
         * must be set before any query.
         */
        static File photo;

        @Override public boolean onCreate() { return true; }
        /**
         * Any insert yields the given URI with id 1, and nothing is stored.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        /**
         * Ignores all its arguments and returns one row whose DATA column is the test photo's
         * path.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{photo.getPath()});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Start_Main main;

    @Before
    public void setUp() throws Exception {
        loginAsResident();
        // Camera and storage permissions are granted up front, so the photo flow does not stop on
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Media.photo = new File(context().getCacheDir(), "camera.jpg");
        // A fixed seed gives the same 150 KB of content in every run.
        byte[] bytes = new byte[150 * 1024];
        new Random(1).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(Media.photo)) {
            out.write(bytes);
        }
        main = startMain();
        // Opens the personal page tab, where the face and sign-in rows are.
        main.findViewById(R.id.start_main_image05).performClick();
        idle();
    }

    private FaceDataManagerActivity faceList(int count) {
        main.findViewById(R.id.myface).performClick();
        FaceDataManagerActivity list = start(FaceDataManagerActivity.class, nextStarted(main));
        // 先等人脸库类型已取到（随后才请求列表），再等列表行数
        waitUntil(() -> server.requests("/faceList").size() + server.requests("/faceFileList").size() > 0);
        // Returns only after the library type has been fetched and the adapter has reached the
        // expected row count.
        waitUntil(() -> rows(list).getAdapter().getItemCount() == count);
        return list;
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.face_recyclerview);
    }

    /** 拍照：相机页返回 RESULT_OK */
    private void takePhoto(Activity collect) {
        collect.findViewById(R.id.facecollect_camera).performClick();
        // Robolectric records the capture intent instead of launching a camera; feeding back
        // RESULT_OK makes the screen read the photo through Media.
        ShadowActivity.IntentForResult camera = shadowOf(collect).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(collect).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
    }

    private void fill(Activity collect, String name, String phone, String card) {
        ((EditText) collect.findViewById(R.id.facecollect_et_name)).setText(name);
        ((EditText) collect.findViewById(R.id.facecollect_et_phone)).setText(phone);
        ((EditText) collect.findViewById(R.id.facecollect_et_card)).setText(card);
        // Submits straight after filling, so each call both sets the fields and triggers
        // validation.
        collect.findViewById(R.id.facecollect_commit).performClick();
    }

    @Test
    public void faceListShowsTheUnitsFacesAndDeletesOne() {
        FaceDataManagerActivity list = faceList(2);
        // Row 1 shows name, phone and review status, one text per line.
        View row = rows(list).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("张小明\n13800000005\n待审核\n", texts(row));

        row.findViewById(R.id.item_face_delete).performClick();
        waitUntil(() -> rows(list).getAdapter().getItemCount() == 1);
        ReplacementServer.Req delete = server.requests("/appcity/deleteFace").get(0);
        // The delete request carries the row's id and its stored face file name, and the image
        // object is then removed from the store, which shows as a DELETE on its key.
        assertEquals("2", delete.param("ID"));
        assertEquals("face_2", delete.param("faceFile"));
        waitUntil(() -> server.requests("/13800000005_1546300800000.jpg").stream().anyMatch(r -> r.method.equals("DELETE")));

        // 下拉刷新：2 秒后重新取列表
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.findViewById(R.id.face_swipfreshlayout), "mListener").onRefresh();
        // idleFor advances the paused main looper's clock by 2 s, which runs the delayed refresh
        // that fetches faceFileList a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> server.requests("/faceFileList").size() == 2);
    }

    @Test
    public void twoRowsDeletedQuicklyAreBothRemovedAndTheClosedListStopsListening() throws Exception {
        FaceDataManagerActivity list = faceList(2);
        rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_face_delete).performClick();
        // 第一行的删除已答复、还没在主线程上处理时，点第二行
        while (server.requests("/appcity/deleteFace").isEmpty()) Thread.sleep(20);
        // Sleeps without idling, so the reply stays queued for the main thread when the second
        // delete is clicked.
        Thread.sleep(300);
        rows(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_face_delete).performClick();
        waitUntil(() -> server.requests("/appcity/deleteFace").size() == 2 && rows(list).getAdapter().getItemCount() == 0);
        // Both image keys must receive a DELETE, showing that neither deletion was lost.
        for (String key : new String[]{"/13800000001_1546300800000.jpg", "/13800000005_1546300800000.jpg"}) {
            waitUntil(() -> server.requests(key).stream().anyMatch(r -> r.method.equals("DELETE")));
        }

        // Runs a separate instance through its full lifecycle; after destroy it must no longer be
        // registered with the default EventBus.
        FaceDataManagerActivity closed = Robolectric.buildActivity(FaceDataManagerActivity.class).setup().pause().stop().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(closed));
    }

    /** 记下 OSS 上传、删除的结果（回调在 OSS 的线程上） */
    static class OssResult implements OssManager.OnUploadListener, OssManager.OnDeleteObjectListener {
        /**
         * volatile because the callbacks set these fields on the object store's thread while
         * waitUntil reads them on the test thread.
         */
        volatile String url, failure;
        @Override public void onSuccess(String url) { this.url = url; }
        /**
         * The delete success callback has no URL, so an empty string marks success.
         */
        @Override public void onSuccess() { url = ""; }
        @Override public void onFailure(String message) { failure = message; }
        @Override public void onProgres(long currentSize, long totalSize) { }
    }

    @Test
    public void imagesUploadedBeforeSkippedOnesAreReported() {
        OssResult result = new OssResult();
        String missing = new File(context().getCacheDir(), "none.jpg").getPath();
        // The second path names a file that does not exist; the upload still reports the URL of
        // the first image.
        OssManager.getInstance().ossUpload(context(), new ArrayList<>(Arrays.asList(Media.photo.getPath(), missing))).setOnUploadListener(result);
        waitUntil(() -> result.url != null);
        // The reported URL is the store URL of the uploaded image plus a resize query.
        assertTrue(result.url, result.url.matches("http://ofxowner\\.oss-cn-shenzhen\\.aliyuncs\\.com/ofx_evaluate\\d+\\.jpg\\?x-oss-process=image/resize,m_lfit,h_100,w_100"));
    }

    @Test
    public void objectStoreRefusalsAreReported() {
        // Every request to the object-store host gets a 403 with an AccessDenied XML error body.
        server.hostRoute(".aliyuncs.com", req -> {
            ReplacementServer.send(req.exchange, 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>AccessDenied</Code>"
                    + "<Message>AccessDenied</Message><RequestId>1</RequestId><HostId>" + req.host + "</HostId></Error>").getBytes(StandardCharsets.UTF_8));
            return null;
        });
        FaceCollectDataActivity collect = start(FaceCollectDataActivity.class, null);
        takePhoto(collect);
        fill(collect, "王芳", "13800000007", "");
        // The add-face screen shows the store's error code as a toast.
        waitUntil(() -> ShadowToast.showedToast("AccessDenied"));

        OssResult upload = new OssResult(), delete = new OssResult();
        OssManager.getInstance().ossUpload(context(), new ArrayList<>(Arrays.asList(Media.photo.getPath()))).setOnUploadListener(upload);
        waitUntil(() -> upload.failure != null);
        OssManager.getInstance().deleteObject("13800000005_1546300800000.jpg").setOnDeleteObjectListener(delete);
        waitUntil(() -> "AccessDenied".equals(delete.failure));
        // Upload and delete both report the same AccessDenied code through their failure
        // callbacks.
        assertEquals("AccessDenied", upload.failure);
    }

    @Test
    public void addedFaceIsUploadedPostedAndListed() throws Exception {
        FaceDataManagerActivity list = faceList(2);
        list.findViewById(R.id.face_add).performClick();
        FaceCollectDataActivity collect = start(FaceCollectDataActivity.class, nextStarted(list));
        takePhoto(collect);
        fill(collect, "王芳", "13800000007", "");

        // The collect screen finishes once the add call has succeeded.
        waitUntil(collect::isFinishing);
        // 重取的列表在主线程上换入：主线程不运行时行数不变
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            assertEquals(2, rows(list).getAdapter().getItemCount());
        }
        // The image key is the phone number plus a numeric suffix, and IMGFACE is that key
        // appended to the bucket's URL.
        ReplacementServer.Req add = server.requests("/cloud/appcity/addFaceIdentify").get(0);
        assertTrue(add.param("IMGKEY"), add.param("IMGKEY").matches("13800000007_\\d+\\.jpg"));
        assertEquals("http://ofxowner.oss-cn-shenzhen.aliyuncs.com/" + add.param("IMGKEY"), add.param("IMGFACE"));
        assertEquals("王芳", add.param("USERNAME"));
        // The list is fetched again and gains the new face as a third row.
        waitUntil(() -> rows(list).getAdapter().getItemCount() == 3);

        list.findViewById(R.id.face_add).performClick();
        // With three faces listed, a further add is refused.
        assertEquals("最多只能添加3张人脸", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void houseVerifiedInTheAppHasItsFacesAndCallOrder() {
        // 认证并选用 幸福家园2栋1单元101（平安人脸库）
        HousingAuthorityActivity auth = start(HousingAuthorityActivity.class, null);
        Spinner block = auth.findViewById(R.id.sp_block), unit = auth.findViewById(R.id.sp_unit);
        // Block choices load from the server; selecting the second block loads its single unit.
        waitUntil(() -> block.getAdapter() != null && block.getAdapter().getCount() == 2);
        block.setSelection(1);
        waitUntil(() -> unit.getAdapter() != null && unit.getAdapter().getCount() == 1);
        auth.findViewById(R.id.btn_submit).performClick();
        waitUntil(auth::isFinishing);
        ListView houses = start(HousingList.class, null).findViewById(R.id.housing_list);
        waitUntil(() -> houses.getAdapter() != null && houses.getAdapter().getCount() == 2);
        // Choosing the new house in the house list stores its unit id 1211 as UNITID.
        houses.performItemClick(null, 1, 1);
        assertEquals("1211", PrefrenceUtils.getStringUser("UNITID", context()));

        // The new house starts with no faces, and adding one opens FaceCollectDataPingAnActivity,
        // which also sends the ID card number.
        FaceDataManagerActivity list = faceList(0);
        list.findViewById(R.id.face_add).performClick();
        FaceCollectDataPingAnActivity collect = start(FaceCollectDataPingAnActivity.class, nextStarted(list));
        takePhoto(collect);
        fill(collect, "李小四", "13800000008", "110101199001011234");
        waitUntil(collect::isFinishing);
        assertEquals("110101199001011234", server.requests("/hxcloud/appcity/addFace").get(0).param("IDCARD"));
        waitUntil(() -> rows(list).getAdapter().getItemCount() == 1);

        main.findViewById(R.id.rel_layout32).performClick();
        RecyclerView order = start(HujiaoActivity.class, nextStarted(main)).findViewById(R.id.hujiao_recyclerview);
        // The call order of the new unit lists the logged-in resident, shown by name and mobile.
        waitUntil(() -> order.getAdapter().getItemCount() == 1);
        String row = texts(order.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(row, row.contains("张三") && row.contains(MOBILE));
    }

    @Test
    public void collectFormRefusesBadInput() {
        FaceCollectDataActivity collect = start(FaceCollectDataActivity.class, null);
        // Submitting before any photo is taken is refused first.
        fill(collect, "王芳", "13800000007", "");
        assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
        takePhoto(collect);
        fill(collect, "", "13800000007", "");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits are rejected as a phone number.
        fill(collect, "王芳", "1380000000", "");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // An empty card passes in the other tests, but a 14-character card is rejected.
        fill(collect, "王芳", "13800000007", "11010119900101");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // Runs pending main-thread work, then checks that the server recorded no request for the
        // ".jpg" path.
        idle();
        assertTrue(server.requests(".jpg").isEmpty());
    }

    @Test
    public void faceSignInBindsAndRegisterReportsToCollect() {
        // Face sign-in starts FaceLoginActivity for a result; the test builds that screen itself
        // and hands its result code back to the main screen.
        main.findViewById(R.id.rel_layout12).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        FaceLoginActivity face = Robolectric.buildActivity(FaceLoginActivity.class, login.intent).setup().get();
        shadowOf(main).receiveResult(login.intent, shadowOf(face).getResultCode(), null);
        waitUntil(() -> ShadowToast.showedToast("人脸绑定成功"));
        // Binding adds the resident's user id to a group on the server.
        assertEquals(USER_ID, server.requests("/addUserToGroup.do").get(0).param("USERID"));

        // The collect screen is started before registering, so that the register flow can report
        // its result to it.
        FaceCollectDataActivity collect = start(FaceCollectDataActivity.class, null);
        Intent register = new Intent(context(), RegisterActivity.class).putExtra("imagePath", Media.photo.getPath())
                .putExtra("MOBILE", MOBILE).putExtra("UNITID", "1111");
        start(RegisterActivity.class, register).findViewById(R.id.register_commit).performClick();
        // The photo view of the open collect screen becomes visible once registration has reported
        // to it.
        waitUntil(() -> collect.findViewById(R.id.facecollect_cv_photo).getVisibility() == View.VISIBLE);
        ReplacementServer.Req add = server.requests("/appcity/addFaceIdentify").get(0);
        assertEquals("张三", add.param("USERNAME"));
        // Registration uploads under a key that starts with the mobile number passed in and posts
        // the resident's name.
        assertTrue(add.param("IMGKEY").startsWith(MOBILE + "_"));
    }
}
