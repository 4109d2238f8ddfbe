/*
 * Lets the user view and change two daily reminder settings, morning and evening, each made of a
 * time and an on/off switch. onCreate posts a request for the saved settings. The reply arrives in
 * onDataReady, which picks its handling by request code, and initViewData fills the time labels,
 * switch states and row colors. Tapping a row opens an hours-and-minutes picker seeded from that
 * row's label. A picked time is posted right away only while that switch is on. Sliding a switch
 * posts the row's current label time with the new on/off value. The *_isOpen flags mirror each
 * switch, so a repeated open or close callback sends no second request.
 */
package com.norderia.userclient.activity.my.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.view.QMSlideSwitchBtn;
import com.norderia.framework.view.QMToast;
import com.norderia.framework.view.pickview.TimePickerView;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.sign.TimingAlarmInitEntity;
import com.norderia.userclient.parser.TimingAlarmInitParseInfo;
import com.norderia.userclient.utils.PersonalPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TimingAlarmClockActivity extends QMUserBaseTitleActivity implements View.OnClickListener {
    private RelativeLayout morning_rl, evening_rl, timing_alert_rl;
    private ImageView timing_alert_guanbi;
    private TextView morning_tv, evening_tv;
    private QMSlideSwitchBtn morning_switchBtn, evening_switchBtn;
    /**
     * Each flag holds the last state this screen set for its switch. The slide listeners compare
     * against it to ignore a callback for the state already held.
     */
    private boolean morning_switch_isOpen = false, evening_switch_isOpen = false;
    /**
     * Request codes tell replies apart in onDataReady. Each save has its own code, so the success
     * toast can name the period and whether it was turned on or off.
     */
    private final int REQUEST_CODE_INIT = 0x101;// 初始化
    private final int REQUEST_CODE_MORNING_OPEN = 0x102;// 早上开关打开
    private final int REQUEST_CODE_MORNING_CLOSE = 0x103;// 早上开关关闭
    private final int REQUEST_CODE_EVENING_OPEN = 0x104;// 晚上开关打开
    private final int REQUEST_CODE_EVENING_CLOSE = 0x105;// 晚上开关关闭
    private TimePickerView timePickerView_morning;
    private TimePickerView timePickerView_evening;// 时间组件

    public static void startTimingActivity(Activity activity) {
        Intent intent = new Intent(activity, TimingAlarmClockActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_alarm_clock);
        // The reply comes back through onDataReady and writes into the views bound in findView.
        requestInitData();
    }

    @Override
    protected void findView() {
        super.findView();
        morning_rl = (RelativeLayout) findViewById(R.id.morning_rl);
        morning_tv = (TextView) findViewById(R.id.morning_tv);
        evening_rl = (RelativeLayout) findViewById(R.id.evening_rl);
        evening_tv = (TextView) findViewById(R.id.evening_tv);
        morning_switchBtn = (QMSlideSwitchBtn) findViewById(R.id.morning_switchBtn);
        evening_switchBtn = (QMSlideSwitchBtn) findViewById(R.id.evening_switchBtn);
        timing_alert_guanbi = (ImageView) findViewById(R.id.timing_alert_guanbi);
        timing_alert_rl = (RelativeLayout) findViewById(R.id.timing_alert_rl);
    }

    @Override
    protected void initView() {
        super.initView();
        morning_rl.setOnClickListener(this);
        evening_rl.setOnClickListener(this);
        timePickerView_morning = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        timePickerView_evening = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        setMorningTimePickerView(morning_tv, timePickerView_morning);
        setEveningTimePickerView(evening_tv, timePickerView_evening);
        setSwitchListener();
        // A false flag means the first visit. The flag is then stored as true, so the tip panel
        // shows only once and later visits hide it.
        if (PersonalPreference.getInstance().getFirstTiming()) {
            timing_alert_rl.setVisibility(View.GONE);
        } else {
            PersonalPreference.getInstance().setFirstTiming(true);
            timing_alert_rl.setVisibility(View.VISIBLE);
        }
        timing_alert_guanbi.setOnClickListener(this);
    }
    public void initViewData(TimingAlarmInitEntity entity) {
        // A null entity leaves the layout's default labels, with both switches and flags off.
        if (entity != null) {
            morning_tv.setText(entity.clockMorningNoticeTime);
            evening_tv.setText(entity.clockNightNoticeTime);
            if (entity.clockMorningNotice) {
                // The flag is set together with the switch, so a later slide to the same state is
                // ignored and only a real change posts a request.
                morning_switch_isOpen = true;
                morning_switchBtn.setState(true);
                // White marks an enabled row and #efeeee a disabled one, the same colors the slide
                // listeners use.
                morning_rl.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                morning_rl.setBackgroundColor(Color.parseColor("#efeeee"));
                morning_switch_isOpen = false;
                morning_switchBtn.setState(false);

            }
            if (entity.clockNightNotice) {
                evening_rl.setBackgroundColor(Color.parseColor("#ffffff"));
                evening_switch_isOpen = true;
                evening_switchBtn.setState(true);
            } else {
                evening_rl.setBackgroundColor(Color.parseColor("#efeeee"));
                evening_switch_isOpen = false;
                evening_switchBtn.setState(false);
            }
        }
    }
    /*
     *获得初始化数据
     */
    public void requestInitData() {
        String userId = PersonalPreference.getInstance().getUserId();
        // Any exception while building or posting is only printed. No request is sent, and the
        // screen keeps its layout defaults.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_TIMING_ALOCK_INIT;
            entity.requestCode = REQUEST_CODE_INIT;
            // The activity itself is passed as the listener, so the reply returns to onDataReady
            // with entity.requestCode set to REQUEST_CODE_INIT.
            QMNetworkRequest
                    .getInstance()
                    .stringRequest_post(this, entity, params,
                            new TimingAlarmInitParseInfo(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
      *设置定时打卡
      * sendTime 22:00 表示时间
      *configType 0 表示早上，1表示晚上
      *configValue 0表示消息设置关闭，1表示开启
      *
      */
    public void requsetData(String sendTime, int configType, int configValue, int requestCode) {
        // For example, opening the evening switch with the label at "21:30" posts sendTime=21:30,
        // configType=1, configValue=1 and REQUEST_CODE_EVENING_OPEN.
        String userId = PersonalPreference.getInstance().getUserId();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("sendTime", sendTime);
            params.put("configType", String.valueOf(configType));
            params.put("configValue", String.valueOf(configValue));
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_TIMING_ALOCK;
            entity.requestCode = requestCode;
            // Save replies are parsed with the same TimingAlarmInitParseInfo, which is why
            // onDataReady casts every case to TimingAlarmInitEntity.
            QMNetworkRequest
                    .getInstance()
                    .stringRequest_post(this, entity, params,
                            new TimingAlarmInitParseInfo(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    *早上起来时间选择器
    */
    public void setMorningTimePickerView(final TextView view, TimePickerView timePickerView) {
        Date date = new Date();
        // The current time is only a first value. onClick resets the picker to the label's time
        // before each show.
        timePickerView.setTime(date);
        //设置时间选择后是否循环显示时间格式
        timePickerView.setCyclic(true);
        //是否可以取消点击屏幕外区域
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //时间选择后回调
                if (morning_switchBtn.getState()) {
                    view.setText(getTime(date));
                    // A time change reuses the open request code, so success shows the same toast
                    // as turning the reminder on.
                    requsetData(getTime(date), 0, 1, REQUEST_CODE_MORNING_OPEN);
                } else {
                    view.setText(getTime(date));
                }

            }
        });
    }

    /*
   *晚上起来时间选择器
   */
    public void setEveningTimePickerView(final TextView view, TimePickerView timePickerView) {
        Date date = new Date();
        timePickerView.setTime(date);
        //设置时间选择后是否循环显示时间格式
        timePickerView.setCyclic(true);
        //是否可以取消点击屏幕外区域
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //时间选择后回调
                if (evening_switchBtn.getState()) {
                    view.setText(getTime(date));
                    requsetData(getTime(date), 1, 1, REQUEST_CODE_EVENING_OPEN);
                } else {
                    view.setText(getTime(date));
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timing_alert_guanbi:
                timing_alert_rl.setVisibility(View.GONE);
                break;
            case R.id.morning_rl:
                // The label is parsed back so the picker opens at the time currently shown, not at
                // the current clock time.
                timePickerView_morning.setTime(stringToDate(morning_tv.getText().toString()));
                timePickerView_morning.show();
                break;
            case R.id.evening_rl:
                timePickerView_evening.setTime(stringToDate(evening_tv.getText().toString()));
                timePickerView_evening.show();
                break;
        }
    }

    public void setSwitchListener() {
        morning_switchBtn.setSlideListener(new QMSlideSwitchBtn.SlideListener() {

            @Override
            public void open() {
                // Sets the flag, switch state and white background before posting, so the row
                // looks enabled while the request is still pending.
                if (!morning_switch_isOpen) {
                    morning_switch_isOpen = true;
                    morning_switchBtn.setState(morning_switch_isOpen);
                    morning_rl.setBackgroundColor(Color.parseColor("#ffffff"));
                    // Sends whatever the label holds, as set by the init reply or by the last
                    // picked time.
                    requsetData(morning_tv.getText().toString(), 0, 1, REQUEST_CODE_MORNING_OPEN);
                }

            }

            @Override
            public void close() {
                if (morning_switch_isOpen) {
                    morning_switch_isOpen = false;
                    morning_switchBtn.setState(morning_switch_isOpen);
                    morning_rl.setBackgroundColor(Color.parseColor("#efeeee"));
                    // configValue 0 turns the morning reminder off. The label time is still sent
                    // with it.
                    requsetData(morning_tv.getText().toString(), 0, 0, REQUEST_CODE_MORNING_CLOSE);
                }
            }
        });
        evening_switchBtn.setSlideListener(new QMSlideSwitchBtn.SlideListener() {

            @Override
            public void open() {
                // The evening switch follows the same guard-then-post order as the morning one,
                // using configType 1.
                if (!evening_switch_isOpen) {
                    evening_switch_isOpen = true;
                    evening_switchBtn.setState(evening_switch_isOpen);
                    evening_rl.setBackgroundColor(Color.parseColor("#ffffff"));
                    requsetData(evening_tv.getText().toString(), 1, 1, REQUEST_CODE_EVENING_OPEN);
                }
            }

            @Override
            public void close() {
                if (evening_switch_isOpen) {
                    evening_switch_isOpen = false;
                    evening_switchBtn.setState(evening_switch_isOpen);
                    evening_rl.setBackgroundColor(Color.parseColor("#efeeee"));
                    requsetData(evening_tv.getText().toString(), 1, 0, REQUEST_CODE_EVENING_CLOSE);
                }
            }
        });
    }

    public static String getTime(Date date) {
        // The format is 24-hour with zero padding, so 7:05 in the evening gives "19:05", the form
        // stringToDate reads back.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }
    @SuppressLint("SimpleDateFormat")
    public static Date stringToDate(String str) {
        // Only hours and minutes are parsed, so the Date falls on the epoch day in the default
        // time zone. For text that is not in HH:mm form, the error is printed and null is
        // returned.
        SimpleDateFormat sdf= new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.timing_alarm_clock_title);
    }

    /**
     * Builds a two-button confirm dialog from the custom_show_dialog layout. Touching outside does
     * not close it, and each button calls its listener and then dismisses the dialog.
     */
    public void showCommonDialog(Activity activity, String title,
                                 String descript, final View.OnClickListener okOnListener,
                                 final View.OnClickListener cancalListener) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.custom_show_dialog, null);
        final Dialog builder = new AlertDialog.Builder(activity).create();
        builder.setCanceledOnTouchOutside(false);
        // show() comes before setContentView, so the dialog's window is set up first and then its
        // content is replaced by the custom view.
        builder.show();
        builder.getWindow().setContentView(view);
        TextView sure = (TextView) view.findViewById(R.id.dialog_sure);
        TextView cancal = (TextView) view.findViewById(R.id.dialog_cancal);
        TextView titletv = (TextView) view.findViewById(R.id.dialog_title);
        TextView descriptTv = (TextView) view.findViewById(R.id.dialog_descript);
        // A null title or description keeps the text defined in the layout.
        if (title != null)
            titletv.setText(title);
        if (descript != null)
            descriptTv.setText(descript);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both listeners are called without a null check, so callers must pass two
                // non-null listeners.
                okOnListener.onClick(v);
                builder.dismiss();
            }
        });

        cancal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancalListener.onClick(v);
                builder.dismiss();
            }
        });
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        super.onDataReady(response);
        // Each branch acts only when the parsed entity is non-null and its code is STATUS_OK. Any
        // other reply changes nothing, and the switch and row color already set before a save
        // request stay as they are.
        switch (response.requestCode) {
            case REQUEST_CODE_INIT:   //初始信息
                TimingAlarmInitEntity initEntity = (TimingAlarmInitEntity) response.responeObject;
                if (initEntity != null&&initEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                    initViewData(initEntity);
                }
                break;
            case REQUEST_CODE_MORNING_OPEN: //早上打卡消息开启
                TimingAlarmInitEntity morning_open_commEntity = (TimingAlarmInitEntity) response.responeObject;
                if (morning_open_commEntity != null&&morning_open_commEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                    QMToast.showText(TimingAlarmClockActivity.this, "早上打卡消息开启成功!", 0);
                }
                break;
            case REQUEST_CODE_MORNING_CLOSE: //早上打卡消息关闭
                TimingAlarmInitEntity morning_close_commEntity = (TimingAlarmInitEntity) response.responeObject;
                if (morning_close_commEntity != null&&morning_close_commEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                    QMToast.showText(TimingAlarmClockActivity.this, "早上打卡消息关闭成功!", 0);
                }
                break;
            case REQUEST_CODE_EVENING_OPEN: //晚上打卡消息开启
                TimingAlarmInitEntity evening_open_commEntity = (TimingAlarmInitEntity) response.responeObject;
                if (evening_open_commEntity != null&&evening_open_commEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                    QMToast.showText(TimingAlarmClockActivity.this, "晚上打卡消息开启成功!", 0);
                }
                break;
            case REQUEST_CODE_EVENING_CLOSE: //晚上打卡消息关闭
                TimingAlarmInitEntity evening_close_commEntity = (TimingAlarmInitEntity) response.responeObject;
                if (evening_close_commEntity != null&&evening_close_commEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                    QMToast.showText(TimingAlarmClockActivity.this, "晚上打卡消息关闭成功!", 0);
                }
                break;
        }
    }

    @Override
    public void onDataError(int requestCode, VolleyError error) {
        // Errors are left entirely to the base class. The switches keep the state they were given
        // before the request.
        super.onDataError(requestCode, error);
    }
}
