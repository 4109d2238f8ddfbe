/*
 * Shows an achievement badge chosen by its key and lets the user take and crop a photo. The photo
 * is uploaded as the achievement's share picture, after which a share popup is offered. Either
 * starter puts childId in the Intent, together with either a key and gift flag or a serialized
 * achievement entry whose key is used. initView sets the badge art, starts the background
 * animation and calls refreshShare, which switches the share button from photo mode to share mode
 * once the entry has a picture URL. A photo goes through two requests in order: the file upload,
 * then a save of the returned URL for this child and key, whose reply becomes the new shareEntity.
 */
package com.norderia.userclient.activity.my.incentive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMPostFileEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.utils.QMImageUtil;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.utils.imageCrop.QMPicCropConfig;
import com.norderia.framework.utils.imageCrop.QMPicCropManager;
import com.norderia.framework.view.QMToast;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.incentive.ToothAchievementEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.parser.incentive.OathShareParseInfo;
import com.norderia.userclient.parser.post.PostPicParseInfo;
import com.norderia.userclient.view.QMLoadingView;
import com.norderia.userclient.view.UMSharePopwindow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:护牙达人
 */

public class AchievementShareActivity extends QMUserBaseTitleActivity implements View.OnClickListener {


    /**
     * Tags the two requests so onDataReady can tell the file upload reply from the save reply.
     */
    private final int REQUEST_CODE_UPLOAD_PIC = 1001;
    private final int REQUEST_CODE_UPDATE_PIC = 1002;
    private UMSharePopwindow popwindow;
    private QMPicCropConfig config;
    private String key;
    private String childId;
    private ImageView closeImage;
    private ImageView backgroundImage;
    private ImageView achievementImage;
    private RelativeLayout achievementLayout;
    private TextView giftText;
    private AnimationDrawable shareDrawable;
    private boolean showGift;
    protected Intent intent;
    protected ImageView shareImage;
    private QMLoadingView loadingView;
    /**
     * True while no share picture is known; the share button then starts the camera instead of the
     * share popup, and refreshShare clears it.
     */
    private boolean picBoolean = true;
    /**
     * Set from the Intent or from a successful save reply; its picUrl and share fields drive
     * refreshShare and the popup.
     */
    private ToothAchievementEntity.AchievementListBean shareEntity;

