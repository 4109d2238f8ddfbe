/*
 * Shows the details of one return visit for a patient record. The record and contact arrive as
 * Intent extras, the visit data is requested through RequestManager, and the parsed result fills a
 * long screen of text fields and photo thumbnails. onCreate reads the extras and derives recordId,
 * and onStart sends the request each time the screen becomes visible; reload sends the same
 * request again. onDataLoaded stores the parsed result in visitInfo, which both the rendering code
 * and onClick read, so photo taps do nothing until a successful response has been parsed. When a
 * section of the visit data is absent, its views get either fixed default texts or keep what the
 * layout already shows.
 */
package com.norderia.userclient.activity.my.mycase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.b.f_2;
import com.norderia.framework.request.ApiRequest;
import com.norderia.framework.util.AppUtils;
import com.norderia.framework.view.DateUtils;
import com.norderia.framework.network.RequestManager;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.ZoomImgActivity;
import com.norderia.userclient.config.ApiConstants;
import com.norderia.userclient.config.ImageConstants;
import com.norderia.userclient.entity.data.ApiResponse;
import com.norderia.userclient.entity.data.ReturnVisitInfo;
import com.norderia.userclient.entity.RecordEntity;
import com.norderia.userclient.entity.ContactEntity;
import com.norderia.userclient.parser.RecordDetailParser;
import com.norderia.userclient.view.mouth.MouthView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so that each of the nine photo ImageViews registered in
 * initViews sends its taps to onClick.
 */
