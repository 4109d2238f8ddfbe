/*
 * Lists a child's tooth achievements and lets the user share the vow achievement as a photo poster
 * or share any finished achievement. Data loads from the achievement list endpoint on create, on
 * every resume and on pull-down refresh, and onDataReady dispatches each reply by its request
 * code. When a vow achievement is present it is placed first, so tapping row 0 either opens the
 * share screen with the saved poster URL or, with no poster yet, runs a chain: camera and crop,
 * upload of the compressed bitmap, saving the uploaded URL as the poster, then opening the share
 * screen. The fields picUrl, key, headPic and shareEntity carry state between these asynchronous
 * steps.
 */
package com.norderia.userclient.activity.my.incentive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMPostFileEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMImageUtil;
import com.norderia.framework.utils.imageCrop.QMPicCropConfig;
import com.norderia.framework.utils.imageCrop.QMPicCropManager;
import com.norderia.framework.view.QMToast;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshScrollView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.incentive.ToothAchievementAdapter;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.incentive.ToothAchievementEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.parser.incentive.OathShareParseInfo;
import com.norderia.userclient.parser.incentive.ToothAchievementParseInfo;
import com.norderia.userclient.parser.post.PostPicParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.ListViewForScrollView;
import com.norderia.userclient.view.selectphoto.AlbumActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToothAchievementActivity extends QMBaseTitleActivity implements QMNetworkRespone, ToothAchievementAdapter.OnClickListener {

    private ListViewForScrollView id_tooth_acheevement_lv;
    private ToothAchievementAdapter adapter;
    private List<ToothAchievementEntity.AchievementListBean> achievementList = new ArrayList<>();
    private static final String TAG = ToothAchievementActivity.class.getSimpleName();
    /**
     * Request codes tag each request so onDataReady can tell the replies apart, and each code must
     * stay distinct.
     */
    private final int TOOTH_ACHIEVEMENT_CODE = 0x1001;
    private Intent intent;
    private String childId;
    private ImageView titleRightIcon;
    /**
     * Held in a field so onActivityResult can hand camera and crop results back to it, and null
     * until openSwearPhoto runs.
     */
    private QMPicCropConfig config;
    private final int REQUEST_UPLOAD_PIC_CODE = 0x1002;
    /**
     * URL returned by the picture upload, which is later sent as the poster URL and passed on to
     * the share screen.
     */
    private String headPic;
    /**
     * Key of the vow achievement from the last list load, sent along with the poster save.
     */
    private String key;
    private static final int REQUESTCODE_UPDATEPIC = 0x1003;
    /**
     * Vow achievement from the last list load, or null when the server sent none. onClick checks
     * it to decide whether row 0 is the vow item.
     */
    protected ToothAchievementEntity.AchievementListBean shareEntity;
    private PullToRefreshScrollView id_tooth_achievement_scrollView;
    /**
     * Poster URL for the vow achievement. An empty value means a photo must be taken before
     * sharing.
     */
    private String picUrl;

    public static void startToothAchievementActivity(Activity activity, String childId) {
        Intent intent = new Intent(activity, ToothAchievementActivity.class);
        intent.putExtra("childId", childId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParams_2();
        setContentView(R.layout.activity_tooth_achievement);
        // On first launch both this request and the one in onResume run, so the list is loaded
        // twice.
        getToothAchievementData(childId);
    }

    public void getParams_2() {
        intent = getIntent();
        if (intent != null) {
            childId = intent.getStringExtra("childId");
        }
    }

    @Override
    protected void onStart() {
        // Shows the instruction screen only once, because the stored flag is cleared right after
        // the launch and later starts skip it.
        if (PersonalPreference.getInstance().getFirstAchievement()) {
            AchievementStructionActivity.startAchievementStructionActivity(this);
            PersonalPreference.getInstance().setFirstAchievement(false);
        }
        super.onStart();
    }

    @Override
    protected void initView() {
        super.initView();
        titleRightIcon = (ImageView) findViewById(R.id.id_common_title_right_icon);
        titleRightIcon.setVisibility(View.VISIBLE);
        titleRightIcon.setImageResource(R.drawable.common_title_right_icon_btn_selector);
        titleRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AchievementStructionActivity.startAchievementStructionActivity(ToothAchievementActivity.this);
            }
        });
        id_tooth_acheevement_lv = (ListViewForScrollView) findViewById(R.id.id_tooth_achievement_lv);
        id_tooth_achievement_scrollView = (PullToRefreshScrollView) findViewById(R.id.id_tooth_achievement_scrollView);
        adapter = new ToothAchievementAdapter(this);
        adapter.setOnClickListener(this);
        // Only pulling down from the top triggers a refresh, and it reloads the whole list for the
        // same child.
        id_tooth_achievement_scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        id_tooth_achievement_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getToothAchievementData(childId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    /**
     * 获取牙齿成就数据
     *
     * @param childId
     */
    private void getToothAchievementData(String childId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("childId", childId);
        QMBaseEntity entity = new QMBaseEntity();
        entity.requestUrl = BasicConfig.URL_ACHIEVEMENT_LIST;
        entity.requestCode = TOOTH_ACHIEVEMENT_CODE;
        QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new ToothAchievementParseInfo(), this);
    }

    private void openSwearPhoto() {
        config = new QMPicCropConfig();
        try {
            // Starting the camera can throw, which lands in the catch below and shows a message
            // instead of opening the camera.
            config.cameraPicUri = QMPicCropManager.startCameraPick(this, "swear.jpg");
            config.iQMPicCorpCallback = new QMPicCropConfig.IQMPicCorpCallback() {
                @Override
                public void onQMPicCropCallback(Bitmap bm) {
                    if (bm != null) {
                        // The cropped bitmap is also kept in AlbumActivity's static field, then
                        // passed through imageCompressWithSize with 300.0 before upload. A null
                        // bitmap means nothing is uploaded and the chain stops here.
                        AlbumActivity.bitmap = bm;
                        uploadPic(QMImageUtil.imageCompressWithSize(bm, 300.0));
                    }
                }
            };
            config.setCrop(true);
            // The config is installed only after its callback and crop flag are set.
            QMPicCropManager.installPicCropConfig(this, config);
        } catch (Exception e) {
            QMToast.makeText(this, "\u76f8\u673a\u65e0\u6cd5\u542f\u52a8\uff0c\u53ef\u80fd\u662f\u60a8\u7684\u7cfb\u7edf\u8bbe\u7f6e\u6216\u5176\u4ed6\u5b89\u5168\u8f6f\u4ef6\u5173\u95ed\u4e86\u76f8\u673a\u6743\u9650\u3002", 1).show();
        }
    }

    /**
     * 上传相片
     *
     * @param imageZoom
     */
    private void uploadPic(Bitmap imageZoom) {
        try {
            // The bitmap is sent as raw bytes under the form field "pic", and the query string
            // marks the upload as an achievement picture with createIconImg=false. Failures while
            // building the request are only printed, so the chain quietly stops.
            byte[] imgBytes = QMImageUtil.bitmap2Bytes(imageZoom);
            QMPostFileEntity entity = new QMPostFileEntity();
            entity.data = imgBytes;
            entity.paramName = "pic";
            entity.requestUrl = BasicConfig.URL_UPLOAD_PIC + "?type=achievement&createIconImg=false";
            entity.requestCode = REQUEST_UPLOAD_PIC_CODE;
            QMNetworkRequest.getInstance().uploadFile(this, entity, new PostPicParseInfo(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存海报
     */
    private void updateSharePic() {
        try {
            // Links the uploaded URL to the child's vow achievement by its key, and the reply
            // comes back under REQUESTCODE_UPDATEPIC.
            Map<String, String> param = new HashMap<String, String>();
            param.put("childId", childId);
            param.put("key", key);
            param.put("url", headPic);
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_ACHIEVEMENT_SAVE_PIC_LIST;
            entity.requestCode = REQUESTCODE_UPDATEPIC;
            QMNetworkRequest.getInstance().stringRequest_post(ToothAchievementActivity.this, entity, param, new OathShareParseInfo(), ToothAchievementActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        if (response != null) {
            switch (response.requestCode) {
                case TOOTH_ACHIEVEMENT_CODE:
                    // A reply that is null or not STATUS_OK leaves the list and the refresh
                    // indicator as they are.
                    ToothAchievementEntity achievementEntity = (ToothAchievementEntity) response.responeObject;
                    if (achievementEntity != null && achievementEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        List<ToothAchievementEntity.AchievementListBean> achievements = achievementEntity.achievementList;
                        ToothAchievementEntity.AchievementListBean vowAchievementBean = achievementEntity.vowAchievement;
                        // shareEntity follows the server on each load, including becoming null.
                        // picUrl and key are only replaced when a vow achievement exists, so
                        // otherwise they keep their older values.
                        shareEntity = vowAchievementBean;
                        if (vowAchievementBean != null) {
                            picUrl = vowAchievementBean.getPicUrl();
                            key = vowAchievementBean.getKey();
                        }
                        // The list is rebuilt in place, with the vow achievement first and then
                        // the rest. For example, a vow plus three achievements gives four rows
                        // with the vow at index 0, while with no vow, index 0 is the first
                        // ordinary achievement.
                        if (achievementList.size() > 0) {
                            achievementList.clear();
                        }
                        if (vowAchievementBean != null) {
                            achievementList.add(vowAchievementBean);
                        }
                        achievementList.addAll(achievements);
                        // The adapter is reattached on every load, and an empty list hides the
                        // list view. Both branches end the pull-to-refresh animation.
                        if (achievementList.size() != 0) {
                            id_tooth_acheevement_lv.setVisibility(View.VISIBLE);
                            adapter.setList(achievementList, childId);
                            id_tooth_acheevement_lv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            id_tooth_achievement_scrollView.onRefreshComplete();
                        } else {
                            id_tooth_acheevement_lv.setVisibility(View.GONE);
                            id_tooth_achievement_scrollView.onRefreshComplete();
                        }
                    }
                    break;
                case REQUEST_UPLOAD_PIC_CODE:
                    PostImageEntity headPicEntity = (PostImageEntity) response.responeObject;
                    if (headPicEntity != null && headPicEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        // Only a non-empty uploaded URL moves the chain on to saving the poster.
                        headPic = headPicEntity.url;
                        if (!TextUtils.isEmpty(headPic)) {
                            updateSharePic();
                        }
                    }
                    break;
                case REQUESTCODE_UPDATEPIC:
                    // The save reply is parsed into an achievement item, and that item, not
                    // shareEntity, is what the share screen receives.
                    ToothAchievementEntity.AchievementListBean entity = (ToothAchievementEntity.AchievementListBean) response.responeObject;
                    if (entity != null && entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        // Remembering the uploaded URL lets the next tap on row 0 skip the camera
                        // and open the share screen directly, until the next load replaces it.
                        picUrl = headPic;
                        OathShareActivity.startOathShareActivity(ToothAchievementActivity.this, headPic, entity);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from the share or
        // instruction screens.
        getToothAchievementData(childId);
    }

    @Override
    public void onDataError(int requestCode, VolleyError error) {
        // Runs for any failed request, including uploads and poster saves, and always ends the
        // refresh animation.
        id_tooth_achievement_scrollView.onRefreshComplete();
        QMToast.makeText(this, "网络异常，请稍后重试", 0).show();
    }

    @Override
    public void onDataAuthorizedFailed(QMBaseEntity response) {

    }

    @Override
    protected String getTitleName() {
        return getString(R.string.tooth_achievement_title_str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // config is only set once openSwearPhoto has run, and results are forwarded only when it
        // holds a result callback.
        if (config != null && config.mIActivitResultCb != null) {
            config.mIActivitResultCb.onActivityResultCb(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(int position) {
        // Row 0 counts as the vow item only while shareEntity is set, matching how onDataReady
        // puts the vow first.
        if (position == 0 && shareEntity != null) {
            if (TextUtils.isEmpty(picUrl)) {
                openSwearPhoto();
                return;
            }
            OathShareActivity.startOathShareActivity(ToothAchievementActivity.this, picUrl, shareEntity);
        } else {
            // Other rows, and row 0 when there is no vow achievement, open the achievement share
            // screen, but only for finished achievements.
            ToothAchievementEntity.AchievementListBean entity = achievementList.get(position);
            if (entity != null && entity.isFinished()) {
                AchievementShareActivity.startAchievementShareActivity(ToothAchievementActivity.this, childId, entity);
            }
        }
    }
}
