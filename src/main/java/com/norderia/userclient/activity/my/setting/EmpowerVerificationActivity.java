/*
 * Registers a phone number as an authorized contact once an SMS code has been verified. The name
 * and phone arrive as intent extras. The code is sent only after a server time reply arrives,
 * because that time goes into the request token. Opening the screen and pressing the send-code
 * button both go through getServiceTime, and onDataReady then calls getSendCode. A Handler counts
 * down once a second on the send-code button, sharing countDown with enableVerifyCodeButton.
 * Commit validates the inputs and posts the entered code. On success it posts a "finish" EventBus
 * event and shows a dialog whose button closes the screen.
 */
package com.norderia.userclient.activity.my.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.AndroidDes3Util;
import com.norderia.framework.utils.QMNetworkUtils;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.EventBusEntity;
import com.norderia.userclient.entity.ServiceTimeEntity;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.ServiceTimeParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.CustomToast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for both buttons and is also passed as the callback for every network
 * request, whose replies come back through onDataReady and onDataError.
 */
public class EmpowerVerificationActivity extends QMUserBaseTitleActivity implements View.OnClickListener{
    
    private static final String TAG = EmpowerVerificationActivity.class.getSimpleName();
    /**
     * Separates the server time reply from the send-code and commit replies in onDataReady.
     */
    private static final int GET_TIME_CODE = 0x1003;
    private String phone;
    private String name;
    private String userId;
    /**
     * Holds the server's currentTimeMillis text from the latest time reply; it is used only to
     * build the send-code token.
     */
    private String serviceTime;
    private TextView id_empower_verification_prompt;
    private TextView id_empower_verification_commit;
    private TextView id_empower_verification_sendcode;
    private EditText id_empower_verification_code;
    private final int SEND_CODE_CODE = 0x1001;
    private final int COMMIT_CODE = 0x1002;
    
    /**
     * This is the only message what-value mHandler ever sends or removes.
     */
    private int MSG_CODE_VERIFY_CODE = 0;
    public final int COUN_TDOWN = 59;
    /**
     * Starting at 59, the button shows "(59)" down to "(1)", one per second. The tick after "(1)"
     * finds 0, re-enables the button and resets the count to 59.
     */
    public int countDown = COUN_TDOWN;

