/*
 * A profile editor preset to field 3, the real name, when no index extra is passed.
 */
package com.prirolix.elinker;

/**
 * 修改真实姓名
 */
public class UpdateRealNameActivity extends UpdateUserInfoActivity {

    @Override
    protected int defaultIndex() {
        return 3;
    }
}
