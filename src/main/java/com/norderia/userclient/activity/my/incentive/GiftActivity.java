/*
 * Shows how many all-night wears the caller passed in, and opens the gift web page when the share
 * image is tapped. The starter puts the count in the Intent, getParams_2 reads it before the
 * layout is set, and initView writes it into the count text.
 */
package com.norderia.userclient.activity.my.incentive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;

public class GiftActivity extends QMUserBaseTitleActivity implements View.OnClickListener {

    private int allNightWearNum;

    protected Intent intent;
    protected ImageView shareImage;
    private TextView dayCountText;


    public static void startGiftActivity(Context activity, int allNightWearNum) {
        try {
            Intent i = new Intent(activity, GiftActivity.class);
            i.putExtra("allNightWearNum",allNightWearNum);
            activity.startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParams_2();
        setContentView(R.layout.activity_gift);
    }

    public void getParams_2() {
        intent = getIntent();
        if (intent != null) {
            // A missing extra reads as 0, so the count then shows "0".
            allNightWearNum =  intent.getIntExtra("allNightWearNum",0);

        }
    }

    @Override
    protected void findView() {
        super.findView();
        shareImage = (ImageView) findViewById(R.id.id_share_image);
        shareImage.setOnClickListener(this);
        dayCountText = (TextView) findViewById(R.id.id_day_count_text);

    }

    @Override
    protected void initView() {
        super.initView();
        // String.valueOf is needed, since setText given an int would treat it as a string resource
        // id.
        dayCountText.setText(String.valueOf(allNightWearNum));
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_share_image:
                GiftWebActivity.startGiftWebActivity(this);
                break;

        }
    }

}
