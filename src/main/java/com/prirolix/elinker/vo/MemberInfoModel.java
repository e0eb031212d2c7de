/*
 * Avatar upload response that adds one string rid to the inherited code and msg.
 */
package com.prirolix.elinker.vo;

/**
 * 上传头像的返回：rid 为头像文件名
 */
public class MemberInfoModel extends BaseModel {

    private String rid;

    public String getRid() {
        return rid;
    }
}
