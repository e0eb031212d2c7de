/*
 * Decoding failures close the screen with a toast before any view is wired. A cancel, or a save
 * that throws, finishes without setting a result, so the caller sees RESULT_CANCELED. The cropped
 * bitmap lives in clip between onCreate and the confirm click.
 */
package com.prirolix.elinker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prirolix.elinker.dialog.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪头像：取图片中间的正方形并缩放为 side_length，确定后返回裁剪后图片的 Uri
 */
public class ClipHeaderActivity extends BaseActivity implements View.OnClickListener {

    private Bitmap clip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_header);
        int side = getIntent().getIntExtra("side_length", 200);
        Bitmap src = null;
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            src = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (src == null) {
            ToastUtil.showMessage(this, "图片读取失败");
            finish();
            return;
        }
        int size = Math.min(src.getWidth(), src.getHeight());
        // For example, a 400x300 image gives a size of 300 and offsets (50, 0), keeping the middle
        // 300x300.
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
        clip = Bitmap.createScaledBitmap(square, side, side, true);
        ((ImageView) findViewById(R.id.iv_clip)).setImageBitmap(clip);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // Each confirm overwrites the same file in the cache directory.
            File file = new File(getCacheDir(), "clip_header.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                clip.compress(Bitmap.CompressFormat.PNG, 100, out);
                // The result is set only after compress writes to the stream without an
                // IOException.
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (IOException e) {
                ToastUtil.showMessage(this, "图片保存失败");
            }
        }
        finish();
    }
}
