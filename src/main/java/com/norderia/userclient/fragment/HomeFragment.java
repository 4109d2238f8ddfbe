/*
 * Builds a home screen whose list header holds a banner pager, three promo images and a
 * latest-appointment card, with a banner list below. Four content requests are posted on a timer
 * from onCreate. The appointment request is sent from findView and again on every onStart. Each
 * request passes this fragment as its callback, so every result arrives in onDataReady and is
 * routed by the request code stored in its entity. Each handled result fills its part of the
 * screen and then hides the loading view, which onDataError also hides; the appointment shown is
 * kept so a tap on its card can open it.
 */
package com.norderia.userclient.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.QMLoadingView;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.clinic.AppointmentActivity;
import com.norderia.userclient.activity.home.ActiveWebActivity;
import com.norderia.userclient.adapter.HomeBannerPagerAdapter;
import com.norderia.userclient.adapter.HomeListViewAdapter;
import com.norderia.userclient.base.QMUserBaseFragment;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.AppointmentMySelfEntity;
import com.norderia.userclient.entity.BannerEntity;
import com.norderia.userclient.entity.HomeBanners;
import com.norderia.userclient.parser.AppointmentMyParseInfo;
import com.norderia.userclient.parser.BannerParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.CustomToast;
import com.norderia.userclient.view.IndexView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks only to handle the appointment card; the image taps use their own anonymous
 * listeners.
 */
public class HomeFragment extends QMUserBaseFragment implements View.OnClickListener {
	private QMLoadingView loadingView;

	private IndexView topIndexView;
	private HomeBannerPagerAdapter topPagerAdapter;
	private ViewPager topViewPager;

	private HomeListViewAdapter listviewAdapter;
	private ListView listView;

	private RelativeLayout picLayout;

	private ImageView leftPic;
	private ImageView rightTopPic;
	private ImageView rightBottomPic;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * the delayed requests in onCreate are sent from that thread.
	 */
	private Handler mHandler = new Handler();
	private RelativeLayout appointLayout;
	private TextView newappointmentData, newappointmentTime, newappointmentClinic,newappointmentDoctor;
	/**
	 * Holds the last parsed appointment result and stays null until one arrives; the card tap
	 * passes it on to AppointmentActivity.
	 */
	private AppointmentMySelfEntity entityMy;
	/**
	 * Read only once, when the fragment object is built, and getNewAppointment uses this stored
	 * value rather than reading the preference again.
	 */
	private String userId = PersonalPreference.getInstance().getUserId();

