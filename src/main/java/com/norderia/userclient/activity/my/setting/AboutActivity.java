/*
 * Shows the about screen: a version label built from the installed version name, and a build-time
 * row, each of which reacts to a burst of rapid taps. Both tap handlers share the count and
 * lastTime fields, so taps on either view extend or reset the same streak. A tap within 200 ms of
 * the previous one raises count, and a slower tap resets it to 0. When count reaches 6, the view's
 * action runs and count goes back to 0.
 */
package com.norderia.userclient.activity.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.CustomToast;

public class AboutActivity extends QMBaseTitleActivity implements
		View.OnClickListener {

	private TextView versionView;
	private RelativeLayout versionTimeView;
	/**
	 * Length of the current rapid-tap streak minus one, shared by both click handlers below.
	 */
	public int count = 0;
	/**
	 * Time in milliseconds of the latest tap on either view; it starts at 0, so the first tap
	 * after launch always resets the streak.
	 */
	public long lastTime;

	/**
	 * Opens this screen; any exception thrown while starting it is caught and only printed.
	 */
	public static void startActivity(Activity activity) {
		try {
			Intent intent = new Intent(activity, AboutActivity.class);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

	}

	@Override
	protected void findView() {

		versionView = (TextView) findViewById(R.id.tv_setting_version);
		versionView.setText("版本号:" + QMUtility.getVersionName(getApplicationContext()));
		versionView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// more than five quick taps in a row swap in a test token
				long currentTime = System.currentTimeMillis();
				// A gap under 200 ms extends the streak. For example, taps at 1000, 1150 and 1300
				// ms leave count at 0, 1 and 2, and a further tap at 1600 ms resets it to 0.
				if((currentTime - lastTime) < 200){
					lastTime = currentTime;
					count++;
				}else{
					lastTime = currentTime;
					count = 0;
				}
				
				// In debuggable builds only, fires on the seventh tap in a streak (count 6), since
				// count starts at 0 and must exceed 5.
				if(count > 5 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
					PersonalPreference.getInstance().setUserToken("12323");
					QMNetworkRequest.getInstance().setToken("123123", String.valueOf(DictInfo.DictInfo_AppType.Type_User),PersonalPreference.getInstance().getUserId());
					CustomToast.showText(getApplicationContext(), "token has the change");
					count = 0;

				}
				
			}
		});
		versionTimeView = (RelativeLayout) findViewById(R.id.tv_setting_time);
		versionTimeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// more than five quick taps in a row show the build time
				long currentTime = System.currentTimeMillis();
				if((currentTime - lastTime) < 200){
					lastTime = currentTime;
					count++;
				}else{
					lastTime = currentTime;
					count = 0;
				}
				
				// Unlike the version label, this action has no debuggable check, and the streak
				// may have been started by taps on the other view.
				if(count > 5){
					CustomToast.showText(getApplicationContext(), "版本时间:2015-10-26 11:24");
					count = 0;

				}
				
			}
		});
	}

	@Override
	protected void initView() {
		
	}

	

	/**
	 * No cases are handled here because both views have their own anonymous listeners.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		}
	}

	@Override
	protected String getTitleName() {
		return getString(R.string.title_about);
	}

}
