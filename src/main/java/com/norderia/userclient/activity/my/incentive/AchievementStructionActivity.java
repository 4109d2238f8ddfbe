/*
 * Shows a fixed help screen for the wear achievements, with a close button that finishes the
 * activity and two gray texts rendered from HTML font tags. The first text says full hearts come
 * from all-night wear with photos uploaded evening and morning, and enough hearts earn medals. The
 * second says full hearts can be exchanged for gifts at follow-up visits.
 */
package com.norderia.userclient.activity.my.incentive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;

public class AchievementStructionActivity extends QMUserBaseTitleActivity {

    private ImageView closeImage;


    private TextView instrucText1;
    private TextView instrucText2;

    public static void startAchievementStructionActivity(Activity activity) {

        Intent intent = new Intent(activity, AchievementStructionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.my_sign_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_struction);
    }

    @Override
    protected void findView() {

        closeImage = (ImageView) findViewById(R.id.id_close_image);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        instrucText1 = (TextView) findViewById(R.id.id_instruction_text1);
        // String.format gets no arguments, so the text passes through unchanged; Html.fromHtml
        // turns the font tag into the gray color.
        String source1 = String.format("<font color=\"#959595\">宝贝整夜佩戴，每天晚上和早上上传佩戴照片，可获得完整的❤。足够数量的❤，可获得相应佩戴成就勋章。不完整❤，不予以统计。</font>");

        instrucText1.setText(Html.fromHtml(source1));

        instrucText2 = (TextView) findViewById(R.id.id_instruction_text2);
        String source2 = String.format("<font color=\"#959595\">复诊时，咬合诱导用户在提供礼品兑换服务的门诊，可用所获得的完整❤兑换相应礼品，详情请咨询您的一对一客服。整夜佩戴次数越多，完整的❤数就越多，可兑换的礼品越丰富！（❤的数量以“我的宝贝”中显示数量为准，活动最终解释权归示例齿科所有）</font>");
        instrucText2.setText(Html.fromHtml(source2));

    }


}
