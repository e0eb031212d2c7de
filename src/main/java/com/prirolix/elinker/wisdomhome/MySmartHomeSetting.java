/*
 * A settings menu that shows the current family's name and opens either the hub screen or the
 * family screen. The name is read in onResume rather than onCreate, so a family switched elsewhere
 * shows when the user returns.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirolix.elinker.R;
import com.orvibo.homemate.model.family.FamilyManage;

public class MySmartHomeSetting extends Activity implements View.OnClickListener{
	TextView home_controler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysmart_home_setting);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.myzhuji).setOnClickListener(this);
		findViewById(R.id.family_control).setOnClickListener(this);
		
		home_controler = (TextView) findViewById(R.id.home_controler);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String currentFamilyName = FamilyManage.getCurrentFamilyName();
		home_controler.setText(currentFamilyName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myzhuji:
			// No extra is passed, because MyMainMechine looks up the current family's hub through
			// FamilyManage itself.
			Intent intent = new Intent(MySmartHomeSetting.this, MyMainMechine.class);
			startActivity(intent);
			break;
		case R.id.family_control:
			startActivity(new Intent(MySmartHomeSetting.this, MyFamilyActivity.class));
			break;
		}
		
	}

}
