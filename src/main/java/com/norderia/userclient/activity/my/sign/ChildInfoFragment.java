/*
 * Shows one child's profile page inside a pager of children: avatar, name, wear-diary statistics,
 * and entry points to achievements, diary, records, gifts and share screens. Arguments supply the
 * child entity, its pager position and the page count. After the activity is created, a
 * child-status request is posted. Its reply, and a user-detail reply fetched when an EventBus
 * refresh event arrives, both come back through onDataReady, keyed by request code.
 * Pull-to-refresh is passed to the owning MyFragment, so setFragment and setViewPager must be
 * called for refresh and page navigation to work.
 */
package com.norderia.userclient.activity.my.sign;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.userclient.core.DictInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshScrollView;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.UserInfoEditActivity;
import com.norderia.userclient.activity.my.incentive.GiftWebActivity;
import com.norderia.userclient.activity.my.incentive.ToothAchievementActivity;
import com.norderia.userclient.activity.my.mycase.RecordListActivity;
import com.norderia.userclient.activity.share.BirthShareActivity;
import com.norderia.userclient.activity.share.FirstWearShareActivity;
import com.norderia.userclient.activity.share.OcclusionShareActivity;
import com.norderia.userclient.base.QMUserBaseFragment;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.EventEntity;
import com.norderia.userclient.entity.RecordEntity;
import com.norderia.userclient.entity.ShareEntity;
import com.norderia.userclient.entity.incentive.ToothAchievementEntity;
import com.norderia.userclient.entity.info.UserDetailtEntity;
import com.norderia.userclient.entity.info.UserResponeEntity;
import com.norderia.userclient.fragment.MyFragment;
import com.norderia.userclient.parser.UserDetailParseInfo;
import com.norderia.userclient.parser.incentive.ChildSignInfoParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.HorizontalProgress;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildInfoFragment extends QMUserBaseFragment implements View.OnClickListener {
	private final static String TAG = "ChildInfoFragment";
	
	/**
	 * Request codes that tell the two replies apart in onDataReady and onDataError.
	 */
	private final int REQUEST_CODE_GETINFO = 0;
	private final int REQUEST_CODE_CHILDSTATUS = 1;
	
	private UserResponeEntity userEntity;
	private UserDetailtEntity userDetailEntity;
	private LinearLayout nextImage, previousImage;
	private RelativeLayout userInfoLayoutView;
	private LinearLayout childAchievementLayout, childcaseLayout, childGiftLayout;
	private LinearLayout childDiaryLayout;
	private HorizontalProgress progress;
	private View boldView; 
	private PullToRefreshScrollView scrollView;
	private ImageView userHeadPicView;
	private ImageView shareImage;
	private TextView userName, childDiaryText1, childDiaryText2, childDiaryText3, caseWarnText;
	private ViewPager viewpager;
	/**
	 * Zero-based index of this page in the pager; size is the page count, defaulting to 1 when the
	 * argument is missing.
	 */
	private int position;
	private boolean freshNextImage;
	private int size;
	/**
	 * Filled from the child entity's recordList; a non-empty list shows the records entry and
	 * hides the case warning.
	 */
	private ArrayList<RecordEntity> caseList; 
	private String childId;
	private List<ShareEntity> shareList;
	/**
	 * Only the entries of shareList whose childId matches this page's child; built in initData.
	 */
	private List<ShareEntity> childShareList;
	private RelativeLayout achievementLayout;
	private AnimationDrawable shareDrawable;
	private MyFragment myFragment;
	private boolean isEditInfo = false;
	
	@Override
	protected int getFragmentLayoutId() {
		return R.layout.fragment_child_info;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		QMLog.log_e(TAG, "onAttach----" + position);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Reads the arguments before super.onCreate runs, so the fields are already set for the
		// base class and for the log line. The EventBus registration here is matched by unregister
		// in onDestroy.
		getParam();
		QMLog.log_e(TAG, "onCreate----" + position);
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}
	
	/**
	 * Unpacks the "childInfo", "position", "size" and "shareList" arguments. childId stays null
	 * when no child entity was passed, and the edit flag and record list keep their defaults.
	 */
	private void getParam(){
		Bundle bundle = getArguments();
		if(bundle != null){
			userEntity = (UserResponeEntity) bundle.getSerializable("childInfo");
			position = bundle.getInt("position", 0);
			size = bundle.getInt("size", 1);
			if(userEntity != null){
				isEditInfo = userEntity.isEditInfo;
				caseList = userEntity.recordList;
				childId = String.valueOf(userEntity.childId);
			}
			
			shareList = (List<ShareEntity>) bundle.getSerializable("shareList");
		}
	}
	
	// reload the child's info when the refresh event (1000) arrives
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(EventEntity event){
		if(String.valueOf(1000).equals(event.what)){
			getUserInfo();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		QMLog.log_e(TAG, "onCreateView----" + position);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		QMLog.log_e(TAG, "onViewCreated----" + position);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posts the status request only after the activity exists, because the request is built
		// with getActivity().
		getChildStatus();
		QMLog.log_e(TAG, "onActivityCreated----" + position);
	}
	
	/**
	 * Posts childId to the child-status URL. The reply is parsed into a ToothAchievementEntity and
	 * reaches onDataReady under REQUEST_CODE_CHILDSTATUS. Any exception while building the request
	 * is printed and swallowed.
	 */
	private void getChildStatus() {
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("childId", childId);
			QMBaseEntity datas = new QMBaseEntity();
			datas.requestUrl = BasicConfig.URL_CHILD_GET_STATUS;
			datas.requestCode = REQUEST_CODE_CHILDSTATUS;
			QMNetworkRequest.getInstance().stringRequest_post(getActivity(), datas, param, new ChildSignInfoParseInfo(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	@Override
	public void onStart() {
		super.onStart();
		QMLog.log_e(TAG, "onStart----" + position);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		QMLog.log_e(TAG, "onStop----" + position);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		QMLog.log_e(TAG, "onDestroyView----" + position);
		// Stops the share animation started in initData once its view goes away.
		if(shareDrawable != null && shareDrawable.isRunning()){
			shareDrawable.stop();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		QMLog.log_e(TAG, "onDestroy----" + position);
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		QMLog.log_e(TAG, "onDetach----" + position);
	}
	
	@Override
	protected void findView() {
		boldView = mRootView.findViewById(R.id.id_bold_view);
		achievementLayout = (RelativeLayout) mRootView.findViewById(R.id.id_achievement_layout);
		achievementLayout.setOnClickListener(this);
		progress = (HorizontalProgress) mRootView.findViewById(R.id.id_progress);
		nextImage = (LinearLayout) mRootView.findViewById(R.id.id_myfragment_next);
		nextImage.setOnClickListener(this);
		previousImage = (LinearLayout) mRootView.findViewById(R.id.id_myfragment_previous);
		previousImage.setOnClickListener(this);
		userInfoLayoutView = (RelativeLayout) mRootView.findViewById(R.id.id_user_info_layout);
		userInfoLayoutView.setOnClickListener(this);
		childAchievementLayout = (LinearLayout) mRootView.findViewById(R.id.id_achievement_title_layout);
		childAchievementLayout.setOnClickListener(this);
		childDiaryLayout = (LinearLayout) mRootView.findViewById(R.id.id_diary_title_layout);
		childDiaryLayout.setOnClickListener(this);
		childcaseLayout = (LinearLayout) mRootView.findViewById(R.id.id_record_title_layout);
		childcaseLayout.setOnClickListener(this);
		childGiftLayout = (LinearLayout) mRootView.findViewById(R.id.id_gift_title_layout);
		childGiftLayout.setOnClickListener(this);
		childDiaryText1 = (TextView)mRootView.findViewById(R.id.id_diary_text1);
		childDiaryText2 = (TextView)mRootView.findViewById(R.id.id_diary_text2);
		childDiaryText3 = (TextView)mRootView.findViewById(R.id.id_diary_text3);
		userHeadPicView = (ImageView)mRootView.findViewById(R.id.id_mytab_user_icon);
		shareImage = (ImageView)mRootView.findViewById(R.id.id_share_image);
		shareImage.setOnClickListener(this);
		userName = (TextView)mRootView.findViewById(R.id.id_mytab_user_name);
		caseWarnText = (TextView) mRootView.findViewById(R.id.id_case_warn);
		scrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.id_user_scrollView);
		// Only a pull from the top triggers refresh; the pull-up callback is left empty.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// This page reloads nothing itself; the owning MyFragment refetches user info and
				// the share list. Without setFragment, the pull does nothing.
				if(myFragment != null){
					myFragment.getUserInfo();
					myFragment.getShareList();
				}
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
			
		});
	}

	/**
	 * Same request pattern as getChildStatus, but to the user-detail URL. The reply arrives as
	 * REQUEST_CODE_GETINFO and is applied by refreshView.
	 */
	private void getUserInfo() {
		try {
			Map<String,String> param = new HashMap<String, String>();
			
			param.put("childId", childId);
			QMBaseEntity datas = new QMBaseEntity();
			datas.requestUrl = BasicConfig.URL_GET_USER_DETAIL;
			datas.requestCode = REQUEST_CODE_GETINFO;
			QMNetworkRequest.getInstance().stringRequest_post(getActivity(), datas, param , new UserDetailParseInfo(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_share_image:
			showPop();
			break;
		case R.id.id_user_info_layout:
			// Editing opens only when a child id exists and the entity allowed editing.
			if(!TextUtils.isEmpty(childId) && isEditInfo){
				UserInfoEditActivity.startUserInfoEditActivity(this, getActivity(), childId);
			}
			break;
		case R.id.id_myfragment_previous:
			// Page moves need a pager from setViewPager. Previous is blocked at index 0.
			if(position -1 >= 0 && viewpager != null){
				viewpager.setCurrentItem(position - 1);
			}
			break;
		case R.id.id_myfragment_next:
			if(position + 1 <= size && viewpager != null){
				viewpager.setCurrentItem(position + 1);
			}
			break;
		case R.id.id_achievement_title_layout:
			ToothAchievementActivity.startToothAchievementActivity(getActivity(), childId);
			break;
		case R.id.id_diary_title_layout:
			SignInActivity.startSignInActivity(getActivity(), childId);
			break;
		case R.id.id_record_title_layout:
			RecordListActivity.startRecordListActivity(getActivity(), childId);
			break;
		case R.id.id_gift_title_layout:
			GiftWebActivity.startGiftWebActivity(getActivity());
			break;
			default:
				break;
		}
	}
	
	/**
	 * Launches one share screen for every matching entry, so several entries open several
	 * activities in turn. Birth, first-wear and the three check types each map to their own
	 * screen, and any other share type is skipped.
	 */
	public void showPop() {
		if(childShareList != null && childShareList.size() > 0){
			for(ShareEntity shareEntity : childShareList){
				if(shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.BIRTH_TYPE){
					BirthShareActivity.startBirthShareActivity(getActivity(), shareEntity);
				}else if(shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.FIRST_TYPE){
					FirstWearShareActivity.startFirstWearShareActivity(getActivity(), shareEntity);
				}else if(shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.CHECK30_TYPE || shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.CHECK60_TYPE || shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.CHECK100_TYPE){
					OcclusionShareActivity.startOcclusionShareActivity(getActivity(), shareEntity);
				}
			}
		}
	}
	
	@Override
	protected void initData() {
		// When shareList is null or empty, childShareList stays null and the share icon keeps its
		// layout visibility. Uses views bound in findView, so those must exist first.
		if(shareList != null && shareList.size() > 0){
			childShareList = new ArrayList<ShareEntity>();
			for(ShareEntity shareEntity : shareList){
				if(shareEntity.childId == Integer.valueOf(childId)){
					childShareList.add(shareEntity);
				}
			}
			
			if(childShareList != null && childShareList.size() > 0){
				shareImage.setVisibility(View.VISIBLE);
			}else{
				shareImage.setVisibility(View.GONE);
			}
		}
		
		if(userEntity != null){
			// Stores this child's id in the shared preference each time the page's data is
			// initialised.
			PersonalPreference.getInstance().setChildId(childId);
			if(!TextUtils.isEmpty(userEntity.headPath)){
				ImageLoader.getInstance().displayImage(userEntity.headPath, userHeadPicView, QMUtility.getCircleImageOptions());
			}
			userName.setText(userEntity.name);
			// Picks arrow visibility from the page index. For example, size 3: position 0 shows
			// only next, position 2 shows only previous, and position 1 shows both. Size 1 hides
			// both.
			if(position == 0 && size > 1){
				nextImage.setVisibility(View.VISIBLE);
				previousImage.setVisibility(View.GONE);
			}else if(size == 1){
				nextImage.setVisibility(View.GONE);
				previousImage.setVisibility(View.GONE);
			}else if(position == size -1 && size > 1){
				nextImage.setVisibility(View.GONE);
				previousImage.setVisibility(View.VISIBLE);
			}else{
				nextImage.setVisibility(View.VISIBLE);
				previousImage.setVisibility(View.VISIBLE);
			}
			
			if(userEntity.canSign == DictInfo.DICTINFO_CAN_SIGN.CAN_SIGN){
				childDiaryLayout.setVisibility(View.VISIBLE);
			}
		}
		
		if(caseList != null && caseList.size() > 0){
			childcaseLayout.setVisibility(View.VISIBLE);
			caseWarnText.setVisibility(View.GONE);
		}
		
		// Starts the share icon's frame animation only when the icon ended up visible.
		if(shareImage.getVisibility() == View.VISIBLE){
			shareDrawable = (AnimationDrawable) shareImage.getDrawable();
			shareDrawable.start();
		}
	}
	
	@Override
	public void onDataReady(QMBaseEntity response) {
		if(response != null){
			// Whatever the request code, a non-null response also ends the pull-to-refresh spinner
			// below. Replies with a non-OK code update nothing else.
			switch (response.requestCode) {
			case REQUEST_CODE_GETINFO:
				userDetailEntity = (UserDetailtEntity) response.responeObject;
				if(userDetailEntity != null && userDetailEntity.responeCode == QMNetworkResponeCode.STATUS_OK){
					refreshView(userDetailEntity);
				}
				break;
			case REQUEST_CODE_CHILDSTATUS:
				ToothAchievementEntity entity = (ToothAchievementEntity) response.responeObject;
				if(entity != null && entity.responeCode == QMNetworkResponeCode.STATUS_OK){
					refreshMyHeart(entity);
				}
				break;
			}
			refreshComplete();
		}
	}
	
	/**
	 * Applies the status reply. The achievement block is hidden when there is no status or no
	 * start-wear date. Otherwise the diary lines and the progress bar are filled from the wear and
	 * heart counts.
	 */
	private void refreshMyHeart(ToothAchievementEntity entity) {
		if(entity.childStatus == null || TextUtils.isEmpty(entity.childStatus.startWearDate)){
			achievementLayout.setVisibility(View.GONE);
		}else{
			int hasCount = entity.childStatus.allNightWearNum;
			int heartCount = entity.childStatus.myHeartNum;
			String percent;
			// Integer percentage of nights worn. For example, 15 of 30 gives "50%", and 7 of 30
			// gives 700/30 = "23%" because of truncation. An expected count of 0 ends as "0%", and
			// a worn count above the expected count is capped at "100%".
			if(entity.shouldAllNightWearNum > 0){
				percent = hasCount * 100/entity.shouldAllNightWearNum + "%";
			}else{
				percent = "100%";
			}
			if(entity.shouldAllNightWearNum == 0){
				percent = "0%";
			}
			if(entity.shouldAllNightWearNum < hasCount){
				percent = "100%";
			}
			String percentHtml = "<font color='#626262'>佩戴日记上传率: </font><font color='#e35326'>"+ percent +"</font>";
			childDiaryText1.setText(Html.fromHtml(percentHtml));
			
			String hasCountHtml = "<font color='#626262'>: </font><font color='#e35326'>"+ hasCount +"</font>";
			childDiaryText2.setText(Html.fromHtml(hasCountHtml));
			
			String heartCountHtml = "<font color='#626262'>: </font><font color='#e35326'>"+ heartCount +"</font>";
			childDiaryText3.setText(Html.fromHtml(heartCountHtml));
			// The bar takes the raw worn count, not the percentage. Counts above 100 hide the bar
			// instead.
			if(hasCount <= 100){
				progress.setProgress(hasCount);
				boldView.setVisibility(View.VISIBLE);
			}else{
				progress.setVisibility(View.GONE);
			}
			
			childAchievementLayout.setVisibility(View.VISIBLE);
		}
		
		if(entity.haveGift){
			childGiftLayout.setVisibility(View.VISIBLE);
		}
		
		// The case warning appears only when there is no gift, no records and signing is not
		// allowed. Reads userEntity, so it relies on a child entity having been passed in.
		if(!entity.haveGift && (userEntity.recordList == null || userEntity.recordList.size() == 0) && userEntity.canSign == DictInfo.DICTINFO_CAN_SIGN.NO_SIGN){
			caseWarnText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Updates only the avatar and name from the detail reply. An empty head URL leaves the current
	 * image in place.
	 */
	private void refreshView(UserDetailtEntity userDetailEntity) {
		if(userDetailEntity.childInfoEntity != null){
			if(!TextUtils.isEmpty(userDetailEntity.childInfoEntity.headUrl)){
				ImageLoader.getInstance().displayImage(userDetailEntity.childInfoEntity.headUrl, userHeadPicView, QMUtility.getCircleImageOptions());
			}
			userName.setText(userDetailEntity.childInfoEntity.name);
		}
	}
	
    @Override
    public void onResume() {
    	// One-shot flag: when set, the next arrow is shown on resume and the flag is cleared.
    	if(freshNextImage && nextImage != null){
    		nextImage.setVisibility(View.VISIBLE);
    		freshNextImage = false;
    	}
    	super.onResume();
    	QMLog.log_e(TAG, "onResume----" + position);
    }

	@Override
	public void onDataError(int requestCode, VolleyError error) {
		// A failed request of either kind still stops the refresh spinner, so it never stays
		// stuck.
		refreshComplete();
	}

	public void refreshComplete(){
		// Only acts while a refresh is running. It is public so other code can end the spinner
		// too.
		if(scrollView != null && scrollView.isRefreshing()){
			scrollView.onRefreshComplete();
		}
	}

	/**
	 * Pager used by the previous and next arrows; the arrows do nothing until this is set.
	 */
	public void setViewPager(ViewPager viewPager) {
		viewpager = viewPager;
	}

	/**
	 * Owner that handles pull-to-refresh for this page.
	 */
	public void setFragment(MyFragment fragment) {
		myFragment = fragment;
	}

}
