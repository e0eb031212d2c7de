// Stand-in for the hub SDK: the local account table.
package com.orvibo.homemate.dao;

import com.orvibo.homemate.bo.Account;
import com.orvibo.homemate.data.StandInState;

public class AccountDao {
    private static final AccountDao INSTANCE = new AccountDao();

    public static AccountDao getInstance() {
        return INSTANCE;
    }

    public Account selAccountByUserName(String userName) {
        return StandInState.account(userName);
    }
}
