/*
 * Form for creating or editing a child's profile along with some parent fields, posted to the
 * personal-info endpoint when the title bar's save text is tapped. When launched with a non-empty
 * childId extra, the activity first fetches the existing record and fills the views through
 * refreshView. It keeps that record so the save can copy its source, consultant, clinic and doctor
 * fields; without a childId it stays in add mode. The avatar is picked through the crop view and
 * uploaded right away, and the returned URL is kept for the save. The region comes from a city
 * picker fed by a province list that is loaded on a background thread. All three requests report
 * to onDataReady, which branches on the request code.
 */
package com.norderia.userclient.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.userclient.core.DictInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMPostFileEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.utils.QMImageUtil;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.utils.QMWindowSoftInput;
import com.norderia.framework.utils.imageCrop.QMPicCropConfig;
import com.norderia.framework.utils.imageCrop.QMPicCropManager;
import com.norderia.framework.view.DateUtil;
import com.norderia.framework.view.QMCheckboxView;
import com.norderia.framework.view.QMCityPickView;
import com.norderia.framework.view.QMPicCropView;
import com.norderia.framework.view.QMToast;
import com.norderia.framework.view.citypick.ProvinceModel;
import com.norderia.framework.view.citypick.QMDbHelper;
import com.norderia.framework.view.pickview.TimePickerView;
import com.norderia.userclient.MainActivity;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.EventEntity;
import com.norderia.userclient.entity.info.UserDetailtEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.parser.UserDetailParseInfo;
import com.norderia.userclient.parser.post.PostPicParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.CustomToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserInfoEditActivity extends QMUserBaseTitleActivity implements
		View.OnClickListener {

	/**
	 * These request codes travel with each request and are read back in onDataReady and
	 * onDataError to tell the three replies apart.
	 */
	public final int REQEUST_CODE_UPLOAD_USER_INFO = 10000;
	public final int REQEUST_CODE_UPLOAD_HEAD_PIC = 10001;
	public final int REQEUST_CODE_GET_USER_DETAIL = 10002;

	// view
	private ImageView headPicView;
	private QMCheckboxView maleCheckboxView;
	private TextView tvTime;
	private QMCheckboxView femaleCheckboxView;
	private EditText userNameView, nickNameView;
	private EditText userNatureView;
	private EditText userEducationView;
	private TextView userLocationView;
	private EditText userAddressView;
	private EditText userParentNameView;
	private QMPicCropView cropView;
	private TimePickerView pickerView;
	private QMCityPickView qmCityPickView;
	private LinearLayout selectTime;
	/**
	 * Static, so it keeps the code from the last launch through the Activity overload; the
	 * Fragment overload does not change it. After an add-mode save it is compared with 1000 and
	 * 2004.
	 */
	private static int request_Code;// 请求码，根据不同的页面进入判断，是跳回主页还是前一页面

	private QMPicCropConfig config;

	private ArrayList<ProvinceModel> provinceList;

	/**
	 * Avatar URL. refreshView sets it from the fetched record, and a successful upload replaces
	 * it. When not null it is sent as both childHeadUrl and userHeadUrl.
	 */
	private String headPic;
	/**
	 * Stays true unless onCreate finds a non-empty childId. It decides which extra fields the save
	 * sends and where the screen goes after a successful save.
	 */
	private boolean addChild = true;// 用于判断填写的是否是重新添加宝宝的信息
	/**
	 * Stays null until the detail reply arrives. It is assigned even when that reply's status is
	 * not OK.
	 */
	private UserDetailtEntity userDetailtEntity;

	@Override
	protected String getTitleName() {
		return getString(R.string.my_info_edit);
	}

	@Override
	protected QMBaseTitleActivity.TitleRightTextViewConfig getTitleRightTextViewConfig() {
		QMBaseTitleActivity.TitleRightTextViewConfig config = new QMBaseTitleActivity.TitleRightTextViewConfig();
		// The listener is this activity; onClick's case for the title's right text view starts
		// uploadPersonalInfo.
		config.text = "保存";
		config.listener = this;
		return config;
	}

	/**
	 * Starts the screen for a result with the caller's code and also stores that code in the
	 * static request_Code, which picks the navigation after an add-mode save.
	 */
	public static void startUserInfoEditActivity(Activity activity,
			int requestCode) {
		try {

			Intent intent = new Intent(activity, UserInfoEditActivity.class);
			activity.startActivityForResult(intent, requestCode);
			request_Code = requestCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Edit-mode launcher: it passes childId as an extra and starts the screen through the fragment
	 * with the fixed request code 100.
	 */
	public static void startUserInfoEditActivity(Fragment fragment,
			Activity activity, String childId) {

		try {

			Intent intent = new Intent(fragment.getActivity(),
					UserInfoEditActivity.class);
			intent.putExtra("childId", childId);
			fragment.startActivityForResult(intent, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The detail request is sent before the layout is set; its reply fills the views later through
	 * refreshView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getStringExtra("childId") != null) {
				childId = intent.getStringExtra("childId");
				if (childId != null && !TextUtils.isEmpty(childId)) {
					getPersonalInfo();
					addChild = false;
				}
			}
		}

		setContentView(R.layout.activity_user_info_editor);
		QMWindowSoftInput.assistActivity(UserInfoEditActivity.this);

		// The province list is read on a worker thread. Until it finishes, provinceList is null
		// and showAddressPop creates no picker.
		new Thread(new Runnable() {

			@Override
			public void run() {
				provinceList = QMDbHelper
						.getCityList(getApplicationContext());
			}
		}).start();

	}

	protected void findView() {
		headPicView = (ImageView) findViewById(R.id.id_user_header);
		headPicView.setOnClickListener(this);
		maleCheckboxView = (QMCheckboxView) findViewById(R.id.id_user_gender_male);
		maleCheckboxView
				.setNormalImageSrc(R.drawable.icon_checkbox_unchecked);
		maleCheckboxView
				.setCheckedImageSrc(R.drawable.icon_checkbox_checked_male);
		// Male starts unchecked and female starts checked, so a new profile is female unless the
		// user changes it.
		maleCheckboxView.setChecked(false);
		maleCheckboxView.setOnClickListener(this);

		femaleCheckboxView = (QMCheckboxView) findViewById(R.id.id_user_gender_female);
		femaleCheckboxView
				.setNormalImageSrc(R.drawable.icon_checkbox_unchecked);
		femaleCheckboxView
				.setCheckedImageSrc(R.drawable.icon_checkbox_checked_female);
		femaleCheckboxView.setChecked(true);
		femaleCheckboxView.setOnClickListener(this);
		userNameView = (EditText) findViewById(R.id.id_user_name);
		nickNameView = (EditText) findViewById(R.id.id_user_nick_name);
		userNatureView = (EditText) findViewById(R.id.id_user_nature);
		userEducationView = (EditText) findViewById(R.id.id_user_education);
		userLocationView = (TextView) findViewById(R.id.id_user_address);
		userLocationView.setOnClickListener(this);
		selectTime = (LinearLayout) findViewById(R.id.id_select_time);
		selectTime.setOnClickListener(this);
		tvTime = (TextView) findViewById(R.id.id_tv_time);
		// The birthday defaults to today's date. tvTime's text is the only stored copy of it: the
		// picker parses it when opened, and the save converts it.
		tvTime.setText(DateUtil.getTime(new Date()));
		userAddressView = (EditText) findViewById(R.id.id_user_location);
		userParentNameView = (EditText) findViewById(R.id.id_user_parent_name);

		userNameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the child name field clears its hint.
				userNameView.setHint("");
			}
		});

		pickerView = new TimePickerView(UserInfoEditActivity.this,
				TimePickerView.Type.YEAR_MONTH_DAY);
		// Each date chosen in the picker is written back into tvTime in the same display format.
		pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				tvTime.setText(DateUtil.getTime(date));
			}
		});

		initCropView();
	}

	/**
	 * Back closes the crop view instead of leaving the screen while the crop view is visible;
	 * otherwise the base class handles the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& cropView.getVisibility() == View.VISIBLE) {
			cropView.setVisibility(View.GONE);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 初始化图片剪切控件
	 */
	private void initCropView() {
		cropView = (QMPicCropView) findViewById(R.id.id_user_info_crop_view);
	}

	/**
	 * 刷新界面
	 * 
	 * @param userResponeEntity
	 */
	private void refreshView(UserDetailtEntity userResponeEntity) {

		// Parent fields are filled only when the record carries parent info.
		if (userResponeEntity.parentInfoEntity != null) {
			nickNameView.setText(userResponeEntity.parentInfoEntity.nickname);
			userAddressView
					.setText(userResponeEntity.parentInfoEntity.userAddress);
			userParentNameView
					.setText(userResponeEntity.parentInfoEntity.name);
			// The province may arrive as the literal text "null"; in that case the
			// location line is not filled.
			if (userResponeEntity.parentInfoEntity.userProvince != null
					&& !"null"
							.equals(userResponeEntity.parentInfoEntity.userProvince)) {
				// The parts are joined with no separator, which is the same form that the picker's
				// callback writes.
				userLocationView
						.setText(userResponeEntity.parentInfoEntity.userProvince
								+ userResponeEntity.parentInfoEntity.userCity
								+ userResponeEntity.parentInfoEntity.userDistrict);// 设置详细地址
			}
		}
		if (userResponeEntity.childInfoEntity != null) {
			if (!TextUtils.isEmpty(userResponeEntity.childInfoEntity.headUrl)) {
				ImageLoader.getInstance().displayImage(
						userResponeEntity.childInfoEntity.headUrl,
						headPicView,
						QMUtility.getDisplayImageOptions(15));
			}
			// Any gender value other than GENDER_MALE shows as female.
			if (userResponeEntity.childInfoEntity.gender == DictInfo.DictInfo_Gender.GENDER_MALE) {
				maleCheckboxView.setChecked(true);
				femaleCheckboxView.setChecked(false);
			} else {
				maleCheckboxView.setChecked(false);
				femaleCheckboxView.setChecked(true);
			}
			if (!TextUtils.isEmpty(userResponeEntity.childInfoEntity.birthday)) {
				// Dashes in the server's birthday become dots for display, and uploadPersonalInfo
				// turns them back into dashes. The picker is then set from the displayed text.
				tvTime.setText(userResponeEntity.childInfoEntity.birthday
						.replace("-", "."));
				pickerView.setTime(DateUtil.getDateFromString(tvTime.getText()
						.toString()));
			}

			userNameView.setText(userResponeEntity.childInfoEntity.name);
			userNatureView.setText(userResponeEntity.childInfoEntity.nation);
			userEducationView.setText(userResponeEntity.childInfoEntity.school);
			// Taken from the record, so a save without a new upload sends the current avatar URL
			// again.
			headPic = userResponeEntity.childInfoEntity.headUrl;
		}
	}

	/**
	 * Event text posted after an add-mode save when the screen was launched with code 1000.
	 */
	public static final String msgInfo = "getMyInfoList";

	/**
	 * Uses the childId read in onCreate, and tags the reply with REQEUST_CODE_GET_USER_DETAIL so
	 * onDataReady routes it to refreshView.
	 */
	public void getPersonalInfo() {

		try {

			Map<String, String> param = new HashMap<String, String>();
			param.put("childId", childId);
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestUrl = BasicConfig.URL_GET_USER_DETAIL;
			entity.requestCode = REQEUST_CODE_GET_USER_DETAIL;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity,
					param, new UserDetailParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stays empty until the city picker reports a choice, and is sent only when non-empty.
	 */
	private String locationId = "";
	private boolean showPop = false;

	/**
	 * Sent as childId with every save; in add mode it keeps this default of "0".
	 */
	private String childId = "0";

	/**
	 * 上传个人资料
	 */
	private void uploadPersonalInfo() {
		String nickName = nickNameView.getText().toString();
		String userName = userNameView.getText().toString();

		// Only the child name is required; every other field may be sent empty.
		if (TextUtils.isEmpty(userName)) {
			CustomToast.showText(getApplicationContext(), "用户名不能为空");
		} else {

			String nature = userNatureView.getText().toString();
			String address = userAddressView.getText().toString();
			String education = userEducationView.getText().toString();
			String parentName = userParentNameView.getText().toString();

			try {
				Map<String, String> param = new HashMap<String, String>();
				param.put("mobile", PersonalPreference.getInstance()
						.getMobile());
				param.put("childName", userName);
				param.put("childId", String.valueOf(childId));
				param.put("gender",
						String.valueOf(maleCheckboxView.isChecked() ? DictInfo.DictInfo_Gender.GENDER_MALE : DictInfo.DictInfo_Gender.GENDER_FEMALE));
				param.put("birthday", tvTime.getText().toString()
						.replace(".", "-"));
				param.put("userName", parentName);
				param.put("school", education);
				param.put("nation", nature);
				param.put("nickName", nickName);
				param.put("address", address);
				// With no fetched URL and no finished upload, neither head URL parameter is sent.
				if (headPic != null) {
					param.put("childHeadUrl", headPic);
					param.put("userHeadUrl", headPic);
				}
				if (!TextUtils.isEmpty(locationId)) {
					param.put("locationId", locationId);
				}
				// Edit mode copies source, consultant, clinic and doctor from the fetched record;
				// these need userDetailtEntity to have been loaded, else the catch below tells the user.
				if (!addChild) {// 编辑已有宝贝信息时需要上传相关字段
					param.put("source", userDetailtEntity.childInfoEntity.source);
					param.put("consultantId",
							userDetailtEntity.childInfoEntity.consultantId);
					param.put("clinicId",
							userDetailtEntity.childInfoEntity.clinicId);
					param.put("doctorId",
							userDetailtEntity.childInfoEntity.doctorId);
				}
				QMBaseEntity entity = new QMBaseEntity();
				entity.requestUrl = BasicConfig.URL_UPLOAD_PERSONAL_INFO;
				entity.requestCode = REQEUST_CODE_UPLOAD_USER_INFO;
				QMNetworkRequest.getInstance().stringRequest_post(
						UserInfoEditActivity.this, entity, param,
						new UserDetailParseInfo(), this);
			} catch (Exception ex) {
				// In edit mode a record that failed to load, or is not loaded yet, stops the submit.
				CustomToast.showText(getApplicationContext(), "资料提交失败，请重试", 0);
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and gallery results are forwarded to the crop config's callback. config is null
		// until the avatar is first tapped.
		if (config != null && config.mIActivitResultCb != null) {
			config.mIActivitResultCb.onActivityResultCb(requestCode,
					resultCode, data);
		}
	}

	/**
	 * 启动相机或相册
	 * 
	 * @param needCrop
	 *            是否剪切
	 * @param picUrl
	 *            上传的url
	 */
	private void startGalleryView(boolean needCrop, final String picUrl) {
		// A new config is built and installed on each tap, replacing any earlier callback.
		config = new QMPicCropConfig();
		config.setGalleryView(cropView.getGalleryView());
		config.setCameraView(cropView.getCamaraView());
		config.setStoreName("epzUserHeader.jpg");
		config.iQMPicCorpCallback = new QMPicCropConfig.IQMPicCorpCallback() {

			@Override
			public void onQMPicCropCallback(Bitmap bm) {
				QMLog.log_d("UserInfoEditActivity", "onQMPicCropCallback");
				// The preview is scaled to 200 by 200 and the crop view closes; the full bitmap's
				// bytes are then uploaded.
				if (bm != null) {
					headPicView.setImageBitmap(QMImageUtil.imageZoom(bm, 200,
							200));
					cropView.setVisibility(View.GONE);
				}
				try {
					byte[] imgBytes = QMImageUtil.bitmap2Bytes(bm);
					QMPostFileEntity entity = new QMPostFileEntity();
					entity.data = imgBytes;
					entity.paramName = "pic";
					// Adds the query string to the upload URL passed in. The reply comes back
					// tagged REQEUST_CODE_UPLOAD_HEAD_PIC.
					entity.requestUrl = picUrl + "?type=child&createIconImg=false";
					entity.requestCode = REQEUST_CODE_UPLOAD_HEAD_PIC;
					QMNetworkRequest.getInstance().uploadFile(
							getApplicationContext(), entity,
							new PostPicParseInfo(), UserInfoEditActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		config.setCrop(needCrop);
		QMPicCropManager.installPicCropConfig(this, config);

		// The crop view slides in only when it is fully gone, so repeated taps do not replay the
		// animation.
		if (cropView.getVisibility() == View.GONE) {
			Animation animation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.slide_in_from_bottom);
			cropView.setAnimation(animation);
			cropView.setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_select_time:
			String date = tvTime.getText().toString();
			pickerView.setTime(DateUtil.getDateFromString(date));
			pickerView.show();
			break;
		case R.id.id_user_gender_male:
		case R.id.id_user_gender_female:
			// Checks the tapped box and unchecks the other, so the pair acts like radio buttons.
			maleCheckboxView.setChecked(v == maleCheckboxView);
			femaleCheckboxView.setChecked(v == femaleCheckboxView);
			break;
		case R.id.id_user_header:
			startGalleryView(true, BasicConfig.URL_UPLOAD_PIC);
			break;
		case R.id.id_user_address:
			showAddressPop();
			break;
		case R.id.id_common_title_right_textview:
			uploadPersonalInfo();
			break;
		}
	}

	/**
	 * 显示地址选择框
	 * 
	 */
	private void showAddressPop() {
		// The crop view is hidden first so it does not sit under the picker.
		if (cropView.getVisibility() == View.VISIBLE) {
			cropView.setVisibility(View.GONE);
		}
		showPop = true;

		// The picker is built only once. It is preselected with the fetched province, city and
		// district when a record with a province has loaded; otherwise it opens blank.
		if (qmCityPickView == null && provinceList != null) {
			if (userDetailtEntity != null
					&& userDetailtEntity.parentInfoEntity.userProvince != null) {
				qmCityPickView = new QMCityPickView(UserInfoEditActivity.this,
						userDetailtEntity.parentInfoEntity.userProvince,
						userDetailtEntity.parentInfoEntity.userCity,
						userDetailtEntity.parentInfoEntity.userDistrict,
						provinceList, 16);
			} else {
				qmCityPickView = new QMCityPickView(UserInfoEditActivity.this,
						"", "", "", provinceList, 16);
			}
		}

		if (qmCityPickView != null) {
			// Anchored to the bottom of the window through userNameView. The listener is set again
			// on every opening.
			qmCityPickView.showAtLocation(userNameView, Gravity.BOTTOM, 0, 0);
			qmCityPickView
					.setOnCityChangeListener(new QMCityPickView.OnCityChangeListener() {

						@Override
						public void getCurrentAddress(String province,
								String city, String district, String locaId) {
							// Stores the picked location id for the save and shows the joined
							// region text.
							locationId = locaId;
							userLocationView.setText(province + city + district);// 设置详细地址
							showPop = false;
						}

					});
		}

		// Skipped while qmCityPickView is still null, which happens if the city list has not
		// finished loading.
		if (qmCityPickView != null) {
			qmCityPickView.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					showPop = false;

				}
			});
		}
	}

	/**
	 * Closes the city picker only when it exists and is showing.
	 */
	public void dismiss() {
		if (qmCityPickView != null && qmCityPickView.isShowing()) {
			qmCityPickView.dismiss();
			showPop = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		if (cropView.getVisibility() == View.VISIBLE) {
			cropView.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onDataReady(QMBaseEntity response) {
		QMLog.log_d("UserInfoEditActivity", "onDataReady()");
		if (response != null) {
			String serverTip = "";
			// The request code set on each outgoing entity selects the branch.
			switch (response.requestCode) {
			case REQEUST_CODE_UPLOAD_USER_INFO:
				UserDetailtEntity uploadUserInfoEntity = (UserDetailtEntity) response.responeObject;
				if (uploadUserInfoEntity != null
						&& uploadUserInfoEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
					// Falls back to a fixed success text when the server sends no tip.
					if (TextUtils.isEmpty(uploadUserInfoEntity.serverTip)) {
						serverTip = "资料提交成功";
					} else {
						serverTip = uploadUserInfoEntity.serverTip;
					}
					CustomToast.showText(getApplicationContext(), serverTip, 0);
					// Edit mode posts an EventEntity carrying "1000". It then stores the returned
					// user and child ids, the name and address from the form, and the returned
					// birthday in PersonalPreference.
					if (!addChild) {
						EventBus.getDefault().post(
								new EventEntity(
										String.valueOf(1000)));

						PersonalPreference.getInstance().setUserId(
								String.valueOf(uploadUserInfoEntity.parentInfoEntity.userId));
						PersonalPreference.getInstance().setChildId(
								String.valueOf(uploadUserInfoEntity.childInfoEntity.childId));
						PersonalPreference.getInstance().setNickName(
								userNameView.getText().toString().trim());
						PersonalPreference.getInstance()
								.setUserStatus(1);
						PersonalPreference
								.getInstance()
								.setUserBirthDay(
										uploadUserInfoEntity.childInfoEntity.birthday);
						PersonalPreference.getInstance().setUserAddress(
								userAddressView.getText().toString().trim());

					} else {
						// Add mode only marks the user status. After that, launch code 1000 sets
						// result 1000 and posts msgInfo, code 2004 opens MainActivity, and any
						// other code just finishes.
						PersonalPreference.getInstance().setUserStatus(1);
						if (request_Code == 1000) {// 判断是从哪个页面跳入的
							setResult(1000);
							EventBus.getDefault().post(
									new EventEntity(msgInfo));
						} else if (request_Code == 2004) {
							MainActivity.startMainActivity(this);
						}

					}
					// The screen closes only after a successful save; a failed save keeps the form
					// open.
					finish();
				} else {
					CustomToast.showText(getApplicationContext(), "资料提交失败，请重试",
							0);
				}
				break;
			case REQEUST_CODE_UPLOAD_HEAD_PIC:
				PostImageEntity headPicEntity = (PostImageEntity) response.responeObject;
				if (headPicEntity != null
						&& headPicEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
					// headPic changes only on an OK reply. After a failed upload, the preview
					// shows the new image while the save still sends the previous URL.
					headPic = headPicEntity.url;
				}
				break;
			case REQEUST_CODE_GET_USER_DETAIL:
				userDetailtEntity = (UserDetailtEntity) response.responeObject;
				if (userDetailtEntity != null
						&& userDetailtEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
					// Views are filled only for an OK reply, although userDetailtEntity was
					// already replaced above.
					refreshView(userDetailtEntity);
				}
				break;
			}
		}
	}

	@Override
	public void onDataError(int requestCode, VolleyError error) {
		QMLog.log_d("UserInfoEditActivity", "onDataError()");
		// Only save failures are shown to the user; failures of the avatar upload and the detail
		// fetch pass silently.
		switch (requestCode) {
		case REQEUST_CODE_UPLOAD_USER_INFO:
			CustomToast.showText(getApplicationContext(), "资料提交失败，请重试", 0);
			break;
		}
	}

	@Override
	public void netWorkError() {
		super.netWorkError();
		// Adds a toast on top of the base class's network-error handling.
		QMToast.showText(this, "网络异常,请检查网络设置", 0);
	}
}