    /**
     * For an achievement with no entry at hand; showGift controls whether the gift link is shown.
     */
    public static void startAchievementShareActivity(Context activity, String key, String childId,boolean showGift) {
        try {
            Intent i = new Intent(activity, AchievementShareActivity.class);
            i.putExtra("childId",childId);
            i.putExtra("key",key);
            i.putExtra("showGift",showGift);
            activity.startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * For an achievement entry that is already known, so a saved picture can be shown at once.
     */
    public static void startAchievementShareActivity(Context activity,String childId,ToothAchievementEntity.AchievementListBean shareEntity) {
        try {
            Intent i = new Intent(activity, AchievementShareActivity.class);
            i.putExtra("childId",childId);
            i.putExtra("shareEntity",shareEntity);
            activity.startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParams_2();
        setContentView(R.layout.activity_share_mychievement);
    }

    public void getParams_2() {
        intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("key")) {
                key = intent.getStringExtra("key");
            }
            // Read after the key extra, so an entry's key overrides a key passed separately.
            if(intent.hasExtra("shareEntity")) {
                shareEntity = (ToothAchievementEntity.AchievementListBean) intent.getSerializableExtra("shareEntity");
                if (shareEntity != null) {
                    key = shareEntity.key;
                }
            }
            if(intent.hasExtra("childId")) {
                childId = intent.getStringExtra("childId");
            }
            if(intent.hasExtra("showGift")) {
                showGift =  intent.getBooleanExtra("showGift",false);
            }
        }
    }

    @Override
    protected void findView() {
        super.findView();

        shareImage = (ImageView) findViewById(R.id.id_share_achievement_btn);
        shareImage.setOnClickListener(this);

        achievementLayout = (RelativeLayout) findViewById(R.id.id_achievement_layout);

        loadingView = (QMLoadingView) findViewById(R.id.id_loading_view);
        achievementImage = (ImageView) findViewById(R.id.id_achievement_image);

        giftText = (TextView) findViewById(R.id.id_show_gift_text);
        giftText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        giftText.setOnClickListener(this);

        backgroundImage = (ImageView) findViewById(R.id.id_share_background_image);

        closeImage = (ImageView) findViewById(R.id.id_share_close_image);
        closeImage.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        super.initView();

            // Known keys swap in matching badge art, e.g. "key_30" uses share_achievement_icon4
            // and achievement_share_image4; any other key, including null, keeps the layout's
            // defaults.
            if ("key_15".equals(key)) {
                achievementLayout.setBackgroundResource(R.drawable.share_achievement_icon2);
                achievementImage.setImageResource(R.drawable.achievement_share_image2);
            } else if ("key_21".equals(key)) {
                achievementLayout.setBackgroundResource(R.drawable.share_achievement_icon3);
                achievementImage.setImageResource(R.drawable.achievement_share_image3);
            } else if ("key_30".equals(key)) {
                achievementLayout.setBackgroundResource(R.drawable.share_achievement_icon4);
                achievementImage.setImageResource(R.drawable.achievement_share_image4);
            } else if ("key_60".equals(key)) {
                achievementLayout.setBackgroundResource(R.drawable.share_achievement_icon5);
                achievementImage.setImageResource(R.drawable.achievement_share_image5);
            } else if ("key_100".equals(key)) {
                achievementLayout.setBackgroundResource(R.drawable.share_achievement_icon6);
                achievementImage.setImageResource(R.drawable.achievement_share_image6);
            }



        if (showGift) {
            giftText.setVisibility(View.VISIBLE);
        }

        // The cast needs the layout to give this ImageView an AnimationDrawable; onDestroy stops
        // it again.
        shareDrawable = (AnimationDrawable) backgroundImage.getDrawable();
        shareDrawable.start();

        // Shows the saved picture straight away when the activity was started with an entry that
        // has one.
        refreshShare();


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.id_share_close_image:
                finish();
                break;
            case R.id.id_show_gift_text:
                GiftWebActivity.startGiftWebActivity(this);
                break;

            case R.id.id_share_achievement_btn:
                // 尚未上传图片时先拍照上传，否则直接分享
                if (picBoolean) {
                    startGalleryView(true);
                } else {
                    showSharePop();
                }
                break;

        }
    }

