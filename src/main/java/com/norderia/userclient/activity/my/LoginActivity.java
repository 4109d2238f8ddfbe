package com.norderia.userclient.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.AndroidDes3Util;
import com.norderia.framework.utils.QMNetworkUtils;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.utils.QMWindowSoftInput;
import com.norderia.userclient.MainActivity;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.ConfigEntity;
import com.norderia.userclient.entity.LoginResultEntity;
import com.norderia.userclient.entity.ServiceTimeEntity;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.ConfigParseInfo;
import com.norderia.userclient.parser.ServiceTimeParseInfo;
import com.norderia.userclient.parser.VerifyLoginParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.CustomToast;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends QMBaseTitleActivity implements View.OnClickListener, QMNetworkRespone{
    
    private static final String TAG = LoginActivity.class.getSimpleName();
    
    private EditText mobileNumView;
    private EditText verifyCodeView;
    private Button verifyCodeBtn;
    private Button loginBtn;
    private RelativeLayout login_btn_rl;
    private ProgressBar progressBar;
    
    /**
     * Launches for a result so the caller's onActivityResult gets the given request code when this
     * screen closes.
     */
    public static void startLoginActivity(Activity activity,int requestCode) {
        try {
            Intent i = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(i,requestCode);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void startLoginActivity(Activity activity,String serverTip) {
        try {
            Intent i = new Intent(activity, LoginActivity.class);
            i.putExtra("serverTip", serverTip);
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final int COUN_TDOWN = 59;
    public int countDown = COUN_TDOWN;
    
    /**
     * Acts only once the countdown has reached 0. A server reply during a running countdown leaves
     * the button disabled until the countdown ends.
     */
    private void enableVerifyCodeButton() {
        if (countDown == 0) {
            mHandler.removeMessages(MSG_CODE_VERIFY_CODE);
            verifyCodeBtn.setText(R.string.login_vercode);
            verifyCodeBtn.setClickable(true);

        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParam();
        setContentView(R.layout.activity_login);
        QMWindowSoftInput.assistActivity(this);
    }

    private String serviceTime;

    /**
     * 获取服务器当前时间
     */
    private void getServiceTime() {
        try {
            Map<String, String> param = new HashMap<String, String>();

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_GET_TIME;
            entity.requestCode = REQUEST_CODE.GET_TIME_CODE;
            QMNetworkRequest.getInstance().stringRequest_post(LoginActivity.this, entity, param,
                    new ServiceTimeParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drives the resend countdown, one tick per 1000 ms. The first message shows "(59)". Each tick
     * decrements and reschedules. At t=58 s it shows "(1)", and at t=59 s countDown is 0, so the
     * button is re-enabled and countDown is reset to 59 for the next request. msg.what is not
     * checked, so every message counts as a tick.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (countDown == 0) {
                enableVerifyCodeButton();
                countDown = COUN_TDOWN;
            } else {
                verifyCodeBtn.setClickable(false);
                verifyCodeBtn.setText("(" + countDown + ")");
                countDown--;
                mHandler.sendEmptyMessageDelayed(MSG_CODE_VERIFY_CODE, 1000);
            }

        };
    };
    /**
     * These values are the keys that onDataReady and onDataError switch on, so each must stay
     * distinct. GET_TIME_CODE is kept apart from the small public codes.
     */
    public class REQUEST_CODE {
        private static final int GET_TIME_CODE = 4097;
        public static final int REQUEST_CODE_GET_VERIFY_CODE = 0;
        public static final int REQUEST_CODE_LOGIN = 1;
        public static final int REQUEST_CODE_XINGE_REGISTER = 2;
        public static final int REQUEST_CODE_GET_CONFIG = 3;
    }

    private int MSG_CODE_VERIFY_CODE = 0;

    private String serverTip;

    public void getParam() {
        Intent i = getIntent();
        if (i != null) {
            serverTip = i.getStringExtra("serverTip");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back clears the stored user info, then closes the screen, and consumes the key so the
        // default back handling does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            QMUserApplication.getInstance().clearUserInfo();
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    @Override
    protected void findView() {
        progressBar = (ProgressBar) findViewById(R.id.id_login_progress);
        login_btn_rl = (RelativeLayout) findViewById(R.id.id_login_btn_rl);
        loginBtn = (Button) findViewById(R.id.id_login_btn);
        loginBtn.setOnClickListener(this);
        login_btn_rl.setOnClickListener(this);
        verifyCodeBtn = (Button) findViewById(R.id.id_login_vercode_btn);
        verifyCodeBtn.setOnClickListener(this);
        mobileNumView = (EditText) findViewById(R.id.id_login_mobilno_value);
        verifyCodeView = (EditText) findViewById(R.id.id_login_vercode_value);
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    /**
     * The code button and the login button (plus its container) share this listener and are told
     * apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_login_vercode_btn: // 获取验证码
                if (!QMNetworkUtils.isNetworkConnected(getApplicationContext())) {
                    CustomToast.showText(getApplicationContext(), R.string.network_unavailable, 0);
                } else if (TextUtils.isEmpty(mobileNumView.getText().toString())
                        || mobileNumView.getText().length() != 11) {
                    CustomToast.showText(getApplicationContext(), R.string.mobile_unavailable, 0);
                } else {
                    // The countdown starts before the time request goes out, so the button is
                    // locked even if the time or code request later fails.
                    mHandler.sendEmptyMessage(MSG_CODE_VERIFY_CODE);
                    // Sending a code takes two requests in order: server time first, then the code
                    // request built from it in onDataReady.
                    getServiceTime();
                }
                break;
            case R.id.id_login_btn_rl:
            case R.id.id_login_btn: // 登录
                login();
                break;
        }
    }

    /**
     * 登录逻辑处理
     */
    private void login() {
        if (!QMNetworkUtils.isNetworkConnected(getApplicationContext())) {
            CustomToast.showText(getApplicationContext(), R.string.network_unavailable, 0);
        }else{
            login(mobileNumView.getText().toString(),verifyCodeView.getText().toString());
        }
    }

    /**
     * 获取验证码
     * @param mobileNo 手机No
     */
    private void getVerifyCode(String serviceTime, String mobileNo) {

        // This runs after the time request returns, so connectivity is checked again.
        if (!QMNetworkUtils.isNetworkConnected(getApplicationContext())) {
            CustomToast.showText(getApplicationContext(), R.string.network_unavailable, 0);
        } else {
            try {
                Map<String, String> param = new HashMap<String, String>();
                // 将手机号和服务器时间加密作为token
                String number = AndroidDes3Util.encode(mobileNo + "_" + serviceTime);
                Log.d(TAG, "serviceTime-----------" + serviceTime);
                param.put("mobileNo", mobileNo);
                param.put("VerCodeToken", number);
                param.put("platform", String.valueOf(1));

                QMBaseEntity entity = new QMBaseEntity();
                entity.requestUrl = BasicConfig.URL_VERIFY_CODE;
                entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_VERIFY_CODE;
                QMNetworkRequest.getInstance().stringRequest_post(getApplicationContext(), entity, param,
                        new CommonParseInfo(), this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    private void login(String mobileNo,String verifyCode) {
        if (!QMNetworkUtils.isNetworkConnected(getApplicationContext())) {
            CustomToast.showText(getApplicationContext(), R.string.network_unavailable, 0);
        } else if (TextUtils.isEmpty(mobileNo)) {
            CustomToast.showText(getApplicationContext(), R.string.mobile_unavailable, 0);
        }else if (TextUtils.isEmpty(verifyCode)) {
            CustomToast.showText(getApplicationContext(), R.string.verify_code_unavailable, 0);
        } else {
            // While the login request is outstanding, the progress bar is shown and both the
            // button and its container refuse clicks. Every failure path in onDataReady and
            // onDataError must undo all four changes.
            try {
                progressBar.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.INVISIBLE);
                loginBtn.setClickable(false);
                login_btn_rl.setClickable(false);
                Map<String,String> param = new HashMap<String,String>();
                param.put("mobileNo", mobileNo);
                param.put("vercode", verifyCode);
                param.put("appType", String.valueOf(DictInfo.DictInfo_AppType.Type_User));
                param.put("platform", String.valueOf(1));
                
                QMBaseEntity entity = new QMBaseEntity();
                entity.requestUrl = BasicConfig.URL_VERIFY_LOGIN;
                entity.requestCode = REQUEST_CODE.REQUEST_CODE_LOGIN;
                QMNetworkRequest.getInstance().stringRequest_post(getApplicationContext(), entity, param,
                        new VerifyLoginParseInfo(), this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        if (response != null) {

            switch (response.requestCode) {
                case REQUEST_CODE.GET_TIME_CODE:// 获取服务器当前时间

                    // If no time entity comes back, no code request is sent and the countdown
                    // simply runs out. A failed time request is ignored by onDataError.
                    ServiceTimeEntity serviceTimeEntity = (ServiceTimeEntity) response.responeObject;
                    if (null != serviceTimeEntity) {
                        serviceTime = serviceTimeEntity.currentTimeMillis;
                        Log.d(TAG, "serviceTime-----------" + serviceTime);
                        // The number is read from the field again at this point, so an edit made
                        // while the time request was pending is what gets sent.
                        getVerifyCode(serviceTime, mobileNumView.getText().toString());
                    }

                    break;

                case REQUEST_CODE.REQUEST_CODE_GET_VERIFY_CODE:
                    // The server's tip is shown whether or not the status is OK.
                    CommonResponeEntity verifyEntity = (CommonResponeEntity) response.responeObject;
                    if (verifyEntity != null) {
                        if (verifyEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                            CustomToast.showText(getApplicationContext(), verifyEntity.serverTip, 0);
                        } else {
                            CustomToast.showText(getApplicationContext(), verifyEntity.serverTip, 0);
                        }
                    }
                    enableVerifyCodeButton();
                    break;
                case REQUEST_CODE.REQUEST_CODE_LOGIN:
                    LoginResultEntity loginEntity =  (LoginResultEntity) response.responeObject;
                    if (loginEntity != null) {
                        if (loginEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                            progressBar.setVisibility(View.GONE);
                            // The user id must be stored before getConfig runs, because getConfig
                            // reads it back from preferences rather than taking it from the
                            // response.
                            PersonalPreference.getInstance().setUserLoginStatus(true);
                            PersonalPreference.getInstance().setUserToken(loginEntity.token);
                            PersonalPreference.getInstance().setUserId(loginEntity.uid);
                            PersonalPreference.getInstance().setEasemodId(loginEntity.easemodId);
                            // The user name and mobile are taken from the input field, not from
                            // the login response.
                            PersonalPreference.getInstance().setUserUame(mobileNumView.getText().toString());
                            PersonalPreference.getInstance().setUserStatus(loginEntity.status);
                            PersonalPreference.getInstance().setMobile(mobileNumView.getText().toString());
                            // The token is handed to the request layer before the config and
                            // push-registration requests are issued.
                            QMNetworkRequest.getInstance().setToken(loginEntity.token, String.valueOf(DictInfo.DictInfo_AppType.Type_User), PersonalPreference.getInstance().getUserId());
                            getConfig();
                            CustomToast.showText(getApplicationContext(), "登录成功", 0);
                            initXGPush(loginEntity);
                            // The activity finishes right after firing the config and push
                            // requests. Their replies arrive at a finished activity, so their
                            // handlers below touch only preferences, never views.
                            MainActivity.startMainActivity(this);
                            finish();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            loginBtn.setVisibility(View.VISIBLE);
                            loginBtn.setClickable(true);
                            login_btn_rl.setClickable(true);
                            CustomToast.showText(getApplicationContext(), loginEntity.serverTip, 0);
                        }
                    }else{
                        progressBar.setVisibility(View.GONE);
                        loginBtn.setVisibility(View.VISIBLE);
                        loginBtn.setClickable(true);
                        login_btn_rl.setClickable(true);
                        CustomToast.showText(getApplicationContext(), getString(R.string.login_failed), 0);
                    }
                    break;
                // The push-registration reply is deliberately ignored.
                case REQUEST_CODE.REQUEST_CODE_XINGE_REGISTER:

                    break;
                case REQUEST_CODE.REQUEST_CODE_GET_CONFIG:
                    ConfigEntity configEntity = (ConfigEntity) response.responeObject;

                    if (configEntity != null &&
                            configEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        PersonalPreference.getInstance().setHuanXinStatus(configEntity.huanxinNotice);
                        PersonalPreference.getInstance().setSystemStatus(configEntity.systemNotice);

                    }
                    break;
                default:
                    break;

            }
        }
    }
    
    public void getConfig() {
        String userId = PersonalPreference.getInstance().getUserId();
        try {

            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", userId);

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_USER_GET_CONFIG;
            entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_CONFIG;
            QMNetworkRequest.getInstance().stringRequest_post(LoginActivity.this, entity, param,
                    new ConfigParseInfo(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向信鸽服务器 注册 token
     * 
     * @param loginEntity
     */
    private void initXGPush(LoginResultEntity loginEntity) {

        // 注册信鸽推送
        XGPushManager.registerPush(getApplicationContext(), loginEntity.uid);
        String pushToken = XGPushConfig.getToken(this);
        if (!TextUtils.isEmpty(pushToken)) {
            try {

                Map<String, String> param = new HashMap<String, String>();
                param.put("uid", loginEntity.uid);
                param.put("platformType", String.valueOf(DictInfo.DictInfo_platformType.Type_android));
                param.put("appType", String.valueOf(1));
                param.put("version", QMUtility.getVersionName(this));
                param.put("phoneToken", pushToken);

                QMBaseEntity entityRegisterXGPush = new QMBaseEntity();
                entityRegisterXGPush.requestUrl = BasicConfig.URL_REGISTER_XGPUSH;
                entityRegisterXGPush.requestCode = REQUEST_CODE.REQUEST_CODE_XINGE_REGISTER;
                QMNetworkRequest.getInstance().stringRequest_post(getApplicationContext(), entityRegisterXGPush,
                        param, new CommonParseInfo(), this);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDataError(int urlTag, VolleyError error) {
        switch (urlTag) {
            case REQUEST_CODE.REQUEST_CODE_GET_VERIFY_CODE:
                CustomToast.showText(getApplicationContext(), getString(R.string.send_verify_code_failed), 0);
                enableVerifyCodeButton();
                // The progress bar is hidden here too even though requesting a code never shows
                // it. This is harmless and leaves it hidden.
                progressBar.setVisibility(View.GONE);
                break;
            case REQUEST_CODE.REQUEST_CODE_LOGIN:
                CustomToast.showText(getApplicationContext(), getString(R.string.login_failed), 0);
                progressBar.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
                loginBtn.setClickable(true);
                login_btn_rl.setClickable(true);
                break;
            default:
                break;
        }
        
    }

    @Override
    public void onDataAuthorizedFailed(QMBaseEntity response) {
  
        
    }
}
