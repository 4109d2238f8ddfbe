/*
 * Booking screen for one doctor: a month calendar marks which days have bookable slots, the list
 * below shows the chosen day's slots, and the user's own appointment is marked on both. The doctor
 * comes from intent extras: either three strings or, when the static reqCode is 1000, a serialized
 * AppointmentMySelfEntity. Each month change sends three requests (month availability, the day's
 * slots, the user's own appointment). Every reply returns through onDataReady, picked by
 * requestCode, with minorRequestCode carrying the requested date. The year, month and day fields
 * hold the last date accepted by getAppointmentByDay and are shared by pull-to-refresh and the
 * reply check.
 */
package com.norderia.userclient.activity.clinic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.DateUtil;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshScrollView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.AppointmentAdapter;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.AppointmentEntity;
import com.norderia.userclient.entity.AppointmentListResponeEntity;
import com.norderia.userclient.entity.AppointmentMonthEntity;
import com.norderia.userclient.entity.AppointmentMonthResponeEntity;
import com.norderia.userclient.entity.AppointmentMySelfEntity;
import com.norderia.userclient.entity.CustomDateEntity;
import com.norderia.userclient.entity.info.ChildListEntity;
import com.norderia.userclient.parser.AppointmentListParseInfo;
import com.norderia.userclient.parser.AppointmentMonthParseInfo;
import com.norderia.userclient.parser.AppointmentMyParseInfo;
import com.norderia.userclient.parser.childsign.ChildListParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.CustomToast;
import com.norderia.userclient.view.calendar.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约
 */
 public class AppointmentActivity extends QMUserBaseTitleActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this screen; each findView points it at the
     * newest layout.
     */
    private static CalendarView calendarView;
    private ListView lv;
    /**
     * appointList holds the day's slots from the last matching reply; tempList holds only those
     * shown and is rebuilt on each reply.
     */
    private ArrayList<AppointmentEntity> appointList = new ArrayList<AppointmentEntity>();
    private ArrayList<AppointmentEntity> tempList = new ArrayList<AppointmentEntity>();
    private TextView currentMonthView;
    /**
     * Last date that passed the today-or-later check, 0 until then. Pull-to-refresh re-requests
     * this date, and day replies are matched against it.
     */
    private int year,month,day;
    private ImageView preButton;// 前一个月
    private ImageView nextButton;// 下一个月
    private AppointmentAdapter appointmentAdapter;
    private String doctorId;
    private String doctorName;
    private String clinicName;
    private static Intent homeIntent;
    /**
     * Only the second starter sets it, and being static it keeps its value for later launches. A
     * launch without the entityMy extra still keeps its three string extras, because entityMy is
     * then null.
     */
    private static int reqCode = 0;
    private AppointmentMySelfEntity entityMy;
    private PullToRefreshScrollView pullRefresh;
    private final int DEFAULT_PAGE_SIZE = 10;    // 每页请求数
    /**
     * Assigned only here, so each day reply replaces appointList instead of appending to it.
     */
    private PullToRefreshBase.Mode currentMode = PullToRefreshBase.Mode.PULL_FROM_START;
    /**
     * Read once when the activity is constructed, not at each request.
     */
    private String userId = PersonalPreference.getInstance().getUserId();

    public static void startAppointmentActivity(Activity activity, String doctorId,
            String doctorName, String clinicName) {
        Intent intent = new Intent(activity, AppointmentActivity.class);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("doctorName", doctorName);
        intent.putExtra("clinicName", clinicName);
        activity.startActivity(intent);
    }

    /**
     * startActivity only queues the launch, so reqCode is set before the new screen's onCreate
     * reads it.
     */
    public static void startAppointmentActivity(Activity activity, AppointmentMySelfEntity entityMy, int code) {
        homeIntent = new Intent(activity, AppointmentActivity.class);
        homeIntent.putExtra("entityMy", entityMy);
        activity.startActivity(homeIntent);
        reqCode = code;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.title_appointment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            doctorId = intent.getStringExtra("doctorId");
            doctorName = intent.getStringExtra("doctorName");
            clinicName = intent.getStringExtra("clinicName");
        }

        //首页设置预约入口
        if(reqCode == 1000){
            if(intent != null){
                entityMy = (AppointmentMySelfEntity) intent.getSerializableExtra("entityMy");
                if(entityMy != null){
                    doctorId = entityMy.doctorId;
                    doctorName = entityMy.doctorName;
                    clinicName = entityMy.clinicName;
                }
            }
        }
        setContentView(R.layout.activity_appointment);

        getUserInfo();
    }

    /**
     * 获取子辈信息
     */
    private void getUserInfo() {
        int userDataState = PersonalPreference.getInstance().getUserStatus();
        // The child list is fetched only when the stored user status is 1; an empty user id is
        // left out of the parameters.
        if (userDataState == 1) {
            try {
                String userId = PersonalPreference.getInstance().getUserId();
                Map<String, String> param = new HashMap<>();
                if (!TextUtils.isEmpty(userId)) {
                    param.put("userId", userId);
                }

                QMBaseEntity entity = new QMBaseEntity();
                entity.requestUrl = BasicConfig.URL_GET_PERSONAL_INFO;
                entity.requestCode = RequestCode.REQUESTCODE_CHILD_LIST;
                QMNetworkRequest.getInstance()
                        .stringRequest_post(this, entity, param, new ChildListParseInfo(), this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
    @Override protected void findView() {
        calendarView = (CalendarView) findViewById(R.id.id_appointment_calendar);
        lv = (ListView) findViewById(R.id.id_appointment_lv);
        preButton = (ImageView) findViewById(R.id.id_btnPreMonth);
        preButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.id_btnNextMonth);
        nextButton.setOnClickListener(this);
        currentMonthView = (TextView) findViewById(R.id.id_currentMonth);
        // Sends the first three requests for the calendar's current month before pullRefresh is
        // assigned, which is why the reply handlers check it for null.
        setDateTitle();
        appointmentAdapter = new AppointmentAdapter(this);
        lv.setAdapter(appointmentAdapter);
        // 点击日历上的某天，列出当天的时段
        calendarView.setCalendarItemViewClickedListener(new CalendarView.CalendarItemViewClickedListener() {
            @Override
            public void onItemClicked(int year, int month, int day) {
                getAppointmentByDay(year, month, day);
            }
        });
        // When opened with the user's own appointment, the calendar jumps to that date and the
        // three requests are sent again.
        if(entityMy != null) {
            calendarView.setYearMonth(entityMy.year, entityMy.month, entityMy.day);
            setMyDateTitle();
        }

        pullRefresh = (PullToRefreshScrollView) findViewById(R.id.pr_refresh);
        pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Re-requests the last accepted date. With no accepted date yet, the fields are 0,
                // which fails the check and hides the list.
                getAppointmentByDay(year,month,day);
            }

        });
    }

    //请求标志
    public class RequestCode {
        /**
         * Matched in onDataReady to tell the four reply kinds apart.
         */
        public static final int REQUESTCODE_CHILD_LIST = 3;
        // 每月可预约数据请求标志
        public static final int RequestCode_APPOINTMENT = 0;
        // 预约详情请求标志
        public static final int RequestCode_APPOINTMENT_DETAIL_INFO = 1;
        // 本人预约数据请求标志
        public static final int RequestCode_APPOINTMENT_MY_INFO = 2;
    }

    //得到本人预约数据
    public void getAppointmentMyself(){
        try {
            Map<String, String> param = new HashMap<>();
            //预约者ID
            param.put("userId", userId);

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = RequestCode.RequestCode_APPOINTMENT_MY_INFO;
            entity.requestUrl = BasicConfig.URL_DOCTOR_APPOINTMENT_MYSELF;
            QMNetworkRequest.getInstance()
                    .stringRequest_post(this, entity, param, new AppointmentMyParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //得到每个月可预约数据
    public void getAppointmentByMonth(int year,int month){
        try {
            Map<String, String> param = new HashMap<>();
            param.put("year", String.valueOf(year));
            param.put("month", String.valueOf(month));
            param.put("doctorId", doctorId);
            //预约者ID
            param.put("userId", userId);

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = RequestCode.RequestCode_APPOINTMENT;
            // Tags the reply with its month, so a late reply is not drawn on another month.
            entity.minorRequestCode = year * 100 + month;
            entity.requestUrl = BasicConfig.URL_DOCTOR_APPOINTMENT_MONTH;
            QMNetworkRequest.getInstance()
                    .stringRequest_post(this, entity, param, new AppointmentMonthParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //得到预约详情数据
    public void getAppointmentByDay(int year,int month,int day){
        // Accepts today or any later date. Example: on the 10th of the current month, day 10
        // passes through the last clause and day 9 fails. A past date only hides the list and
        // leaves the stored date unchanged.
        if(year > DateUtil.getYear() || (year == DateUtil.getYear() && month > DateUtil.getMonth())
                || (year == DateUtil.getYear() && month == DateUtil.getMonth() && day >= DateUtil
                .getCurrentMonthDay())) {

            lv.setVisibility(View.VISIBLE);

            try {
                // Stored before sending, so the reply check in onDataReady compares against this
                // request's date.
                this.year = year;
                this.month = month;
                this.day = day;
                Map<String, String> param = new HashMap<>();
                param.put("year", String.valueOf(year));
                param.put("month", String.valueOf(month));
                param.put("day", String.valueOf(day));
                param.put("doctorId", doctorId);
                //预约者ID
                param.put("userId", userId);

                QMBaseEntity entity = new QMBaseEntity();
                entity.requestCode = RequestCode.RequestCode_APPOINTMENT_DETAIL_INFO;
                // Tags the reply with its date, so only the reply for the last date asked is shown.
                entity.minorRequestCode = year * 10000 + month * 100 + day;
                entity.requestUrl = BasicConfig.URL_DOCTOR_APPOINTMENT_DAY;
                QMNetworkRequest.getInstance()
                        .stringRequest_post(this, entity, param, new AppointmentListParseInfo(), this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            lv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_btnPreMonth:// 点击上一个月
                // setDateTitle then updates the label and sends all three requests for the new
                // month.
                calendarView.setPreMonth();
                setDateTitle();
                break;

            case R.id.id_btnNextMonth:// 点击下一个月
                calendarView.setNextMonth();
                setDateTitle();
                break;

            default:
                break;
        }
    }
    private void setDateTitle(){
        currentMonthView.setText(calendarView.getCurrentYear()+"年"+calendarView.getCurrentMonth()+"月");
        getAppointmentByMonth(calendarView.getCurrentYear(),calendarView.getCurrentMonth());
        // The day comes from the static CalendarView.getCurrentDay. If that date is already past,
        // getAppointmentByDay only hides the list.
        getAppointmentByDay(calendarView.getCurrentYear(),calendarView.getCurrentMonth(),CalendarView.getCurrentDay());
        getAppointmentMyself();
    }
    private void setMyDateTitle(){
        // The label uses the entity's year and month, while the requests use the calendar's
        // current year and month.
        currentMonthView.setText(entityMy.year+"年"+entityMy.month+"月");
        getAppointmentByMonth(calendarView.getCurrentYear(),calendarView.getCurrentMonth());
        getAppointmentByDay(calendarView.getCurrentYear(),calendarView.getCurrentMonth(),CalendarView.getCurrentDay());
        getAppointmentMyself();
    }
            @Override
    public void onDataReady(QMBaseEntity response) {
        switch (response.requestCode) {
            case RequestCode.REQUESTCODE_CHILD_LIST:
                ChildListEntity userResponeEntity = (ChildListEntity) response.responeObject;
                if (userResponeEntity != null && userResponeEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                    // Stores the childId of the last entry in the returned user list.
                    PersonalPreference.getInstance().setChildId(
                            String.valueOf(userResponeEntity.userList.get(
                                    userResponeEntity.userList.size() - 1).childId));
                }
                break;
            case RequestCode.RequestCode_APPOINTMENT_MY_INFO:
                AppointmentMySelfEntity entityMy = (AppointmentMySelfEntity) response.responeObject;
                // A day of 0 means no appointment. An invalid-token reply returns early, which
                // also skips ending the refresh indicator below.
                if (entityMy != null && entityMy.day != 0) {
                    if (entityMy.responeCode == QMNetworkResponeCode.STATUS_TOKEN_INVALID) {
                        return;
                    }

                    // Only the calendar marking depends on the doctor matching; the adapter gets
                    // the user's appointment either way.
                    if(doctorId.equals(entityMy.doctorId)){
                        calendarView.refreshMyAppointment(entityMy,year);
                    }

                    appointmentAdapter.setMyappointment(entityMy);
                }
                break;
            case RequestCode.RequestCode_APPOINTMENT:
                AppointmentMonthResponeEntity entityMonth = (AppointmentMonthResponeEntity) response.responeObject;
                if (entityMonth != null) {
                    if (entityMonth.responeCode == QMNetworkResponeCode.STATUS_TOKEN_INVALID) {
                        return;
                    }

                    ArrayList<AppointmentMonthEntity> list = entityMonth.list;
                    // An empty or missing list leaves the calendar as it was. The month comes from
                    // the tag, not from the calendar: a tag of year*100+7 gives the year by /100
                    // and 7 by %100, since months stay below 100.
                    if(list != null && list.size() > 0) {
                        ArrayList<CustomDateEntity> days = new ArrayList<CustomDateEntity>();
                        for (AppointmentMonthEntity item : list) {
                            CustomDateEntity date = new CustomDateEntity();
                            date.day = item.day;
                            date.status = item.status;
                            days.add(date);
                        }
                        calendarView.refreshAppointmentCalendar(days, response.minorRequestCode / 100,
                                response.minorRequestCode % 100);
                    }
                }
                break;
            case RequestCode.RequestCode_APPOINTMENT_DETAIL_INFO:
                // Drops replies for any date other than the last one asked. Example: month 3, day
                // 9 gives year*10000+309. A slower reply for day 8 carries year*10000+308, so it
                // is ignored but still ends the refresh below.
                if (response.minorRequestCode != year * 10000 + month * 100 + day) {
                    break;
                }
                AppointmentListResponeEntity entity = (AppointmentListResponeEntity) response.responeObject;
                // Cleared before the null check, but the adapter only gets the new list when a
                // reply object exists.
                tempList.clear();
                if (entity != null) {
                    if (entity.responeCode == QMNetworkResponeCode.STATUS_TOKEN_INVALID) {
                        return;
                    }
                    if (currentMode == PullToRefreshBase.Mode.PULL_FROM_START) {
                        appointList = entity.list;
                    } else {
                        if (appointList == null) {
                            appointList = new ArrayList<AppointmentEntity>();
                        }
                        appointList.addAll(entity.list);
                    }
                    if(appointList != null && appointList.size() > 0 ) {
                        for(int i=0;i < appointList.size();i++){
                            AppointmentEntity appointmentEntity = appointList.get(i);
                            // For today, a slot is kept only when (slot hour - 1) / 2 in integer
                            // division is above the current hour of day. A slot hour of 21 gives
                            // 10: kept at 9:xx, dropped from 10:00. Other days skip the hour test,
                            // and every day keeps only statuses 1 and 3.
                            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                            if(DateUtil.getYear() == year && DateUtil.getMonth() == month && DateUtil.getCurrentMonthDay() == day){
                                if((appointmentEntity.hour - 1) / 2 > hour){
                                    if((appointmentEntity.status == 1 || appointmentEntity.status == 3)){
                                        tempList.add(appointmentEntity);
                                    }
                                }
                            }else{
                                if((appointmentEntity.status == 1 || appointmentEntity.status == 3)){
                                    tempList.add(appointmentEntity);
                                }
                            }

                        }
                    }else{
                        // Shown when the reply's list is empty or missing; the adapter still
                        // receives the emptied tempList.
                        CustomToast.showText(getApplicationContext(), R.string.no_more_data, Toast.LENGTH_SHORT);
                    }
                    // A day without slots empties the list, so no other day's slots stay bound.
                    appointmentAdapter.setData(tempList, calendarView.getCurrentYear(), month, day,
                            doctorId,doctorName,clinicName);
                    appointmentAdapter.notifyDataSetChanged();
                    QMUtility.setListViewHeightBasedOnChildren(lv);
                }
                break;
        }

        // Runs for every reply kind except the invalid-token early returns.
        if (pullRefresh != null){
            pullRefresh.onRefreshComplete();
        }

    }

    @Override
    public void onDataError(int urlTag, VolleyError error) {
        // An error only ends the refresh indicator; the calendar and list keep their last data.
        if (pullRefresh != null){
            pullRefresh.onRefreshComplete();
        }

    }

            // 全角字符转半角
            public static String ToDBC(String strIn) {
                // Maps ideographic space 12288 (U+3000) to ASCII space. Full-width forms 65281 to
                // 65374 are shifted down by 65248 to ASCII 33 to 126, so full-width '!' (65281)
                // becomes 33. Other characters stay as they are, and an empty string returns
                // empty.
                char[] c = strIn.toCharArray();

                for (int i = 0; i < c.length; i++) {
                    if (c[i] == 12288) {
                        c[i] = (char) 32;
                        continue;
                    }
                    if (c[i] > 65280 && c[i] < 65375)
                        c[i] = (char) (c[i] - 65248);
                }
                return new String(c);
            }
            }
