/*
 * Covers the member info screen: renaming, choosing sex, taking a photo, and picking and cropping
 * a picture that is uploaded as the avatar. MemberInfoActivity is built with its own
 * ActivityController. That lets the test pause and resume it so it reloads the values it shows. It
 * can also save and restore its state to mimic the screen being recreated while the camera runs.
 * Each edit is checked both on the request sent to perfectAppUser or addUserHeader and on what the
 * prefs or the screen show afterwards.
 */
package com.prirolix.elinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirolix.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Member info shows the prefs, edits them through perfectAppUser and uploads the avatar. */
public class MemberInfoTest extends CommerceTestBase {

    @Test
    public void memberInfoEditsAndAvatar() throws Exception {
        Start_Main main = home();
        // This first click shows the page holding me_image.
        main.findViewById(R.id.start_main_linearLayout4).performClick();
        idle();
        main.findViewById(R.id.me_image).performClick();
        // Built through a controller rather than open() so its lifecycle can be driven later.
        ActivityController<MemberInfoActivity> c = Robolectric.buildActivity(MemberInfoActivity.class, started(main, MemberInfoActivity.class)).setup();
        MemberInfoActivity info = c.get();
        assertTrue(texts(info.findViewById(android.R.id.content)).contains("张三\n"));

        // 用户名
        info.findViewById(R.id.rl_username).performClick();
        UpdateUserInfoActivity edit = open(info, UpdateUserInfoActivity.class);
        ((EditText) edit.findViewById(R.id.et_content)).setText("zhangsan2");
        edit.findViewById(R.id.tv_save).performClick();
        // The edit screen finishes only once the save has gone through.
        waitUntil(edit::isFinishing);
        assertEquals("zhangsan2", request("/appcity/perfectAppUser").param("USERNAME"));
        // Pausing and resuming makes the screen read the name again.
        c.pause().resume();
        assertTrue(texts(info.findViewById(android.R.id.content)).contains("zhangsan2\n"));

        // 性别
        info.findViewById(R.id.rl_sex).performClick();
        ((ListView) popup(info).getContentView()).performItemClick(null, 1, 1);
        // Item 1 of the sex popup is 女, and the pref changes only after the update is sent.
        waitUntil(() -> "女".equals(PrefrenceUtils.getStringUser("SEX", info)));
        assertEquals("女", request("/appcity/perfectAppUser").param("SEX"));

        // 拍照：照片经 FileProvider 交给相机
        info.findViewById(R.id.ill_head_portrait).performClick();
        // The take-photo button starts the camera with an output URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Uri out = nextStarted(info).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.prirolix.elinker.fileProvider", out.getAuthority());
        // 相机在外时界面被回收：回来后裁剪的仍是相机写入的文件
        Bundle saved = new Bundle();
        // A new activity restored from the saved bundle stands for the screen being recreated
        // while the camera was open.
        c.saveInstanceState(saved);
        MemberInfoActivity again = Robolectric.buildActivity(MemberInfoActivity.class, info.getIntent()).setup(saved).get();
        // Request code 100 with no data is the camera result; the recreated screen must still crop
        // the same file, checked by the last path segment.
        again.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(out.getLastPathSegment(), nextStarted(again).getData().getLastPathSegment());

        // 相册选图 → 裁剪 → 上传
        File picked = new File(info.getCacheDir(), "picked.png");
        // A real 300 by 200 PNG is written so the crop screen has an image to decode.
        try (FileOutputStream o = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        info.findViewById(R.id.ill_head_portrait).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(R.id.btn_pick_photo).performClick();
        // The gallery result hands back the file URI, after which member info starts the crop
        // intent.
        shadowOf(info).receiveResult(nextStarted(info), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent clipIntent = nextStarted(info);
        assertEquals(200, clipIntent.getIntExtra("side_length", 0));
        ClipHeaderActivity clip = start(ClipHeaderActivity.class, clipIntent);
        clip.findViewById(R.id.btn_ok).performClick();
        // The crop screen's result intent is fed back to member info as if the crop screen had
        // returned.
        shadowOf(info).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        // The photo pref ending in _head.png shows that the uploaded header was saved.
        waitUntil(() -> PrefrenceUtils.getStringUser("photo", info).endsWith("_head.png"));
        assertTrue(request("/appcity/addUserHeader.do").files.get("file").length > 0);
        assertNotNull(((BitmapDrawable) ((ImageView) info.findViewById(R.id.civ_head_portrait)).getDrawable()).getBitmap());
    }
}