    /**
     * Saves the uploaded picture URL as the share picture for this child and key; the reply is
     * parsed into an achievement entry and handled under REQUEST_CODE_UPDATE_PIC.
     */
    private void updateSharePic(String url) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("childId", childId);
            param.put("key", key);
            param.put("url", url);
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_ACHIEVEMENT_SAVE_PIC_LIST;
            entity.requestCode = REQUEST_CODE_UPDATE_PIC;
            QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new OathShareParseInfo(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadPic(Bitmap bm) {
        // Shown before the upload; a failed upload or save reply, or an error callback, hides it.
        loadingView.setVisibility(View.VISIBLE);
        try {
            // Sent as a file part named "pic"; the reply is parsed into a PostImageEntity carrying
            // the stored URL.
            byte[] imgBytes = QMImageUtil.bitmap2Bytes(bm);
            QMPostFileEntity entity = new QMPostFileEntity();
            entity.data = imgBytes;
            entity.paramName = "pic";
            // A successful upload reply does not hide the loading view, so it stays up across
            // both requests.
            entity.requestUrl = BasicConfig.URL_UPLOAD_PIC + "?type=achievement&createIconImg=false";
            entity.requestCode = REQUEST_CODE_UPLOAD_PIC;
            QMNetworkRequest.getInstance().uploadFile(getApplicationContext(), entity, new PostPicParseInfo(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onDataReady(QMBaseEntity response) {
        if (response != null) {
            switch (response.requestCode) {
                case REQUEST_CODE_UPLOAD_PIC:


                    PostImageEntity headPicEntity = (PostImageEntity) response.responeObject;
                    // A responeCode of 1000 marks success; otherwise nothing is saved and the
                    // loading view is hidden.
                    if (headPicEntity != null && headPicEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        String picUrl = headPicEntity.url;
                        //图片上传成功后，保存为成就分享图片
                        if (!TextUtils.isEmpty(picUrl)) {
                            // Leaving the switch here skips the hide below, so the spinner waits
                            // for the save reply; an empty URL falls through and hides it.
                            updateSharePic(picUrl);
                            break;
                        }

                    }
                    loadingView.setVisibility(View.GONE);
                    break;
                case REQUEST_CODE_UPDATE_PIC:
                    // The save reply replaces shareEntity only on success, and refreshShare then
                    // shows the picture and flips the button; the loading view is hidden either
                    // way.
                    ToothAchievementEntity.AchievementListBean entity = (ToothAchievementEntity.AchievementListBean) response.responeObject;
                    if (entity != null && entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        shareEntity = entity;
                        refreshShare();

                    }
                    loadingView.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Does nothing without a picture URL, leaving picBoolean unchanged; otherwise it loads the
     * picture into the badge image with circular options, swaps the button artwork and ends photo
     * mode.
     */
    public void refreshShare() {
        if (shareEntity != null && !TextUtils.isEmpty(shareEntity.picUrl)) {
            shareImage.setImageResource(R.drawable.selector_share_achievement_sharebtn);
            ImageLoader.getInstance().displayImage(shareEntity.picUrl, achievementImage, QMUtility.getCircleImageOptions());
            picBoolean = false;
        }

    }


    @Override
    public void onDataError(int requestCode, VolleyError error) {
        super.onDataError(requestCode, error);

        // Ends the spinner for either request after the base class has handled the error.
        loadingView.setVisibility(View.GONE);
    }


    /**
     * Opens the camera with the file name achievement.jpg and registers a callback that scales the
     * cropped bitmap with imageCompressWithSize at 800 before uploading; a null bitmap uploads
     * nothing.
     */
    private void startGalleryView(boolean needCrop) {
        try {
            config = new QMPicCropConfig();
            config.cameraPicUri = QMPicCropManager.startCameraPick(this, "achievement.jpg");
            config.iQMPicCorpCallback = new QMPicCropConfig.IQMPicCorpCallback() {
                @Override
                public void onQMPicCropCallback(Bitmap bm) {
                    if (bm != null) {
                        Bitmap bitmap = QMImageUtil.imageCompressWithSize(bm, 800.0D);
                        uploadPic(bitmap);
                    }
                }
            };
            config.setCrop(needCrop);
            // config stays in a field so onActivityResult can hand the camera and crop results
            // back to it.
            QMPicCropManager.installPicCropConfig(this, config);
        } catch (Exception e) {
            // Any exception while starting the camera shows a toast saying the camera cannot
            // start, likely because its permission was turned off.
            QMToast.makeText(this, "相机无法启动，可能是您的系统设置或其他安全软件关闭了相机权限。", 1).show();
        }

    }

    /**
     * Only reached once picBoolean is false, which refreshShare sets only when shareEntity is
     * non-null.
     */
    public void showSharePop() {
        popwindow = new UMSharePopwindow(this);
        String url = "";
        try {
            // A decoding failure leaves url empty, so the popup then gets no data.
            url = URLDecoder.decode(shareEntity.shareUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Share content, icon and decoded URL are passed to the popup only when the URL is
        // non-empty.
        if (shareEntity != null && !TextUtils.isEmpty(url)) {
            popwindow.setData(shareEntity.shareContent, shareEntity.shareIcon, url);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // config is null until the share button first starts the camera, so results arriving
        // before that are not forwarded.
        if (config != null && config.mIActivitResultCb != null) {
            config.mIActivitResultCb.onActivityResultCb(requestCode, resultCode, data);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the background animation started in initView.
        if(shareDrawable != null && shareDrawable.isRunning()) {
            shareDrawable.stop();
        }

    }

    /**
     * Lets other code replace the share button artwork.
     */
    public void setImageRerouce(int image){
        shareImage.setImageResource(image);
    }

}
