/*
 * Shows a fixed page of instruction text built from an HTML string. Its close icon opens
 * DatesPromptActivity and then finishes this screen.
 */
package com.norderia.userclient.activity.my.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;

public class SignInstructionActivity extends QMUserBaseTitleActivity {

    private ImageView closeImage;

    private TextView instrucText;

    /**
     * 启动签到说明页面
     *
     * @param activity
     */
    public static void startSignInstructionActivity(Activity activity) {
        Intent intent = new Intent(activity, SignInstructionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.my_sign_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signinstruction);
    }

    @Override
    protected void findView() {
        closeImage = (ImageView) findViewById(R.id.id_close_image);
        // DatesPromptActivity is started before finish(), so closing leads to that screen rather
        // than back to whichever screen opened this one.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatesPromptActivity.startDatesPromptActivity(SignInstructionActivity.this);
                finish();
            }
        });
        instrucText = (TextView) findViewById(R.id.id_instruction_text);
        // No format arguments are passed, so String.format returns the text unchanged only as long
        // as it contains no % sign.
        String s = String.format("<font color=\"#626262\">亲，我是爱牙小助手——芽芽。<br><br>欢迎来到佩戴日记!" +
                "坚持每晚整夜佩戴，牙齿才能一天天变整齐漂亮，还能养成宝贝自觉自律佩戴诱导器的好习惯，也有利于医生实时了解和跟踪宝贝每天佩戴情况。<br><br>" +
                "晚上：</font><font color=\"#5ecfd3\">(20点-24点)</font><font color=\"#626262\"><br>请宝贝戴上诱导器自拍一张靓照。<br><br>" +
                "早上：</font><font color=\"#5ecfd3\">(5点-11点)</font><font color=\"#626262\"><br>请妈妈给睡梦中的宝贝拍照。<br><br>" +
                "自2017年1月1日起，宝贝和宝妈宝爸上传佩戴日记集满完整❤还有更多惊喜！<br><br>来吧！坚持每晚整夜佩戴诱导器，宝贝牙齿变美的踪迹看得见。Kidsmile, 给孩子自信的微笑。</font>");
        // Html.fromHtml turns the font tags into colored spans and each <br> into a line break, so
        // the time ranges show in the second color.
        instrucText.setText(Html.fromHtml(s));
    }
}