    public static void startEmpowerVerificationActivity(Activity activity,String name,String phone) {
        Intent intent = new Intent(activity, EmpowerVerificationActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    /**
     * Acts only when the countdown has reached 0, so a send-code reply that arrives mid-countdown
     * leaves the button locked.
     */
    private void enableVerifyCodeButton(){
        if(countDown == 0){
            // Drops any pending tick so the countdown does not resume after the button is
            // re-enabled.
            mHandler.removeMessages(MSG_CODE_VERIFY_CODE);
            id_empower_verification_sendcode.setText(R.string.login_vercode);
            id_empower_verification_sendcode.setClickable(true);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empower_verification);
        // The server time reply triggers sending the code, so the first code goes out as soon as
        // the screen opens, with no button press.
        getServiceTime();
    }
    
    
    /**
     * Leaves name and phone null when there is no intent. The phone checks in commit and onClick
     * then report an invalid mobile.
     */
    private void getPar(){
        Intent intent = getIntent();
        if(intent != null){
            name = intent.getStringExtra("name");
            phone = intent.getStringExtra("phone");
        }
    }
    
    @Override
    protected void findView() {
        super.findView();
        id_empower_verification_prompt = (TextView) findViewById(R.id.id_empower_verification_prompt);
        id_empower_verification_commit = (TextView) findViewById(R.id.id_empower_verification_commit);
        id_empower_verification_code = (EditText) findViewById(R.id.id_empower_verification_code);
        id_empower_verification_sendcode = (TextView) findViewById(R.id.id_empower_verification_sendcode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        // The prompt text includes phone, so getPar has to run before setText.
        userId = PersonalPreference.getInstance().getUserId();
        getPar();
        id_empower_verification_prompt.setText("为了保证宝贝信息安全，我们给"+phone+"发送了验证码，请输入验证码");
        id_empower_verification_sendcode.setOnClickListener(this);
        id_empower_verification_commit.setOnClickListener(this);
        id_empower_verification_code.addTextChangedListener(new TextChange());
        // Starts the countdown straight away, matching the code that the request from onCreate
        // will send.
        mHandler.sendEmptyMessage(MSG_CODE_VERIFY_CODE);
    }
    

    /**
     * Only recolors the commit text. The button stays clickable either way, and commit does the
     * real validation.
     */
    private void nextBtnBg(){
        if(!TextUtils.isEmpty(id_empower_verification_code.getText().toString())){
            id_empower_verification_commit.setTextColor(getResources().getColor(R.color.color_02bcd3));
        }else{
            id_empower_verification_commit.setTextColor(getResources().getColor(R.color.color_bfbfbf));
        }
    }
    
    /**
     * Created during construction on the main thread, so its ticks run there and may update views
     * directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(countDown == 0){
                enableVerifyCodeButton();
                countDown = COUN_TDOWN;
            }else{
                id_empower_verification_sendcode.setClickable(false);
                id_empower_verification_sendcode.setText("("+countDown+")");
                // Each tick decrements the count and schedules the next one a second later. This
                // self-rescheduling is what keeps the countdown running.
                countDown --;
                mHandler.sendEmptyMessageDelayed(MSG_CODE_VERIFY_CODE, 1000);
            }
        }
    };
    
    /**
     * Sends no parameters. The reply is handled under GET_TIME_CODE, and an exception here is only
     * printed, so no code is requested.
     */
    private void getServiceTime(){
        try {
            Map<String, String> param = new HashMap<String, String>();
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_GET_TIME;
            entity.requestCode = GET_TIME_CODE;
            QMNetworkRequest.getInstance().stringRequest_post(this,
                    entity, param, new ServiceTimeParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * 获取验证码
     * @param mobileNo
     * @param serviceTime
     */
    private void getSendCode(String mobileNo,String serviceTime){
        try {
            // Joins mobile and server time with an underscore before encoding, e.g. mobile
            // "12345678901" and time "1000" give "12345678901_1000". Any exception here aborts the
            // request.
            String number = AndroidDes3Util.encode(mobileNo+"_"+serviceTime);
            Log.d(TAG, "getSendCode-----获取验证码方法---------"+serviceTime);
            Map<String, String> param = new HashMap<String, String>();
            param.put("mobileNo", mobileNo);
            param.put("VerCodeToken", number);
            param.put("platform", String.valueOf(1));
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_VERIFY_CODE;
            entity.requestCode = SEND_CODE_CODE;
            QMNetworkRequest.getInstance().stringRequest_post(this,
                    entity, param, new CommonParseInfo(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends the user id read in initView, the intent's name and phone, and the trimmed code; the
     * reply is handled under COMMIT_CODE.
     */
    private void getCommit(String name,String phone,String vercode){
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("name", name);
        param.put("phone", phone);
        param.put("vercode", vercode);
        QMBaseEntity entity = new QMBaseEntity();
        entity.requestUrl = BasicConfig.URL_USER_ADD_EMPOWER_PHONE;
        entity.requestCode = COMMIT_CODE;
        QMNetworkRequest.getInstance().stringRequest_post(this,
                entity, param, new CommonParseInfo(), this);
    }
    
    /**
     * Checks run in a fixed order: network, phone, name, code. The first failing check shows its
     * toast and nothing is sent.
     */
    private void commit(){
        String verifyCode = id_empower_verification_code.getText().toString().trim();
        
        if(!QMNetworkUtils.isNetworkConnected(getApplicationContext())){
            CustomToast.showText(getApplicationContext(), R.string.network_unavailable, Toast.LENGTH_SHORT);
        }else{
            // The phone must be exactly 11 characters long; for example, a 10-character value
            // gives mobile_unavailable.
            if(!TextUtils.isEmpty(phone) && phone.length()==11){
                if(TextUtils.isEmpty(name)){
                    CustomToast.showText(getApplicationContext(), R.string.add_empower_member_name_tv_str, Toast.LENGTH_SHORT);
                } else if(TextUtils.isEmpty(verifyCode)){
                    CustomToast.showText(getApplicationContext(), R.string.verify_code_unavailable, Toast.LENGTH_SHORT);
                } else {
                    getCommit(name,phone,verifyCode);
                }
            }else {
                CustomToast.showText(getApplicationContext(), R.string.mobile_unavailable, Toast.LENGTH_SHORT);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_empower_verification_sendcode:
                if(!QMNetworkUtils.isNetworkConnected(getApplicationContext())){
                    CustomToast.showText(getApplicationContext(), R.string.network_unavailable, Toast.LENGTH_SHORT);
                }else{
                    if(!TextUtils.isEmpty(phone) && phone.length()==11){
                        // Restarts the countdown before fetching the time. The code itself is
                        // requested only when the time reply arrives.
                        mHandler.sendEmptyMessage(MSG_CODE_VERIFY_CODE);
                        getServiceTime();
                    }else {
                        CustomToast.showText(getApplicationContext(), R.string.mobile_unavailable, Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.id_empower_verification_commit:
                commit();
                break;
            default:
                break;
        }
    }
    /**
     * 监听输文本输入的变化
     *
     */
    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            nextBtnBg();
        }
        @Override
        public void afterTextChanged(Editable s) {
        }

    }
    
    @Override
    public void onDataReady(QMBaseEntity response) {
        if (response != null) {
            switch (response.requestCode) {
                case SEND_CODE_CODE:
                    CommonResponeEntity verifyEntity = (CommonResponeEntity) response.responeObject;
                    if (verifyEntity != null) {
                        if (verifyEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                            CustomToast.showText(getApplicationContext(),getString(R.string.send_verify_code_success), Toast.LENGTH_SHORT);
                        } else {
                            CustomToast.showText(getApplicationContext(),getString(R.string.send_verify_code_failed), Toast.LENGTH_SHORT);
                        }
                    }
                    // Runs whether sending succeeded or failed. It only re-enables the button if
                    // the countdown is already at 0.
                    enableVerifyCodeButton();
                    break;
                    
                case COMMIT_CODE:
                    CommonResponeEntity commitEntity = (CommonResponeEntity) response.responeObject;
                    if (commitEntity != null) {
                        if (commitEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                            // Other subscribers receive the "finish" event first; this screen
                            // closes only when the dialog's button is pressed.
                            EventBus.getDefault().post(new EventBusEntity("finish"));              
                            alertPrmpt("授权成功");
                            Log.d(TAG, "当前线程-----------"+Thread.currentThread());
                        }else if(commitEntity.responeCode == 1999){
                            CustomToast.showText(getApplicationContext(), commitEntity.serverTip, Toast.LENGTH_SHORT);
                     
                        }
                    }
                    break;
                    
                case GET_TIME_CODE:
                    ServiceTimeEntity serviceTimeEntity = (ServiceTimeEntity) response.responeObject;
                    if(serviceTimeEntity != null){
                        serviceTime = serviceTimeEntity.currentTimeMillis;
                        Log.d(TAG, "serviceTime-----------"+serviceTime);
                        // The code is sent only when a time entity was parsed. It uses the phone
                        // set earlier from the intent.
                        getSendCode(phone, serviceTime);
                    }
                    
                    break;
            }
        }
    }

    @Override
    public void onDataError(int requestCode, VolleyError error) {
        super.onDataError(requestCode, error);
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.empower_veification_title);
    }

    private void alertPrmpt(String messages){
        final Dialog builder = new AlertDialog.Builder(EmpowerVerificationActivity.this).create();
        // The dialog is shown before its content is set, so the custom layout replaces the default
        // content that AlertDialog builds when shown.
        builder.show();
        View view = LayoutInflater.from(EmpowerVerificationActivity.this).inflate(R.layout.main_alert_view, null);
        builder.setContentView(view);
        TextView sure = (TextView) view.findViewById(R.id.id_main_alert_view_sure);
        TextView message = (TextView) view.findViewById(R.id.id_main_alert_view_messages);
        message.setText(messages);
       
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Finishes the activity and then dismisses the dialog. The dialog is only closed
                // from this button.
                finish();
                builder.dismiss();
            }
        });
    }
}
