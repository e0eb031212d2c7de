// Stand-in for the hub SDK: the current family of the logged-in account.
package com.orvibo.homemate.model.family;

import com.orvibo.homemate.bo.Family;
import com.orvibo.homemate.data.StandInState;

import java.util.ArrayList;
import java.util.List;

public class FamilyManage {

    public static String getCurrentFamilyId() {
        Family f = StandInState.current;
        return f == null ? null : f.getFamilyId();
    }

    public static List<String> getCurrentFamilyHubUids() {
        Family f = StandInState.current;
        return f == null ? new ArrayList<>() : new ArrayList<>(f.hubUids);
    }

    public static String getCurrentFamilyName() {
        Family f = StandInState.current;
        return f == null ? null : f.getFamilyName();
    }
}
