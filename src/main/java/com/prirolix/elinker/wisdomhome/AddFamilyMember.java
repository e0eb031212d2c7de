/*
 * Lets the user invite a family member by phone number, either typed in or picked from the device
 * contacts. The userId and familyId extras read in onCreate are sent with the typed number to
 * FamilyApi.inviteFamily when the invite view is tapped, and the reply is shown as a toast.
 * Tapping add_number opens the contacts picker with request code 1. onActivityResult then looks up
 * that contact's phone rows and writes a number into the phone field, where the next invite tap
 * reads it.
 */
package com.prirolix.elinker.wisdomhome;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirolix.elinker.R;
import com.prirolix.elinker.Start_Main;
import com.orvibo.homemate.api.FamilyApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

/**
 * 描述：添加家庭成员的页面
 */

public class AddFamilyMember extends Activity implements View.OnClickListener {

	EditText phoneNumer;
	LinearLayout add_number;
	TextView invite;
	private String familyId;
	private String userId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_family);
		// Both extras are passed to the invite call unchanged, so if the starting Intent lacks
		// them they go out as null.
		userId = getIntent().getStringExtra("userId");
		familyId = getIntent().getStringExtra("familyId");
		phoneNumer = (EditText) findViewById(R.id.phone);
		add_number = (LinearLayout) findViewById(R.id.add_number);
		invite = (TextView) findViewById(R.id.invite);
		invite.setOnClickListener(this);
		add_number.setOnClickListener(this);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back starts Start_Main as a new activity instead of finishing this one.
				startActivity(new Intent(AddFamilyMember.this,Start_Main.class));
			}
		});
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.invite:
				String phone = phoneNumer.getText().toString();
				// An empty field shows a toast and sends nothing. Whitespace is not trimmed, so a
				// single space counts as a number and is sent.
				if (!TextUtils.isEmpty(phone)) {
					FamilyApi.inviteFamily(userId, phone, familyId, new BaseResultListener() {
						@Override
						public void onResultReturn(BaseEvent event) {
							if (event.isSuccess()){
								Toast.makeText(AddFamilyMember.this, "邀请发送成功", Toast.LENGTH_SHORT).show();
							}else
								Toast.makeText(AddFamilyMember.this, "邀请发送失败", Toast.LENGTH_SHORT).show();

						}
					});
				} else
					Toast.makeText(this, "用户账号不能为空", Toast.LENGTH_SHORT).show();

				break;
			case R.id.add_number:
				// Request code 1 here must match the case checked in onActivityResult.
				startActivityForResult(new Intent(
								Intent.ACTION_PICK,
								ContactsContract.Contacts.CONTENT_URI), 1);

				break;
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
			case (1):
				if (resultCode == Activity.RESULT_OK) {

					ContentResolver contentResolver = getContentResolver();
					Uri contactData = data.getData();
					// The picked contact URI yields the contact's _ID, which keys the phone-number
					// query below.
					Cursor cursor = managedQuery(contactData, null, null, null, null);
					cursor.moveToFirst();
					String name = cursor.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String contactId = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));
					//得到联系人ID
					Cursor phone = contentResolver.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
							new String[]{contactId},
							null);

					// Each row overwrites the field, so a contact with several numbers leaves the
					// last one returned. A contact with no numbers leaves the field unchanged.
					while (phone.moveToNext()) {
						String usernumber = phone.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phoneNumer.setText(usernumber);
					}
					phone.close();

				}
				break;
		}
	}
}
