/*
 * Locks the screen to portrait, sets up a title bar after each setContentView, and receives
 * network results through QMNetworkRespone. initTitle wires the back view, sets the title text
 * from the abstract getTitleName, and fills the right ImageView from getTitleRightViewConfig,
 * hiding it when that returns null. An authorization failure reported by the network layer opens
 * the login screen through dealAuthorizedFail. The result of the relogin request comes back
 * through onActivityResult and goes to onReloginSuccess or onReloginFailed. The data callbacks,
 * error callbacks and relogin hooks are empty here for subclasses to override.
 */
package com.norderia.userclient.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMBaseFragmentActivity;
import com.norderia.framework.core.QMActivityManager;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.LoginActivity;

/**
 * 带标题栏的FragmentActivity基类，设置布局后会初始化标题栏
 */
public abstract class QMBaseTitleFragmentActivity extends QMBaseFragmentActivity implements QMNetworkRespone{

    /**
     * initTitle runs only after super.setContentView because the title views do not exist before
     * the layout is inflated.
     */
    @Override
    public void setContentView(int layoutResID) {
        //统一竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.setContentView(layoutResID);
        initTitle();
    }

    /**
     * title的右侧view的点击事件
     */
    public class TitleRightViewConfig{
        public int bgResId;
        public OnClickListener listener;
    }

    /**
     * Null by default, so the right image is hidden unless a subclass returns a config.
     */
    public TitleRightViewConfig getTitleRightViewConfig(){
        return null;
    }

    private void initTitle() {
        // Looks for id_common_title_backview, so layouts for this class need that id for the back
        // button to respond.
        View backView = this.findViewById(R.id.id_common_title_backview);
        if(backView != null){
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // doback returns nothing, so it cannot stop the finish that follows; the
                    // activity always closes on a back click.
                    QMBaseTitleFragmentActivity.this.doback();
                    QMBaseTitleFragmentActivity.this.finish();
                }
            });
        }

        TextView titleView = (TextView) findViewById(R.id.id_common_title_name);
        if(titleView != null){
            titleView.setText(getTitleName());
        }

        ImageView rightView = (ImageView) findViewById(R.id.id_common_title_right_view);
        TitleRightViewConfig config = getTitleRightViewConfig();
        if(config != null){
            // If a config is returned but the layout has no right view, the exception is caught
            // and printed; since this is the last step, the rest of the title is already set up.
            try {
                rightView.setImageResource(config.bgResId);
                if(config.listener != null){
                    rightView.setOnClickListener(config.listener);
                }
                rightView.setVisibility(View.VISIBLE);
            } catch (Exception e){
                e.printStackTrace();
            }
        } else{
            if(rightView != null) {
                rightView.setVisibility(View.GONE);
            }
        }
    }

    protected abstract String getTitleName();

    /**
     * 让这个Activity支持沉浸
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setImmerseLayout(View view){
        // Below KitKat nothing changes. From KitKat on, the status bar turns translucent, and a
        // given view is also padded down by the status bar height.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        {
            // 透明状态栏
            if(view != null){
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int statusBarHeight = QMUtility.getStatusBarHeight(getBaseContext());
                view.setPadding(0,statusBarHeight,0,0);
            } else {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 点击左上角id_common_title_backview之后、关闭Activity之前会调用的方法
     * 如果你需要在点击backview的时候做其他操作
     * 请覆写此方法
     */
    protected void doback(){

    }

    /**
     * 隐藏右侧视图
     */
    public void hideTitleRightView(){
        ImageView rightView = (ImageView) findViewById(R.id.id_common_title_right_view);
        if(rightView != null){
            rightView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右侧视图显示
     */
    public void showTitleRightView(){
        // Only toggles visibility; a click listener is attached only through the config in
        // initTitle.
        ImageView rightView = (ImageView) findViewById(R.id.id_common_title_right_view);
        if(rightView != null){
            rightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧视图图片
     */
    public void setImage(int res){
        // Changes the drawable without touching visibility, so pair it with showTitleRightView if
        // the view was hidden.
        ImageView rightView = (ImageView) findViewById(R.id.id_common_title_right_view);
        if(rightView != null){
            rightView.setImageResource(res);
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
        // response must be non-null, since its serverTip is read directly and handed to the login
        // screen.
        dealAuthorizedFail(response.serverTip);
    }

    /**
     * 处理授权失败的方法
     */
    protected void dealAuthorizedFail(String serverTip){
        // Starts the login screen with the server's message first, then calls exitOtherActivity on
        // the QMActivityManager instance.
        LoginActivity.startLoginActivity(QMBaseTitleFragmentActivity.this,serverTip);
        QMActivityManager.getInstance().exitOtherActivity();
    }

    protected void onReloginSuccess(){

    }

    protected void onReloginFailed(){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9527 is handled: result code 1000 goes to onReloginSuccess, and any
        // other result, including a cancel, goes to onReloginFailed. Other request codes are left
        // to the superclass call above.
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
}
