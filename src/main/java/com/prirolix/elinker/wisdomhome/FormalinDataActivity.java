/*
 * Displays the formaldehyde data layout; the screen does nothing beyond inflating it.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.os.Bundle;

import com.prirolix.elinker.R;

public class FormalinDataActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formalindata_activity);
    }
}
