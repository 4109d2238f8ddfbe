/*
 * Check-milestone share screen: it skins the page by shareType across three check tiers and fills
 * five summary lines from the ShareEntity. Tapping the share image does not open the share popup
 * here. It takes a camera photo, crops it, uploads a compressed copy, then posts the returned URL
 * with the share UUID and user token. onDataReady drives these two requests by request code. When
 * both succeed, PicShareActivity opens with the entity and the cropped photo.
 */
package com.norderia.userclient.activity.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMPostFileEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMImageUtil;
import com.norderia.framework.utils.imageCrop.QMPicCropConfig;
import com.norderia.framework.utils.imageCrop.QMPicCropManager;
import com.norderia.framework.view.DateUtil;
import com.norderia.framework.view.QMToast;
import com.norderia.userclient.R;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.ShareEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.post.PostPicParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.QMLoadingView;

import java.util.HashMap;
import java.util.Map;

/**
 * 遮口罩
 */
public class OcclusionShareActivity extends BaseShareActivity {

    private RelativeLayout shareLayout;
    /**
     * Shadows the inherited closeImage; findView points both at the same view, and setResource
     * styles it through this field.
     */
    private ImageView closeImage;
    private TextView shareText1;
    private TextView shareText2;
    private TextView shareText3;
    private TextView shareText4;
    private TextView shareText5;
    /**
     * Kept as a field so onActivityResult can hand camera and crop results to it; null until the
     * share image is first tapped.
     */
    private QMPicCropConfig config;
    private QMLoadingView loadingView;
    /**
     * The cropped photo at full size, kept for PicShareActivity while a compressed copy is
     * uploaded.
     */
    private Bitmap bitmap;
    /**
     * Both network replies arrive through onDataReady, so these codes tell the upload reply from
     * the update reply.
     */
    private static final int REQUESTCODE_UPLOADPIC = 100;//上传图片
    private static final int REQUESTCODE_UPDATEPIC = 200;//更新分享图片
    /**
     * URL returned by the upload step, sent on to the update step as childImageUrl.
     */
    private String headPic;

    /**
     * Uses the same "shareEntity" key that getParams_2 reads; launch exceptions are printed only.
     */
    public static void startOcclusionShareActivity(Context activity,
                                                   ShareEntity shareEntity) {
        try {
            Intent intent = new Intent(activity, OcclusionShareActivity.class);
            intent.putExtra("shareEntity", shareEntity);
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occlusion_share);
    }

    @Override
    public void getParams_2() {
        intent = getIntent();
        if (intent != null) {
            shareEntity = (ShareEntity) intent.getSerializableExtra("shareEntity");
        }
    }

    @Override
    protected void findView() {
        super.findView();
        shareLayout = (RelativeLayout) findViewById(R.id.id_share_layout);
        closeImage = (ImageView) findViewById(R.id.id_share_close_image);
        closeImage.setOnClickListener(this);
        shareText1 = (TextView) findViewById(R.id.id_share_text1);
        shareText2 = (TextView) findViewById(R.id.id_share_text2);
        shareText3 = (TextView) findViewById(R.id.id_share_text3);
        shareText4 = (TextView) findViewById(R.id.id_share_text4);
        shareText5 = (TextView) findViewById(R.id.id_share_text5);
        loadingView = (QMLoadingView) findViewById(R.id.id_loading_view);
    }

