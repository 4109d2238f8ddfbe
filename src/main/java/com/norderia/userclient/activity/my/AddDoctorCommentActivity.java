/*
 * Lets the user rate a doctor and write a comment, or view an existing comment read-only. onCreate
 * reads the ids from the intent, then requests the comment details if commentId is set and the
 * doctor's profile if doctorId is set. onDataReady routes all three responses by the REQUEST_CODE
 * values. The profile fills the header and sets clinicId. An existing comment hides the send
 * button and locks the rating and text. A successful submit returns result code 1000 and closes
 * the screen. The underlined anonymous link opens AddComplainActivity with the same ids.
 */
package com.norderia.userclient.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.QMToast;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.DoctorCommentEntity;
import com.norderia.userclient.entity.clinic.StaffEntity;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.DoctorCommentParseInfo;
import com.norderia.userclient.parser.StaffsParseInfo;
import com.norderia.userclient.view.CustomToast;

import java.util.HashMap;
import java.util.Map;

public class AddDoctorCommentActivity extends QMUserBaseTitleActivity implements View.OnClickListener {

	private ImageView staffIcon;
	
	private TextView staffName;
	private TextView staffProfession;
	private TextView staffPatient;
	private TextView staff_deatil;
	private RatingBar staffBar;
	private RatingBar ratingNum;
	private TextView anonymousView;
	private EditText commitContent;
	
	private String childId;
	/**
	 * These four are static, so every instance shares them, and they hold the values from
	 * whichever instance last read its intent.
	 */
	private static String doctorId;
	private static String userId;
	private static String recordId;
	private static String commentId;
	/**
	 * clinicId is not passed in the intent. It is set only when the doctor profile arrives, so it
	 * is null until then.
	 */
	private String clinicId;
	
	private StaffEntity staffEntity;
	
	/**
	 * Request codes used to tell apart the three responses arriving at onDataReady.
	 */
	public class REQUEST_CODE {
		public static final int REQUEST_CODE_SUBMIT_COMMENT = 0;
		public static final int REQUEST_CODE_GET_STAFF_INFO = 1;
		public static final int REQUEST_CODE_GET_COMMENT_DETAIL = 2;
	}
	
