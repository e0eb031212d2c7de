// Stand-in for the hub SDK: a family member as the member query returns it.
package com.orvibo.homemate.bo;

public class BaseBo {
    private final String userName;

    public BaseBo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
