/*
 * Shows a bottom popup list of fixed choices for one profile field: type 1 offers sex, type 2
 * education and type 3 job. Tapping an item writes the choice into the given UserInfo, dismisses
 * the popup, then calls updateUserInfo on the host activity, which must be a MemberInfoActivity or
 * the cast fails.
 */
package com.prirolix.elinker.popuwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prirolix.elinker.MemberInfoActivity;
import com.prirolix.elinker.vo.UserInfo;

/**
 * 选择性别（1）、学历（2）、职业（3），选中后交给 MemberInfoActivity 保存
 */
public class UpdateUserInfoPW extends PopupWindow {

    /**
     * Rows are indexed directly by type; row 0 is empty, so type values 1 to 3 need no offset and
     * type 0 shows an empty list.
     */
    private static final String[][] OPTIONS = {
            {},
            {"男", "女"},
            {"小学", "初中", "高中", "中专", "大专", "本科", "硕士", "博士"},
            {"IT/互联网", "金融", "教育", "医疗", "服务业", "制造业", "公务员", "学生", "其他"}
    };

    public UpdateUserInfoPW(final Activity activity, View parent, final int type, final UserInfo userInfo) {
        // The ListView itself is the content view; passing focusable true lets the popup take
        // touches and the back key.
        super(new ListView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) getContentView();
        listView.setBackgroundColor(0xffffffff);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, OPTIONS[type]));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the same row the adapter showed, so the value matches the
                // tapped text.
                String value = OPTIONS[type][position];
                if (type == 1) {
                    userInfo.setSex(value);
                } else if (type == 2) {
                    userInfo.setSchool(value);
                } else {
                    // Every type other than 1 or 2 lands here and sets the job.
                    userInfo.setJob(value);
                }
                dismiss();
                ((MemberInfoActivity) activity).updateUserInfo(userInfo);
            }
        });
        // A background drawable is needed alongside setOutsideTouchable for outside touches to
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        // The popup shows itself from the constructor, anchored to the bottom of parent's window.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