	public static void startAddDoctorCommentActivity(Activity activity, String doctorId, String userId, String recordId, String commentId, String childId) {

		try {
			
			Intent intent = new Intent(activity, AddDoctorCommentActivity.class);
			intent.putExtra("doctorId", doctorId);
			intent.putExtra("userId", userId);
			intent.putExtra("recordId", recordId);
			intent.putExtra("commentId", commentId);
			intent.putExtra("childId", childId);
			// Request code 1000 pairs with setResult(1000) on a successful submit, so the caller
			// can recognise a new comment.
			activity.startActivityForResult(intent, 1000);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParams();
		// ADJUST_PAN pans the window so the focused input stays visible when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_add_comment);
		
		// A non-empty commentId means an existing comment, which is fetched and shown read-only.
		if(commentId != null && !TextUtils.isEmpty(commentId)){
			this.getCommentInfo();
		}
		// The doctor's profile is fetched whenever a doctorId is present, in both new and existing
		// comment cases.
		if(!TextUtils.isEmpty(doctorId)){
			this.getDoctorInfo();
		}
	}
	
	private void getCommentInfo(){
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("commentId", commentId);
			
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestUrl = BasicConfig.URL_COMMENT_DETAIL;
			entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_COMMENT_DETAIL;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new DoctorCommentParseInfo(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getIntentParams(){
		Intent intent = getIntent();
		
		if(null != intent)
		{
			doctorId = intent.getStringExtra("doctorId");
			userId = intent.getStringExtra("userId");
			recordId = intent.getStringExtra("recordId");
			commentId = intent.getStringExtra("commentId");
			childId = intent.getStringExtra("childId");
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void findView() {
		staffIcon = (ImageView)findViewById(R.id.id_clinic_staff_icon);
		this.staffName = (TextView)findViewById(R.id.id_staff_name);
		staffProfession = (TextView)findViewById(R.id.id_staff_profession);
		staffPatient = (TextView)findViewById(R.id.id_clinic_patient);
		staffBar = (RatingBar)findViewById(R.id.id_staff_ratingbar);
		anonymousView = (TextView)findViewById(R.id.id_anonymous_comment);
		// Underlines the anonymous link's text.
		anonymousView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		anonymousView.setOnClickListener(this);
		
		commitContent = (EditText)findViewById(R.id.id_comment_content);
		ratingNum = (RatingBar)findViewById(R.id.id_ratingbar_number);
		staff_deatil = (TextView)findViewById(R.id.id_comment_staff_detail);
	}

	private void getDoctorInfo(){
		try {

			Map<String, String> param = new HashMap<String, String>();
			param.put("doctorId", doctorId);

			QMBaseEntity entity = new QMBaseEntity();
			entity.requestUrl = BasicConfig.URL_DOCTOR_DETAIL;
			entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_STAFF_INFO;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new StaffsParseInfo(), this);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.id_anonymous_comment:
				// Passes clinicId as it stands, which is null if the doctor's profile has not
				// loaded yet.
				AddComplainActivity.startAddComplainActivity(this, childId, doctorId, clinicId, recordId);
				break;
				
			default:
				break;
		}
		
	}
	
	@Override
	protected TitleRightTextViewConfig getTitleRightTextViewConfig() {
		TitleRightTextViewConfig config = new TitleRightTextViewConfig();
		config.text = getString(R.string.send_post_sub);
		config.listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String content = commitContent.getText().toString().trim();
				float starsNum = ratingNum.getRating();
				// A rating below 1 means no star was chosen. Empty text or no stars shows a toast
				// and sends nothing.
				if(TextUtils.isEmpty(content) || starsNum < 1)
				{
					CustomToast.showText(getApplicationContext(), "评论内容或评分不能为空", Toast.LENGTH_SHORT);
					return;
				}
				commitComment(content , starsNum);
			}
		};
		return config;
	}
	
	private void commitComment(String content , float starsNum ){
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("doctorId", doctorId);
		param.put("comment", content);
		// The rating is truncated to a whole number, so 3.5 stars is sent as "3".
		param.put("star",String.valueOf((int)starsNum));
		param.put("userId", userId);
		param.put("recordId", recordId);
		
		QMBaseEntity entity = new QMBaseEntity();
		entity.requestCode = REQUEST_CODE.REQUEST_CODE_SUBMIT_COMMENT;
		entity.requestUrl = BasicConfig.URL_DOCTOR_ADDCOMMENT;
		// The result comes back through this activity's onDataReady under the submit code.
		QMNetworkRequest.getInstance().stringRequest_post(getApplicationContext(), entity, param, new CommonParseInfo(), this);
	}
	
	@Override
	protected String getTitleName() {
		return getString(R.string.title_comment);
	}

	/**
	 * Network errors for all three requests are ignored, and the screen stays as it is.
	 */
	@Override
	public void onDataError(int requestCode, VolleyError error) {
		
	}
	
	@Override
	public void onDataReady(QMBaseEntity response) {
		switch (response.requestCode) {
		case REQUEST_CODE.REQUEST_CODE_SUBMIT_COMMENT:
			
			CommonResponeEntity entity = (CommonResponeEntity) response.responeObject;
			// A missing or non-OK response shows a failure toast and keeps the screen open so the
			// user can try again.
			if(entity == null || entity.responeCode != QMNetworkResponeCode.STATUS_OK)
			{
				QMToast.makeText(getApplicationContext(), "提交评论失败, 请重试", Toast.LENGTH_SHORT).show();
			}
			else 
			{
				QMToast.makeText(getApplicationContext(), "提交评论成功", Toast.LENGTH_SHORT).show();
				setResult(1000);
				finish();
			}
			break;
		case REQUEST_CODE.REQUEST_CODE_GET_STAFF_INFO:
			staffEntity = (StaffEntity) response.responeObject;
			if(staffEntity != null && staffEntity.responeCode == QMNetworkResponeCode.STATUS_OK){
				initStaffDetail(staffEntity);
			}
			break;
		case REQUEST_CODE.REQUEST_CODE_GET_COMMENT_DETAIL:
			DoctorCommentEntity commentEntity = (DoctorCommentEntity) response.responeObject;
			if(commentEntity !=null && commentEntity.responeCode == QMNetworkResponeCode.STATUS_OK){
				// Showing an existing comment makes the screen read-only. It hides the title bar's
				// send button, turns the rating bar into an indicator and makes the text
				// non-focusable.
				findViewById(R.id.id_common_title_right_textview).setVisibility(View.GONE);
				this.ratingNum.setRating(commentEntity.commentStar);
				this.ratingNum.setIsIndicator(true);
				this.commitContent.setText(commentEntity.commentDetail);
				this.commitContent.setFocusable(false);
			}
			break;
		default:
			break;
		}
	}
	
	private void initStaffDetail(StaffEntity staffEntity){
	// The picture is loaded only when the URL is non-empty and not the literal string "null".
	if(!TextUtils.isEmpty(staffEntity.doctorPic) && !"null".equals(staffEntity.doctorPic))ImageLoader.getInstance().displayImage(staffEntity.doctorPic, staffIcon,QMUtility.getDisplayImageOptions(10));
		staffName.setText(staffEntity.doctorName);
		staffBar.setRating(staffEntity.doctorStar);
		staffPatient.setText("已治疗了" + staffEntity.doctorPatient +"位儿童");
		// doctorLevel 1 to 4 picks the title at index level minus 1, so level 3 shows the third
		// entry. Any other level leaves the profession text unchanged.
		String [] levels = {"医师","主治医师","副主任医师","主任医师"};
		if(staffEntity.doctorLevel >= 1 && staffEntity.doctorLevel <= 4)staffProfession.setText(levels[staffEntity.doctorLevel - 1]);
		// This is where clinicId gets its value for the complaint link.
		clinicId = staffEntity.doctorClinicId;
		// An empty or literal "null" detail is replaced with a fixed placeholder text.
		if(!TextUtils.isEmpty(staffEntity.doctorDetail) && !"null".equals(staffEntity.doctorDetail))
		{
			staff_deatil.setText(staffEntity.doctorDetail);
		}else{
			staff_deatil.setText("无");
		}
	}
}
