/*
 * Base screen for the animated share pages. Each subclass reads a ShareEntity from its launch
 * intent in getParams_2. The base wires the share and close images, starts the share image's frame
 * animation and keeps the window in immersive full screen. Tapping close finishes the screen.
 * Tapping share opens a UMSharePopwindow filled from the entity; for the first-wear and birthday
 * types, that popup opens from the dismissal of a ShareAbovePopwindow. The animation is stopped in
 * onDestroy.
 */
package com.norderia.userclient.activity.share;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.entity.ShareEntity;
import com.norderia.userclient.view.ShareAbovePopwindow;
import com.norderia.userclient.view.UMSharePopwindow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class BaseShareActivity extends QMUserBaseTitleActivity
		implements View.OnClickListener {

	protected ShareEntity shareEntity;
	protected ImageView shareImage;
	protected ImageView closeImage;
	protected Intent intent;
	private AnimationDrawable shareDrawable;
	private UMSharePopwindow popwindow;
	private ShareAbovePopwindow abovePopwindow;
	// 分享类型
	private int type;

	/**
	 * Subclasses fill shareEntity and any other extras here; it is called before the superclass
	 * onCreate.
	 */
	public abstract void getParams_2();

	@Override
	protected void findView() {
		super.findView();
		shareImage = (ImageView) findViewById(R.id.id_share_image);
		shareImage.setOnClickListener(this);
		closeImage = (ImageView) findViewById(R.id.id_share_close_image);
		closeImage.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so shareEntity is set before any superclass set-up begins.
		getParams_2();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Reapplied each time focus returns, because the system clears the hide-navigation
			// flag when the user touches the screen, which would leave the bars showing.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// The id_share_image drawable must be an AnimationDrawable or this cast throws; subclasses
		// that swap that image do so before calling super.initView, so the swapped animation is
		// the one started.
		shareDrawable = (AnimationDrawable) shareImage.getDrawable();
		shareDrawable.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_share_close_image:
			finish();
			break;
		case R.id.id_share_image:
			clickShareImage();
			break;
		default:
			break;
		}

	}

	protected void clickShareImage() {
		type = shareEntity.shareType;
		// Only first-wear and birthday shares get the extra popup; its dismiss listener chains on
		// to showSharePop.
		if (type == DictInfo.DICTINFO_SHARE_TYPE.FIRST_TYPE || type == DictInfo.DICTINFO_SHARE_TYPE.BIRTH_TYPE) {
			abovePopwindow = new ShareAbovePopwindow(BaseShareActivity.this, type);
			abovePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					showSharePop();
				}
			});
		} else {
			showSharePop();
		}

	}

	//分享
	public void showSharePop() {
		popwindow = new UMSharePopwindow(this);

		String url = "";
		try {
			// If decoding fails, url stays empty and the popup is given no data.
			url = URLDecoder.decode(shareEntity.url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (shareEntity != null) {
			if (!TextUtils.isEmpty(url)) {
				popwindow.setData(shareEntity.content, shareEntity.imageUrl,
						url);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the animation may never have been assigned or may already be stopped.
		if (shareDrawable != null && shareDrawable.isRunning()) {
			shareDrawable.stop();
		}
	}

}
