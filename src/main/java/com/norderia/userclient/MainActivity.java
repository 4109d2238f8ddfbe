/*
 * Main home screen: hosts four fragment tabs in a FragmentTabHost under a shared custom title bar,
 * and restyles that bar and the bottom tab items through switchTabBottom whenever the tab changes.
 * On creation it fires three asynchronous requests: a new-post check, a version check and an
 * authorized-users reminder. Their results return through onDataReady and are told apart by
 * requestCode. The My tab and posting are gated by the stored login and profile status, with
 * onActivityResult finishing those flows. A version mismatch opens an update dialog whose button
 * downloads the package from the URL kept by that response.
 */
package com.norderia.userclient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMNotificationUtils;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.utils.down.DownCallBack;
import com.norderia.framework.view.QMToast;
import com.norderia.framework.view.TabItemView;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.activity.my.NewPostActivity;
import com.norderia.userclient.activity.my.UserInfoEditActivity;
import com.norderia.userclient.activity.my.message.PersonalChatListActivity;
import com.norderia.userclient.activity.my.setting.SettingActivity;
import com.norderia.userclient.activity.post.SendPostActivity;
import com.norderia.userclient.base.QMBaseTitleFragmentActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.UpdateEntity;
import com.norderia.userclient.entity.post.NewPostResultEntity;
import com.norderia.userclient.fragment.BabyGroupFragment;
import com.norderia.userclient.fragment.ClinicsFragment;
import com.norderia.userclient.fragment.HomeFragment;
import com.norderia.userclient.fragment.MyFragment;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.UpdateParseInfo;
import com.norderia.userclient.parser.post.NewPostParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the click listener for the title and tab views and as a Hyphenate message listener,
 * though every EMMessageListener callback below has an empty body.
 */
public class MainActivity extends QMBaseTitleFragmentActivity implements View.OnClickListener, HomeFragment.OnBackListener, EMMessageListener {
    private final String TAG = "MainActivity";

