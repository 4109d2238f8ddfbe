/*
 * Base fragment that answers network callbacks. An authorization failure opens the login screen
 * and calls exitOtherActivity, and a result for request code 9527 with result code 1000 triggers
 * onReloginSuccess. The data and error callbacks are empty for subclasses to override.
 */
package com.norderia.userclient.base;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMBaseFragment;
import com.norderia.framework.core.QMActivityManager;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.userclient.activity.my.LoginActivity;

/**
 * Fragment的基类
 */
public class QMUserBaseFragment extends QMBaseFragment implements QMNetworkRespone {

    @Override
    protected int getFragmentLayoutId() {
        // Returns 0 by default; subclasses override this to supply their layout.
        return 0;
    }

    protected void dealAuthorizedFail(String serverTip){
        // getActivity returns null once the fragment is detached, so this should run only while
        // the fragment is attached.
        LoginActivity.startLoginActivity(getActivity(), serverTip);
        QMActivityManager.getInstance().exitOtherActivity();
    }

    protected void onReloginSuccess(){

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        switch(requestCode){
            // 重新登录的请求
            case 9527:
                // 登录成功
                if(resultCode == 1000){
                    // Unlike the activity base classes, no failure hook runs for other result
                    // codes.
                    onReloginSuccess();
                }
                break;
        }
    }

    @Override
    public void onDataAuthorizedFailed(QMBaseEntity response) {
        dealAuthorizedFail(response.serverTip);
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        // do nothing
    }

    @Override
    public void onDataError(int requestCode, VolleyError error) {

    }
}
