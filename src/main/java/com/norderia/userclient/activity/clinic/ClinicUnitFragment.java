/*
 * Loads a city's clinic list in pages of ten into a pull-to-refresh list, starting with the first
 * page on the fragment's first onStart. Pulling down refetches from offset zero, and pulling up
 * asks from the current list size. Both go through getClinicData and come back in onDataReady or
 * onDataError, which end the refresh and hide the loading view. currentMode is set by the refresh
 * listener before each request and tells onDataReady whether to replace the list or append to it.
 */
package com.norderia.userclient.activity.clinic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMNetworkUtils;
import com.norderia.framework.view.QMLoadingView;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase.Mode;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.clinic.ClinicsAdapter;
import com.norderia.userclient.base.QMUserBaseFragment;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.clinic.ClinicEntity;
import com.norderia.userclient.entity.clinic.ClinicResponeEntity;
import com.norderia.userclient.parser.ClinicsParseInfo;
import com.norderia.userclient.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 诊所：列表Fragment
 */
public class ClinicUnitFragment extends QMUserBaseFragment {

	private ClinicsAdapter clinicsAdapter;
	private ArrayList<ClinicEntity> clinicList = new ArrayList<ClinicEntity>();
	private QMLoadingView loadingView;

	/**
	 * Set from the response cursor whenever the list is non-empty; requests use the list size as
	 * their offset.
	 */
	private long mCursor = -1;

	private final int DEFAULT_PAGE_SIZE = 10;
	private PullToRefreshListView clinicListView;

	/**
	 * 是否已经发起过首次列表请求，只在第一次onStart时请求
	 */
	private boolean alreadyConnection = false;

	private PullToRefreshBase.Mode currentMode = Mode.PULL_FROM_START;

	/**
	 * Used when the fragment has no arguments. With arguments present it is replaced by their
	 * cityId string, even when that key is missing.
	 */
	private String cityId = "110000";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIntentParams();
	}

	private void initIntentParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			cityId = bundle.getString("cityId");
		}
		QMLog.log_d("ClinicUnitFragment", "cityId=" + cityId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getFragmentLayoutId() {
		return R.layout.fragment_clinic_unit;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag keeps a return to this fragment from refetching and resetting the list the user
		// has scrolled through.
		if (!alreadyConnection) {
			alreadyConnection = true;
			getClinicData(0);
		}
	}

	private void releaseToRefresh(Mode direction) {
		if (direction == Mode.PULL_FROM_START) {
			getClinicData(0);
		} else {
			// Example: with 10 clinics loaded, the next request asks from start=10.
			getClinicData(clinicList == null ? 0 : clinicList.size());
		}

	}

	/**
	 * 获取诊所列表方法
	 * */
	private void getClinicData(long cursor) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("cityId", cityId);
			params.put("start", String.valueOf(cursor));
			params.put("max", String.valueOf(DEFAULT_PAGE_SIZE));

			QMBaseEntity qmBaseEntity = new QMBaseEntity();
			qmBaseEntity.requestUrl = BasicConfig.URL_CLINIC_LIST;
			QMNetworkRequest.getInstance().stringRequest_post(getActivity(),
					qmBaseEntity, params, new ClinicsParseInfo(), this);
		} catch (Exception e) {
			e.printStackTrace();
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void findView() {
		loadingView = (QMLoadingView) mRootView
				.findViewById(R.id.id_clinic_loading_view);
		// Stays visible until the first response or error reaches refreshComplete.
		loadingView.setVisibility(View.VISIBLE);
		clinicListView = (PullToRefreshListView) mRootView
				.findViewById(R.id.id_clinic_lv);
		clinicListView.setMode(PullToRefreshBase.Mode.BOTH);
		clinicListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						currentMode = PullToRefreshBase.Mode.PULL_FROM_START;
						releaseToRefresh(Mode.PULL_FROM_START);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						currentMode = PullToRefreshBase.Mode.PULL_FROM_END;
						releaseToRefresh(Mode.PULL_FROM_END);

					}
				});
		clinicsAdapter = new ClinicsAdapter(getActivity());
		clinicListView.setAdapter(clinicsAdapter);

	}

	@Override
	public void onDataReady(QMBaseEntity response) {
		if (response != null) {
			ClinicResponeEntity clinicResponeEntity = (ClinicResponeEntity) response.responeObject;
			if (null != clinicResponeEntity) {
				if (clinicResponeEntity.responeCode == QMNetworkResponeCode.STATUS_TOKEN_INVALID) {
					return;
				} else {

					// A pull-down, or the initial load while currentMode still holds its default,
					// replaces the list with the response's list, which may be null.
					if (currentMode == Mode.PULL_FROM_START) {
						clinicList = clinicResponeEntity.list;
					} else {
						if (clinicList == null) {
							clinicList = new ArrayList<ClinicEntity>();
						}
						// A page-end response with a null list adds nothing.
						if (clinicResponeEntity.list != null) {
							clinicList.addAll(clinicResponeEntity.list);
						}
					}

					// An empty result after either a reload or a page-end shows the "no more data"
					// toast and leaves the adapter's previous data in place.
					if (null != clinicList && clinicList.size() > 0) {
						mCursor = clinicResponeEntity.cursor;
						clinicsAdapter.setData(clinicList);
						clinicsAdapter.notifyDataSetChanged();
					} else {
						CustomToast.showText(getActivity(),
								R.string.no_more_data, Toast.LENGTH_SHORT);
					}
				}
			}
			// Runs for every non-null response, including an invalid-token one whose list is not
			// touched.
			refreshComplete();
		}
	}

	@Override
	public void onDataError(int urlTag, VolleyError error) {
		refreshComplete();
		// The toast tells a missing connection apart from a reachable server that failed the
		// request.
		if (!QMNetworkUtils.isNetworkConnected(getActivity())) {
			CustomToast.showText(getActivity(), R.string.network_invalid,
					Toast.LENGTH_SHORT);
		} else {
			CustomToast.showText(getActivity(), R.string.server_error,
					Toast.LENGTH_SHORT);
		}

	}

	private void refreshComplete() {
		// The activity check skips the list view once the fragment is detached, while the loading
		// view is still hidden.
		if (clinicListView != null && getActivity() != null) {
			clinicListView.onRefreshComplete();
		}
		loadingView.setVisibility(View.GONE);
	}

}