public class ReturnVisitDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the Intent in onCreate; only its id is used here, to build recordId.
     */
    private RecordEntity recordEntity;
    /**
     * May be null, and initViews then leaves the name, gender and age header unfilled.
     */
    private ContactEntity contactEntity;
    private TextView nameText;
    private TextView genderText;
    private TextView birthdayText;
    /**
     * String form of recordEntity.id, sent as the recordId parameter by both onStart and reload.
     */
    private String recordId;
    private ImageView photoFront;
    private ImageView photoSide;
    private ImageView photoSmile;

    private ImageView photoInnerFront;
    private ImageView photoInnerSide;

    private ImageView occlusionUpperFront;
    private ImageView occlusionUpperSide;

    private ImageView occlusionLowerFront;
    private ImageView occlusionLowerSide;

    private ImageView xrayImage;

    /**
     * Raw list of full-size image URLs, filled in onDataLoaded in the order face, intraoral, jaw,
     * X-ray, and only for slots whose thumbnail URL is non-empty. A new empty list replaces it in
     * each onResume.
     */
    private ArrayList imageUrls;

    /**
     * Sized to the screen width in initViews and drawn through showMouthData from the visit's
     * mouth data.
     */
    private MouthView mouthView;

    private TextView deviationText;//偏颌
    private TextView contactPressureText;//前牙对刃

    private TextView fitTopText;//颌体上
    private TextView fitBottomText;//颌体下

    private TextView chewTopText;//齿槽座上
    private TextView chewBottomText;//齿槽座下
    private TextView faceTopText;//面部上
    private TextView faceMiddleText;//面部中
    private TextView faceLowerText;//面部下
    private TextView hiatusText;//颏唇沟
    private TextView gapMouthText;
    private TextView openBiteText;//开唇露齿

    private TextView molarLeftTopText;//第一恒磨牙左上
    private TextView molarLeftBottomText;//第一恒磨牙左下
    private TextView molarRightTopText;//第一恒磨牙右上
    private TextView molarRightBottomText;//第一恒磨牙右下

    /**
     * Container handed to showStatusLayout together with the mouth data and
     * ImageConstants.STATUS_IMAGES.
     */
    private LinearLayout statusLayout;
    private TextView bitePressureText;
    private TextView oralHygieneText;

    /**
     * Parsed result of the latest response with code 1000. It stays null until then, and onClick
     * checks it before opening any photo.
     */
    private ReturnVisitInfo visitInfo;

    /**
     * Starts this screen with the record and contact under the keys "RecordEntity" and
     * "ContactEntity". onCreate reads the same keys with getSerializableExtra, so the keys must
     * stay in step and both objects must travel as Serializable extras.
     */
    public static void launch(Activity activity, RecordEntity recordEntity, ContactEntity contactEntity) {
        Intent intent = new Intent(activity, ReturnVisitDetailActivity.class);
        intent.putExtra("RecordEntity", recordEntity);
        intent.putExtra("ContactEntity", contactEntity);
        activity.startActivity(intent);

    }


    /***
     * 请求数据
     * @param id 数据id
     */
    private void requestRecord(String id) {
        // Any exception while building or sending the request is printed and swallowed, which
        // leaves the screen showing whatever it already shows.
        try {
            Map<String, String> params = new HashMap<String, String>();
            // The id is the only request parameter; both callers pass recordId.
            params.put("recordId", id);
            ApiRequest request = new ApiRequest();
            request.url = ApiConstants.RETURN_VISIT_DETAIL;
            // RecordDetailParser is passed as the parser and this activity as the last argument.
            // onDataLoaded is the method here that reads the parsed request.result.
            RequestManager.getInstance().sendRequest(this, request, params, new RecordDetailParser(), this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Result codes are ignored on this screen, so the body is empty.
     */
    @Override
    public final void onResultCode(int resultCode) {

    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.title_return_visit_detail);
    }

    /**
     * Looks up and stores every view the loader writes to through a field, and registers this
     * activity as click listener on all nine photo views. Because it uses findViewById, it only
     * finds views once setContentView in onCreate has set the layout. The patient header is filled
     * here, not in onDataLoaded, because it comes from the contact extra rather than the response.
     */
    @Override
    protected final void initViews() {
        if (contactEntity != null) {
            birthdayText = (TextView) findViewById(R.id.id_patient_record_birthday);
            // Age is the current year minus birthYear, so a birthYear seven below the current year
            // shows 7 followed by the years suffix. A birthYear of 0 or below shows the
            // not-filled-in text instead.
            if (contactEntity.birthYear > 0) {
                int age = DateUtils.getCurrentYear() - contactEntity.birthYear;
                birthdayText.setText(new StringBuilder(String.valueOf(age)).append("岁").toString());
            } else {
                birthdayText.setText("生日未填写");
            }
            genderText = (TextView) findViewById(R.id.id_patient_record_gender);
            // Only gender 1 shows the female text; any other value, 0 included, shows the male
            // text.
            genderText.setText(contactEntity.gender == 1 ? "女" : "男");
            nameText = (TextView) findViewById(R.id.id_patient_record_name);
            nameText.setText(contactEntity.name);
        }
        oralHygieneText = (TextView) findViewById(R.id.id_kouqiangweisheng);
        bitePressureText = (TextView) findViewById(R.id.id_yazhou);
        photoFront = (ImageView) findViewById(R.id.id_imageview_01);
        photoFront.setOnClickListener(this);
        photoSide = (ImageView) findViewById(R.id.id_imageview_02);
        photoSide.setOnClickListener(this);
        photoSmile = (ImageView) findViewById(R.id.id_imageview_03);
        photoSmile.setOnClickListener(this);

        photoInnerFront = (ImageView) findViewById(R.id.id_imageview_11);
        photoInnerFront.setOnClickListener(this);
        photoInnerSide = (ImageView) findViewById(R.id.id_imageview_12);
        photoInnerSide.setOnClickListener(this);

        occlusionUpperFront = (ImageView) findViewById(R.id.id_imageview_21);
        occlusionUpperFront.setOnClickListener(this);
        occlusionUpperSide = (ImageView) findViewById(R.id.id_imageview_22);
        occlusionUpperSide.setOnClickListener(this);

        occlusionLowerFront = (ImageView) findViewById(R.id.id_imageview_31);
        occlusionLowerFront.setOnClickListener(this);
        occlusionLowerSide = (ImageView) findViewById(R.id.id_imageview_32);
        occlusionLowerSide.setOnClickListener(this);
        xrayImage = (ImageView) findViewById(R.id.id_imageview_33);
        xrayImage.setOnClickListener(this);

        // Status layout used later by showStatusLayout; it gets no click listener.
        statusLayout = (LinearLayout) findViewById(R.id.id_medical_record_status_layout);

        mouthView = (MouthView) findViewById(R.id.id_mouth_view);
        // The same screen width goes to the mouth view and to resizeView with a factor of 1.0f.
        mouthView.setViewWidth(QMUserApplication.getInstance().screenWidth + 0);
        AppUtils.resizeView(QMUserApplication.getInstance().screenWidth + 0, mouthView, 1.0f);

        deviationText = (TextView) findViewById(R.id.id_textview_pianhe);
        contactPressureText = (TextView) findViewById(R.id.id_textview_qianyaduiren);

        fitTopText = (TextView) findViewById(R.id.id_textview_heti_top);
        fitBottomText = (TextView) findViewById(R.id.id_textview_heti_bottom);

        chewTopText = (TextView) findViewById(R.id.id_textview_chicaozuo_top);
        chewBottomText = (TextView) findViewById(R.id.id_textview_chicaozuo_bottom);
        faceTopText = (TextView) findViewById(R.id.id_textview_mianbu);
        faceMiddleText = (TextView) findViewById(R.id.id_textview_mianzhong);
        faceLowerText = (TextView) findViewById(R.id.id_textview_mianxia);
        hiatusText = (TextView) findViewById(R.id.id_textview_haichungou);
        gapMouthText = (TextView) findViewById(R.id.id_textview_haiyanwo);
        openBiteText = (TextView) findViewById(R.id.id_textview_kaichunluchi);

        molarLeftTopText = (TextView) findViewById(R.id.id_diyihengmoya_left_top);
        molarLeftBottomText = (TextView) findViewById(R.id.id_diyihengmoya_left_bottom);
        molarRightTopText = (TextView) findViewById(R.id.id_diyihengmoya_right_top);
        molarRightBottomText = (TextView) findViewById(R.id.id_diyihengmoya_right_bottom);
    }

    @Override
    protected final void reload() {
        // Resends the request with the stored recordId, by the same path onStart uses.
        requestRecord(recordId);
    }

    @Override
    public final void onDataLoaded(ApiRequest request) {
        // Nothing is updated unless the request, its result and a response code of 1000 are all
        // present. The cast assumes request.result holds an ApiResponse.
        if (request != null) {
            ApiResponse response = (ApiResponse) request.result;
            if (response != null) {
                if (response.code == 1000) {
                    // visitInfo is assigned before its null check, so a response whose data does
                    // not parse sets visitInfo to null. After that, photo taps do nothing.
                    visitInfo = ReturnVisitInfo.parse(response.data);
                    int totalNumber = response.total;
                    if (visitInfo != null) {
                        // The mouth chart and the status layout are both built from the same
                        // mouthData.
                        showMouthData(visitInfo.mouthData, mouthView);
                        showStatusLayout(statusLayout, visitInfo.mouthData, ImageConstants.STATUS_IMAGES);

                        // 0 shows good, 1 shows medium, and any other value, for example 2, shows
                        // poor.
                        oralHygieneText.setText(visitInfo.oralHygiene == 0 ? "好" : (visitInfo.oralHygiene == 1 ? "中" : "差"));
                        bitePressureText.setText(formatLevel(visitInfo.periodontal));

                        ((TextView) findViewById(R.id.id_bad_habit)).setText(TextUtils.isEmpty(visitInfo.badHabit) ? "无" : visitInfo.badHabit);

                        // Without firstMolars all four molar fields show the normal text, and each
                        // keeps its left/right, upper/lower prefix.
                        if (visitInfo.firstMolars != null) {
                            molarLeftTopText.setText("左上: " + formatDifference(visitInfo.firstMolars.leftTop));
                            molarLeftBottomText.setText("左下: " + formatDifference(visitInfo.firstMolars.leftBottom));
                            molarRightTopText.setText("右上: " + formatDifference(visitInfo.firstMolars.rightTop));
                            molarRightBottomText.setText("右下: " + formatDifference(visitInfo.firstMolars.rightBottom));
                        }else {
                            molarLeftTopText.setText("左上: 正常");
                            molarLeftBottomText.setText("左下: 正常");
                            molarRightTopText.setText("右上: 正常");
                            molarRightBottomText.setText("右下: 正常");
                        }

                        // 佩带情况
                        if (visitInfo.wearing != null) {
                            // wholeNight 1 means worn all night; any other value gives the
                            // not-all-night text. An empty currentProblem shows the no-problem
                            // text. When wearing is null, the else branch writes fixed all-normal
                            // texts to the same five views.
                            String whetherWearing = visitInfo.wearing.wholeNight == 1 ? "整夜佩戴" : "未整夜佩戴";
                            ((TextView) findViewById(R.id.id_zhengyepeidai)).setText(whetherWearing);
                            if (TextUtils.isEmpty(visitInfo.wearing.currentProblem)) {
                                ((TextView) findViewById(R.id.id_peidai_problem_now)).setText("当前佩戴无问题");
                            } else {
                                ((TextView) findViewById(R.id.id_peidai_problem_now)).setText(visitInfo.wearing.currentProblem);
                            }
                            String fit = visitInfo.wearing.fit == 1 ? "佩戴合适" : "佩戴不合适";
                            ((TextView) findViewById(R.id.id_youdaoqi)).setText(fit);
                            String fix = "无需更换或修理诱导器";
                            // applianceAction 1 gives the cleaning text, 2 gives the replacement
                            // text, and both have the reason appended after the colon. Any other
                            // value keeps the no-change text; for example, action 2 shows the
                            // replacement text followed by the reason.
                            if (visitInfo.wearing.applianceAction == 1) {
                                fix = "需要清理诱导器，原因是:" + visitInfo.wearing.reason;
                            } else if (visitInfo.wearing.applianceAction == 2) {
                                fix = "需要更换诱导器，原因是:" + visitInfo.wearing.reason;
                            }
                            ((TextView) findViewById(R.id.id_youdaoqi_genghuan)).setText(fix);
                            // deepCleaned must be exactly 1 for the cleaned text.
                            String clean = visitInfo.wearing.deepCleaned == 1 ? "诱导器已经进行深层清洁" : "诱导器未进行深层清洁";
                            ((TextView) findViewById(R.id.id_youdaoqi_qingjie)).setText(clean);
                        }else {
                            // 佩戴情况默认正常
                            ((TextView) findViewById(R.id.id_zhengyepeidai)).setText("整夜佩戴");
                            ((TextView) findViewById(R.id.id_peidai_problem_now)).setText("目前情况良好");
                            ((TextView) findViewById(R.id.id_youdaoqi)).setText("佩戴合适");
                            ((TextView) findViewById(R.id.id_youdaoqi_genghuan)).setText("无需更换诱导器");
                            ((TextView) findViewById(R.id.id_youdaoqi_qingjie)).setText("诱导器已进行深层清洁");
                        }

                        // 其它问题和处置方案
                        ((TextView) findViewById(R.id.id_other_issue)).setText(TextUtils.isEmpty(visitInfo.otherIssue) ? "无" : visitInfo.otherIssue);
                        ((TextView) findViewById(R.id.id_doctor_suggest)).setText(TextUtils.isEmpty(visitInfo.doctorSuggestion) ? "无" : visitInfo.doctorSuggestion);
                        ((TextView) findViewById(R.id.id_solution)).setText(TextUtils.isEmpty(visitInfo.solution) ? "无" : visitInfo.solution);

                        // When molarRelation is null, these two views keep their layout text.
                        // firstMolars gets default texts in that case instead.
                        if (visitInfo.molarRelation != null) {
                            ((TextView) findViewById(R.id.id_moyaguanxi_left)).setText("左: " + formatLeftValue(visitInfo.molarRelation.left));
                            ((TextView) findViewById(R.id.id_moyaguanxi_right)).setText("右: " + formatLeftValue(visitInfo.molarRelation.right));
                        }

                        // 合类型
                        ((TextView) findViewById(R.id.id_heleixing)).setText(formatBiteType(visitInfo.biteType));
                        // 下颌有无后退
                        String pullBack = visitInfo.mandibleRetractable == 1 ? "是" : "否";
                        ((TextView) findViewById(R.id.id_xiayayushange)).setText(visitInfo.lowerTeethStatus == 1 ? "是" : "否");
                        ((TextView) findViewById(R.id.id_xiaheketui)).setText(pullBack);

                        // Overbite, overjet and anterior open bite each show as the formatted
                        // degree, a slash, the raw distance and "mm". Each section is checked on
                        // its own, and a null section leaves its view unchanged.
                        if (visitInfo.overbite != null) {
                            ((TextView) findViewById(R.id.id_qianyafuheguanxi)).setText(new StringBuilder(String.valueOf(formatMillimeter(visitInfo.overbite.degree))).append("/").append(visitInfo.overbite.distance)
                                    .append("mm").toString());
                        }
                        if (visitInfo.overjet != null) {
                            ((TextView) findViewById(R.id.id_qianyafugaiguanxi)).setText(new StringBuilder(String.valueOf(formatMillimeter(visitInfo.overjet.degree))).append("/").append(visitInfo.overjet.distance)
                                    .append("mm").toString());
                        }
                        if (visitInfo.anteriorOpenBite != null) {
                            ((TextView) findViewById(R.id.id_qianyakaihe)).setText(new StringBuilder(String.valueOf(formatMillimeter(visitInfo.anteriorOpenBite.degree))).append("/").append(visitInfo.anteriorOpenBite.distance)
                                    .append("mm").toString());
                        }
                        // For crowding, a degree of 0 forces the shown distance to 0. Degree 0
                        // with distance 3 shows the formatted degree then "/0mm", while degree 2
                        // with distance 3 shows the formatted degree then "/3mm". Upper and lower
                        // are checked separately.
                        if (visitInfo.crowding != null) {
                            if (visitInfo.crowding.upper != null) {
                                String mouldAdapt = "上: " + formatMillimeter(visitInfo.crowding.upper.degree) + "/"
                                        + (visitInfo.crowding.upper.degree == 0 ? 0 : visitInfo.crowding.upper.distance) + "mm";
                                ((TextView) findViewById(R.id.id_yalieyongji_top)).setText(mouldAdapt);
                            }
                            if (visitInfo.crowding.lower != null) {
                                String mouldAdapt = "下: " + formatMillimeter(visitInfo.crowding.lower.degree) + "/"
                                        + (visitInfo.crowding.lower.degree == 0 ? 0 : visitInfo.crowding.lower.distance) + "mm";
                                ((TextView) findViewById(R.id.id_yalieyongji_bottom)).setText(mouldAdapt);
                            }
                        }
                        // Midline degrees go through formatOcclusion rather than formatMillimeter,
                        // and the distance is always printed as it is, even when the degree is 0.
                        if (visitInfo.midline != null) {
                            if (visitInfo.midline.upper != null) {
                                ((TextView) findViewById(R.id.id_zhongxian_top)).setText("上: " + formatOcclusion(visitInfo.midline.upper.degree) + "/" + visitInfo.midline.upper.distance + "mm");
                            }
                            if (visitInfo.midline.lower != null) {
                                ((TextView) findViewById(R.id.id_zhongxian_bottom)).setText("下: " + formatOcclusion(visitInfo.midline.lower.degree) + "/" + visitInfo.midline.lower.distance + "mm");
                            }
                        }

                        // Set on every successful load, with no null check, from the deviation
                        // value.
                        deviationText.setText(formatTreatment(visitInfo.deviation));

                        // Edge-to-edge bite uses the same degree/distance/"mm" layout as overbite.
                        if (visitInfo.edgeToEdge != null) {
                            contactPressureText.setText(new StringBuilder(String.valueOf(formatMillimeter(visitInfo.edgeToEdge.degree))).append("/").append(visitInfo.edgeToEdge.distance).append("mm")
                                    .toString());
                        }

                        // Jaw body lines carry upper and lower prefixes; the alveolar base lines
                        // below do not.
                        if (visitInfo.jawBody != null) {
                            fitTopText.setText("上: " + formatJawBody(visitInfo.jawBody.upper));
                            fitBottomText.setText("下: " + formatJawBody(visitInfo.jawBody.lower));
                        }

                        if (visitInfo.alveolarBase != null) {
                            chewTopText.setText(formatChewBottom(visitInfo.alveolarBase.upper));
                            chewBottomText.setText(formatChewBottom(visitInfo.alveolarBase.lower));
                        }

                        // The face, sulcus, chin and lip fields are scalar values, so they are
                        // written on every successful load without null checks.
                        faceTopText.setText(formatFaceTop(visitInfo.faceTop));
                        faceMiddleText.setText(formatFaceMiddle(visitInfo.faceMiddle));
                        faceLowerText.setText(formatFaceLower(visitInfo.faceLower));
                        hiatusText.setText(formatHiatus(visitInfo.mentolabialSulcus));
                        gapMouthText.setText(formatGapMouth(visitInfo.chinShape));
                        openBiteText.setText(formatOpenBite(visitInfo.lipIncompetence));


                        // Each photo slot follows the same two steps. The thumbnail URL is loaded
                        // into its ImageView, and the full-size URL is appended to imageUrls. An
                        // empty thumbnail URL skips both steps for that slot.
                        if (visitInfo.facePhotos != null) {
                            String url = AppUtils.getThumbnailUrl(visitInfo.facePhotos.first);
                            if (!TextUtils.isEmpty(url)) {
                                f_2.a().a(url, photoFront);
                                imageUrls.add(AppUtils.getImageUrl(visitInfo.facePhotos.first));
                            }

                            url = AppUtils.getThumbnailUrl(visitInfo.facePhotos.second);
                            if (!TextUtils.isEmpty(url)) {
                                f_2.a().a(url, photoSide);
                                imageUrls.add(AppUtils.getImageUrl(visitInfo.facePhotos.second));
                            }
                            url = AppUtils.getThumbnailUrl(visitInfo.facePhotos.third);
                            if (!TextUtils.isEmpty(url)) {
                                f_2.a().a(url, photoSmile);
                                imageUrls.add(AppUtils.getImageUrl(visitInfo.facePhotos.third));
                            }

                        }

                        // The two intraoral photos fill photoInnerFront and photoInnerSide.
                        if (visitInfo.intraoralPhotos != null) {
                            String url = AppUtils.getThumbnailUrl(visitInfo.intraoralPhotos.first);
                            if (!TextUtils.isEmpty(url)) {
                                f_2.a().a(url, photoInnerFront);
                                imageUrls.add(AppUtils.getImageUrl(visitInfo.intraoralPhotos.first));
                            }

                            url = AppUtils.getThumbnailUrl(visitInfo.intraoralPhotos.second);
                            if (!TextUtils.isEmpty(url)) {
                                f_2.a().a(url, photoInnerSide);
                                imageUrls.add(AppUtils.getImageUrl(visitInfo.intraoralPhotos.second));
                            }

                        }

                        // The two jaw photos fill the upper occlusion views.
                        if (visitInfo.jawPhotos != null) {

                            String url = AppUtils.getThumbnailUrl(visitInfo.jawPhotos.first);
                            if (!TextUtils.isEmpty(url)) {
                                f_2.a().a(url, occlusionUpperFront);
                                imageUrls.add(AppUtils.getImageUrl(visitInfo.jawPhotos.first));
                            }

                            url = AppUtils.getThumbnailUrl(visitInfo.jawPhotos.second);
                            if (!TextUtils.isEmpty(url)) {
                                f_2.a().a(url, occlusionUpperSide);
                                imageUrls.add(AppUtils.getImageUrl(visitInfo.jawPhotos.second));
                            }

                        }

                        // The three X-ray slots fill occlusionLowerFront, occlusionLowerSide and
                        // xrayImage, in that order. onClick maps the same three view ids back to
                        // the same three slots.
                        if (visitInfo.xrayPhotos != null) {
                            String url = AppUtils.getThumbnailUrl(visitInfo.xrayPhotos.first);
                            if (!TextUtils.isEmpty(url)) {
                                f_2.a().a(url, occlusionLowerFront);
                                imageUrls.add(AppUtils.getImageUrl(visitInfo.xrayPhotos.first));
                            }

                            url = AppUtils.getThumbnailUrl(visitInfo.xrayPhotos.second);
                            if (!TextUtils.isEmpty(url)) {
                                f_2.a().a(url, occlusionLowerSide);
                                imageUrls.add(AppUtils.getImageUrl(visitInfo.xrayPhotos.second));
                            }

                            url = AppUtils.getThumbnailUrl(visitInfo.xrayPhotos.third);
                            if (!TextUtils.isEmpty(url)) {
                                f_2.a().a(url, xrayImage);
                                imageUrls.add(AppUtils.getImageUrl(visitInfo.xrayPhotos.third));
                            }
                        }
                    }
                }
            }
        }
    }

        /**
         * Each view id maps to the photo slot whose thumbnail went into that view in onDataLoaded,
         * and opens ZoomImgActivity with the full-size URL and a caption. The URL is recomputed
         * from visitInfo rather than read from imageUrls, so the order of that list does not
         * matter here. Nothing opens before visitInfo is set, when the group is null, or when the
         * slot's URL is empty.
         */
        @Override
        public void onClick (View v){
            switch (v.getId()) {
                // Face group, first slot, shown with the frontal caption.
                case R.id.id_imageview_01: {
                    if (visitInfo != null && visitInfo.facePhotos != null) {
                        String url = AppUtils.getImageUrl(visitInfo.facePhotos.first);
                        if (!TextUtils.isEmpty(url)) {
                            ZoomImgActivity.launch(this, "正面像", url);
                        }
                    }
                }
                break;
                case R.id.id_imageview_02: {
                    if (visitInfo != null && visitInfo.facePhotos != null) {

                        String url = AppUtils.getImageUrl(visitInfo.facePhotos.second);
                        if (!TextUtils.isEmpty(url)) {
                            ZoomImgActivity.launch(this, "侧面像", url);
                        }
                    }
                }
                break;
                case R.id.id_imageview_03: {
                    if (visitInfo != null && visitInfo.facePhotos != null) {
                        String url = AppUtils.getImageUrl(visitInfo.facePhotos.third);
                        if (!TextUtils.isEmpty(url)) {
                            ZoomImgActivity.launch(this, "微笑像", url);
                        }
                    }
                }
                break;
                // Intraoral group, first slot.
                case R.id.id_imageview_11: {
                    if (visitInfo != null && visitInfo.intraoralPhotos != null) {

                        String url = AppUtils.getImageUrl(visitInfo.intraoralPhotos.first);
                        if (!TextUtils.isEmpty(url)) {
                            ZoomImgActivity.launch(this, "正面口内像", url);
                        }
                    }
                }
                break;
                case R.id.id_imageview_12: {
                    if (visitInfo != null && visitInfo.intraoralPhotos != null) {
                        String url = AppUtils.getImageUrl(visitInfo.intraoralPhotos.second);
                        if (!TextUtils.isEmpty(url)) {
                            ZoomImgActivity.launch(this, "侧位像", url);
                        }
                    }
                }
                break;
                // Jaw group: the first slot opens with the upper caption and the second with the
                // lower caption.
                case R.id.id_imageview_21: {
                    if (visitInfo != null && visitInfo.jawPhotos != null) {
                        String url = AppUtils.getImageUrl(visitInfo.jawPhotos.first);
                        if (!TextUtils.isEmpty(url)) {
                            ZoomImgActivity.launch(this, "上颌位像", url);
                        }
                    }
                }
                break;
                case R.id.id_imageview_22: {
                    if (visitInfo != null && visitInfo.jawPhotos != null) {
                        String url = AppUtils.getImageUrl(visitInfo.jawPhotos.second);
                        if (!TextUtils.isEmpty(url)) {
                            ZoomImgActivity.launch(this, "下颌位像", url);
                        }
                    }
                }
                break;
                // All three X-ray slots share the same caption.
                case R.id.id_imageview_31: {
                    if (visitInfo != null && visitInfo.xrayPhotos != null) {
                        String url = AppUtils.getImageUrl(visitInfo.xrayPhotos.first);
                        if (!TextUtils.isEmpty(url)) {
                            ZoomImgActivity.launch(this, "X光片", url);
                        }
                    }
                }
                break;
                case R.id.id_imageview_32: {
                    if (visitInfo != null && visitInfo.xrayPhotos != null) {
                        String url = AppUtils.getImageUrl(visitInfo.xrayPhotos.second);
                        if (!TextUtils.isEmpty(url)) {
                            ZoomImgActivity.launch(this, "X光片", url);
                        }
                    }
                }
                break;
                case R.id.id_imageview_33: {
                    if (visitInfo != null && visitInfo.xrayPhotos != null) {
                        String url = AppUtils.getImageUrl(visitInfo.xrayPhotos.third);
                        if (!TextUtils.isEmpty(url)) {
                            ZoomImgActivity.launch(this, "X光片", url);
                        }
                    }
                }
                break;
            }
        }

        /**
         * Reads both extras under the keys that launch writes. When an Intent is present it must
         * carry a RecordEntity, because its id is read at once to derive recordId for onStart.
         */
        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);

            Intent intent = getIntent();
            if (intent != null) {
                recordEntity = (RecordEntity) intent.getSerializableExtra("RecordEntity");
                contactEntity = (ContactEntity) intent.getSerializableExtra("ContactEntity");
                recordId = String.valueOf(recordEntity.id);
            }
            // The layout is set here, after the extras are read, and the view lookups in initViews
            // depend on it.
            setContentView(R.layout.activity_return_visit_detail);
        }

        @Override
        protected void onResume () {
            // A new empty URL list replaces the old one before super.onResume, each time the
            // screen resumes.
            imageUrls = new ArrayList();
            super.onResume();
        }

        @Override
        protected void onStart () {
            // Android calls onStart before onResume, and again each time a stopped activity comes
            // back, so the record is fetched again on every return to this screen.
            super.onStart();
            requestRecord(recordId);
        }
    }
