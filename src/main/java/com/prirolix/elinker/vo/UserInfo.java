/*
 * Carries a user's profile between screens. The constructor sets all ten fields at once, and
 * Serializable lets the object travel as an Intent extra. userId and headImgUrl have only getters,
 * so they keep their constructed values. The other eight fields have setters, so an editing screen
 * can change them one at a time and pass the object on.
 */
package com.prirolix.elinker.vo;

import java.io.Serializable;

/**
 * 个人资料（在页面之间传递）
 */
public class UserInfo implements Serializable {

    private String userId;
    private String realName;
    private String userName;
    private String headImgUrl;
    private String sex;
    private String birthday;
    private String school;
    private String job;
    private String signature;
    /**
     * Kept as a String, so leading zeros and a plus sign survive.
     */
    private String userPhone;

    /**
     * Arguments must follow the parameter order exactly. All of them are Strings, so a swapped
     * pair, such as sex and birthday, still compiles.
     */
    public UserInfo(String userId, String realName, String userName, String headImgUrl, String sex,
                    String birthday, String school, String job, String signature, String userPhone) {
        this.userId = userId;
        this.realName = realName;
        this.userName = userName;
        this.headImgUrl = headImgUrl;
        this.sex = sex;
        this.birthday = birthday;
        this.school = school;
        this.job = job;
        this.signature = signature;
        this.userPhone = userPhone;
    }

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Setters change only this object; nothing in this class stores the change anywhere else.
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
