// Stand-in for the hub SDK: the logged-in account.
package com.orvibo.homemate.bo;

public class Account {
    private final String userId;

    public Account(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
