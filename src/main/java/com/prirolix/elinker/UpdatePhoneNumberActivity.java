/*
 * A profile editor preset to field 4, the mobile number, when no index extra is passed.
 */
package com.prirolix.elinker;

/**
 * 修改手机号
 */
public class UpdatePhoneNumberActivity extends UpdateUserInfoActivity {

    @Override
    protected int defaultIndex() {
        return 4;
    }
}
