/*
 * Shows one clinic's details above a paged list of its staff. The clinic id arrives through the
 * intent, and findView builds a header view with the clinic text, a photo pager and its index
 * dots, then puts that header on top of a pull-to-refresh list. Each onStart sends two POST
 * requests tagged with REQUEST_CODE values, and onDataReady routes each response by that code. The
 * detail response fills the header, while each staff page either replaces or extends the held
 * rows, depending on isPullToDown. The address, phone and consult clicks all read detailEntity, so
 * they do nothing until the detail response has arrived.
 */
package com.norderia.userclient.activity.clinic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.QMToast;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.home.ActiveWebActivity;
import com.norderia.userclient.adapter.StaffsAdapter;
import com.norderia.userclient.adapter.clinic.ClinicDetailPagerAdapter;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.clinic.ClinicDetailResponeEntity;
import com.norderia.userclient.entity.clinic.CounselorEntity;
import com.norderia.userclient.entity.clinic.StaffEntity;
import com.norderia.userclient.entity.clinic.StaffListResponeEntity;
import com.norderia.userclient.parser.ClinicDetailParseInfo;
import com.norderia.userclient.parser.StaffsListParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.CustomToast;
import com.norderia.userclient.view.IndexView;
import com.tencent.android.tpush.XGPushConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 诊所详情
 */
public class ClinicDetailActivity extends QMUserBaseTitleActivity implements View.OnClickListener{
    private RelativeLayout addressView;
    private TextView clinicName, clinicEnv, clinicPatient, clinicAddress;
    private TextView clinicWork, clinicWeekend, clinicPhone;
    private RatingBar clinicRatingBar;
    private RelativeLayout clinicPhoneLayout;
    private ViewPager topViewPager;
    private IndexView topIndexView;
    private PullToRefreshListView staffListView;
    /**
     * Holds every staff row loaded so far; its size is also the start offset sent when loading the
     * next page.
     */
    private ArrayList<StaffEntity> list = new ArrayList<>();
    private ClinicDetailPagerAdapter topPagerAdapter;
    private StaffsAdapter staffAdapter;
    private String clinicId;
    private Button conselorBtn;
    private ClinicDetailResponeEntity detailEntity;

    /**
     * Set just before each staff request and read only when a response arrives, so it decides
     * whether that response replaces the rows or is appended to them.
     */
    public boolean isPullToDown = true;
    private PullToRefreshBase.Mode currentMode = PullToRefreshBase.Mode.PULL_FROM_START;
    /**
     * Becomes true in onClick once any counselor with a non-empty id is found; nothing here sets
     * it back to false, so it stays true for the life of the activity.
     */
    private boolean conselorOnline = false;  //是否存在在线咨询师

    public static void startClinicDetailActivity(Activity activity, String clinicId){
        Intent intent = new Intent(activity, ClinicDetailActivity.class);
        intent.putExtra("clinicId", clinicId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clinic_detail);
        // clinicId is read in onCreate, and the requests are sent from onStart, which Android runs
        // after onCreate, so the id is already set when they go out.
        getIntentParams();
    }


    private void getIntentParams() {
        Intent intent = getIntent();
        if(intent != null){
            clinicId = intent.getStringExtra("clinicId");
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void findView() {
        // The header is inflated without a parent, so each of its child views is looked up on
        // headView rather than through the activity.
        View headView = getLayoutInflater().inflate(R.layout.view_clinic_listview_head, null);
        addressView = (RelativeLayout)headView.findViewById(R.id.id_clinic_address_layout);
        addressView.setOnClickListener(this);

        clinicName = (TextView)headView.findViewById(R.id.id_clinic_name);
        clinicEnv = (TextView)headView.findViewById(R.id.id_clinic_devices);
        clinicPatient = (TextView)headView.findViewById(R.id.id_clinic_patient);
        clinicAddress = (TextView)headView.findViewById(R.id.id_clinic_address_name);
        clinicWork = (TextView)headView.findViewById(R.id.id_clinic_workhours_key);
        clinicWeekend = (TextView)headView.findViewById(R.id.id_clinic_workhours_value);
        clinicPhone = (TextView)headView.findViewById(R.id.id_clinic_phone_value);
        clinicPhoneLayout = (RelativeLayout)headView.findViewById(R.id.id_clinic_phone_layout);
        clinicPhoneLayout.setOnClickListener(this);
        clinicRatingBar = (RatingBar)headView.findViewById(R.id.id_clinic_ratingbar);
        conselorBtn = (Button)headView.findViewById(R.id.id_conselor_btn);
        conselorBtn.setVisibility(View.GONE);
        conselorBtn.setOnClickListener(this);

        //诊所专家
        staffListView = (PullToRefreshListView)findViewById(R.id.id_clinic_detail_scrollView);
        // The header is added before the adapter is set, an order that older ListView versions
        // require for header views.
        staffListView.getRefreshableView().addHeaderView(headView);
        // BOTH enables pulling down to reload from offset 0 and pulling up to load the next page.
        staffListView.setMode(PullToRefreshBase.Mode.BOTH);
        staffListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                QMLog.log_d("StaffDetailActivity", "PullToRefreshScrollView onPullDownToRefresh()");
                isPullToDown = true;
                getStaffData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                QMLog.log_d("StaffDetailActivity", "PullToRefreshScrollView onPullUpToRefresh()");
                isPullToDown = false;
                // The next page starts after the rows already held; for example, after two full
                // pages of 10 the list holds 20 rows, so the request asks for start=20.
                getStaffData(list != null ? list.size() : 0);
            }
        });
        staffAdapter = new StaffsAdapter(this);
        staffListView.setAdapter(staffAdapter);


