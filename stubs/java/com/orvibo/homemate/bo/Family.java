// Stand-in for the hub SDK: a family with its hubs, devices and members; toString() gives its JSON.
package com.orvibo.homemate.bo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Family {
    private String familyId, familyName;
    public final transient List<String> hubUids = new ArrayList<>();
    public final transient List<Device> devices = new ArrayList<>();
    /** 除自己以外的成员 */
    public final transient List<BaseBo> members = new ArrayList<>();

    public Family() {
    }

    public Family(String familyId, String familyName) {
        this.familyId = familyId;
        this.familyName = familyName;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /** 0 为管理员，1 为受邀加入的成员 */
    public transient int isAdmin;

    public int getIsAdmin() {
        return isAdmin;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
