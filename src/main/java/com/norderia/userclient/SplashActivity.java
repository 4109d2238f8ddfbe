/*
 * Shows the splash layout for 3 seconds. Meanwhile it copies Addresses.db into the app's files
 * directory on a background thread and saves the screen width to preferences and to the
 * application object. When the delay ends, isFirstStart compares the installed version code with
 * the one last stored. A newer version is stored and opens the welcome screen; otherwise
 * startActivity opens the main screen when logged in, or the login screen when not. The copy
 * thread is not awaited, so the next screen can open before it finishes.
 */
package com.norderia.userclient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.activity.welcom.WelcomeActivity;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.utils.PersonalPreference;

public class SplashActivity extends QMBaseTitleActivity {

    private final static String TAG = SplashActivity.class.getSimpleName();

    /**
     * Created on the main thread, so the delayed runnable runs there; onKeyDown clears all of its
     * pending posts.
     */
    private Handler mHandler = new Handler();
    private String PACKAGE_NAME = "com.norderia.userclient";

    /**
     * Any exception from startActivity, such as the one a non-activity Context raises without a
     * new-task flag, is printed and swallowed.
     */
    public static void startSplashActivity(Context activity) {
        try {
            Intent intent = new Intent(activity, SplashActivity.class);
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 判断是不是首次启动app,
     */
    private void isFirstStart() {
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            int currenVersion = packageInfo.versionCode;
            int lastVersion = PersonalPreference.getInstance().getFirstStart();
            Log.d(TAG, "lastVersion" + lastVersion);

            // Example: installed version 5 with 4 stored saves 5 and opens the welcome screen. On
            // the next launch 5 > 5 is false, so the main or login screen opens instead. The
            // welcome path does not check the login state here.
            if (currenVersion > lastVersion) {
                PersonalPreference.getInstance().setFirstStart(currenVersion);
                WelcomeActivity.startWelcomeActivity(this);
            } else {
                startActivity();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Thread(new Runnable() {
            public void run() {
                QMUtility
                        .copyDb(getFilesDir().getAbsolutePath(), "Addresses.db", getApplicationContext());
            }
        }).start();
        // After 3000 ms the next screen is chosen and the splash closes; Back before then cancels it.
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
              isFirstStart();
                finish();
            }
        }, 3000);
        initConfig();
    }

    /**
     * Replaces the stored intent, so later getIntent calls see the newest one when the running
     * splash is reused.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private void initConfig() {
        //获取屏幕的宽度
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Saved so that QMUserApplication can restore the width on the next process start, and set
        // on the application object for the current one.
        PersonalPreference.getInstance().setScreenWidth(width);
        QMUserApplication.getInstance().mScreenWidth = width;
    }

    @Override protected String getTitleName() {
        return null;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Passing null removes every pending runnable and message on this handler,
                // including the delayed screen choice, so no next screen opens.
                mHandler.removeCallbacksAndMessages(null);
                finish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    /**
     * 活动跳转
     */
    private void startActivity() {
        // The stored login flag alone decides which screen follows.
        if (PersonalPreference.getInstance().getUserLoginStatus()) {
            MainActivity.startMainActivity(this);
        } else {
            LoginActivity.startLoginActivity(this, 1000);
        }

    }

}
