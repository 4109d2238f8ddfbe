/*
 * Shows a child's sign-in calendar and lets the user sign in by taking a photo that is uploaded to
 * the server. Three POST requests share one callback, onDataReady, which routes each response by
 * its request code. The month request fills the calendar and the milestone text, the check request
 * sets the state of the photo button, and the upload request signs in and then sends the other two
 * again. The flags checkMonth and checkSign are cleared when their request is sent and set when
 * its response arrives, and the loading view is hidden only once both are set. Photo capture goes
 * through TakePhoto, whose result arrives in takeSuccess and feeds the upload.
 */
package com.norderia.userclient.activity.my.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMPostFileEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMDialogUtils;
import com.norderia.framework.utils.QMImageUtil;
import com.norderia.framework.utils.QMNetworkUtils;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.utils.photo.app.TakePhoto;
import com.norderia.framework.utils.photo.compress.CompressConfig;
import com.norderia.framework.utils.photo.model.TResult;
import com.norderia.framework.view.DateUtil;
import com.norderia.framework.view.QMToast;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshScrollView;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.incentive.AchievementShareActivity;
import com.norderia.userclient.activity.my.incentive.GiftActivity;
import com.norderia.userclient.base.QMBasePhotoActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CustomDateEntity;
import com.norderia.userclient.entity.sign.SignBackEntity;
import com.norderia.userclient.entity.sign.SignGetEntity;
import com.norderia.userclient.entity.sign.SignMonthListEntity;
import com.norderia.userclient.parser.SignBackParseInfo;
import com.norderia.userclient.parser.childsign.SignGetParseInfo;
import com.norderia.userclient.parser.childsign.SignMonthParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.QMLoadFailedView;
import com.norderia.userclient.view.QMLoadingView;
import com.norderia.userclient.view.calendar.CalendarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 签到
 *
 */
public class SignInActivity extends QMBasePhotoActivity implements View.OnClickListener {
    /**
     * Obtained lazily on the first capture and reused for later captures.
     */
    private TakePhoto takePhoto;

    @Override
    protected String getTitleName() {
        return getString(R.string.my_sign_title);
    }

