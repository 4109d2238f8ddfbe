/*
 * Shows the second welcome page and fades in its three item texts one after another each time the
 * page becomes visible. The page is left through its button. initData uses the button that
 * findView looks up, so findView has to run first. The button opens the main screen for a
 * logged-in user and the login screen otherwise, then finishes the hosting activity.
 */
package com.norderia.userclient.activity.welcom;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.norderia.userclient.MainActivity;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.base.QMUserBaseFragment;
import com.norderia.userclient.utils.PersonalPreference;

public class WelcomeSecondFragment extends QMUserBaseFragment {

	private TextView welcome_second_item_one, welcome_second_item_two,
			welcome_second_item_three,welcome_second_btn;
    Handler handler=new Handler();
	@Override
	protected int getFragmentLayoutId() {
		return R.layout.fragment_welcome_second;
	}

	@Override
	protected void findView() {
		super.findView();
		welcome_second_item_one = (TextView) mRootView
				.findViewById(R.id.welcome_second_item_one);
		welcome_second_item_two = (TextView) mRootView
				.findViewById(R.id.welcome_second_item_two);
		welcome_second_item_three = (TextView) mRootView
				.findViewById(R.id.welcome_second_item_three);
		welcome_second_btn = (TextView) mRootView
				.findViewById(R.id.welcome_second_btn);

	}

	@Override
	protected void initData() {
		welcome_second_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PersonalPreference.getInstance().getUserLoginStatus()){
					MainActivity.startMainActivity(getActivity());
				}else{
					LoginActivity.startLoginActivity(getActivity(), 1000);
				}
				// This runs after either start call, so the welcome activity is closed whichever
				// screen opens next.
				activity.finish();
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Each delay is showItem's index times 500 ms. Item one appears at index 0, or 0 ms.
			// Item two appears at index 3, or 1500 ms. Item three appears at index 5, or 2500 ms.
			// The reveals are posted again on every visible hint, and the views must already be
			// found by then.
			for (int i = 0; i < 3; i++) {
				if (i == 0) {
					showItem(welcome_second_item_one, i);
				} else if (i == 1) {
					showItem(welcome_second_item_two, i + 2);
				} else if (i == 2) {
					showItem(welcome_second_item_three, i + 3);
				}
			}
		}
	}

	private void showItem(final TextView itemView, int index) {
		// The handler runs the reveal later on the looper it was created with, so each item stays
		// hidden until its delay has passed.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				itemView.setVisibility(View.VISIBLE);
				AnimationSet animationSet=new AnimationSet(true);
				// The cast requires welcome_second_scale to define an alpha animation; any other
				// root type throws ClassCastException.
				AlphaAnimation fadeAnimation =(AlphaAnimation) AnimationUtils.loadAnimation(activity,R.anim.welcome_second_scale);
				animationSet.addAnimation(fadeAnimation);
				itemView.startAnimation(animationSet);
			}
		},index * 500);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
