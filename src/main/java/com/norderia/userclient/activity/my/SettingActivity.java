/*
 * Settings screen showing the version name, with rows that open the about screen and log the user
 * out. Logging out resets the user fields stored in UserManager, starts LoginActivity and finishes
 * this screen.
 */
package com.norderia.userclient.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.framework.util.AppUtils;
import com.norderia.userclient.R;
import com.norderia.userclient.base.BaseActivity;
import com.norderia.userclient.manager.UserManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backButton;
	private TextView logoutButton;
	private RelativeLayout aboutLayout;
	private TextView versionText;
	/**
	 * Any exception from starting the activity is printed and swallowed.
	 */
	public static void startSetting(Activity from) {
		try {
			Intent intent = new Intent(from, SettingActivity.class);
			from.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
	}

	/**
	 * The about row gets its listener here, but logout gets its own in initListeners, which uses
	 * the views found here.
	 */
	@Override
	protected final void initViews() {
		backButton = (ImageView) findViewById(R.id.id_common_title_backview);
		logoutButton = (TextView) findViewById(R.id.tv_setting_existlogin);
		aboutLayout = (RelativeLayout) findViewById(R.id.tv_setting_about);
		aboutLayout.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.id_setting_version);
		versionText.setText(AppUtils.getVersionName(getApplicationContext()));
	}

	@Override
	protected final void initListeners() {
		// Sets the back icon on the title's back view.
		backButton.setImageResource(R.drawable.icon_title_back);
		logoutButton.setOnClickListener(this);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_setting);
	}


	@Override
	public void onClick(View v) {
		Intent i = null ;
		switch (v.getId()) {
		case R.id.tv_setting_existlogin:
			  // Each stored user field is reset to an empty string, or 0 for the user type, and
			  // the logged-in flag is cleared before the login screen opens.
			  UserManager.getInstance().setToken("");
			  UserManager.getInstance().setChatAccount("");
			  UserManager.getInstance().setNickName("");
			  UserManager.getInstance().setAvatar("");
			  UserManager.getInstance().setLoggedIn(false);
			  UserManager.getInstance().setUserType(0);
			  UserManager.getInstance().setUserId("");
			  UserManager.getInstance().setPhone("");
			 
			  i = new Intent(getApplicationContext(), LoginActivity.class);
			  startActivity(i);
			  // Finishing after the login screen starts removes this screen from the back stack,
			  // so Back from login does not return to it.
			  finish();
			  UserManager.getInstance().setLoggedIn(false);
			break;
		case R.id.tv_setting_about:
			AboutActivity.startAbout(this);
			break;
		default:
			break;
		}

	}

}
