package com.norderia.framework.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.norderia.framework.core.QMActivityManager;
import com.norderia.framework.utils.QMNetworkUtils;

/**
 * Activity基类：setContentView之后依次调用findView()、initView()，
 * 没有网络时在findView()之后调用netWorkError()。
 */
public class QMBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        QMActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        //统一竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.setContentView(layoutResID);
        findView();
        if (!QMNetworkUtils.isNetworkConnected(this)) {
            netWorkError();
        }
        initView();
    }

    /**
     * 初始化页面控件，子类在此findViewById
     */
    protected void findView() {
    }

    /**
     * 初始化页面数据
     */
    protected void initView() {
    }

    /**
     * 没有网络时调用，子类可覆写以显示提示
     */
    public void netWorkError() {
    }
}
