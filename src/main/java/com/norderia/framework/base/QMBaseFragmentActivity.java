package com.norderia.framework.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.norderia.framework.core.QMActivityManager;
import com.norderia.framework.utils.QMNetworkUtils;
import com.norderia.framework.utils.QMUtility;

/**
 * FragmentActivity基类：setContentView之后依次调用findView()、initView()，
 * 没有网络时在findView()之后调用netWorkError()。
 */
public class QMBaseFragmentActivity extends FragmentActivity {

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
        super.setContentView(layoutResID);
        findView();
        if (!QMNetworkUtils.isNetworkConnected(this)) {
            netWorkError();
        }
        initView();
    }

    protected void findView() {
    }

    protected void initView() {
    }

    public void netWorkError() {
    }

    /**
     * 透明状态栏，view(标题栏)下移状态栏的高度
     */
    protected void setImmerseLayout(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (view != null) {
                view.setPadding(0, QMUtility.getStatusBarHeight(this), 0, 0);
            }
        }
    }
}
