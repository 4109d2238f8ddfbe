/*
 * Hosts a two-page swipeable guide in a ViewPager, with the screen locked to portrait. Both page
 * fragments are created once in onCreate. The adapter hands them out by position from that array,
 * so its count always matches the array.
 */
package com.norderia.userclient.activity.welcom;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.norderia.userclient.R;

/**
 * 欢迎页：两页滑动引导，第二页的按钮进入主页或登录页并关闭本页
 */
public class WelcomeActivity extends FragmentActivity {

    public static void startWelcomeActivity(Activity activity) {
        try {
            Intent intent = new Intent(activity, WelcomeActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            // A failed start is only printed as a stack trace, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //统一竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_welcome);

        // The array is final so the anonymous adapter can read it, and getItem returns the same
        // instance for a position each time it is asked.
        final Fragment[] pages = {new WelcomeFirstFragment(), new WelcomeSecondFragment()};
        ViewPager viewPager = (ViewPager) findViewById(R.id.id_welcome_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }
}
