/*
 * Shows one first-visit dental record. The patient header comes from the ContactEntity in the
 * launching Intent, and the clinical details come from a record-detail request keyed by the
 * record's id. onCreate reads the extras and picks the option table, and initViews binds the views
 * and registers this class as click listener for the ten photo views. onStart sends the request,
 * and onRecordLoaded fills the text fields and photo thumbnails from the parsed RecordDetail. The
 * stored recordDetail and the imageUrls list are shared with onClick, which opens a full-size
 * viewer for the tapped photo and passes it every loaded photo URL.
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
import com.norderia.framework.model.ApiRequest;
import com.norderia.framework.request.RequestManager;
import com.norderia.framework.util.AppUtils;
import com.norderia.framework.view.DateUtils;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.ZoomImgActivity;
import com.norderia.userclient.constant.ApiConstants;
import com.norderia.userclient.constant.ImageConstants;
import com.norderia.userclient.entity.response.ApiResponse;
import com.norderia.userclient.entity.response.RecordDetail;
import com.norderia.userclient.entity.ContactEntity;
import com.norderia.userclient.entity.RecordEntity;
import com.norderia.userclient.parser.RecordDetailParser;
import com.norderia.userclient.view.mouth.MouthView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FirstVisitDetailActivity extends BaseRecordActivity implements View.OnClickListener {
    /**
     * Serializable extra "RecordEntity"; only its id is read here, and only to form recordId.
     */
    protected RecordEntity recordEntity;

    /**
     * Serializable extra "ContactEntity"; when it is null, initViews leaves the name, gender and
     * age views as the layout defines them.
     */
    protected ContactEntity contactEntity;

    /**
     * Sent by loadRecord as the single recordId request parameter, both from onStart and from
     * loadData.
     */
    protected String recordId;

    private TextView nameView;

    private TextView genderView;

    private TextView birthdayView;

    private ImageView frontImageView;

    private ImageView sideImageView;

    private ImageView smileImageView;

    private ImageView intraoralFrontView;

    private ImageView intraoralSideView;

    private ImageView earTopView;

    private ImageView earBottomView;

    private ImageView xrayFirstView;

    private ImageView xraySecondView;
    
    private ImageView xrayThirdView;

    private TextView hygieneView;

    private TextView toothDiseaseView;

    /**
     * Original-size URLs of the photos whose thumbnail URL was non-empty, in the order
     * onRecordLoaded adds them (face, intraoral, ear, X-ray). onClick passes the whole list to
     * ZoomImgActivity, and onResume replaces it with a new empty list.
     */
    private ArrayList imageUrls;
    
    /**
     * Drawn from recordDetail.mouthState through showMouthView, and sized to the screen width in
     * initViews.
     */
    private MouthView mouthView;

    /**
     * Passed to showStatusLayout together with the mouth state; set by initOptions, which
     * subclasses override to use a different table.
     */
    protected String[][] optionTable;

    /**
     * Container that showStatusLayout fills from the mouth state and optionTable.
     */
    private LinearLayout statusLayout;

    /**
     * 偏合
     */
    private TextView deviationView;

    /**
     * 前牙对刃
     */
    private TextView opposingView;

    private TextView hetiTopView;

    private TextView hetiBottomView;

    private TextView chicaozuoTopView;

    private TextView chicaozuoBottomView;

    /**
     * 面部
     */
    private TextView mianbuView;

    /**
     * 面中
     */
    private TextView mianzhongView;

    /**
     * 面下
     */
    private TextView mianxiaView;

    private TextView haichungouView;

    private TextView haiyanwoView;

    /**
     * 开唇露齿
     */
    private TextView kaichunluchiView;

    private TextView xiayayushangeView;

    private TextView diyihengmoyaLeftTopView;

    private TextView diyihengmoyaLeftBottomView;

    private TextView diyihengmoyaRightTopView;

    private TextView diyihengmoyaRightBottomView;

    /**
     * 保存的详细信息
     */
    protected RecordDetail recordDetail;

    /**
     * Reads the launch extras. initOptions runs first, so optionTable is set before any record
     * data can arrive. A non-null Intent must carry a RecordEntity, because its id is read
     * whenever the Intent exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOptions();
        Intent intent = getIntent();
        if (intent != null) {
            recordEntity = (RecordEntity) intent
                    .getSerializableExtra("RecordEntity");
            contactEntity = (ContactEntity) intent
                    .getSerializableExtra("ContactEntity");
            // String.valueOf turns the numeric id into the request parameter, so an id of 57
            // becomes "57".
            recordId = String.valueOf(recordEntity.id);
        }
        // This layout holds every view id that initViews and onRecordLoaded look up.
        setContentView(R.layout.activity_first_visit_detail);
    }
    
    /**
     * Binds the views this screen uses, which requires the layout set in onCreate. The patient
     * header is filled here because it needs only contactEntity, not the network record.
     */
    @Override
    protected final void initViews() {
        if (contactEntity != null) {
            birthdayView = (TextView) findViewById(R.id.id_patient_record_birthday);
            // Age is the current year minus birthYear, with 岁 appended, so a birth year 30 below
            // the current year shows 30岁. A zero or negative birthYear shows the not-filled text
            // instead.
            if (contactEntity.birthYear > 0) {
                birthdayView.setText(String.valueOf((DateUtils.getCurrentYear())
                        - contactEntity.birthYear)
                        + "岁");
            } else {
                birthdayView.setText("生日未填写");
            }
            genderView = (TextView) findViewById(R.id.id_patient_record_gender);
            // Gender code 1 shows 女; every other value, including 0, shows 男.
            genderView.setText(contactEntity.gender == 1 ? "女" : "男");
            nameView = (TextView) findViewById(R.id.id_patient_record_name);
            nameView.setText(contactEntity.name);
        }
        hygieneView = (TextView) findViewById(R.id.id_kouqiangweisheng);
        toothDiseaseView = (TextView) findViewById(R.id.id_yazhou);

        // The photo view ids are grouped by their digits: 0x for face photos, 1x intraoral, 2x ear
        // and 3x X-ray. onClick switches on these same ids, so each view needs this listener to
        // open the viewer.
        frontImageView = (ImageView) findViewById(R.id.id_imageview_01);
        frontImageView.setOnClickListener(this);
        sideImageView = (ImageView) findViewById(R.id.id_imageview_02);
        sideImageView.setOnClickListener(this);
        smileImageView = (ImageView) findViewById(R.id.id_imageview_03);
        smileImageView.setOnClickListener(this);

        intraoralFrontView = (ImageView) findViewById(R.id.id_imageview_11);
        intraoralFrontView.setOnClickListener(this);
        intraoralSideView = (ImageView) findViewById(R.id.id_imageview_12);
        intraoralSideView.setOnClickListener(this);

        earTopView = (ImageView) findViewById(R.id.id_imageview_21);
        earTopView.setOnClickListener(this);
        earBottomView = (ImageView) findViewById(R.id.id_imageview_22);
        earBottomView.setOnClickListener(this);

        xrayFirstView = (ImageView) findViewById(R.id.id_imageview_31);
        xrayFirstView.setOnClickListener(this);
        xraySecondView = (ImageView) findViewById(R.id.id_imageview_32);
        xraySecondView.setOnClickListener(this);
        xrayThirdView = (ImageView) findViewById(R.id.id_imageview_33);
        xrayThirdView.setOnClickListener(this);

        statusLayout = (LinearLayout) findViewById(R.id.id_medical_record_status_layout);
        mouthView = (MouthView) findViewById(R.id.id_mouth_view);
        mouthView.setViewWidth(QMUserApplication.getInstance().screenWidth);
        AppUtils.scaleViewByWidth(QMUserApplication.getInstance().screenWidth, mouthView, 1.0F);

        // Bite, face-shape and first-molar views are kept as fields because onRecordLoaded writes
        // to them. The remaining detail views are looked up inside onRecordLoaded each time.
        deviationView = (TextView) findViewById(R.id.id_textview_pianhe);
        opposingView = (TextView) findViewById(R.id.id_textview_qianyaduiren);
        hetiTopView = (TextView) findViewById(R.id.id_textview_heti_top);
        hetiBottomView = (TextView) findViewById(R.id.id_textview_heti_bottom);
        chicaozuoTopView = (TextView) findViewById(R.id.id_textview_chicaozuo_top);
        chicaozuoBottomView = (TextView) findViewById(R.id.id_textview_chicaozuo_bottom);

        mianbuView = (TextView) findViewById(R.id.id_textview_mianbu);
        mianzhongView = (TextView) findViewById(R.id.id_textview_mianzhong);
        mianxiaView = (TextView) findViewById(R.id.id_textview_mianxia);
        haichungouView = (TextView) findViewById(R.id.id_textview_haichungou);
        haiyanwoView = (TextView) findViewById(R.id.id_textview_haiyanwo);
        kaichunluchiView = (TextView) findViewById(R.id.id_textview_kaichunluchi);

        xiayayushangeView = (TextView) findViewById(R.id.id_xiayayushange);

        diyihengmoyaLeftTopView = (TextView) findViewById(R.id.id_diyihengmoya_left_top);
        diyihengmoyaLeftBottomView = (TextView) findViewById(R.id.id_diyihengmoya_left_bottom);
        diyihengmoyaRightTopView = (TextView) findViewById(R.id.id_diyihengmoya_right_top);
        diyihengmoyaRightBottomView = (TextView) findViewById(R.id.id_diyihengmoya_right_bottom);
    }

    /**
     * Launches this screen with both entities as Serializable extras. The keys must match the ones
     * onCreate reads, or onCreate receives null.
     */
    public static void start(Activity activity, RecordEntity recordEntity,
            ContactEntity contactEntity) {
        Intent intent = new Intent(activity, FirstVisitDetailActivity.class);
        intent.putExtra("RecordEntity", recordEntity);
        intent.putExtra("ContactEntity", contactEntity);
        activity.startActivity(intent);
    }

    /**
     * Sends a request to RECORD_DETAIL_URL with the one recordId parameter, a RecordDetailParser,
     * and this activity as listener; onRecordLoaded handles the result. Any exception while
     * building or sending the request is printed and swallowed, so the screen keeps its current
     * contents.
     */
    public final void loadRecord(String recordId) {
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("recordId", recordId);
            ApiRequest request = new ApiRequest();
            request.url = ApiConstants.RECORD_DETAIL_URL;
            RequestManager.getInstance().send(this, request, data, new RecordDetailParser(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the screen from a finished record request and keeps recordDetail for onClick. Each
     * nested part of the detail, such as the molar relation, overbite, midline or photo groups, is
     * skipped when it is null. Its views then keep whatever text they already had, except the
     * first-molar rows, which fall back to 正常.
     */
    @Override
    public final void onRecordLoaded(ApiRequest request) {
        if (request != null) {
            ApiResponse apiResponse = (ApiResponse) request.data;
            // Only code 1000 is accepted. A null request, a missing ApiResponse, any other code or
            // a null parse result leaves the screen unchanged.
            if (apiResponse != null && apiResponse.code == 1000) {
                recordDetail = RecordDetail.parse(apiResponse.data);
                int recordStatus = apiResponse.extra;
                if (recordDetail != null) {
                    // 口腔状态
                    showMouthView(recordDetail.mouthState, mouthView);
                    // The mouth drawing and the status list read the same mouthState, and the
                    // status list also needs the optionTable chosen in initOptions.
                    showStatusLayout(statusLayout, recordDetail.mouthState, optionTable);

                    // 口腔卫生
                    hygieneView
                            .setText(recordDetail.hygieneLevel == 0 ? "好"
                                    : recordDetail.hygieneLevel == 1 ? "中"
                                            : "差");

                    // 牙周健康
                    toothDiseaseView.setText(getYazhouText(recordDetail.clenchLevel));

                    // 不良习惯
                    ((TextView) findViewById(R.id.id_bad_habit))
                            .setText(TextUtils.isEmpty(recordDetail.badHabit) ? "无"
                                    : recordDetail.badHabit);

                    // 其他问题
                    ((TextView) findViewById(R.id.id_other_issue))
                            .setText(TextUtils.isEmpty(recordDetail.otherIssue) ? "无"
                                    : recordDetail.otherIssue);

                    // 医生建议
                    ((TextView) findViewById(R.id.id_doctor_suggest))
                            .setText(TextUtils
                                    .isEmpty(recordDetail.doctorSuggest) ? "无"
                                    : recordDetail.doctorSuggest);

                    // 治疗方案
                    ((TextView) findViewById(R.id.id_solution))
                            .setText(TextUtils.isEmpty(recordDetail.solution) ? "无"
                                    : recordDetail.solution);

                    // 磨牙关系
                    if (recordDetail.moyaRelation != null) {
                        ((TextView) findViewById(R.id.id_moyaguanxi_left))
                                .setText("左: "
                                        + getMoyaguanxiText(recordDetail.moyaRelation.left));

                        ((TextView) findViewById(R.id.id_moyaguanxi_right))
                                .setText("右: "
                                        + getMoyaguanxiText(recordDetail.moyaRelation.right));
                    }

                    // 合类型
                    ((TextView) findViewById(R.id.id_heleixing))
                            .setText(getHeleixingText(recordDetail.biteType));

                    // A tmjFlag of 1 shows 是; any other value shows 否.
                    String tmjFlagText = recordDetail.tmjFlag == 1 ? "是" : "否";
                    ((TextView) findViewById(R.id.id_xiaheketui))
                            .setText(tmjFlagText);

                    // 前牙复合关系
                    if (recordDetail.overbiteRelation != null) {
                        ((TextView) findViewById(R.id.id_qianyafuheguanxi))
                                .setText(getDegreeText(recordDetail.overbiteRelation.type)
                                        + "/"
                                        + recordDetail.overbiteRelation.value
                                        + "mm");
                    }

                    // 前牙覆盖关系
                    if (recordDetail.overjetRelation != null) {
                        ((TextView) findViewById(R.id.id_qianyafugaiguanxi))
                                .setText(getDegreeText(recordDetail.overjetRelation.type)
                                        + "/"
                                        + recordDetail.overjetRelation.value
                                        + "mm");
                    }

                    // 前牙开合
                    if (recordDetail.openBiteRelation != null) {
                        ((TextView) findViewById(R.id.id_qianyakaihe))
                                .setText(getDegreeText(recordDetail.openBiteRelation.type)
                                        + "/"
                                        + recordDetail.openBiteRelation.value
                                        + "mm");
                    }

                    // For each jaw, a type of 0 forces the shown millimetre value to 0 whatever
                    // value is stored. For example, upper type 0 with value 3 shows 上: plus the
                    // degree text for 0 and /0mm, while type 2 with value 3 shows the degree text
                    // for 2 and /3mm. upper and lower are checked separately, so either can appear
                    // alone.
                    if (recordDetail.pressureForce != null) {
                        if (recordDetail.pressureForce.upper != null) {
                            String result = "上: "
                                    + getDegreeText(recordDetail.pressureForce.upper.type)
                                    + "/"
                                    + (recordDetail.pressureForce.upper.type == 0 ? 0
                                            : recordDetail.pressureForce.upper.value)
                                    + "mm";
                            ((TextView) findViewById(R.id.id_yalieyongji_top))
                                    .setText(result);
                        }
                        if (recordDetail.pressureForce.lower != null) {
                            String result = "下: "
                                    + getDegreeText(recordDetail.pressureForce.lower.type)
                                    + "/"
                                    + (recordDetail.pressureForce.lower.type == 0 ? 0
                                            : recordDetail.pressureForce.lower.value)
                                    + "mm";
                            ((TextView) findViewById(R.id.id_yalieyongji_bottom))
                                    .setText(result);
                        }
                    }

                    // Each side shows the direction text from getZhongxianText and its value in
                    // mm. Unlike the pressure rows, the stored value is shown even when type is 0.
                    if (recordDetail.midline != null) {
                        // 中线上
                        if (recordDetail.midline.upper != null) {
                            ((TextView) findViewById(R.id.id_zhongxian_top))
                                    .setText("上: "
                                            + getZhongxianText(recordDetail.midline.upper.type)
                                            + "/" + recordDetail.midline.upper.value
                                            + "mm");
                        }
                        // 中线下
                        if (recordDetail.midline.lower != null) {
                            ((TextView) findViewById(R.id.id_zhongxian_bottom))
                                    .setText("下: "
                                            + getZhongxianText(recordDetail.midline.lower.type)
                                            + "/" + recordDetail.midline.lower.value
                                            + "mm");
                        }
                    }

                    // A jawShift of 1 shows 是; any other value shows 否.
                    xiayayushangeView
                            .setText(recordDetail.jawShift == 1 ? "是" : "否");

                    // 偏合类型
                    deviationView.setText(getPianheText(recordDetail.deviationType));

                    // 前牙对刃
                    if (recordDetail.opposingRelation != null) {
                        // Uses the same format as the overbite and overjet rows: the degree text,
                        // a slash, then the value in mm.
                        opposingView.setText(getDegreeText(recordDetail.opposingRelation.type)
                                + "/" + recordDetail.opposingRelation.value + "mm");
                    }

                    // Once hetiRelation is non-null, both rows are set, and getHetiText receives
                    // the raw upper and lower codes.
                    if (recordDetail.hetiRelation != null) {
                        hetiTopView.setText("上: "
                                + getHetiText(recordDetail.hetiRelation.upper));

                        hetiBottomView.setText("下: "
                                + getHetiText(recordDetail.hetiRelation.lower));
                    }

                    // Follows the same pattern as the heti rows, with getChicaozuoText converting
                    // each code.
                    if (recordDetail.chicaozuoRelation != null) {
                        chicaozuoTopView.setText("上: "
                                + getChicaozuoText(recordDetail.chicaozuoRelation.upper));

                        chicaozuoBottomView.setText("下: "
                                + getChicaozuoText(recordDetail.chicaozuoRelation.lower));
                    }

                    // 面部
                    mianbuView.setText(getMianbuText(recordDetail.mianbuType));

                    // 面中
                    mianzhongView.setText(getMianzhongText(recordDetail.mianzhongType));

                    // 面下
                    mianxiaView.setText(getMianxiaText(recordDetail.mianxiaType));

                    haichungouView.setText(getHaichungouText(recordDetail.haichungouType));

                    haiyanwoView.setText(getHaiyanwoText(recordDetail.haiyanwoType));

                    // 开唇露齿
                    kaichunluchiView.setText(getKaichunluchiText(recordDetail.kaichunluchiType));

                    // 第一恒磨牙
                    if (recordDetail.diyihengmoya != null) {
                        // Each quadrant label is prefixed to the text that getDiyihengmoyaText
                        // returns for that quadrant's code.
                        diyihengmoyaLeftTopView
                                .setText("左上: "
                                        + getDiyihengmoyaText(recordDetail.diyihengmoya.leftUpper));
                        diyihengmoyaLeftBottomView
                                .setText("左下: "
                                        + getDiyihengmoyaText(recordDetail.diyihengmoya.leftLower));
                        diyihengmoyaRightTopView
                                .setText("右上: "
                                        + getDiyihengmoyaText(recordDetail.diyihengmoya.rightUpper));
                        diyihengmoyaRightBottomView
                                .setText("右下: "
                                        + getDiyihengmoyaText(recordDetail.diyihengmoya.rightLower));
                    } else {
                        // With no diyihengmoya data, all four quadrants show 正常 instead of keeping
                        // the layout's text.
                        diyihengmoyaLeftTopView.setText("左上: 正常");
                        diyihengmoyaLeftBottomView.setText("左下: 正常");
                        diyihengmoyaRightTopView.setText("右上: 正常");
                        diyihengmoyaRightBottomView.setText("右下: 正常");
                    }

                    // Each photo slot follows the same steps. A thumbnail URL is derived, and the
                    // slot is skipped when that URL is empty. Otherwise the thumbnail URL and the
                    // slot's ImageView are passed to f_2.a().a, and the original-size URL is
                    // appended to imageUrls. The append order fixes each photo's position in the
                    // list given to ZoomImgActivity, and an empty slot leaves no gap.
                    String url;
                    if (recordDetail.photos != null) {
                        url = AppUtils.getThumbnailUrl(recordDetail.photos.first);
                        if (!TextUtils.isEmpty(url)) {
                            f_2.a().a(url,
                                    frontImageView);
                            // The original-size URL, not the thumbnail, is what the full-size
                            // viewer receives.
                            imageUrls.add(AppUtils
                                    .getOriginalUrl(recordDetail.photos.first));
                        }
                        url = AppUtils.getThumbnailUrl(recordDetail.photos.second);
                        if (!TextUtils.isEmpty(url)) {
                            f_2.a().a(url, sideImageView);
                            imageUrls.add(AppUtils
                                    .getOriginalUrl(recordDetail.photos.second));
                        }
                        url = AppUtils.getThumbnailUrl(recordDetail.photos.third);
                        if (!TextUtils.isEmpty(url)) {
                            f_2.a().a(url, smileImageView);
                            imageUrls.add(AppUtils
                                    .getOriginalUrl(recordDetail.photos.third));
                        }

                    }
                    if (recordDetail.intraoralPhotos != null) {
                        url = AppUtils
                                .getThumbnailUrl(recordDetail.intraoralPhotos.first);
                        if (!TextUtils.isEmpty(url)) {
                            f_2.a().a(url,
                                    intraoralFrontView);
                            imageUrls.add(AppUtils
                                    .getOriginalUrl(recordDetail.intraoralPhotos.first));
                        }
                        url = AppUtils
                                .getThumbnailUrl(recordDetail.intraoralPhotos.second);
                        if (!TextUtils.isEmpty(url)) {
                            f_2.a().a(url,
                                    intraoralSideView);
                            imageUrls.add(AppUtils
                                    .getOriginalUrl(recordDetail.intraoralPhotos.second));
                        }
                    }
                    if (recordDetail.earPhotos != null) {
                        url = AppUtils.getThumbnailUrl(recordDetail.earPhotos.first);
                        if (!TextUtils.isEmpty(url)) {
                            f_2.a().a(url, earTopView);
                            imageUrls.add(AppUtils
                                    .getOriginalUrl(recordDetail.earPhotos.first));
                        }
                        url = AppUtils.getThumbnailUrl(recordDetail.earPhotos.second);
                        if (!TextUtils.isEmpty(url)) {
                            f_2.a().a(url, earBottomView);
                            imageUrls.add(AppUtils
                                    .getOriginalUrl(recordDetail.earPhotos.second));
                        }

                    }
                    // The three X-ray slots are handled the same way, and onClick gives all three
                    // the same title.
                    if (recordDetail.xrayPhotos != null) {
                        url = AppUtils.getThumbnailUrl(recordDetail.xrayPhotos.first);
                        if (!TextUtils.isEmpty(url)) {
                            f_2.a().a(url,
                                    xrayFirstView);
                            imageUrls.add(AppUtils
                                    .getOriginalUrl(recordDetail.xrayPhotos.first));
                        }
                        url = AppUtils.getThumbnailUrl(recordDetail.xrayPhotos.second);
                        if (!TextUtils.isEmpty(url)) {
                            f_2.a().a(url, xraySecondView);
                            imageUrls.add(AppUtils
                                    .getOriginalUrl(recordDetail.xrayPhotos.second));
                        }
                        url = AppUtils.getThumbnailUrl(recordDetail.xrayPhotos.third);
                        if (!TextUtils.isEmpty(url)) {
                            f_2.a().a(url, xrayThirdView);
                            imageUrls.add(AppUtils
                                    .getOriginalUrl(recordDetail.xrayPhotos.third));
                        }
                    }
                }
            }
        }
    }

    /**
     * Title for the first-visit screen; PatientFirstCheckActivity returns its own string instead.
     */
    @Override
    protected String getTitleText() {
        return getString(R.string.title_first_visit_detail);
    }

    /**
     * Requests the record again using the same recordId that onStart sends.
     */
    @Override
    protected void loadData() {
        loadRecord(recordId);
    }

    /**
     * Progress updates are ignored; the screen changes only when onRecordLoaded receives the
     * finished record.
     */
    @Override
    public final void onProgressChanged(int progress) {
    }

    /**
     * Chooses FIRST_VISIT_OPTIONS. It runs in onCreate before the layout is set, so an override
     * must not touch any views.
     */
    protected void initOptions() {
        optionTable = ImageConstants.FIRST_VISIT_OPTIONS;
    }

    /**
     * Opens the full-size viewer for the tapped photo slot. The URL is rebuilt from recordDetail
     * with getOriginalUrl instead of being taken from imageUrls. A tap before the record arrives,
     * or on a slot with no photo, therefore does nothing. The whole imageUrls list is passed along
     * with the chosen URL.
     */
    @Override
    public void onClick(View view) {
        String url;
        switch (view.getId()) {
            case R.id.id_imageview_01: {
                if (recordDetail != null && recordDetail.photos != null) {
                    url = AppUtils.getOriginalUrl(recordDetail.photos.first);
                    if (!TextUtils.isEmpty(url)) {
                        ZoomImgActivity.start(this, "正面像", url, imageUrls);
                    }
                }
            }
                break;
            case R.id.id_imageview_02: {
                if (recordDetail != null && recordDetail.photos != null) {
                    url = AppUtils.getOriginalUrl(recordDetail.photos.second);
                    if (!TextUtils.isEmpty(url)) {
                        ZoomImgActivity.start(this, "侧面像", url, imageUrls);
                    }
                }
            }
                break;
            case R.id.id_imageview_03: {
                if (recordDetail != null && recordDetail.photos != null) {
                    url = AppUtils.getOriginalUrl(recordDetail.photos.third);
                    if (!TextUtils.isEmpty(url)) {
                        ZoomImgActivity.start(this, "微笑像", url, imageUrls);
                    }
                }
            }
                break;
            case R.id.id_imageview_11: {
                if (recordDetail != null && recordDetail.intraoralPhotos != null) {
                    url = AppUtils
                            .getOriginalUrl(recordDetail.intraoralPhotos.first);
                    if (!TextUtils.isEmpty(url)) {
                        ZoomImgActivity.start(this, "正面口内像", url, imageUrls);
                    }
                }
            }
                break;
            case R.id.id_imageview_12: {
                if (recordDetail != null && recordDetail.intraoralPhotos != null) {
                    url = AppUtils
                            .getOriginalUrl(recordDetail.intraoralPhotos.second);
                    if (!TextUtils.isEmpty(url)) {
                        ZoomImgActivity.start(this, "侧位像", url, imageUrls);
                    }
                }
            }
                break;
            case R.id.id_imageview_21: {
                if (recordDetail != null && recordDetail.earPhotos != null) {
                    url = AppUtils.getOriginalUrl(recordDetail.earPhotos.first);
                    if (!TextUtils.isEmpty(url)) {
                        ZoomImgActivity.start(this, "上颌位像", url, imageUrls);
                    }
                }
            }
                break;
            case R.id.id_imageview_22: {
                if (recordDetail != null && recordDetail.earPhotos != null) {
                    url = AppUtils.getOriginalUrl(recordDetail.earPhotos.second);
                    if (!TextUtils.isEmpty(url)) {
                        ZoomImgActivity.start(this, "下颌位像", url, imageUrls);
                    }
                }
            }
                break;
            case R.id.id_imageview_31: {
                if (recordDetail != null && recordDetail.xrayPhotos != null) {
                    url = AppUtils.getOriginalUrl(recordDetail.xrayPhotos.first);
                    if (!TextUtils.isEmpty(url)) {
                        // The three X-ray slots share the X光片 title.
                        ZoomImgActivity.start(this, "X光片", url, imageUrls);
                    }
                }
            }
                break;
            case R.id.id_imageview_32: {
                if (recordDetail != null && recordDetail.xrayPhotos != null) {
                    url = AppUtils.getOriginalUrl(recordDetail.xrayPhotos.second);
                    if (!TextUtils.isEmpty(url)) {
                        ZoomImgActivity.start(this, "X光片", url, imageUrls);
                    }
                }
            } break;
            // This last case has no break of its own; it falls through to default, which only
            // breaks.
            case R.id.id_imageview_33: {
                if (recordDetail != null && recordDetail.xrayPhotos != null) {
                    url = AppUtils.getOriginalUrl(recordDetail.xrayPhotos.third);
                    if (!TextUtils.isEmpty(url)) {
                        ZoomImgActivity.start(this, "X光片", url, imageUrls);
                    }
                }
            }
            default:
                break;
        }
    }

    /**
     * Sends the record request each time the activity is started, including when it returns from
     * another screen that had covered it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadRecord(recordId);
    }

    /**
     * A new imageUrls list is created before super.onResume, so URLs gathered before the previous
     * pause do not carry over into the next load.
     */
    @Override
    protected void onResume() {
        imageUrls = new ArrayList();
        super.onResume();
    }
}
