/*
 * Shows the current family and the user's role in it. onCreate captures the current family id and
 * the user id stored under "MY_HOME_USERID", then asks FamilyApi for the family to set the admin
 * or member label once the reply arrives. onResume re-reads the current family name each time the
 * screen comes to the front. The two rows open FamilyManager and FamilyMember, each given the same
 * userId and familyId extras.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolix.app.App;
import com.prirolix.elinker.R;
import com.prirolix.elinker.view.CircleImageView;
import com.prirolix.util.PrefrenceUtils;
import com.orvibo.homemate.api.FamilyApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.Family;
import com.orvibo.homemate.event.BaseEvent;
import com.orvibo.homemate.model.family.FamilyManage;

public class MyFamilyActivity extends Activity implements View.OnClickListener{
    CircleImageView family_picture;
    TextView wangguan;
    RelativeLayout family_name;
    RelativeLayout member_jurisdiction;
    TextView my_status;
    /**
     * Captured once in onCreate; the clicks pass these values, not freshly read ones.
     */
    String familyId;
    String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfamily_activty);
        familyId = FamilyManage.getCurrentFamilyId();
        // The user id comes from stored preferences, and both the family query and the two screens
        // opened here use it.
        userId = PrefrenceUtils.getStringUser_("MY_HOME_USERID", App.getContext());
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        family_name = (RelativeLayout) findViewById(R.id.family_name);
        member_jurisdiction = (RelativeLayout) findViewById(R.id.member_jurisdiction);

        wangguan = (TextView) findViewById(R.id.wangguan);
        my_status = (TextView) findViewById(R.id.my_status);
        // isAdmin comes from the current family as the hub cloud returns it; 0 shows the admin
        // label, anything else the member label.
        FamilyApi.queryFamilys(userId, new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object o) {
                // On a failed query the role label keeps its layout text.
                if (!event.isSuccess()) {
                    return;
                }
                // The reply object is taken to be a Family.
                Family family = (Family) o;
                int isAdmin = family.getIsAdmin();
                if(isAdmin == 0){
                    my_status.setText("管理员");
                }else{
                    my_status.setText("家庭成员");
                }
            }
        });
        family_name.setOnClickListener(this);
        member_jurisdiction.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume rather than once, so a family name changed on another screen
        // shows when the user returns.
        String currentFamilyName = FamilyManage.getCurrentFamilyName();
        wangguan.setText(currentFamilyName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.family_name:

                // FamilyManager gets the user and family ids captured in onCreate.
                Intent intent = new Intent(MyFamilyActivity.this,FamilyManager.class);
                intent.putExtra("userId",userId);
                intent.putExtra("familyId",familyId);
                startActivity(intent);
                break;
            case R.id.member_jurisdiction:
                // FamilyMember is started with the same two extras as FamilyManager.
                Intent intent1 = new Intent(MyFamilyActivity.this,FamilyMember.class);
                intent1.putExtra("userId",userId);
                intent1.putExtra("familyId",familyId);
                startActivity(intent1);
                break;
        }
    }
}
