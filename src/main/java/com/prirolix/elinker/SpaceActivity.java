/*
 * Shows a neighbour's personal space. It sets the page title, fills the name from the USERNAME
 * extra and, when a photo extra is present, loads that file from the image server into the round
 * head view. The back control finishes the activity.
 */
package com.prirolix.elinker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirolix.elinker.view.CircleImageView;

/**
 * 邻里圈个人空间：头像和用户名
 */
public class SpaceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space);
        ((TextView) findViewById(R.id.title)).setText("个人空间");
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("USERNAME"));
        String photo = getIntent().getStringExtra("photo");
        // A missing photo or the value "0" counts as no photo, so the layout's default head stays;
        // a failed load also falls back to R.drawable.head.
        if (photo != null && !photo.equals("0")) {
            Glide.with(this).load("http://203.0.113.10:8080/images/" + photo).error(R.drawable.head)
                    .into((CircleImageView) findViewById(R.id.civ_head));
        }
    }
}
