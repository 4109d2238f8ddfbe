/*
 * Birthday share screen: launched with a ShareEntity extra, it shows the child's name over an
 * animated text background, plays it alongside the base share button animation, and inherits
 * sharing and closing from the base screen.
 */
package com.norderia.userclient.activity.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.entity.ShareEntity;

/**
 * 生日分享页
 */
public class BirthShareActivity extends BaseShareActivity {

	private RelativeLayout shareLayout;
	private TextView nameText;
	private AnimationDrawable textDrawable;

	/**
	 * Stores the entity as a Serializable extra under "shareEntity", the key getParams_2 reads
	 * back; any launch exception is printed and swallowed.
	 */
	public static void startBirthShareActivity(Context activity,
			ShareEntity shareEntity) {
		try {
			Intent intent = new Intent(activity, BirthShareActivity.class);
			intent.putExtra("shareEntity", shareEntity);
			activity.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birth_share);
	}



	@Override
	public void getParams_2() {
		intent = getIntent();
		if (intent != null) {
			shareEntity = (ShareEntity) intent.getSerializableExtra("shareEntity");
		}
	}

	@Override
	protected void findView() {
		super.findView();
		shareLayout = (RelativeLayout) findViewById(R.id.id_text_layout);
		nameText = (TextView) findViewById(R.id.id_share_name_text);
	}

	@Override
	protected void initView() {
		super.initView();
		// The id_text_layout background must be an AnimationDrawable or this cast throws; it runs
		// together with the share button animation started by super.initView.
		textDrawable = (AnimationDrawable) shareLayout.getBackground();
		textDrawable.start();
		nameText.setText(shareEntity.childName);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopped after super.onDestroy, which only stops the share button animation.
		if (textDrawable != null && textDrawable.isRunning()) {
			textDrawable.stop();
		}
	}
}
