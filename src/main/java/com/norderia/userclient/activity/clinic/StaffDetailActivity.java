/*
 * Shows a doctor's detail screen: a header with photo, name, title, rating, patient count and
 * description, above a pull-to-refresh list of that doctor's comments, plus buttons for online
 * chat and booking an appointment. Launch extras give the doctor id and clinic name. onStart then
 * posts two requests, one for the doctor record and one for the first comment page, passing the
 * activity itself as callback. onDataReady tells the replies apart by requestCode, filling the
 * header or replacing or appending comments according to the shared isPullToDown flag. Chat and
 * booking first route through login and profile completion, and onActivityResult resumes booking
 * once those screens return.
 */
package com.norderia.userclient.activity.clinic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.ExpandableTextView;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.activity.my.UserInfoEditActivity;
import com.norderia.userclient.activity.my.message.PersonalChatActivity;
import com.norderia.userclient.adapter.StaffCommentAdapter;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.clinic.StaffCommentEntity;
import com.norderia.userclient.entity.clinic.StaffCommentListResponeEntity;
import com.norderia.userclient.entity.clinic.StaffEntity;
import com.norderia.userclient.parser.StaffsCommentListParseInfo;
import com.norderia.userclient.parser.StaffsParseInfo;
import com.norderia.userclient.utils.PersonalPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StaffDetailActivity extends QMUserBaseTitleActivity implements View.OnClickListener{
	
	/**
	 * Request codes set on each QMBaseEntity so onDataReady can tell a comment page reply from a
	 * doctor record reply.
	 */
	public class REQUEST_CODE{
		public static final int REQUEST_CODE_GET_COMMENT = 0;
		public static final int REQUEST_CODE_GET_STAFF_INFO = 1;
	}
	
	private String doctorId;
	private String clinicName;
	private PullToRefreshListView staffListView;
	/**
	 * Comments shown so far; its size is the start offset of the next pull-up page.
	 */
	private ArrayList<StaffCommentEntity> list = new ArrayList<StaffCommentEntity>();
	private StaffCommentAdapter staffAdapter;
	/**
	 * Set before each comment request; true makes the next comment reply replace list, false makes
	 * it append.
	 */
	public boolean isPullToDown = true;
	private ImageView staffIcon;
	private TextView staffName;
	private TextView staffProfession;
	private TextView staffPatient;
	private RatingBar staffRatingbar;
	private ExpandableTextView expandableView;
	private Button talkImageView;
	private Button appointmentView;
	/**
	 * Last doctor record received; chat and booking do nothing until it is non-null.
	 */
	private StaffEntity staffEntity;
	/**
	 * Request codes for screens started for a result, telling onActivityResult whether a login or
	 * profile edit was begun for chat or for booking.
	 */
	public final int INTENT_REQUEST_CODE_LOGIN_CHAT = 10000;
	public final int INTENT_REQUEST_CODE_USER_INFO_EDIT = 10001;
	public final int INTENT_REQUEST_CODE_LOGIN_APPOINTMENT = 10002;
	public final int INTENT_REQUEST_CODE_USER_INFO_APPOINTMENT = 10003;
	private Handler mHandler = new Handler();
	
	/**
	 * Starts the screen for a doctor; an empty or null clinic name is replaced by a fixed default
	 * before it is put in the extras. Any exception while building or starting the intent is
	 * printed and swallowed.
	 */
	public static void startStaffDetailActivity(Activity activity,String doctorId ,String clinicName){
		try {
			Intent intent = new Intent(activity,StaffDetailActivity.class);
			intent.putExtra("doctorId", doctorId);
			clinicName = TextUtils.isEmpty(clinicName) ? "诊所" : clinicName;
			intent.putExtra("clinicName", clinicName);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts the screen without a clinicName extra, so clinicName stays null in the new activity.
	 */
	public static void startStaffDetailActivity(Activity activity,String doctorId ){
		Intent intent = new Intent(activity,StaffDetailActivity.class);
		intent.putExtra("doctorId", doctorId);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_staff_detail);
	    Intent intent = getIntent();
		// Extras are read once here; onStart later uses doctorId for every request.
		if (intent != null) {
			doctorId = intent.getStringExtra("doctorId");
			clinicName = intent.getStringExtra("clinicName");
		}
	}
	
	@Override
	protected void findView() {
		// The doctor header is inflated separately and added as a list header, so it scrolls with
		// the comments; its views are therefore found through headView.
		View headView = getLayoutInflater().inflate(R.layout.view_staff_listview_head, null);
		staffListView = (PullToRefreshListView)findViewById(R.id.id_comment_lv);
		staffListView.getRefreshableView().addHeaderView(headView);
		
		// BOTH enables pull-down to reload from the start and pull-up to load the next page.
		staffListView.setMode(PullToRefreshBase.Mode.BOTH);
		staffListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
		    @Override
		    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			QMLog.log_d("StaffDetailActivity",
				"PullToRefreshScrollView onPullDownToRefresh()");
			isPullToDown = true;	
			getCommentData(0);
		    }

		    @Override
		    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			QMLog.log_d("StaffDetailActivity",
				"PullToRefreshScrollView onPullUpToRefresh()");
			isPullToDown = false;
			// The offset equals the number of comments already held, e.g. 20 loaded comments
			// request start 20 with max 10.
			int cursor = 0;
			if(list != null){
				cursor = list.size();
			}
			getCommentData(cursor);
		    }
		});
		staffAdapter = new StaffCommentAdapter(StaffDetailActivity.this);
		staffListView.setAdapter(staffAdapter);
		talkImageView = (Button) findViewById(R.id.id_staff_request_online);
		talkImageView.setOnClickListener(this);
		
		expandableView = (ExpandableTextView) headView.findViewById(R.id.id_staff_descript);
		appointmentView = (Button) findViewById(R.id.id_staff_detail_appointment);
		appointmentView.setOnClickListener(this);
		staffIcon = (ImageView)headView.findViewById(R.id.id_clinic_staff_icon);
		staffName = (TextView)headView.findViewById(R.id.id_staff_name);
		staffProfession = (TextView)headView.findViewById(R.id.id_staff_profession);
		staffPatient = (TextView)headView.findViewById(R.id.id_clinic_patient);
		staffRatingbar = (RatingBar)headView.findViewById(R.id.id_staff_ratingbar);
	}
	
	/**
	 * Stops the pull-to-refresh indicator; called after responses and errors so a pull does not
	 * stay spinning.
	 */
	private void refreshCompleted(){
		if(staffListView != null){
			staffListView.onRefreshComplete();
		}
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    getStaffInfo();
	    isPullToDown = true;
	    getCommentData(0);
	}
	
	private void getStaffInfo(){
		try {
		    Map<String, String> param = new HashMap<String, String>();
		    param.put("doctorId", doctorId);
		    QMBaseEntity entity = new QMBaseEntity();
		    entity.requestUrl = BasicConfig.URL_DOCTOR_DETAIL;
		    entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_STAFF_INFO;
		    QMNetworkRequest.getInstance().stringRequest_post(StaffDetailActivity.this, entity, param, new StaffsParseInfo(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests one page of comments for doctorId: start is the offset and max is fixed at 10.
	 * Errors while setting up the request are printed and swallowed, leaving the list as it is.
	 */
	private void getCommentData(long cursor){
		try {
		    Map<String, String> param = new HashMap<String, String>();
		    param.put("doctorId", doctorId);
		    param.put("start", String.valueOf(cursor));
		    param.put("max", String.valueOf(10));
		    QMBaseEntity entity = new QMBaseEntity();
		    entity.requestUrl = BasicConfig.URL_DOCTOR_COMMENT_LIST;
		    entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_COMMENT;
		    QMNetworkRequest.getInstance().stringRequest_post(StaffDetailActivity.this, entity, param, new StaffsCommentListParseInfo(), this);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
	
	}

	@Override
	protected String getTitleName() {
	    return getString(R.string.title_staff_detail);
	}

	@Override
	public void onDataReady(QMBaseEntity response) {
	    if (response != null) {
		switch (response.requestCode) {
		case REQUEST_CODE.REQUEST_CODE_GET_COMMENT:
			StaffCommentListResponeEntity srEntity = (StaffCommentListResponeEntity)response.responeObject;
			if(srEntity != null){
				// An empty or missing page changes nothing, so a pull-down that returns no
				// comments keeps the comments already shown.
				if(srEntity.list != null && srEntity.list.size() > 0){
					if(isPullToDown){
						// Pull-down replaces the whole list with the new first page; pull-up
						// appends, creating the list if needed.
						list = srEntity.list;
					}else{
						if(list == null){
							list = new ArrayList<StaffCommentEntity>();
						}
						list.addAll(srEntity.list);
					}
					// The adapter receives the full accumulated list each time, not just the new
					// page.
					staffAdapter.resetData(list);
					staffAdapter.notifyDataSetChanged();
				}
			}
			break;
		
		case REQUEST_CODE.REQUEST_CODE_GET_STAFF_INFO:
			staffEntity = (StaffEntity)response.responeObject;
			// Like the comment branch, the payload is checked for null before it is dereferenced,
			// so a response carrying no StaffEntity leaves the header untouched.
			if(staffEntity != null && staffEntity.responeCode == QMNetworkResponeCode.STATUS_OK){
				initStaffDetail(staffEntity);
			}
			QMLog.log_d("StaffDetailActivity", "reset staff info");
			break;
		default:
		    break;
		}	
		// Reached for every non-null response, so the refresh indicator stops whichever request
		// finished.
		refreshCompleted();
	    }
	}
	
	private void initStaffDetail(StaffEntity staffEntity){
		if(staffEntity != null){
			// The photo is loaded only when a URL is present, so an empty URL leaves the current
			// image in place.
			if(!TextUtils.isEmpty(staffEntity.doctorPic)){
				ImageLoader.getInstance().displayImage(staffEntity.doctorPic, staffIcon, QMUtility.getDisplayImageOptions(15));
			}
			expandableView.setContent(staffEntity.doctorDetail);
			expandableView.setSize(14);
			staffName.setText(staffEntity.doctorName);
			String[] levels = new String[]{"医师","主治医师","副主任医师","主任医师"};
			// doctorLevel 1 to 4 picks the matching title from the fixed array, e.g. 2 picks the
			// second entry; other values leave the text unchanged here.
			if(staffEntity.doctorLevel > 0 && staffEntity.doctorLevel <= levels.length){
				staffProfession.setText(levels[staffEntity.doctorLevel-1]);
			}
			staffRatingbar.setRating(staffEntity.doctorStar);
			// Negative patient counts are shown as 0.
			staffPatient.setText("已治疗"+(staffEntity.doctorPatient > 0 ? staffEntity.doctorPatient : 0)+"位儿童");
			
			try {
				String profession = "";
				int level = 0;
				// The title is then taken from the R.array.levels resource: levels 1 to 4 map to
				// indexes 0 to 3, e.g. 3 gives index 2, and any other level falls back to index 0.
				// A shorter array throws, which is caught and only printed.
				if(staffEntity.doctorLevel > 0 && staffEntity.doctorLevel < 5){
					level = staffEntity.doctorLevel - 1;
				}
				profession = getResources().getStringArray(R.array.levels)[level];
				TextView proTv = (TextView) findViewById(R.id.id_staff_profession);
				proTv.setText(profession);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDataError(int urlTag, VolleyError error) {
		refreshCompleted();
	}

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.id_staff_request_online:
	    	// Chat requires three checks in order: logged in, profile status not 0, and a doctor
	    	// record with a non-empty easemodId. Failing the first opens login, the second opens
	    	// profile edit, and the third does nothing.
	    	boolean loginStatus = PersonalPreference.getInstance().getUserLoginStatus();
    		if(!loginStatus){ // 未登录------登录页面
    			LoginActivity.startLoginActivity(StaffDetailActivity.this,INTENT_REQUEST_CODE_LOGIN_CHAT);
    			return;
    		}else{
    			int userInfoStatus = PersonalPreference.getInstance().getUserStatus();
    			if(userInfoStatus == 0){ // 未完善用户资料-----完善屏幕
    				UserInfoEditActivity.startUserInfoEditActivity(StaffDetailActivity.this,INTENT_REQUEST_CODE_USER_INFO_EDIT);
    				return;
    			}
    			if(staffEntity != null && !TextUtils.isEmpty(staffEntity.easemodId)){
    				startActivity(new Intent(this, PersonalChatActivity.class).putExtra("userId", staffEntity.easemodId));
    			}
    			
    		}
		
		
	    	
		break;
		
		case R.id.id_staff_detail_appointment:
			// Booking uses the same login and profile checks, then passes doctorId with the doctor
			// and clinic names from the received record.
			if(!PersonalPreference.getInstance().getUserLoginStatus()){//login
				LoginActivity.startLoginActivity(StaffDetailActivity.this, INTENT_REQUEST_CODE_LOGIN_APPOINTMENT);
				return;
			}if(PersonalPreference.getInstance().getUserStatus() == 0){
				UserInfoEditActivity.startUserInfoEditActivity(StaffDetailActivity.this, INTENT_REQUEST_CODE_USER_INFO_APPOINTMENT);
				return;
			}
			if(staffEntity != null){
				AppointmentActivity.startAppointmentActivity(StaffDetailActivity.this,doctorId,staffEntity.doctorName,staffEntity.clinicName);
			}
			
			break;
		
		default:
		    break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1000 from the started screen continues a flow; any other result ends it
		// here.
		switch (requestCode) {
		// After a login begun for chat, profile edit is opened if still needed; the chat itself is
		// not started automatically.
		case INTENT_REQUEST_CODE_LOGIN_CHAT:
			if(resultCode == 1000){
				int userInfoStatus = PersonalPreference.getInstance().getUserStatus();
				if(userInfoStatus == 0){ // 未完善用户资料-----完善屏幕
					UserInfoEditActivity.startUserInfoEditActivity(StaffDetailActivity.this,INTENT_REQUEST_CODE_USER_INFO_EDIT);
				}
			}
			break;
		
			// Nothing follows a profile edit begun for chat.
			case INTENT_REQUEST_CODE_USER_INFO_EDIT:
				
				break;
				
			// After a login begun for booking, profile edit is opened if needed; otherwise booking
			// starts, passing the clinicName launch extra as the clinic name.
			case INTENT_REQUEST_CODE_LOGIN_APPOINTMENT:
				if(resultCode == 1000){
					int userInfoStatus = PersonalPreference.getInstance().getUserStatus();
					if(userInfoStatus == 0){
						UserInfoEditActivity.startUserInfoEditActivity(StaffDetailActivity.this,INTENT_REQUEST_CODE_USER_INFO_APPOINTMENT);
					}
					else if(staffEntity != null){
						AppointmentActivity.startAppointmentActivity(StaffDetailActivity.this,doctorId,staffEntity.doctorName,clinicName);
					}
				}
				break;
				
			// A completed profile edit begun for booking opens the appointment screen, provided
			// the doctor record has arrived.
			case INTENT_REQUEST_CODE_USER_INFO_APPOINTMENT:
				if(resultCode == 1000 && staffEntity != null){
					AppointmentActivity.startAppointmentActivity(StaffDetailActivity.this,doctorId,staffEntity.doctorName,clinicName);
				}
				break;			
		default:
			break;
		}
	}
}
