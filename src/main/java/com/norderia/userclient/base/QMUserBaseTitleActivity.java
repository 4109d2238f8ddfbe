/*
 * Adds network callback handling to the title activity. An authorization failure starts the login
 * screen with the server tip and calls exitOtherActivity. onActivityResult routes the relogin
 * request's result to onReloginSuccess or onReloginFailed. It also gives getTitleName a default,
 * so subclasses need not implement it.
 */
package com.norderia.userclient.base;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.core.QMActivityManager;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.userclient.activity.my.LoginActivity;

/**
 * 带标题栏并处理网络回调的基类BaseActivity
 */
public abstract class QMUserBaseTitleActivity extends QMBaseTitleActivity implements QMNetworkRespone {


    @Override
    protected String getTitleName() {
        // Null default, so the title name view gets null text unless a subclass overrides this.
        return null;
    }

    /**
     * 处理授权失败的方法
     */
    protected void dealAuthorizedFail(String serverTip){
        LoginActivity.startLoginActivity(QMUserBaseTitleActivity.this,serverTip);
        QMActivityManager.getInstance().exitOtherActivity();
    }

    protected void onReloginSuccess(){

    }

    protected void onReloginFailed(){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9527 is matched: result code 1000 calls onReloginSuccess, and any
        // other result calls onReloginFailed.
        switch(requestCode){
            // 重新登录的请求
            case 9527:
                // 登录成功
                if(resultCode == 1000){
                    onReloginSuccess();
                } else{
                    onReloginFailed();
                }
                break;
        }
    }

    @Override
    public void onDataReady(QMBaseEntity response) {

    }

    @Override
    public void onDataError(int requestCode, VolleyError error) {

    }

    @Override
    public void onDataAuthorizedFailed(QMBaseEntity response) {
        // response must be non-null, because its serverTip is read before anything else happens.
        dealAuthorizedFail(response.serverTip);
    }
}