    /**
     * Starts the screen with a plain intent and no extras. Any exception from startActivity is
     * printed and swallowed, so the caller gets no sign that the launch failed.
     */
    public static void startMainActivity(Context activity) {
        try {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // intent request code
    private static final int INTENT_REQUEST_CODE_LOGIN = 1000;
    /**
     * Must differ from INTENT_REQUEST_CODE_LOGIN so that onActivityResult can tell a profile-edit
     * return from a login return.
     */
    private static final int INTENT_REQUEST_CODE_USER_EDIT = 1001;

    /**
     * Shown only while the clinics tab is selected; every other tab hides it.
     */
    private ImageView rightIconView;
    private LinearLayout titleLayoutView;
    private ImageView titleRightIconView;
    private TextView titleRightTxtView;
    /**
     * Serves two roles. When its text is "动态" it opens new posts, and with any other text it opens
     * the chat list. onClick reads the current text to decide which.
     */
    private TabItemView titleLeftTxtView;
    /**
     * Set once the new-post check returns a non-empty list. Only the baby-group branch of
     * switchTabBottom reads it, to decide whether the left title shows a tip.
     */
    private boolean isPostNewMessage = false;
    private boolean isChatNewMessage = false;
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    private long lastSystemTime = 0;
    private  LinearLayout cityLayout;//城市的layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be requested before setContentView, because Android rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//帮助去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PersonalPreference.getInstance().setAppStatus(true);
        // Hands an update check to the Umeng agent. The app's own version check in update() runs
        // separately from it.
        UmengUpdateAgent.update(this);

        PersonalPreference.getInstance().setAppStatus(true);
        // All three requests are asynchronous, and their responses can reach onDataReady in any
        // order.
        requestNet();
        update();
        getAuthorizedUsers();
        QMLog.log_d(TAG, "onCreate = " + Thread.currentThread().getName());
    }

    /**
     * Builds a GET query from the fixed appType and deviceType values plus the installed version
     * name, and does nothing when the version name is empty. For example, version 1.2.0 produces
     * URL_UPDATE + "?appType=0&deviceType=2&nowVersion=1.2.0".
     */
    private void update() {
        // Kept in a field because onDataReady later compares it with the version the server
        // reports.
        versionName = QMUtility.getVersionName(this);
        if (!TextUtils.isEmpty(versionName)) {
            try {
                QMBaseEntity mBaseEntity = new QMBaseEntity();

                StringBuilder params = new StringBuilder();
                params.append("?appType=0");
                params.append("&deviceType=2");
                params.append("&nowVersion=").append(versionName);//当前版本号


                mBaseEntity.requestUrl = BasicConfig.URL_UPDATE + params.toString();
                mBaseEntity.requestCode = REQUEST_CODE_UPDATE;
                QMNetworkRequest.getInstance().stringRequest_get(this, mBaseEntity, new UpdateParseInfo(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The three network request codes must stay distinct from one another, since onDataReady
     * dispatches on them. They arrive through the network callback, not through onActivityResult.
     */
    private final int REQEUST_CODE_NEW_POST = 1002;
    private final int REQUEST_CODE_UPDATE = 1003;
    private String userId;
    private String versionName;
    /**
     * Filled by the update response before any update dialog is shown, and read by downLoad when
     * the user taps the update button.
     */
    private String downloadUrl;
    private final int AUTHORIZED_USERS_REMIND_CODE = 1004;

    /**
     * Posts the stored user id with setRead sent as the string "false". It is skipped entirely
     * when no user id is stored. A non-empty list in the reply lights the baby-group tab tip.
     */
    private void requestNet() {
        userId = PersonalPreference.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            try {
                Map<String, String> param = new HashMap<String, String>();
                param.put("userId", userId);
                param.put("setRead", String.valueOf(false));

                QMBaseEntity mBaseEntity = new QMBaseEntity();
                mBaseEntity.requestUrl = BasicConfig.URL_NEW_POST;
                mBaseEntity.requestCode = REQEUST_CODE_NEW_POST;
                QMNetworkRequest.getInstance().stringRequest_post(this, mBaseEntity, param, new NewPostParseInfo(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the stored user id as byUserId. A STATUS_OK reply has its serverTip shown in the
     * alertPrmpt dialog. It also refreshes the userId field.
     */
    private void getAuthorizedUsers() {
        userId = PersonalPreference.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            try {
                Map<String, String> param = new HashMap<String, String>();
                param.put("byUserId", userId);

                QMBaseEntity mBaseEntity = new QMBaseEntity();
                mBaseEntity.requestUrl = BasicConfig.URL_AUTHORIZED_USERS_REMIND;
                mBaseEntity.requestCode = AUTHORIZED_USERS_REMIND_CODE;
                QMNetworkRequest.getInstance().stringRequest_post(this, mBaseEntity, param, new CommonParseInfo(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onRestart() {
        // The pending-message flag is cleared right after the tip is drawn, so a single flag shows
        // the tip once and not on every restart.
        if (hasNewMessage) {
            addMessageTip();
            hasNewMessage = false;
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onActivityStoped in onPause, so the push manager sees each resume matched by
        // a pause.
        XGPushManager.onActivityStarted(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the true flag set in onCreate, so the stored app status is true only while this
        // screen exists.
        PersonalPreference.getInstance().setAppStatus(false);
        super.onDestroy();
    }

    @Override
    protected void initView() {



        tv_main_appname = (TextView)findViewById(R.id.tv_main_appname);
        titleLayoutView = (LinearLayout) this.findViewById(R.id.id_main_page_title_layout);
        setImmerseLayout(titleLayoutView);

        titleRightIconView = (ImageView) this.findViewById(R.id.id_main_title_right_icon);
        titleRightIconView.setOnClickListener(this);

        titleRightTxtView = (TextView) this.findViewById(R.id.id_main_title_right_txt);
        titleRightTxtView.setOnClickListener(this);

        titleLeftTxtView = (TabItemView) this.findViewById(R.id.id_main_title_left_txt);
        titleLeftTxtView.setOnClickListener(this);

        rightIconView=(ImageView)this.findViewById(R.id.iv_right_icon);


        cityLayout=(LinearLayout)this.findViewById(R.id.ll_city_layout);
        cityLayout.setOnClickListener(this);


        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call, because FragmentTabHost needs its fragment
        // manager and content container first.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);


        // Tabs are added in array order, so tab index i hosts fragments[i]. The tag and indicator
        // are just that index as a string. Tab changes are driven by the TabItemView clicks in
        // onClick, which call setCurrentTab with the index.
        int count = fragments.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("" + i)
                    .setIndicator("" + i);
            mTabHost.addTab(tabSpec, fragments[i], null);
        }
        // Must run before switchTabBottom, which dereferences the tab item views that
        // initTabBottom binds.
        initTabBottom();
        // TAB_HOME is 3, the last tab added, which hosts HomeFragment.
        mTabHost.setCurrentTab(TAB_HOME);
        switchTabBottom(TAB_HOME);
        if (hasNewMessage) {
            addMessageTip();
            hasNewMessage = false;
        }
    }


    private TextView tv_main_appname;
    /**
     * Binds the four bottom tab items to this listener. Home is painted color_5ecfd3 here, but the
     * switchTabBottom(TAB_HOME) call right after it repaints home with color_29a6b6.
     */
    private void initTabBottom() {
        mHomeView = (TabItemView) findViewById(R.id.id_tab_home);
        mHomeView.setOnClickListener(this);
        mBabyGroupView = (TabItemView) findViewById(R.id.id_tab_babygroup);
        mBabyGroupView.setOnClickListener(this);
        mClinicsView = (TabItemView) findViewById(R.id.id_tab_clinics);
        mClinicsView.setOnClickListener(this);
        mMyView = (TabItemView) findViewById(R.id.id_tab_my);
        mMyView.setOnClickListener(this);
        mHomeView.setTextColorAndTopIcon(getApplicationContext(), R.color.color_5ecfd3,
                R.drawable.tab_home_pressed);
    }

    /**
     * Only restyles the title bar and bottom items and does not change the visible fragment.
     * Callers must also call mTabHost.setCurrentTab with the same index, as onClick and showMyTab
     * do. Each case paints the selected item color_29a6b6 and the others color_959595. A position
     * with no case leaves everything unchanged.
     */
    public void switchTabBottom(int position) {
        switch (position) {
            case TAB_MY:
                rightIconView.setVisibility(View.GONE);
                tv_main_appname.setText("我的宝贝");

                // The text was set to this same literal on the line above, so this check always
                // passes and the city layout becomes clickable.
                if("我的宝贝".equals(tv_main_appname.getText().toString())) {

                    cityLayout.setClickable(true);

                }
                mHomeView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_959595, R.drawable.tab_home_normal);
                mBabyGroupView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_959595, R.drawable.tab_group_normal);
                mClinicsView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_959595, R.drawable.tab_clinics_normal);
                mMyView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_29a6b6, R.drawable.tab_my_pressed);
                // Opening the My tab clears its tip and also cancels the Hyphenate chat
                // notification.
                mMyView.removeNewMessageTip();
                QMNotificationUtils
                        .cancelNotifyById(getApplicationContext(), QMNotificationUtils.NotifyId.NOTIFY_ID_HUANXIN);

                titleRightIconView.setVisibility(View.GONE);
                titleRightTxtView.setVisibility(View.VISIBLE);
                titleRightTxtView.setText("更多");

                // The text stays set while the view is hidden. onClick and the baby-group branch
                // read it later.
                titleLeftTxtView.setVisibility(View.GONE);
                titleLeftTxtView.setText("消息");

                // Replaces the listener set in initView. From here on, this activity's onClick no
                // longer receives clicks on the right title text. The baby-group case installs its
                // own listener, so the button's action follows whichever of these two tabs was
                // shown last.
                titleRightTxtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SettingActivity.startSettingActivity(MainActivity.this);
                    }
                });

                break;
            case TAB_CLINICS:

                // The literal is compared right after being set, so the city layout is always made
                // clickable on this tab.
                tv_main_appname.setText("北京市");
                if("北京市".equals(tv_main_appname.getText().toString())) {

                    cityLayout.setClickable(true);

                }

                rightIconView.setVisibility(View.VISIBLE);
                mHomeView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_959595, R.drawable.tab_home_normal);
                mBabyGroupView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_959595, R.drawable.tab_group_normal);
                mClinicsView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_29a6b6, R.drawable.tab_clinics_pressed);
                mMyView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_959595, R.drawable.tab_my_normal);
                titleRightIconView.setVisibility(View.GONE);
                titleRightTxtView.setVisibility(View.GONE);

                titleLeftTxtView.setVisibility(View.GONE);
                break;
            case TAB_BabyGroup:

                // The title comes from a string resource. Clickability is turned off only if that
                // resource equals the literal below; otherwise the city layout keeps whatever
                // state the previous tab left.
                tv_main_appname.setText(getString(R.string.tab_baby_group));
                if("宝贝圈".equals(tv_main_appname.getText().toString())) {

                    cityLayout.setClickable(false);

                }
                mHomeView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_959595, R.drawable.tab_home_normal);
                mBabyGroupView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_29a6b6, R.drawable.tab_group_pressed);
                mClinicsView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_959595, R.drawable.tab_clinics_normal);
                mMyView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_959595, R.drawable.tab_my_normal);
                mBabyGroupView.removeNewMessageTip();

                titleRightTxtView.setText(R.string.send_send_title);

                titleRightIconView.setVisibility(View.GONE);
                titleRightTxtView.setVisibility(View.VISIBLE);

                rightIconView.setVisibility(View.GONE);

                // This literal replaces the resource text set a few lines above, so it is what the
                // right title button shows.
                titleRightTxtView.setText("发帖");

                titleLeftTxtView.setVisibility(View.VISIBLE);
                titleLeftTxtView.setText("动态");

                // The text was just set to "动态", so whether the tip shows depends only on
                // isPostNewMessage.
                if (isPostNewMessage && ("动态").equals(titleLeftTxtView.getText().toString())) {
                    titleLeftTxtView.addNewMessageTip();
                } else {
                    titleLeftTxtView.removeNewMessageTip();
                }

                // A logged-out user is sent to login. A logged-in user whose stored status is 0
                // goes to profile edit. Note that profile edit is started with the login request
                // code, so its result takes the login branch of onActivityResult. Everyone else
                // goes to the send-post screen.
                titleRightTxtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        boolean loginStatus = PersonalPreference.getInstance().getUserLoginStatus();
                        if (!loginStatus) {
                            LoginActivity.startLoginActivity(MainActivity.this, INTENT_REQUEST_CODE_LOGIN);
                        } else {
                            int userInfoStatus = PersonalPreference.getInstance().getUserStatus();
                            // 用户还没有完善个人信息
                            if (userInfoStatus == 0) {
                                UserInfoEditActivity.startUserInfoEditActivity(MainActivity.this, INTENT_REQUEST_CODE_LOGIN);
                            } else {
                                SendPostActivity.startSendPostActivity(MainActivity.this);
                            }
                        }
                    }
                });

                break;

            case TAB_HOME:

                // The home title comes from the app_name resource. The city layout is made
                // unclickable only when that resource equals the literal.
                tv_main_appname.setText(getString(R.string.app_name));
                if("爱牙宝贝".equals(tv_main_appname.getText().toString())) {

                    cityLayout.setClickable(false);

                }

                mHomeView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_29a6b6, R.drawable.tab_home_pressed);
                mBabyGroupView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_959595, R.drawable.tab_group_normal);
                mClinicsView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_959595, R.drawable.tab_clinics_normal);
                mMyView.setTextColorAndTopIcon(getApplicationContext(),
                        R.color.color_959595, R.drawable.tab_my_normal);

                titleRightIconView.setVisibility(View.GONE);
                rightIconView.setVisibility(View.GONE);
                titleRightTxtView.setVisibility(View.GONE);

                titleLeftTxtView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 1000 ms finish the activity. For example, a press at t=5000 shows the
        // toast and stores 5000. A press at 5600 gives 600 < 1000 and finishes. A press at 6200
        // instead gives 1200, which shows the toast again and stores 6200.
        if ((System.currentTimeMillis() - lastSystemTime) < 1000) {
            finish();
        } else {
            lastSystemTime = System.currentTimeMillis();
            QMToast.showText(getApplicationContext(), R.string.tip_serial_clicked, Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void backEvent() {
        Toast.makeText(this, "back", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View v) {
        // Only views still wired to this listener land here. Clicks on the city layout and the
        // right title icon reach the default case and do nothing.
        switch (v.getId()) {
            case R.id.id_main_title_left_txt:
                // When the text is "动态" (the baby-group state), this opens new posts. Otherwise it
                // clears the chat notification, opens the chat list and removes both message tips.
                if (titleLeftTxtView.getText().toString() != null && ("动态").equals(titleLeftTxtView.getText().toString())) {
                    NewPostActivity.startNewPostActivity(MainActivity.this);
                    titleLeftTxtView.removeNewMessageTip();
                } else {
                    QMNotificationUtils
                            .cancelNotifyById(getApplicationContext(), QMNotificationUtils.NotifyId.NOTIFY_ID_HUANXIN);
                    PersonalChatListActivity.startPersonalChatListActivity(MainActivity.this);
                    removeMessageTip();
                }
                // Cleared on either path so that a pending tip is not redrawn on the next restart.
                hasNewMessage = false;
                break;
            case R.id.id_tab_home:
                mTabHost.setCurrentTab(TAB_HOME);
                switchTabBottom(TAB_HOME);
                break;
            case R.id.id_tab_babygroup:
                mTabHost.setCurrentTab(TAB_BabyGroup);
                switchTabBottom(TAB_BabyGroup);
                break;

            case R.id.id_tab_clinics:
                mTabHost.setCurrentTab(TAB_CLINICS);
                switchTabBottom(TAB_CLINICS);
                break;
            case R.id.id_tab_my:
                // The My tab is gated. A logged-out user goes to login and its result decides what
                // follows; a logged-in user goes through showMyTab's profile check.
                boolean loginStatus = PersonalPreference.getInstance().getUserLoginStatus();
                if (!loginStatus) {
                    LoginActivity.startLoginActivity(this, INTENT_REQUEST_CODE_LOGIN);
                } else {
                    showMyTab();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INTENT_REQUEST_CODE_LOGIN:
                // A result code of 1000 is taken as a completed login and leads through showMyTab.
                // Any other code is handled by the else branch.
                if (resultCode == 1000) {
                    showMyTab();
                } else {
                    if (mTabHost.getCurrentTab() == 0) {
                        mTabHost.setCurrentTab(0);
                        switchTabBottom(0);
                    }
                }
                break;

            case INTENT_REQUEST_CODE_USER_EDIT:
                // The profile status is re-read after the edit screen returns. Only status 1
                // switches the tab, and index 0 is TAB_MY.
                int userStatus = PersonalPreference.getInstance().getUserStatus();
                if (userStatus == 1) {
                    mTabHost.setCurrentTab(0);
                    switchTabBottom(0);
                }
                break;

            default:
                break;

        }

    }

    /**
     * Status 1 shows the My tab. Any other status opens profile edit with
     * INTENT_REQUEST_CODE_USER_EDIT, so the status is checked again when that screen returns.
     */
    private void showMyTab() {
        int userStatus = PersonalPreference.getInstance().getUserStatus();
        if (userStatus == 1) {
            mTabHost.setCurrentTab(TAB_MY);
            switchTabBottom(TAB_MY);
        } else {
            // 如果用户没有完善信息的话，需要完善信息
            UserInfoEditActivity.startUserInfoEditActivity(MainActivity.this, INTENT_REQUEST_CODE_USER_EDIT);
        }
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    /**
     * The null checks let this run before initView has bound the views.
     */
    public void removeMessageTip() {
        if (titleLeftTxtView != null) {
            titleLeftTxtView.removeNewMessageTip();
        }
        if (mMyView != null) {
            mMyView.removeNewMessageTip();
        }
    }

    /**
     * titleLeftTxtView is not null-checked here, so this may only run once initView has bound that
     * view, as the call inside initView does.
     */
    private void addMessageTip() {
        if (mMyView != null) {
            mMyView.addNewMessageTip();
        }
        titleLeftTxtView.addNewMessageTip();
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        // Dispatches on the request code of the finished call. A null response or an unmatched
        // code is ignored.
        if (response != null) {
            switch (response.requestCode) {
                case REQEUST_CODE_NEW_POST:
                    // Each cast relies on the parser sent with the request: NewPostParseInfo for
                    // new posts, UpdateParseInfo for updates and CommonParseInfo for the reminder.
                    NewPostResultEntity entity = (NewPostResultEntity) response.responeObject;
                    if (entity != null && entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        // A null or empty list changes nothing, and the flag keeps its previous
                        // value.
                        if (entity.list != null && entity.list.size() > 0) {
                            if (mBabyGroupView != null) {
                                mBabyGroupView.addNewMessageTip();
                            }
                            isPostNewMessage = true;
                        }
                    }
                    break;

                case REQUEST_CODE_UPDATE:
                    UpdateEntity updateEntity = (UpdateEntity) response.responeObject;
                    if (updateEntity != null && updateEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        downloadUrl = updateEntity.downloadUrl;
                        // Any difference from the installed version prompts, not only a newer one.
                        // For example, server "2.0" against local "2.0.1" still shows the dialog.
                        if (!updateEntity.versionSeriesNumber.equals(versionName)) {
                            // An enforceUpdate of 1 gives a dialog that cannot be cancelled and
                            // has only the update button. A value of 0 gives a cancellable dialog
                            // that also offers a later button. Any other value shows nothing. The
                            // isFinishing checks keep a dialog from opening on an activity that is
                            // closing.
                            if (updateEntity.enforceUpdate == 1) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this,3); //先得到构造器
                                    builder.setCancelable(false);
                                    builder.setTitle("新版本"); //设置标题
                                    builder.setMessage("爱牙宝贝(" + updateEntity.versionSeriesNumber+ ")新版本发布请及时更新。"); //设置内容
                                    builder.setPositiveButton("去更新", new DialogInterface.OnClickListener() { //设置确定按钮
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            downLoad();
                                        }
                                    });
                                    builder.show(); //使用show()方法生。
                                }
                            }
                            if (updateEntity.enforceUpdate == 0) {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                                    builder.setCancelable(true);
                                    builder.setTitle("新版本");
                                    builder.setMessage("爱牙宝贝(" + updateEntity.versionSeriesNumber + ")新版本发布请及时更新。");
                                    builder.setPositiveButton("去更新",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    downLoad();
                                                }
                                            });
                                    builder.setNegativeButton("稍后更新",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.show();
                                }
                            }

                        }

                    }
                    break;
                case AUTHORIZED_USERS_REMIND_CODE:
                    CommonResponeEntity commitEntity = (CommonResponeEntity) response.responeObject;
                    // STATUS_OK shows the server's tip in a dialog. The 1999 branch is empty, and
                    // all other codes are ignored.
                    if (commitEntity != null) {
                        if (commitEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                            alertPrmpt(commitEntity.serverTip);

                        } else if (commitEntity.responeCode == 1999) {
                        }
                    }
                    break;
            }
        }
    }

    @SuppressLint("SdCardPath")
    protected void downLoad() {
        RequestParams params = new RequestParams(downloadUrl);
        params.setSaveFilePath(new File("/sdcard/user.apk").getAbsolutePath());
        DownCallBack callBack = new DownCallBack(MainActivity.this, "/sdcard/user.apk");
        ProgressDialog progressDialog = new ProgressDialog(this, 3);
        callBack.setProgressDialog(progressDialog);
        x.http().get(params, callBack);
    }

    @Override
    protected void onStop() {
        // Unregisters this activity from the Hyphenate chat manager's message listeners as the
        // screen stops.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onStop();
    }

    @Override
    public void onDataError(int requestCode, VolleyError error) {

    }


    @Override
    public void onMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    private FragmentTabHost mTabHost;
    private TabItemView mBabyGroupView;
    private TabItemView mClinicsView;
    private TabItemView mHomeView;
    private TabItemView mMyView;
    // tab index -> fragment; must match TAB_MY, TAB_BabyGroup, TAB_CLINICS, TAB_HOME
    private final Class fragments[] = {MyFragment.class, BabyGroupFragment.class, ClinicsFragment.class, HomeFragment.class};
    /**
     * These indices select fragments from the array above: for example, setCurrentTab(TAB_HOME)
     * picks index 3, which is HomeFragment.
     */
    private final int TAB_HOME = 3;
    private final int TAB_BabyGroup = 1;
    private final int TAB_CLINICS = 2;
    private final int TAB_MY = 0;
    /**
     * Pending-chat flag, false by default. initView and onRestart consume it to draw the tip, and
     * a click on the left title clears it.
     */
    private boolean hasNewMessage;


    /**
     * show() is called before setContentView because AlertDialog installs its own layout when
     * first shown, which would replace a view set earlier. The confirm text dismisses the dialog,
     * and no other button is added.
     */
    private void alertPrmpt(String messages){
        final Dialog builder = new AlertDialog.Builder(this).create();
        builder.show();
        View view = LayoutInflater.from(this).inflate(R.layout.main_alert_view,null);
        builder.setContentView(view);
        TextView sure = (TextView) view.findViewById(R.id.id_main_alert_view_sure);
        TextView message = (TextView) view.findViewById(R.id.id_main_alert_view_messages);
        message.setText(messages);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
    }
}
