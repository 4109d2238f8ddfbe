/*
 * Collects a reason for a missed sign-in and posts it to the server. The launcher puts the type,
 * date, sign id and any earlier reason text into the intent. getParam copies those extras into
 * fields, and findView builds tappable chips from the preset reasons and prefills the edit box.
 * Tapping a chip appends its text to the box, and the title bar's right-hand text submits it. The
 * network reply arrives in onDataReady, which shows a toast with the outcome and closes the page.
 */
package com.norderia.userclient.activity.my.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMDipUtil;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.view.QMToast;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.FlowLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoSignReasonActivity extends QMUserBaseTitleActivity{

    /**
     * 未签到原因
     */
    private EditText reasonEdit;

    /**
     * 签到类型
     */
    private int signType;
    /**
     * 签到日期
     */
    private String date;

    /***
     * 流布局
     */
    private FlowLayout reasonLayout;
    /***
     * 未签到原因 String数组
     */
    private String[]  reasonList =new String[]{"忘记拍照","未佩戴","半夜吐出","身体不适","上呼吸道感染","鼻炎","咽炎","牙套丢失","牙套破损","在外出行不便携带牙套","寄宿"};

    /**
     * The default "0" is overwritten in getParam by the intent extra, which is null if the
     * launcher did not supply one.
     */
    private String signId="0";
    /**
     * 打开未签到原因页面
     */
    public static void startNoSignReasonActivity(Activity context, int type,String date,String signId,String signContent) {
        try {
            Intent intent = new Intent(context, NoSignReasonActivity.class);
            intent.putExtra("signType", type);
            intent.putExtra("date", date);
            intent.putExtra("signId",signId);
            intent.putExtra("signContent", signContent);
            context.startActivityForResult(intent,100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 已填写的未签到原因
     */
    private String signContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentView, so the fields already hold the launcher's
        // values when the layout is set.
        getParam();
        setContentView(R.layout.activity_nosign_reason);
    }

    private void getParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // signType falls back to 0 when the extra is absent, while the string fields stay
            // null.
            signType = intent.getIntExtra("signType", 0);
            date = intent.getStringExtra("date");
            signId=intent.getStringExtra("signId");
            signContent=intent.getStringExtra("signContent");
        }
    }
    @Override
    protected String getTitleName() {
        return getString(R.string.nosign_reason_title);
    }

    @Override
    protected void findView() {
        reasonEdit=(EditText)findViewById(R.id.id_reason_edit);
        reasonLayout=(FlowLayout)findViewById(R.id.id_reason_layout);
        List<String> reasons= Arrays.asList(reasonList);
        // Builds one chip for each of the 11 preset reasons, with 10dp horizontal and 5dp vertical
        // padding converted to pixels.
        for (int i=0;i<reasons.size();i++){
            final TextView textView=new TextView(this);
            textView.setText(reasons.get(i));
            textView.setTextSize(14);
            textView.setPadding(QMDipUtil.dip2pix(this,10),QMDipUtil.dip2pix(this,5),QMDipUtil.dip2pix(this,10), QMDipUtil.dip2pix(this,5));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.color_959595));
            textView.setBackgroundColor(getResources().getColor(R.color.color_dcdcdc));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The final textView is captured so that each listener appends the text of its
                    // own chip.
                    addReasonEdit(reasonEdit,textView.getText().toString());
                }
            });
            reasonLayout.addView(textView);
        }
        // The box is prefilled only when an earlier reason was passed in. Chips tapped afterwards
        // append after that text.
        if (signContent!=null){
            reasonEdit.setText(signContent);
        }
        // The base findView runs only after the chips and the prefill are in place.
        super.findView();
    }
    /**
     * Joins the new text to the old with a comma. For example, a box holding "鼻炎" followed by a
     * tap on "咽炎" gives "鼻炎,咽炎", while an empty box gets just the tapped text. Tapping the same
     * chip twice adds its text twice.
     */
    protected void addReasonEdit(EditText editText,String targetString) {
        String lastAdviceContent = editText.getText().toString();
        if (TextUtils.isEmpty(lastAdviceContent)) {
            lastAdviceContent = targetString;
        } else {
            lastAdviceContent = lastAdviceContent + "," +targetString;
        }
        editText.setText(lastAdviceContent);
    }

    @Override
    public QMBaseTitleActivity.TitleRightTextViewConfig getTitleRightTextViewConfig() {
        QMBaseTitleActivity.TitleRightTextViewConfig config = new QMBaseTitleActivity.TitleRightTextViewConfig();
        config.text = "提交";
        config.listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed text is checked, so input that is only whitespace shows a toast instead
                // of submitting. The untrimmed text is what gets uploaded.
                if (TextUtils.isEmpty(reasonEdit.getText().toString().trim())) {
                    QMToast.makeText(NoSignReasonActivity.this,"请填写未签到原因",0).show();
                } else {
                    uploadReason();
                }
            }
        };
        return config;
    }

    /**
     * 调用接口提交原因
     */
    protected void uploadReason() {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("signId", signId );
            param.put("childId", PersonalPreference.getInstance().getChildId());
            param.put("content", reasonEdit.getText().toString());
            param.put("type", signType + "");
            // The server receives the day with midnight appended, so a date string D is sent as "D
            // 00:00:00".
            param.put("createTime", date + " 00:00:00");
            QMLog.log_d("sign", "signId:" + signId +"childId:"+ PersonalPreference.getInstance().getChildId()
                    +"type:" + signType+"date:"+date + " 00:00:00");
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_NOSIGN_REASON;
            // Passes this activity as the callback, so CommonParseInfo parses the reply and hands
            // it to onDataReady. If building the request throws, the exception is printed and no
            // request is sent.
            QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new CommonParseInfo(), this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDataReady(QMBaseEntity response) {

        // A null response leaves the page open with no toast, while any non-null response closes
        // it.
        if (response != null) {
            if (response.responeCode == QMNetworkResponeCode.STATUS_OK) {
                QMToast.makeText(NoSignReasonActivity.this,"提交原因成功",0).show();
                // Result 1000 is set only on STATUS_OK. On failure finish still runs, so the
                // caller gets the default result code.
                NoSignReasonActivity.this.setResult(1000);
            } else {
                QMToast.makeText(NoSignReasonActivity.this,"提交失败，请重新提交",0).show();
            }
            finish();
        }
    }
}
