/*
 * Shows a contact screen whose phone number opens the system dialer with a fixed number already
 * filled in.
 */
package com.dranoto.cwxlm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;

public class ContactWayActivity extends BaseActivity {
	private TextView phoneNumberView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_way);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_contact_us);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		phoneNumberView = findView(R.id.tv_contact_us_phone_num);
		phoneNumberView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
				// Starts the dialer as a new task, separate from this app's back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

	}


}