    /**
     * Applies one tier's skin: background, close and share button images, and one left icon on all
     * five text lines. The shareImg resource must be an AnimationDrawable, because initView calls
     * this before super.initView casts and starts it.
     */
    public void setResource(int bg, int closeImg, int shareImg, int icon) {
        shareLayout.setBackgroundResource((bg));
        closeImage.setImageResource((closeImg));
        shareImage.setImageResource((shareImg));
        Drawable drawable = getResources().getDrawable(icon);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        shareText1.setCompoundDrawables(drawable, null, null, null);
        shareText2.setCompoundDrawables(drawable, null, null, null);
        shareText3.setCompoundDrawables(drawable, null, null, null);
        shareText4.setCompoundDrawables(drawable, null, null, null);
        shareText5.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Replaces the base share flow: nothing is shared from this screen until a photo has been
     * taken, uploaded and registered.
     */
    @Override
    protected void clickShareImage() {
        config = new QMPicCropConfig();
        try {
            // Starts the camera writing to mouth.jpg and keeps the returned Uri for the crop step;
            // if anything here throws, the catch shows a camera permission message instead.
            config.cameraPicUri = QMPicCropManager.startCameraPick(this, "mouth.jpg");
            config.iQMPicCorpCallback = new QMPicCropConfig.IQMPicCorpCallback() {

                @Override
                public void onQMPicCropCallback(Bitmap bm) {
                    // A null bitmap starts no upload and leaves the loading view hidden.
                    if (bm != null) {
                        bitmap = bm;
                        // The compressed copy, built by imageCompressWithSize with 300.0, is what
                        // gets uploaded; the field keeps the uncompressed crop.
                        uploadPic(QMImageUtil.imageCompressWithSize(bm, 300.0));
                    }

                }
            };
            config.setCrop(true);
            QMPicCropManager.installPicCropConfig(this, config);
        } catch (Exception e) {
            QMToast.makeText(this, "相机无法启动，可能是您的系统设置或其他安全软件关闭了相机权限。",
                    1).show();
        }
    }

    /**
     * First network step: sends the bitmap bytes as parameter "pic" to the upload URL with
     * type=share and createIconImg=false, tagged REQUESTCODE_UPLOADPIC.
     */
    private void uploadPic(Bitmap imageZoom) {
        // Hidden when step 2 succeeds or when either step replies with a failure.
        loadingView.setVisibility(View.VISIBLE);
        try {
            byte[] imgBytes = com.norderia.framework.utils.QMImageUtil
                    .bitmap2Bytes(imageZoom);
            QMPostFileEntity entity = new QMPostFileEntity();
            entity.data = imgBytes;
            entity.paramName = "pic";
            entity.requestUrl = BasicConfig.URL_UPLOAD_PIC + "?type=share&createIconImg=false";
            entity.requestCode = REQUESTCODE_UPLOADPIC;
            QMNetworkRequest.getInstance().uploadFile(this, entity,
                    new PostPicParseInfo(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step: sets headPic as the child image of the share identified by shareEntity.UUID,
     * sending the stored user token with it, tagged REQUESTCODE_UPDATEPIC.
     */
    private void updateSharePic() {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("uuidString", shareEntity.UUID);
            param.put("childImageUrl", headPic);
            param.put("token", PersonalPreference.getInstance()
                    .getUserToken());
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_UPDATE_CHILD_PIC;
            entity.requestCode = REQUESTCODE_UPDATEPIC;
            QMNetworkRequest.getInstance().stringRequest_post(this, entity,
                    param, new CommonParseInfo(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDataReady(QMBaseEntity response) {
        // responeCode 1000 counts as success. Any other code, a null object, or an empty URL stops
        // the chain, hides the loading view and shows a message.
        switch (response.requestCode) {
            case REQUESTCODE_UPLOADPIC:
                // On an OK reply with a non-empty URL the chain moves to updateSharePic, and the
                // break inside the if skips the failure lines below.
                PostImageEntity headPicEntity = (PostImageEntity) response.responeObject;
                if (headPicEntity != null && headPicEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                    headPic = headPicEntity.url;
                    if (!TextUtils.isEmpty(headPic)) {
                        updateSharePic();
                        break;
                    }
                }
                loadingView.setVisibility(View.GONE);
                QMToast.makeText(this, "图片上传失败，请重试", 1).show();
                break;
            case REQUESTCODE_UPDATEPIC:
                CommonResponeEntity entity = (CommonResponeEntity) response.responeObject;
                if (entity != null && entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                    loadingView.setVisibility(View.GONE);
                    // Only this branch leaves the screen, after both steps succeed, passing on the
                    // full-size cropped bitmap.
                    PicShareActivity.startPicShareActivity(this, shareEntity, bitmap);
                } else {
                    loadingView.setVisibility(View.GONE);
                    QMToast.makeText(this, "分享图片更新失败，请重试", 1).show();
                }

                break;
        }

    }

    @Override
    protected void initView() {
        // Tier skin is set before super.initView so the base casts and starts that tier's share
        // button animation; any other shareType keeps the layout's own resources.
        if (shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.CHECK30_TYPE) {
            setResource(R.drawable.share30_bg, R.drawable.share30_close_image,
                    R.drawable.share30_animbtn, R.drawable.share30_icon);
        } else if (shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.CHECK60_TYPE) {
            setResource(R.drawable.share60_bg, R.drawable.share60_close_image,
                    R.drawable.share60_animbtn, R.drawable.share60_icon);
        } else if (shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.CHECK100_TYPE) {
            setResource(R.drawable.share100_bg, R.drawable.share100_close_image,
                    R.drawable.share100_animbtn, R.drawable.share100_icon);
        }
        // Each count is appended to fixed text; for example, caseCount 3 and diaryCount 5 give
        // 牙齿检查 3 次 and 佩戴日记 5 篇.
        shareText1.setText(DateUtil.transformDate(shareEntity.caseDate)
                + " 你决定让自己变美");
        shareText2.setText("牙齿检查 " + shareEntity.caseCount + " 次");
        shareText3.setText("佩戴日记 " + shareEntity.diaryCount + " 篇");
        shareText4.setText("得到❤" + shareEntity.dayCount + " 个");
        // The achievement line is only made visible when there is a name to put in it.
        if (!TextUtils.isEmpty(shareEntity.achievementName)) {
            shareText5.setVisibility(View.VISIBLE);
            shareText5.setText("获得了\"" + shareEntity.achievementName
                    + "\"成就");
        }
        super.initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and crop results arrive here and are passed to the crop config's result handler
        // when one is set.
        if (config != null && config.mIActivitResultCb != null) {
            config.mIActivitResultCb.onActivityResultCb(requestCode,
                    resultCode, data);
        }
    }
}