    /**
     * The extra key "childId" must match the key read in getIntentParams, or the screen sends its
     * requests without a child id.
     */
    public static void startSignInActivity(Activity activity, String childId) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra("childId", childId);
        activity.startActivity(intent);
    }

    /**
     * 查詢年月
     **/
    private ImageView preButton;// 上个月

    private ImageView nextButton;// 下个月
    private TextView currentMonthView; // 显示当前年月的textView

    /**
     * Holds the displayed year and month; every request for month data reads them back from here,
     * so the title and the data follow the same month.
     */
    private CalendarView calendarView;
    private TextView signText;
    private ImageView signImage;
    private TextView commentTitle;
    private TextView picText;
    private PullToRefreshScrollView pullRefresh;
    private String childId;
    private QMLoadingView loadingView;
    private QMLoadFailedView loadFailedView;
    /**
     * Raw first-record date from the month response; the year, month and day below are parsed from
     * it and stay 0 until a response with a usable date arrives.
     */
    private String firstRecordDate;
    private int firstRecordYear;
    private int firstRecordMonth;
    private int firstRecordDay;
    private ImageView titleRightIcon;
    /**
     * Every month from the first record month up to the current month, newest first; it stays null
     * until a month response with a first record date is parsed, and calendar clicks are ignored
     * until then.
     */
    private ArrayList<CustomDateEntity> dayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // childId is read before the layout is set, so it is already available when the requests
        // below are built.
        getIntentParams();
        setContentView(R.layout.activity_signin);
    }

    /**
     * 获取父页面传递下来的参数
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            childId = intent.getStringExtra("childId");
            // Also stored in PersonalPreference, so other screens can read the current child
            // without an intent extra.
            PersonalPreference.getInstance().setChildId(childId);
        }
    }

    @Override
    protected void onStart() {
        // Opens the instruction screen only on the first visit; the preference is cleared right
        // after, so later starts skip it.
        if (PersonalPreference.getInstance().getFirstSignIn()) {
            SignInstructionActivity.startSignInstructionActivity(this);
            PersonalPreference.getInstance().setFirstSignIn(false);
        }
        super.onStart();
    }

    /**
     * True once a month response has been handled; it is reset each time a month request is sent.
     */
    private boolean checkMonth;

    /**
     * Requests the sign records for one month; the response comes back in onDataReady under
     * REQUEST_CODE_SIGNIN.
     */
    private void getMonthSign(int year, int month) {
        checkMonth = false;
        try {
            // 签到月份列表接口
            String dateString = year + "-" + (month > 9 ? month : "0" + month);
            Map<String, String> param = new HashMap<String, String>();
            // With no childId the parameter map stays empty, but the request is still sent.
            if (childId != null) {
                param.put("childId", childId);
                param.put("month", dateString);
                param.put("timeZone", QMUtility.getCurrentTimeZone());
            }
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_SIGN_MONTH;
            entity.requestCode = REQUEST_CODE_SIGNIN;
            QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new SignMonthParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void findView() {
        calendarView = (CalendarView) findViewById(R.id.id_appointment_calendar);
        signText = (TextView) findViewById(R.id.tv_sign_text);
        signImage = (ImageView) findViewById(R.id.iv_sign_icon);
        titleRightIcon = (ImageView) findViewById(R.id.id_common_title_right_icon);
        titleRightIcon.setVisibility(View.VISIBLE);
        titleRightIcon.setImageResource(R.drawable.common_title_right_icon_btn_selector);
        titleRightIcon.setOnClickListener(this);
        commentTitle = (TextView) findViewById(R.id.id_common_title_name);
        commentTitle.setOnClickListener(this);
        preButton = (ImageView) findViewById(R.id.id_btnPreMonth);
        preButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.id_btnNextMonth);
        nextButton.setOnClickListener(this);
        currentMonthView = (TextView) findViewById(R.id.id_currentMonth);
        // setDateTitle also sends the month request, so the title and a first load of the
        // calendar's month happen here.
        setDateTitle();
        loadingView = (QMLoadingView) findViewById(R.id.id_loading_view);
        loadFailedView = (QMLoadFailedView) findViewById(R.id.id_loading_fail_view);
        loadFailedView.setRefreshListener(new QMLoadFailedView.RefreshListener() {

            @Override
            public void refreshData() {
                // Retry sends both requests again for the month the calendar currently shows.
                getMonthSign(calendarView.getCurrentYear(), calendarView.getCurrentMonth());
                checkSign();
            }
        });
        pullRefresh = (PullToRefreshScrollView) findViewById(R.id.pr_refresh);
        pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Without a network no request is sent; complete() only stops the pull-to-refresh
                // animation.
                if (QMNetworkUtils.isNetworkConnected(SignInActivity.this)) {
                    if (loadFailedView.getVisibility() == View.VISIBLE) {
                        loadFailedView.setVisibility(View.GONE);
                    }
                    loadingView.setVisibility(View.VISIBLE);
                    getMonthSign(calendarView.getCurrentYear(), calendarView.getCurrentMonth());
                    checkSign();
                } else {
                    complete();
                }
            }
        });
        picText = (TextView) findViewById(R.id.id_pic_text);
        picText.setOnClickListener(this);
        // Default prompt, shown until a check response replaces it through initTextAndImage.
        signText.setText("点击下面的按钮可以拍照做记录哦~");

        calendarView.setCalendarItemViewClickedListener(new CalendarView.CalendarItemViewClickedListener() {

            @Override
            public void onItemClicked(int year, int month, int day) {
                // dayList exists only after a month response carried a first record date, so
                // before that every tap does nothing.
                if (dayList != null && dayList.size() > 0) {
                    // Only days for which DateUtil.isAfterToday is false are opened. They must also
                    // fall on or after the first record date, compared by year, then month, then
                    // day.
                    if (!DateUtil.isAfterToday(year, month, day)) {
                        if (year > firstRecordYear) {
                            SignPicActivity.startSignPicActivity(SignInActivity.this, dayList, year, month, day);
                        } else if (year == firstRecordYear && month > firstRecordMonth) {
                            SignPicActivity.startSignPicActivity(SignInActivity.this, dayList, year, month, day);
                        } else if (year == firstRecordYear && month == firstRecordMonth && day >= firstRecordDay) {
                            SignPicActivity.startSignPicActivity(SignInActivity.this, dayList, year, month, day);
                        }
                    }
                }
            }
        });
        // Initial load: the check request and the month request for today's year and month run
        // side by side, and the loading view stays until both have answered.
        loadingView.setVisibility(View.VISIBLE);
        checkSign();
        getMonthSign(DateUtil.getYear(), DateUtil.getMonth());
    }

    /**
     * 拍照
     */
    private void initTakePhoto() {

        // Each capture gets a new file named by the current time under a temp folder in external
        // storage; missing parent folders are created first.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        if (takePhoto == null) {
            takePhoto = getTakePhoto();
        }
        // The compressed result is limited to the maximum size 512000 and the raw capture is not
        // kept; takeSuccess reads the compressed path.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(512000).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, false);
        takePhoto.onPickFromCapture(imageUri);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // A null result or image is ignored, and the loading view then stays as it was.
        if (result != null && result.getImage() != null) {
            Bitmap bm = QMImageUtil.getCompressedImage(result.getImage().getCompressPath());
            loadingView.setVisibility(View.VISIBLE);
            uploadPic(bm);
        }
    }

    /**
     * These three codes route network responses in onDataReady and failures in onDataError.
     */
    private final int REQUEST_CODE_LOADPIC = 100;
    private final int REQUEST_CODE_SIGNIN = 101;
    private final int REQUEST_CODE_CHECKSIGN = 102;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_btnPreMonth:
            // Moving the calendar month is followed by setDateTitle, which updates the title and
            // loads that month's records.
            calendarView.setPreMonth();
            setDateTitle();
            break;
        case R.id.id_btnNextMonth:
            calendarView.setNextMonth();
            setDateTitle();
            break;
        case R.id.id_pic_text:
            initTakePhoto();
            break;
        case R.id.id_common_title_name:
            SignInstructionActivity.startSignInstructionActivity(this);
            break;
        case R.id.id_common_title_right_icon:
            SignInstructionActivity.startSignInstructionActivity(this);
            break;
        default:
            break;
        }
    }

    /**
     * True once a check response has been handled; reset each time a check request is sent.
     */
    private boolean checkSign;

    /**
     * Asks the server which sign-in state applies now; onDataReady uses the sign_type of the reply
     * to set up the photo button.
     */
    private void checkSign() {
        checkSign = false;
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("childId", childId);
            param.put("timeZone", QMUtility.getCurrentTimeZone());
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_CHECK_SIGN;
            entity.requestCode = REQUEST_CODE_CHECKSIGN;
            QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new SignGetParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上传图片并签到
     * 
     * @param imageZoom
     */
    private void uploadPic(Bitmap imageZoom) {
        try {
            // The bitmap is sent as bytes in the form part "pic" together with childId and the
            // time zone; the reply arrives under REQUEST_CODE_LOADPIC.
            byte[] imgBytes = QMImageUtil.bitmap2Bytes(imageZoom);
            QMPostFileEntity entity = new QMPostFileEntity();
            entity.data = imgBytes;
            entity.paramName = "pic";
            entity.requestUrl = BasicConfig.URL_SIGN_PIC;
            entity.requestCode = REQUEST_CODE_LOADPIC;
            Map<String, String> param = new HashMap<String, String>();
            param.put("childId", childId);
            param.put("timeZone", QMUtility.getCurrentTimeZone());
            QMNetworkRequest.getInstance().uploadFile(this, entity, param, new SignBackParseInfo(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the calendar's year and month, for example year Y and month 4 as "Y年4月", then requests
     * that month's records.
     */
    private void setDateTitle() {
        currentMonthView.setText(calendarView.getCurrentYear() + "年" + calendarView.getCurrentMonth() + "月");
        getMonthSign(calendarView.getCurrentYear(), calendarView.getCurrentMonth());
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        if (response != null) {
            switch (response.requestCode) {
            // Upload result: on success both check requests are sent again, which clears both
            // flags, so the loading view stays until the refreshed button state and calendar have
            // both arrived.
            case REQUEST_CODE_LOADPIC:
                SignBackEntity commEntity = (SignBackEntity) response.responeObject;
                if (commEntity != null && commEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                    QMToast.makeText(SignInActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
                    checkSign();
                    getMonthSign(calendarView.getCurrentYear(), calendarView.getCurrentMonth());
                    // At most one follow-up screen opens; an achievement wins over a gift, and the
                    // last argument tells the achievement screen whether a gift is also waiting.
                    if (commEntity.alertAchievement && commEntity.alertGift) {// 有成就有礼物
                        AchievementShareActivity.startAchievementShareActivity(this, commEntity.alertAchievementKey, commEntity.childId, true);
                    } else if (commEntity.alertAchievement) {// 有成就没有礼物
                        AchievementShareActivity.startAchievementShareActivity(this, commEntity.alertAchievementKey, commEntity.childId, false);
                    } else if (commEntity.alertGift) {
                        GiftActivity.startGiftActivity(this, commEntity.allNightWearNum);
                    }
                } else {
                    // On failure the server's tip is shown only when a reply object exists; the
                    // loading view is hidden either way.
                    if (commEntity != null) {
                        QMDialogUtils.showOkDialog(this, "错误提醒", commEntity.serverTip);
                    }
                    loadingView.setVisibility(View.GONE);
                }
                break;
            case REQUEST_CODE_SIGNIN:
                SignMonthListEntity signEntity = (SignMonthListEntity) response.responeObject;
                if (signEntity != null && signEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                    firstRecordDate = signEntity.firstMedicalRecordCreateDate;
                    // Only the first ten characters are used and split on "-", so "YYYY-MM-DD
                    // hh:mm" yields year, month and day; a shorter string leaves the previous
                    // values in place.
                    if (firstRecordDate != null && firstRecordDate.length() >= 10) {
                        String[] dates = firstRecordDate.substring(0, 10).split("-");
                        if (dates.length > 2) {
                            firstRecordYear = Integer.valueOf(dates[0]);
                            firstRecordMonth = Integer.valueOf(dates[1]);
                            firstRecordDay = Integer.valueOf(dates[2]);
                        }
                    }
                    // Milestone text and icon change only when the morning and night counts are
                    // equal and both are 1, 3, 7, 15 or 30; any other pair leaves the current text
                    // and icon.
                    if (signEntity.morningDayNum == 1 && signEntity.nightDayNum == 1) {
                    	signText.setText("30天后回来看看今天的照片，你一定会开心的笑了\n(❁´u`❁)*✲ﾟ*");
                    } else if (signEntity.morningDayNum == 3 && signEntity.nightDayNum == 3) {
                        signImage.setBackgroundResource(R.drawable.sign_icon_b);
                        signText.setText("\u4f60\u5df2\u7ecf\u575a\u63013\u5929\u5566\uff0c\u9001\u68d2\u68d2\u7684\u4f60\u4e00\u6735\u5c0f\u7ea2\u82b1\u2282(\u02c3\u0336\u0348\u0300\u03b5 \u02c2\u0336\u0348\u0301 \u2282 )");
                    } else if (signEntity.morningDayNum == 7 && signEntity.nightDayNum == 7) {
                        signImage.setBackgroundResource(R.drawable.sign_icon_c);
                        signText.setText("\u4f60\u5df2\u7ecf\u575a\u63013\u5929\u5566\uff0c\u9001\u68d2\u68d2\u7684\u4f60\u4e00\u6735\u5c0f\u7ea2\u82b1\u2282(\u02c3\u0336\u0348\u0300\u03b5 \u02c2\u0336\u0348\u0301 \u2282 )");
                    } else if (signEntity.morningDayNum == 15 && signEntity.nightDayNum == 15) {
                        signImage.setBackgroundResource(R.drawable.sign_icon_d);
                        signText.setText("\u771f\u7684\u4e86\u4e0d\u8d77\uff01\u7b49\u5230\u4e00\u4e2a\u6708\u5c31\u53ef\u4ee5\u53bb\u95e8\u8bca\u627e\u533b\u751f\u8981\u793c\u7269\u4e86\uff01\n(\u2022'\u257b'\u2022 )\ua4b3\u1d52\ua4b3\u1d4e\u1d4e\u1d4e");
                    } else if (signEntity.morningDayNum == 30 && signEntity.nightDayNum == 30) {
                        signImage.setBackgroundResource(R.drawable.sign_icon_e);
                        signText.setText("\u4e00\u4e2a\u6708\u8fc7\u53bb\u5566\uff01\u4eca\u5929\u8981\u53bb\u95e8\u8bca\u627e\u533b\u751f\u8981\u793c\u7269\u54e6\uff01\u8bb0\u5f97\u51b2\u4ed6\u5472\u7740\u7259\u7b11\n\u2727*\uff61\u0669(\u02ca\u15dc\u02cb*)\u0648\u2727*\uff61");
                    }
                    // An empty sign list is passed as null, so the calendar gets null for both a
                    // missing and an empty list.
                    if (signEntity.signList != null && signEntity.signList.size() > 0) {
                        calendarView.refreshSignList(signEntity.signList, firstRecordDate);
                    } else {
                        calendarView.refreshSignList(null, firstRecordDate);
                    }
                    if (firstRecordDate != null) {
                        dayList = new ArrayList<CustomDateEntity>();
                        // Builds one entry per month. Example: first record Y/10 and today Y+1/2
                        // add Y/10, Y/11, Y/12, then Y+1/1, Y+1/2; each is inserted at index 0, so
                        // the list reads Y+1/2, Y+1/1, Y/12, Y/11, Y/10.
                        if (DateUtil.getYear() > firstRecordYear) {
                            for (int i = firstRecordYear; i <= DateUtil.getYear(); i++) {
                                if (i == firstRecordYear) {
                                    for (int j = firstRecordMonth; j <= 12; j++) {
                                        CustomDateEntity customDateEntity = new CustomDateEntity();
                                        customDateEntity.year = i;
                                        customDateEntity.month = j;
                                        dayList.add(0, customDateEntity);
                                    }
                                } else if (DateUtil.getYear() == i) {
                                    for (int j = 1; j <= DateUtil.getMonth(); j++) {
                                        CustomDateEntity customDateEntity = new CustomDateEntity();
                                        customDateEntity.year = i;
                                        customDateEntity.month = j;
                                        dayList.add(0, customDateEntity);
                                    }
                                } else {
                                    for (int j = 1; j <= 12; j++) {
                                        CustomDateEntity customDateEntity = new CustomDateEntity();
                                        customDateEntity.year = i;
                                        customDateEntity.month = j;
                                        dayList.add(0, customDateEntity);
                                    }
                                }

                            }
                        } else if (DateUtil.getYear() == firstRecordYear) {
                            // In the same year the list runs from the first record month to the
                            // current month; a first record month later than today leaves the list
                            // empty.
                            if (DateUtil.getMonth() >= firstRecordMonth) {
                                for (int j = firstRecordMonth; j <= DateUtil.getMonth(); j++) {
                                    CustomDateEntity customDateEntity = new CustomDateEntity();
                                    customDateEntity.year = firstRecordYear;
                                    customDateEntity.month = j;
                                    dayList.add(0, customDateEntity);
                                }
                            }
                        }
                    }
                }
                // Set even when the reply is missing or not OK, so a failed month reply does not
                // keep the loading view up.
                checkMonth = true;
                break;

            case REQUEST_CODE_CHECKSIGN:
                SignGetEntity getEntity = (SignGetEntity) response.responeObject;
                if (getEntity != null) {
                    // Only 3002 and 3006 make the photo button clickable, each with its own
                    // background and text color; the other listed codes show a disabled button,
                    // and an unlisted code leaves the views unchanged.
                    switch (getEntity.sign_type) {
                    case 3001:
                        initTextAndImage("美好的一天，从告别小歪牙开始✧⁺⸜(●˙▾˙●)⸝⁺✧", R.drawable.sign_no_photo, "晚上再来吧", false, R.color.color_ffffff);
                        break;
                    case 3002:
                        initTextAndImage("美好的一天，从告别小歪牙开始✧⁺⸜(●˙▾˙●)⸝⁺✧", R.drawable.sigin_btn_selector, "早上好 ：）", true, R.color.color_02bcd3);
                        break;
                    case 3003:
                        initTextAndImage("美好的一天，从告别小歪牙开始✧⁺⸜(●˙▾˙●)⸝⁺✧", R.drawable.sign_no_photo, "晚上再来吧", false, R.color.color_ffffff);
                        break;
                    case 3004:
                        initTextAndImage("美好的一天，从告别小歪牙开始✧⁺⸜(●˙▾˙●)⸝⁺✧", R.drawable.sign_no_photo, "晚上再来吧", false, R.color.color_ffffff);
                        break;
                    case 3005:
                        initTextAndImage("\u597d\u5566\uff01\u671f\u5f85\u660e\u65e9\u4f60\u5f00\u5fc3\u7684\u7b11\u5bb9(\u0e51\u2022\u0300\u03c9\u2022\u0301\u0e51)\u2764", R.drawable.sign_no_photo, "明早再见", false, R.color.color_ffffff);
                        break;
                    case 3006:
                        initTextAndImage("美好的一天，从告别小歪牙开始✧⁺⸜(●˙▾˙●)⸝⁺✧", R.drawable.sign_night_btn_selector, "晚上好 ：）", true, R.color.color_4b6ea6);
                        break;
                    case 3007:
                        initTextAndImage("\u597d\u5566\uff01\u671f\u5f85\u660e\u65e9\u4f60\u5f00\u5fc3\u7684\u7b11\u5bb9(\u0e51\u2022\u0300\u03c9\u2022\u0301\u0e51)\u2764", R.drawable.sign_no_photo, "明早再见", false, R.color.color_ffffff);
                        break;
                    }
                }
                checkSign = true;
                break;
            default:
                break;
            }
            // The loading and failure views are hidden only after both the month and check replies
            // have arrived since their last requests.
            if (checkSign && checkMonth) {
                loadingView.setVisibility(View.GONE);
                loadFailedView.setVisibility(View.GONE);
            }
            // Runs for every response, so a pull-to-refresh always stops spinning once any reply
            // comes back.
            complete();
        }
    }

    /**
     * Sets the prompt text and the photo button's background, label, text color and clickability
     * in one call, so every sign_type branch updates the same five properties together.
     */
    private void initTextAndImage(String signTxt, int signImage, String btnText, boolean clickable, int textColor) {
        signText.setText(signTxt);
        picText.setBackgroundResource(signImage);
        picText.setText(btnText);
        picText.setTextColor(getResources().getColor(textColor));
        picText.setClickable(clickable);
    }

    /**
     * Any failed request hides the loading view and shows the failure view, whose retry sends both
     * check requests again.
     */
    @Override
    public void onDataError(int urlTag, VolleyError error) {
        complete();
        loadingView.setVisibility(View.GONE);
        if (loadFailedView != null) {
            loadFailedView.setVisibility(View.VISIBLE);
        }
        // Upload failures also get a dialog, since the failure view alone does not say the photo
        // was not sent.
        if (urlTag == REQUEST_CODE_LOADPIC) {
            QMDialogUtils.showOkDialog(this, "错误提醒", "图片上传失败");
        }
    }

    /**
     * pullRefresh is null until findView has run, so this can be called safely before the views
     * are bound.
     */
    public void complete() {
        if (pullRefresh != null) {
            pullRefresh.onRefreshComplete();
        }
    }

    @Override
    public void netWorkError() {
        // After the base handling, the failure view is shown so the user can retry from it.
        super.netWorkError();
        if (loadFailedView != null) {
            loadFailedView.setVisibility(View.VISIBLE);
        }
    }

}
