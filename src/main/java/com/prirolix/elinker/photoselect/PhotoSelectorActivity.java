/*
 * Lets the user pick images from the public DCIM and Pictures directories. onCreate walks both
 * trees into paths and shows them in a multiple-choice list, pre-checking any path passed in the
 * selectedPaths extra. The OK button returns the checked ones under selectPaths. List position i
 * always matches paths index i, and both pre-checking and the result rely on that.
 */
package com.prirolix.elinker.photoselect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirolix.elinker.BaseActivity;
import com.prirolix.elinker.R;
import com.prirolix.elinker.dialog.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片：列出相册（DCIM、Pictures）中的图片文件，返回选中的路径（selectPaths）
 */
public class PhotoSelectorActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_photo;
    private ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_selector);
        // Both scans finish before the adapter is built, so DCIM images are listed first, followed
        // by Pictures images.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        lv_photo = (ListView) findViewById(R.id.lv_photo);
        lv_photo.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv_photo.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        // Entries are pre-checked by exact path string match; a null extra leaves every row
        // unchecked.
        ArrayList<String> selected = getIntent().getStringArrayListExtra("selectedPaths");
        for (int i = 0; i < paths.size(); i++) {
            lv_photo.setItemChecked(i, selected != null && selected.contains(paths.get(i)));
        }
        // An empty result only shows a toast; the screen stays open with an empty list.
        if (paths.isEmpty()) {
            ToastUtil.showMessage(this, "没有找到图片");
        }
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    /**
     * Recursive depth-first scan. listFiles returns null for a missing or unreadable directory,
     * which is skipped. Matching is by lower-cased extension, so IMG_1.JPG is included while .gif
     * or .webp files are not.
     */
    private void findImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                findImages(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(f.getAbsolutePath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            ArrayList<String> selectPaths = new ArrayList<>();
            // Keyed by list position; positions the list never touched read as false.
            SparseBooleanArray checked = lv_photo.getCheckedItemPositions();
            for (int i = 0; i < paths.size(); i++) {
                if (checked.get(i)) {
                    selectPaths.add(paths.get(i));
                }
            }
            // Pressing OK with nothing checked keeps the screen open and returns nothing.
            if (selectPaths.isEmpty()) {
                ToastUtil.showMessage(this, "请选择图片");
                return;
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectPaths", selectPaths));
        }
        // Any other click, such as regis_back, finishes without calling setResult, so the caller
        // receives RESULT_CANCELED.
        finish();
    }
}
