// Stand-in for the hub SDK: a family invitation push.
package com.orvibo.homemate.model.family;

import com.orvibo.homemate.model.push.InfoPushMsg;

public class FamilyInvitePushMsg extends InfoPushMsg {
    private final String familyInviteId, inviteFamilyId;

    public FamilyInvitePushMsg(String text, String familyInviteId, String inviteFamilyId) {
        super(text);
        this.familyInviteId = familyInviteId;
        this.inviteFamilyId = inviteFamilyId;
    }

    /** 邀请号，答复邀请时用 */
    public String getFamilyInviteId() {
        return familyInviteId;
    }

    /** 邀请加入的家庭 */
    public String getInviteFamilyId() {
        return inviteFamilyId;
    }
}
