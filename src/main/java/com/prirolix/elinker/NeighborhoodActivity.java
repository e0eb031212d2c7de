/*
 * Shows the community neighbour feed. onCreate builds the views, wires the click and
 * pull-to-refresh handlers, then sends a signed request for the current user's community feed. The
 * reply comes back through OnResponse with request code 1. It is parsed into a Neighborhood and,
 * when its code is "101", handed to a new NeighborhoodAdapter on the list. The user id, community
 * id and HTTP client are static, so initData needs no instance but only works after onCreate has
 * set them.
 */
package com.prirolix.elinker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirolix.elinker.adapter.NeighborhoodAdapter;
import com.prirolix.elinker.base.C2BHttpRequest;
import com.prirolix.elinker.base.HttpListener;
import com.prirolix.elinker.model.Neighborhood;
import com.prirolix.elinker.view.CircleImageView;
import com.prirolix.util.DataPaser;
import com.prirolix.util.PrefrenceUtils;

/**
 * 邻里界面
 */
public class NeighborhoodActivity extends BaseActivity implements HttpListener, View.OnClickListener {

    private ImageView ivBack;
    private TextView tvAdd;
    /**
     * Public and static, so the list is reachable from outside the activity; initView reassigns it
     * each time an instance is created.
     */
    public static ListView lvNbh;
    private ImageView ivMeImage;
    private CircleImageView ivHeadImage;
    /**
     * Read by the static initData; it is set in onCreate, so calling initData before any onCreate
     * would throw a NullPointerException.
     */
    private static C2BHttpRequest c2BHttpRequest;
    Neighborhood neighborhood;
    private static String userId, COMMUNITYID;
    private NeighborhoodAdapter adapter;
    private SwipeRefreshLayout refreshNeoghbor;
    private RelativeLayout relNeighbor;
    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighborhood);
        // Must run before initData, which reads this field; the activity serves as both the
        // context and the response listener.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        initEvent();
        initData();

    }

    private void initView() {
        // The header layout is inflated without a parent, so its views must be found through view
        // rather than through the activity's content.
        View view = LayoutInflater.from(this).inflate(R.layout.listview_head_item, null);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvAdd = (TextView) findViewById(R.id.add_neighborhood);
        lvNbh = (ListView) findViewById(R.id.lv_nbh);
        ivMeImage = (ImageView) view.findViewById(R.id.iv_me_image);
        ivHeadImage = (CircleImageView) view.findViewById(R.id.civ_userHead);
        imgUrl = PrefrenceUtils.getStringUser("photo", this);
        // When the stored photo value is "0", the header keeps its layout image. Otherwise Glide
        // loads that file name under the image path and shows R.drawable.head if loading fails.
        if (!imgUrl.equals("0")) {
            Glide.with(NeighborhoodActivity.this).load("http://203.0.113.10:8080/images/" + imgUrl)
                    .error(R.drawable.head)
                    .into(ivHeadImage);
        }
        relNeighbor = (RelativeLayout) findViewById(R.id.rel_neighbor);
        relNeighbor.setVisibility(View.GONE);
        // The header is added before any adapter is set on the list.
        lvNbh.addHeaderView(view);
        ivHeadImage.setOnClickListener(this);
        // Both ids are read into static fields, so initData sends whichever values the most
        // recently created instance stored.
        COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        userId = PrefrenceUtils.getStringUser("userId", this);
    }

    public static void initData() {
        // The millisecond time becomes a decimal string, for example 1700000000000 becomes
        // "1700000000000". The same string goes to getKey and into TIMESTAMP, so the two always
        // match.
        Long tsLong = System.currentTimeMillis();
        String timestamp = tsLong + "";
        String fkey = c2BHttpRequest.getKey(userId, timestamp);
        // Values are joined without URL encoding. Request code 1 routes the reply to the feed
        // branch of OnResponse.
        c2BHttpRequest.getHttpResponse("http://cloud.example:8080/hxcloud/appcf/getUfrienddatas.do?" + "USERID=" + userId + "&COMMUNITYID=" + COMMUNITYID + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 1);
    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        // initEvent must run after initView, because relNeighbor, used below, is assigned there.
        refreshNeoghbor = (SwipeRefreshLayout) findViewById(R.id.refresh_neoghbor);
        refreshNeoghbor.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a pull, the code waits 2000 ms, resends the request and hides the spinner
                // at once without waiting for the reply. The list changes later, when OnResponse
                // runs.
                refreshNeoghbor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        refreshNeoghbor.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        relNeighbor.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back finishes the activity, add opens AddNeighborhoodActivity, and tapping the avatar
        // opens SpaceActivity with the stored user name and photo value. Any other id, such as
        // relNeighbor, matches no case and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.add_neighborhood:
                startActivity(new Intent(NeighborhoodActivity.this, AddNeighborhoodActivity.class));
                break;
            case R.id.civ_userHead:
                Intent intent = new Intent(NeighborhoodActivity.this, SpaceActivity.class);
                intent.putExtra("USERNAME",PrefrenceUtils.getStringUser("USERNAME",NeighborhoodActivity.this));
                intent.putExtra("photo",imgUrl);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void OnResponse(String responseData, int requestCode) {
        // A null response is ignored, leaving the current list as it is.
        if (responseData != null) {
            if (requestCode == 1) {
                neighborhood = DataPaser.json2Bean(responseData, Neighborhood.class);
                // Only code "101" is accepted; a failed parse or any other code leaves the list
                // unchanged.
                if (neighborhood != null && "101".equals(neighborhood.getCode())) {

                    for(int i=0;i<neighborhood.getData().size();i++){
                        Log.e("1234",neighborhood.getData().get(i).getMaster().getCONTENTINFO());
                    }

                    // Each accepted reply gets a new adapter, so the list is replaced rather than
                    // appended to.
                    adapter = new NeighborhoodAdapter(NeighborhoodActivity.this, neighborhood.getData());
                    lvNbh.setAdapter(adapter);
                }
            }
        }
    }
}
