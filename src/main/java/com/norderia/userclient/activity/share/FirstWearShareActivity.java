/*
 * First-wear share screen: it reads its ShareEntity from the launch intent, plays a frame
 * animation on the icon next to the base share button animation, and stops it on destroy. Sharing
 * goes through the base screen, which for this type first builds the extra popup.
 */
package com.norderia.userclient.activity.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.norderia.userclient.R;
import com.norderia.userclient.entity.ShareEntity;

public class FirstWearShareActivity extends BaseShareActivity {

    private AnimationDrawable iconDrawable;
    private ImageView shareIcon;

    /**
     * Puts the entity under "shareEntity", the key getParams_2 reads; exceptions from starting the
     * activity are only printed.
     */
    public static void startFirstWearShareActivity(Context activity,
                                                   ShareEntity shareEntity) {
        try {
            Intent intent = new Intent(activity, FirstWearShareActivity.class);
            intent.putExtra("shareEntity", shareEntity);
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void getParams_2() {
        intent = getIntent();
        if (intent != null) {
            shareEntity = (ShareEntity) intent.getSerializableExtra("shareEntity");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_wear_share);
    }

    @Override
    protected void findView() {
        super.findView();
        shareIcon = (ImageView) findViewById(R.id.id_share_icon);
    }

    @Override
    protected void initView() {
        super.initView();
        // The id_share_icon image must be an AnimationDrawable or the cast fails.
        iconDrawable = (AnimationDrawable) shareIcon.getDrawable();
        iconDrawable.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iconDrawable != null && iconDrawable.isRunning()) {
            iconDrawable.stop();
        }
    }
}
