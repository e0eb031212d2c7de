/*
 * Shows the members of one family in a list and opens the add-member screen. onCreate reads userId
 * and familyId from the launching intent and passes both on to AddFamilyMember. It also asks
 * FamilyApi for the family's members. On success the returned records replace the list field, and
 * if there are at least two, Myadapter is attached. The adapter reads that shared list directly,
 * leaves out its first entry, and is filled only by this one query in onCreate.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.orvibo.homemate.api.FamilyApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.BaseBo;
import com.orvibo.homemate.event.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class FamilyMember extends Activity {
    LinearLayout plus;
    private String userId,familyId;
    ListView lv_member;
    private Myadapter adapter;
    List<BaseBo> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_mumber);
        this.userId=getIntent().getStringExtra("userId");
        this.familyId=getIntent().getStringExtra("familyId");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        plus= (LinearLayout) findViewById(R.id.plus);
        lv_member= (ListView) findViewById(R.id.lv_member);
        //添加家庭成员
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilyMember.this, AddFamilyMember.class);
                intent.putExtra("userId",userId);
                intent.putExtra("familyId",familyId);
                startActivity(intent);
            }
        });
        FamilyApi.queryFamilyMembers(userId, familyId, new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object data) {
                if (event.isSuccess()) {
                    // The cast assumes the success data is a list of BaseBo records; the adapter
                    // reads this field, so it must be assigned before the adapter is set.
                    list= (List<BaseBo>) data;
                    // With zero or one member no adapter is attached and the list view stays
                    // empty.
                    if(list.size()>=2){
                        adapter = new Myadapter();
                        lv_member.setAdapter(adapter);
                    }
                }
            }
        });


    }

    class Myadapter extends BaseAdapter{

        @Override
        public int getCount() {
            // One less than the list size because the first member is skipped; with three members
            // the list shows two rows.
            return list.size()-1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView=View.inflate(FamilyMember.this,R.layout.lv_member,null);
            }
            TextView member= (TextView) convertView.findViewById(R.id.member);
            // Offsets the row by one to skip the first entry: row 0 shows list index 1, row 1
            // shows index 2.
            member.setText(list.get(position+1).getUserName());
            return convertView;
        }
    };
}