	@Override
	protected int getFragmentLayoutId() {
		return R.layout.fragment_home;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The four requests run 800 ms after onCreate and do not depend on each other, so their
		// results may come back in any order; each one is told apart by its own request code.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getHomePageTop();
				getHomePageLeft();
				getHomePageRight();
				getHomePageBottom();
			}
		}, 800);

	}

	@Override
	public void onStart() {
		// Refreshes the appointment card every time the fragment starts, not only on first
		// creation.
		getNewAppointment();
		super.onStart();
	}

	@Override
	protected void findView() {

		loadingView = (QMLoadingView) mRootView
				.findViewById(R.id.id_home_loading_view);
		// Stays visible until the first response or error is handled.
		loadingView.setVisibility(View.VISIBLE);

		// The header is inflated without a parent and holds the pager, the picture block and the
		// appointment card, so all of those views are looked up on headView, not mRootView.
		View headView = getActivity().getLayoutInflater().inflate(
				R.layout.view_home_listview_head, null);
		topViewPager = (ViewPager) headView
				.findViewById(R.id.id_home_top_viewpager);
		topIndexView = (IndexView) headView
				.findViewById(R.id.id_imagegallery_top_index_view);
		// Uses the same ratio that initHomeTop gives the pager adapter through setImageScale, so
		// change the two together.
		QMUtility.setImageViewScale(
				QMUserApplication.getInstance().mScreenWidth, topViewPager,
				0.6166667F);
		listView = (ListView) mRootView.findViewById(R.id.id_home_listview);
		// The header must be added before initHomeBottom calls setAdapter, because older platform
		// versions reject headers added after an adapter is set.
		listView.addHeaderView(headView);
		// initViewListener uses topViewPager and topIndexView, so it must stay after both are
		// found above.
		initViewListener();

		picLayout = (RelativeLayout) headView
				.findViewById(R.id.id_home_pic_layout);
		QMUtility.setImageViewScale(
				QMUserApplication.getInstance().mScreenWidth, picLayout,
				0.625F);

		leftPic = (ImageView) headView.findViewById(R.id.id_home_left_pic);
		QMUtility.setImageViewScale(
				QMUserApplication.getInstance().mScreenWidth, leftPic, 1.25F);

		rightTopPic = (ImageView) headView
				.findViewById(R.id.id_home_right_top_pic);
		QMUtility.setImageViewScale(
				QMUserApplication.getInstance().mScreenWidth, rightTopPic,
				0.625F);
		rightBottomPic = (ImageView) headView
				.findViewById(R.id.id_home_right_bottom_pic);
		QMUtility.setImageViewScale(
				QMUserApplication.getInstance().mScreenWidth, rightBottomPic,
				0.3F);

		appointLayout = (RelativeLayout) headView
				.findViewById(R.id.id_layout_notify);
		appointLayout.setOnClickListener(this);
		newappointmentData = (TextView) headView
				.findViewById(R.id.id_newappointment_data);
		newappointmentTime = (TextView) headView
				.findViewById(R.id.id_newappointment_time);
		newappointmentClinic = (TextView) headView
				.findViewById(R.id.id_newappointment_clinic);
		newappointmentDoctor = (TextView)headView
				.findViewById(R.id.id_newappointment_doctor);
		// Runs only once the card's text views exist, so onDataReady always has views to fill.
		getNewAppointment();

	}

	private void getNewAppointment() {
		try {
			Map<String, String> param = new HashMap<String, String>();
			// Sends nothing when the user is logged out or no user id was stored, so the card
			// keeps whatever visibility the layout gives it.
			if (PersonalPreference.getInstance().getUserLoginStatus()
					&& userId != null) {
				param.put("userId", userId);
				QMBaseEntity entity = new QMBaseEntity();
				entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_NEWAPPOINTMENT;
				entity.requestUrl = BasicConfig.URL_DOCTOR_APPOINTMENT_MYSELF;
				QMNetworkRequest.getInstance().stringRequest_post(
						getActivity(), entity, param,
						new AppointmentMyParseInfo(), this);
			}
		} catch (Exception ex) {
			// Failures while building or sending the request are only printed to the error stream.
			ex.printStackTrace();
		}
	}

	/**
	 * init view listener
	 */
	private void initViewListener() {

		topViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Moves the dot indicator to the selected page so it matches what the pager shows.
				topIndexView.refreshIndexView(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void getHomePageTop() {
		try {
			QMBaseEntity entity = new QMBaseEntity();
			// All four content requests post no parameters and share BannerParseInfo, whose result
			// onDataReady casts to HomeBanners; only the URL and request code differ.
			entity.requestUrl = BasicConfig.URL_HOMEPAGE_TOP;
			entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_TOP;
			QMNetworkRequest.getInstance().stringRequest_post(getActivity(),
					entity, null, new BannerParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void getHomePageLeft() {
		try {
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestUrl = BasicConfig.URL_HOMEPAGE_LEFT;
			entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_LEFT;
			QMNetworkRequest.getInstance().stringRequest_post(getActivity(),
					entity, null, new BannerParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void getHomePageRight() {
		try {
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestUrl = BasicConfig.URL_HOMEPAGE_RIGHT;
			entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_RIGHT;
			QMNetworkRequest.getInstance().stringRequest_post(getActivity(),
					entity, null, new BannerParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void getHomePageBottom() {
		try {
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestUrl = BasicConfig.URL_HOMEPAGE_BOTTOM;
			entity.requestCode = REQUEST_CODE.REQUEST_CODE_GET_BOTTOM;
			QMNetworkRequest.getInstance().stringRequest_post(getActivity(),
					entity, null, new BannerParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * init top imagegallery view
	 * 
	 * @param bannerList
	 */
	private void initHomeTop(final ArrayList<BannerEntity> bannerList) {
		// onDataReady already filters out empty lists, so this only guards against null.
		if (bannerList != null) {
			ArrayList<View> imageViewList = new ArrayList<View>();
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			int length = bannerList.size();
			// One page view is inflated per banner, so views and banners line up by index; for
			// example, 3 banners give 3 pages and an index view of 3 dots.
			for (int i = 0; i < length; i++) {
				View item = inflater.inflate(R.layout.view_banners, null);
				imageViewList.add(item);
			}
			// A new adapter is built for each response, replacing any pages shown before.
			topPagerAdapter = new HomeBannerPagerAdapter(getActivity(),
					imageViewList, bannerList);
			topPagerAdapter.setViewData(imageViewList);
			topPagerAdapter.setImageScale(0.6166667F);
			topViewPager.setAdapter(topPagerAdapter);
			topIndexView.setNum(bannerList.size());
			topIndexView.setVisibility(View.VISIBLE);
		}

	}

	private void initHomeBottom(final ArrayList<BannerEntity> bannerList) {
		// Without the list view the result is dropped.
		if (bannerList != null && listView != null) {
			listviewAdapter = new HomeListViewAdapter(getActivity(), bannerList);
			listviewAdapter.setImageScale(0.3F);
			listView.setAdapter(listviewAdapter);
			listviewAdapter.notifyDataSetChanged();
		}
	}

	private void initNewAppointment(AppointmentMySelfEntity mySelfEntity) {

		// The card is made visible only here, always with the entity that onDataReady stored in
		// entityMy.
		appointLayout.setVisibility(View.VISIBLE);
		newappointmentData.setText(mySelfEntity.year + "."
				+ mySelfEntity.month + "." + mySelfEntity.day);

		for (int i = 1; i <= 48; i++) {
			// The hour field is a half-hour slot number: an odd slot h shows h/2 followed by ":00"
			// and an even one shows h/2 − 1 followed by ":30", so 17 gives 8:00 and 18 gives 8:30.
			if(mySelfEntity.hour%2 == 1){
				newappointmentTime
				.setText((mySelfEntity.hour)/2 + ":00");
			}else if(mySelfEntity.hour%2 == 0){
				newappointmentTime
				.setText((mySelfEntity.hour)/2 - 1 + ":30");
			}
			
		}
		newappointmentClinic.setText(mySelfEntity.clinicName);
		// A fixed label is appended after the doctor's name.
		newappointmentDoctor.setText(mySelfEntity.doctorName+"   医生");

	}

	/**
	 * Each request has its own distinct code, because onDataReady dispatches on this value alone.
	 */
	public class REQUEST_CODE {
		public static final int REQUEST_CODE_GET_TOP = 0;
		public static final int REQUEST_CODE_GET_LEFT = 1;
		public static final int REQUEST_CODE_GET_RIGHT = 2;
		public static final int REQUEST_CODE_GET_BOTTOM = 3;
		public static final int REQUEST_CODE_GET_NEWAPPOINTMENT = 4;
	}

	@Override
	public void onDataReady(QMBaseEntity response) {
		// Results that arrive once the fragment has no activity are dropped without touching any
		// view.
		if (getActivity() != null && response != null) {
			switch (response.requestCode) {
			case REQUEST_CODE.REQUEST_CODE_GET_TOP:
				HomeBanners banners = (HomeBanners) response.responeObject;
				// A non-empty list fills the pager; otherwise the server's tip is shown if there
				// is one, and if there is neither, nothing changes.
				if (banners != null && banners.bannerList != null
						&& banners.bannerList.size() > 0) {
					initHomeTop(banners.bannerList);
				} else if (banners != null && !TextUtils.isEmpty(banners.serverTip)) {
					CustomToast.showText(getActivity(), banners.serverTip,
							0);
				}
				break;
			case REQUEST_CODE.REQUEST_CODE_GET_LEFT:
				final HomeBanners leftEntity = (HomeBanners) response.responeObject;
				if (leftEntity != null && leftEntity.bannerList != null
						&& leftEntity.bannerList.size() > 0) {
					// Only the first entry is used for the left image.
					String picUrl = leftEntity.bannerList.get(0).activePic;
					final String activeUrl = leftEntity.bannerList.get(0).activeUrl;
					// With no picture URL the image is neither loaded nor made clickable.
					if (!TextUtils.isEmpty(picUrl)) {
						ImageLoader.getInstance()
								.displayImage(picUrl, leftPic);
						leftPic.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// fall back to the stored customer service url when none is given
								String customerServiceUrl = activeUrl;
								if(TextUtils.isEmpty(customerServiceUrl)){
									customerServiceUrl = PersonalPreference.getInstance().getCustomerService();
								}else{
									// A non-empty URL is saved at click time, so a later result
									// without one still opens the same page.
									PersonalPreference.getInstance().setCustomerService(activeUrl);
								}
								ActiveWebActivity.startActiveWebActivity(HomeFragment.this.getActivity(), customerServiceUrl, "客服");
							}
						});
					}
				}else if (leftEntity != null && !TextUtils.isEmpty(leftEntity.serverTip)) {
					CustomToast.showText(getActivity(), leftEntity.serverTip,
							0);
				}
				break;
			case REQUEST_CODE.REQUEST_CODE_GET_RIGHT:
				HomeBanners rightEntity = (HomeBanners) response.responeObject;
				// Unlike the other cases, the server tip is shown only when the list is null; a
				// non-null empty list changes nothing.
				if (rightEntity != null && rightEntity.bannerList != null) {
					final int size = rightEntity.bannerList.size();
					if (size > 0) {
						// The first entry fills the top image and the second the bottom one, and
						// any further entries are ignored; with one entry only the top image is
						// set.
						String picUrl = rightEntity.bannerList.get(0).activePic;
						final String activeUrl = rightEntity.bannerList
								.get(0).activeUrl;
						ImageLoader.getInstance().displayImage(picUrl,
								rightTopPic);
						rightTopPic.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ActiveWebActivity.startActiveWebActivity(
										HomeFragment.this.getActivity(),
										activeUrl,"QAs");
							}
						});
					}
					if (size > 1) {
						String picUrl = rightEntity.bannerList.get(1).activePic;
						final String activeUrl = rightEntity.bannerList
								.get(1).activeUrl;
						ImageLoader.getInstance().displayImage(picUrl,
								rightBottomPic);
						rightBottomPic.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ActiveWebActivity.startActiveWebActivity(
										HomeFragment.this.getActivity(),
										activeUrl,"诊治流程");
							}
						});
					}
				} else if (rightEntity != null && !TextUtils.isEmpty(rightEntity.serverTip)) {
					CustomToast.showText(getActivity(),
							rightEntity.serverTip, 0);
				}
				break;
			case REQUEST_CODE.REQUEST_CODE_GET_BOTTOM:
				HomeBanners bottomEntity = (HomeBanners) response.responeObject;
				if (bottomEntity != null && bottomEntity.bannerList != null
						&& bottomEntity.bannerList.size() > 0) {
					initHomeBottom(bottomEntity.bannerList);
				} else if (bottomEntity != null && !TextUtils.isEmpty(bottomEntity.serverTip)) {
					CustomToast.showText(getActivity(),
							bottomEntity.serverTip, 0);
				}
				break;
			case REQUEST_CODE.REQUEST_CODE_GET_NEWAPPOINTMENT:
				entityMy = (AppointmentMySelfEntity) response.responeObject;
				// A day of 0 counts as no appointment, so the card is hidden.
				if (entityMy != null && entityMy.day != 0) {
					// On an invalid-token code this returns from onDataReady, so this path skips
					// hiding the loading view and leaves the card as it was.
					if (entityMy.responeCode != QMNetworkResponeCode.STATUS_TOKEN_INVALID) {
						initNewAppointment(entityMy);
					} else {
						return;
					}
				} else {
					appointLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			// Reached after every handled request code, including unknown ones.
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs an attached activity, because it calls getActivity to reach the system service.
	 */
	public boolean isServiceRunning(String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningServices(30) returns at most 30 entries, so a service outside them is reported
		// as not running.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		// An empty list gives false straight away.
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			// The match is on the exact fully qualified class name of each running service.
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	@Override
	public void onDataError(int urlTag, VolleyError error) {
		// A failed request only hides the loading view; the affected part of the screen keeps its
		// earlier state.
		loadingView.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_layout_notify:
			AppointmentActivity.startAppointmentActivity(getActivity(),
					entityMy, 1000);
			break;
		}
	}

	/**
	 * The Interface OnBackListener.
	 */
	public interface OnBackListener {

		void backEvent();
	}

}
