/*
 * Shows a fixed prompt about the two daily photo-upload windows, with an image that closes the
 * page. The layout is set in onCreate. findView looks up the close image and the prompt text in
 * that layout, so it needs the layout set first; it wires the close action and fills the text from
 * an HTML string.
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

/**
 * 佩戴日记的上传时段提示页，关闭后回到佩戴日记
 */
public class DatesPromptActivity extends QMUserBaseTitleActivity {

    /**
     * 启动上传时段提示页面
     *
     * @param activity
     */
    public static void startDatesPromptActivity(Activity activity) {
        Intent intent = new Intent(activity, DatesPromptActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.my_sign_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dates_prompt);
    }

    @Override
    protected void findView() {
        ImageView closeImage = (ImageView) findViewById(R.id.id_close_image);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing removes this page and returns to whichever screen started it.
                finish();
            }
        });
        TextView promptText = (TextView) findViewById(R.id.id_prompt_text);
        // Font tags give the grey body colour and the highlight colour for the two time ranges,
        // and br tags give the line breaks; Html.fromHtml turns this into styled text for the
        // TextView.
        String s = "<font color=\"#626262\">每天两次上传佩戴照片：<br><br>晚上：</font><font color=\"#5ecfd3\">20点-24点</font>" +
                "<font color=\"#626262\"><br>宝贝戴上诱导器自拍一张。<br><br>早上：</font><font color=\"#5ecfd3\">5点-11点</font>" +
                "<font color=\"#626262\"><br>拍下宝贝整夜佩戴后的样子。<br><br>错过时段的日子可在日历中点开当天补充未上传的原因。</font>";
        promptText.setText(Html.fromHtml(s));
    }
}
