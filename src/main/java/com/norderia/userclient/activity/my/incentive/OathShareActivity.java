/*
 * Shows a poster image with an animated share button and a close button, and prepares a share
 * popup for an achievement. startOathShareActivity puts the image URL and the achievement into the
 * intent. onCreate reads them back into fields, findView wires the two buttons, and initView loads
 * the image and starts the button animation, which onDestroy stops. Tapping share builds the popup
 * from the achievement's share text, icon and decoded URL, and it does so only when both its share
 * URL and picture URL are non-empty.
 */
package com.norderia.userclient.activity.my.incentive;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.entity.incentive.ToothAchievementEntity;
import com.norderia.userclient.view.ShareAbovePopwindow;
import com.norderia.userclient.view.UMSharePopwindow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class OathShareActivity extends QMUserBaseTitleActivity implements View.OnClickListener {
    protected ImageView closeImage;
    protected ImageView shareImage;
    protected Intent intent;
    private ImageView picImage;
    private String picUrl;
    private ToothAchievementEntity.AchievementListBean shareEntity;
    private ShareAbovePopwindow abovePopwindow;
    private UMSharePopwindow popwindow;
    private AnimationDrawable shareDrawable;

    /**
     * The achievement goes in as a Serializable extra under "shareEntity" and the image URL under
     * "bitmap", the keys getParams_2 reads back. Any exception while building or starting the
     * intent is caught and only printed, so a failed launch leaves the caller where it was.
     */
    public static void startOathShareActivity(Context activity, String picUrl, ToothAchievementEntity.AchievementListBean shareEntity) {
        try {
            Intent intent = new Intent(activity, OathShareActivity.class);
            intent.putExtra("bitmap", picUrl);
            intent.putExtra("shareEntity", shareEntity);
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first so picUrl and shareEntity hold the launch values before any later
        // step reads them.
        getParams_2();
        setContentView(R.layout.activity_achievement_share);
    }

    public void getParams_2() {
        intent = getIntent();
        if (intent != null) {
            picUrl = intent.getStringExtra("bitmap");
            // The cast expects the object stored by startOathShareActivity, and a missing extra
            // leaves shareEntity null.
            shareEntity = (ToothAchievementEntity.AchievementListBean) intent.getSerializableExtra("shareEntity");
        }
    }

    @Override
    protected void findView() {
        super.findView();
        picImage = (ImageView) findViewById(R.id.id_pic_imageview);
        shareImage = (ImageView) findViewById(R.id.id_share_image);
        shareImage.setOnClickListener(this);
        closeImage = (ImageView) findViewById(R.id.id_share_close_image);
        closeImage.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // When no URL was passed, the picture view is left untouched.
        if (picUrl != null) {
            ImageLoader.getInstance().displayImage(picUrl, picImage, QMUtility.getDisplayImageOptions(25));
        }

        setImageRerouce(R.drawable.oath_share_animbtn);
        // The cast holds only because oath_share_animbtn was set as the image just above. This
        // needs shareImage to have been assigned in findView, and the drawable is kept in a field
        // so onDestroy can stop it.
        shareDrawable = (AnimationDrawable) shareImage.getDrawable();
        shareDrawable.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_share_close_image:
                finish();
                break;
            case R.id.id_share_image:
                //分享按钮
                if (!TextUtils.isEmpty(shareEntity.shareUrl) && !TextUtils.isEmpty(shareEntity.picUrl)) {
                    clickShareImage();
                }
                break;
        }
    }

    protected void clickShareImage() {
        showSharePop();
    }

    //显示分享弹框
    public void showSharePop() {
        popwindow = new UMSharePopwindow(this);
        String url = "";
        try {
            // The share URL is percent-decoded as UTF-8. If decoding throws, url stays empty and
            // setData below is skipped.
            url = URLDecoder.decode(shareEntity.shareUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (shareEntity != null && !TextUtils.isEmpty(url)) {
            popwindow.setData(shareEntity.shareContent, shareEntity.shareIcon, url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The button animation is stopped only when it was created and is still running.
        if (null != shareDrawable && shareDrawable.isRunning()) {
            shareDrawable.stop();
        }
    }

    public void setImageRerouce(int image) {
        shareImage.setImageResource(image);
    }
}
