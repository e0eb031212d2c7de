/*
 * Full-screen image viewer: callers start it through startImagePagerActivity with a list of image
 * URLs and a starting index. A ViewPager shows one Glide-loaded ImageView per URL. A page-change
 * listener keeps the position text in the indicator in step with the page shown.
 */
package com.prirolix.elinker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 大图浏览，左右滑动
 */
public class ImagePagerActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ArrayList<String> urls;
    private TextView indicator;

    /**
     * Builds the intent with the two extras that onCreate reads back under the same keys.
     */
    public static void startImagePagerActivity(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, urls);
        intent.putExtra(EXTRA_IMAGE_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        indicator = (TextView) findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is created for each page and returned as the page key, which
                // isViewFromObject compares by identity.
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                Glide.with(ImagePagerActivity.this).load(urls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view added in instantiateItem, so pages that move out of the kept
                // range are released.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position is zero-based; adding 1 gives "2/5" for the second of five images.
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        // Defaults to the first image when the extra is missing.
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        pager.setCurrentItem(index);
        // Set directly so the indicator is right even when no page-change callback fires for the
        // starting page, as with index 0; index 2 with five URLs shows "3/5".
        indicator.setText((index + 1) + "/" + urls.size());
    }
}
