// Stand-in for the hub SDK: families (query, rename, members, invite, switch) on the in-memory hub cloud.
package com.orvibo.homemate.api;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.bo.BaseBo;
import com.orvibo.homemate.bo.Family;
import com.orvibo.homemate.data.StandInState;

import java.util.ArrayList;
import java.util.List;

public class FamilyApi {

    /** type 1 接受，2 拒绝 */
    public static void inviteFamilyResponse(String familyInviteId, int type, BaseResultListener listener) {
        Family f = StandInState.invites.remove(familyInviteId);
        if (f != null && type == 1) StandInState.families.add(f);
        StandInState.reply(listener, f != null);
    }

    public static void switchFamily(String userName, String password, String familyId, BaseResultListener listener) {
        Family f = StandInState.family(familyId);
        if (f != null) StandInState.current = f;
        StandInState.reply(listener, f != null);
    }

    /** 替身里受邀者即时接受，成为成员 */
    public static void inviteFamily(String userId, String phone, String familyId, BaseResultListener listener) {
        Family f = StandInState.family(familyId);
        if (f != null) f.members.add(new BaseBo(phone));
        StandInState.reply(listener, f != null);
    }

    /** 回传当前家庭 */
    public static void queryFamilys(String userId, BaseResultListener.DataListener listener) {
        StandInState.reply(listener, StandInState.current != null, StandInState.current);
    }

    public static void modifyFamilyNickname(String userId, String familyId, String name, BaseResultListener.DataListener listener) {
        Family f = StandInState.family(familyId);
        if (f != null) f.setFamilyName(name);
        StandInState.reply(listener, f != null, f);
    }

    /** 自己在第一个，其后是其他成员 */
    public static void queryFamilyMembers(String userId, String familyId, BaseResultListener.DataListener listener) {
        Family f = StandInState.family(familyId);
        List<BaseBo> list = new ArrayList<>();
        if (f != null) {
            list.add(new BaseBo(StandInState.userName));
            list.addAll(f.members);
        }
        StandInState.reply(listener, f != null, list);
    }
}
