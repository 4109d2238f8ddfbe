/*
 * Shows the app's version name and gives the version text and the time row their own click
 * listeners, each built with this activity.
 */
package com.norderia.userclient.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.framework.util.AppUtils;
import com.norderia.userclient.R;
import com.norderia.userclient.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView versionText;
	private RelativeLayout timeLayout;
	
	/**
	 * Any exception from starting the activity is printed and swallowed, so the caller stays where
	 * it is.
	 */
	public static void startAbout(Activity from) {
		try {
			Intent intent = new Intent(from, AboutActivity.class);
			from.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
	}
	
	public int clickCount = 0;
	public long clickTime;

	@Override
	protected final void initViews() {
		versionText = (TextView) findViewById(R.id.tv_setting_version);
		// The version name is read from the application context and shown after the "版本号:" prefix.
		versionText.setText("版本号:" + AppUtils.getVersionName(getApplicationContext()));
		
		versionText.setOnClickListener(new VersionClickListener(this));
		
		timeLayout = (RelativeLayout) findViewById(R.id.tv_setting_time);
		timeLayout.setOnClickListener(new TimeClickListener(this));
	}

	@Override
	protected final void initListeners() {
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_about);
	}


	/**
	 * The switch has only a default branch, so any click routed here does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

}