        //顶部诊所图片
        topViewPager = (ViewPager)headView.findViewById(R.id.id_clinic_detail_viewpager);
        topViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                topIndexView.refreshIndexView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page listener registered above reads topIndexView only when a page is selected,
        // which cannot happen before the pager has an adapter, and by then this assignment has
        // run.
        topIndexView = (IndexView)headView.findViewById(R.id.id_imagegallery_top_index_view);
        QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth, topViewPager, 0.43f);
    }


    /**
     * 获取诊所详情
     */
    private void getClinicData(){
        // The user id and push token are added only when non-empty, so a request from a user with
        // neither carries only clinicId.
        String id = PersonalPreference.getInstance().getUserId();
        String token = XGPushConfig.getToken(this);
        try{
            Map<String, String> params = new HashMap<String, String>();
            params.put("clinicId", clinicId);
            if(!TextUtils.isEmpty(id)) {
                params.put("userId", id);
            }
            if(!TextUtils.isEmpty(token)) {
                params.put("phoneToken", token);
            }
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_CLINIC_DETAIL;
            // This code is what onDataReady switches on to tell this response apart from the staff
            // list response.
            entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_CLINIC_DETAIL;
            QMNetworkRequest.getInstance().stringRequest_post(getApplicationContext(),
                    entity, params, new ClinicDetailParseInfo(), this);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * 填充页面内容
     */
    private void initClinicDetail(ClinicDetailResponeEntity entity) {
        if(entity != null) {
            initClinicPic(entity.clinicHeadPic);
            clinicName.setText(entity.clinicName);
            clinicAddress.setText(entity.clinicAddress);
            clinicPatient.setText("已治疗" + entity.clinicPatientCureNum + "位儿童");
            clinicRatingBar.setRating(entity.clinicStar);
            clinicAddress.setText(entity.clinicAddress);
            // Hours are stored as whole numbers, and ":00" is appended to each; for example, a
            // start of 9 and an end of 18 show as "工作日: 9:00-18:00".
            clinicWork.setText("工作日: " + entity.clinicWorkTimeStart + ":00-" + entity.clinicWorkTimeEnd + ":00");
            clinicWeekend.setText("/周六日: " + entity.clinicWeekendStart + ":00-" + entity.clinicWeekendEnd + ":00");
            clinicPhone.setText(TextUtils.isEmpty(entity.clinicPhone) ? "未知" : entity.clinicPhone);
            // Counts that are zero or negative are shown as 0; for example, clinicVipRoom = -1
            // displays "vip室0间".
            int room = 0, chair = 0, expert = 0;
            if (entity.clinicVipRoom > 0) {
                room = entity.clinicVipRoom;
            }
            if (entity.clinicChair > 0) {
                chair = entity.clinicChair;
            }
            if (entity.clinicExpertNum > 0) {
                expert = entity.clinicExpertNum;
            }
            clinicEnv.setText("规模:" + "vip室" + room + "间/" + "牙椅"
                    + chair + "台" + "/专家" + expert + "名");
        }
    }

    /**
     * 设置诊所图片信息
     * @param picList 图片地址列表
     */
    private void initClinicPic(ArrayList<String> picList) {
        // A null list leaves the pager without an adapter, and otherwise one banner view is
        // inflated for each picture address.
        if (picList != null) {
            ArrayList<View> views = new ArrayList<View>();
            LayoutInflater inflater = LayoutInflater.from(this);
            int len = picList.size();
            for (int i = 0; i < len; i++) {
                View view = inflater.inflate(R.layout.view_banners, null);
                views.add(view);
            }
            topPagerAdapter = new ClinicDetailPagerAdapter(this, views, picList);
            topPagerAdapter.setViewData(views);
            topViewPager.setAdapter(topPagerAdapter);
            // The dots are shown only for two or more pictures; for example, 3 pictures give 3
            // dots, while a single picture leaves the indicator as the layout set it.
            if (picList.size() > 1) {
                topIndexView.setNum(picList.size());
                topIndexView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onStart() {
        // Both requests run on every onStart, so coming back to the screen reloads the details and
        // the first staff page, which replaces the rows held.
        super.onStart();

        getClinicData();   //获取诊所详情
        isPullToDown = true;
        getStaffData(0);
    }

    /**
     * 获取专家列表
     * @param start 起始位置
     */
    private void getStaffData(long start) {
        try{
            Map<String, String> param = new HashMap<String, String>();
            // Each page asks for at most 10 staff rows.
            param.put("max", String.valueOf(10));
            param.put("clinicId", clinicId);
            param.put("start", String.valueOf(start));
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_CLINIC_STAFF_LIST;
            entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_STAFF_DATA;

            QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new StaffsListParseInfo(), this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected String getTitleName() {
        return getString(R.string.title_clinic_detail);
    }


    private void refreshCompleted() {
        if (staffListView != null) {
            staffListView.onRefreshComplete();
        }
    }


    @Override
    public void onDataReady(QMBaseEntity entity) {
        if(entity != null) {
            switch (entity.requestCode){
                case REQUEST_CODE.REQUEST_CODE_GET_CLINIC_DETAIL:   //获取诊所详情
                    detailEntity = (ClinicDetailResponeEntity)entity.responeObject;
                    // The header is filled only when the response parsed and the server reported
                    // STATUS_OK; otherwise the user sees the server's tip, or a generic message
                    // when nothing parsed.
                    if(detailEntity != null && detailEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        initClinicDetail(detailEntity);
                        if(staffAdapter != null){
                            // The staff adapter also receives the clinic name, which only becomes
                            // known once this response has arrived.
                            staffAdapter.setClinicName(detailEntity.clinicName);
                        }
                    }else{
                        String msg = (detailEntity == null ? "获取数据异常" : detailEntity.serverTip);
                        CustomToast.showText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    }
                    break;
                case REQUEST_CODE.REQUEST_CODE_GET_STAFF_DATA:  //获取专家列表
                    StaffListResponeEntity srEntity = (StaffListResponeEntity)entity.responeObject;
                    // An empty or missing page changes nothing, so a pull-down that returns no
                    // staff keeps the old rows on screen.
                    if(srEntity!= null && srEntity.list != null && srEntity.list.size() > 0) {
                        if (isPullToDown) {
                            // On replace, the response's own list object becomes the held list, so
                            // any later appends go into that same object.
                            list = srEntity.list;
                        } else {
                            if (list == null) {
                                list = new ArrayList<StaffEntity>();
                            }
                            list.addAll(srEntity.list);
                        }
                        staffAdapter.resetData(list);
                        staffAdapter.notifyDataSetChanged();
                    }
                    break;
            }

            // This runs for both response types, so the detail response also ends any pull
            // animation that is in progress.
            refreshCompleted();
        }
    }



    @Override
    public void onDataError(int cmd, VolleyError error) {
        // A failed request only stops the refresh indicator; the held rows and the header are left
        // as they were, and no message is shown.
        refreshCompleted();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_clinic_address_layout:   //诊所地址
                if(detailEntity!= null && !TextUtils.isEmpty(detailEntity.clinicAddress)) {
                    String url = "";
                    String referer = "YOUR_BAIDU_MAP_SRC";
                    // The clinic's latitude, longitude, name and address are put into a map marker
                    // page address, which then opens in the in-app web screen.
                    url = String.format("http://api.map.baidu.com/marker?location=%s,%s&title=%s&content=%s&s&output=html&src=%s",
                            detailEntity.latitude,  detailEntity.longitude,
                            detailEntity.clinicName, detailEntity.clinicAddress, referer);
                    ActiveWebActivity.startActiveWebActivity(this, url, getString(R.string.map));
                }
                break;
            case R.id.id_clinic_phone_layout:        //拨打电话
                // The call is started only when the server supplied a phone number; the on-screen
                // "未知" placeholder is never dialled.
                if(detailEntity!= null  && !TextUtils.isEmpty(detailEntity.clinicPhone)) {
                    QMUtility.phoneCall(this, detailEntity.clinicPhone);
                }
                break;
            case R.id.id_conselor_btn:    //在线咨询
                if(detailEntity != null && detailEntity.counselorList != null) {
                    // Scans every counselor and marks consulting as available if any of them has a
                    // non-empty id; the toast below fires only when no such counselor has been
                    // found on this or any earlier click.
                    for (int i = 0; i < detailEntity.counselorList.size(); i++) {
                        CounselorEntity entity = detailEntity.counselorList.get(i);
                        if (entity.easemobId != null && !TextUtils.isEmpty(entity.easemobId)) {
                            conselorOnline = true;
                            StaffEntity staffEntity = new StaffEntity();
                            staffEntity.easemodId = entity.easemobId;
                            staffEntity.doctorName = entity.name;
                        }
                    }
                }
                if(!conselorOnline){
                    QMToast.makeText(getApplicationContext(), "该诊所未开通在线咨询", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * These request codes tag outgoing requests and are matched in onDataReady, so the two values
     * must stay distinct.
     */
    public class REQUEST_CODE{
        public static final int REQUEST_CODE_GET_STAFF_DATA = 0;
        public static final int REQUEST_CODE_GET_CLINIC_DETAIL = 1;
    }
}
