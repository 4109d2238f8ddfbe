/*
 * Lists the record entries of one child, fetched from the server, and gives each one a countdown
 * number within its record type. The child id comes from the launching intent and is read before
 * super.onCreate. initView builds the adapter, sends the first request and enables pull-down
 * reload. onDataReady accepts only the reply tagged RECORD_LIST_CODE with an OK status: it numbers
 * the records with initCase, then hands them to the adapter. Both the data callback and the error
 * callback end any running pull-to-refresh animation.
 */
package com.norderia.userclient.activity.my.mycase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshScrollView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.MyCaseAdapter;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.entity.RecordEntity;
import com.norderia.userclient.entity.RecordListEntity;
import com.norderia.userclient.parser.RecordListParseInfo;
import com.norderia.userclient.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecordListActivity extends QMUserBaseTitleActivity {

	private ArrayList<RecordEntity> recordList;
	private MyCaseAdapter myCaseAdapter;
	private PullToRefreshScrollView scrollView;
	public ListViewForScrollView listView;

	private String childId;

	/**
	 * Tags the list request so onDataReady can recognise its reply among other callbacks.
	 */
	private static final int RECORD_LIST_CODE = 4097;


	public static void startRecordListActivity(Activity activity,String childId) {
		Intent intent = new Intent(activity, RecordListActivity.class);
		intent.putExtra("childId", childId);
		activity.startActivity(intent);
	}
	
	private void getParams_2() {

		Intent intent = getIntent();
		if (intent != null) {
			childId = intent.getStringExtra("childId");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// childId is read before super.onCreate, so it is already set before any base-class setup
		// runs.
		getParams_2();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_list);
	}

	@Override
	protected void initView() {
		scrollView = (PullToRefreshScrollView) findViewById(R.id.id_my_case_scrollView);
		listView = (ListViewForScrollView) findViewById(R.id.id_my_case_lv);
		myCaseAdapter = new MyCaseAdapter(RecordListActivity.this);
		// The adapter gets the child id as well as the list data.
		myCaseAdapter.setChildId(childId);
		// The first load is sent as soon as the views exist; later loads come only from pull-down.
		getRecordListData();
		// Only pull-from-start is enabled, which is why the pull-up callback below has an empty
		// body.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				getRecordListData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

			}
		});

	}

	private void getRecordListData() {
		try {
			Map<String, String> param = new HashMap<>();
			// childId is sent as it is; it stays null if the intent lacked the extra.
			param.put("childId", childId);
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestUrl = BasicConfig.URL_MYMEDICAL_INFO;
			entity.requestCode = RECORD_LIST_CODE;
			// This activity is passed as the callback, so the reply arrives in onDataReady or
			// onDataError.
			QMNetworkRequest.getInstance().stringRequest_post(this, entity,
					param, new RecordListParseInfo(),this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDataReady(QMBaseEntity qmbase) {
		if (qmbase != null) {
			switch (qmbase.requestCode) {
			case RECORD_LIST_CODE:
				RecordListEntity entity = (RecordListEntity) qmbase.responeObject;
				if (entity != null) {
					// Only an OK status replaces the list. Any other status leaves the adapter
					// showing the previous data.
					if (entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
						recordList = (ArrayList<RecordEntity>) entity.data;
						// initCase must run before setData, so the adapter receives records that
						// already carry their numbers.
						initCase();
						myCaseAdapter.setData(recordList);
						listView.setAdapter(myCaseAdapter);
					}
				}
				break;

			default:
				break;
			}
			// The refresh indicator is stopped for every non-null reply, including failed statuses
			// and other request codes.
			refreshComplete();
		}
	}

	@Override
	public void onDataError(int requestCode, VolleyError error) {
		super.onDataError(requestCode, error);
		refreshComplete();
	}

	public void refreshComplete() {
		// Completing is skipped when no refresh is running, as on the first automatic load.
		if (scrollView != null && scrollView.isRefreshing())
			scrollView.onRefreshComplete();
	}

	/**
	 * 按记录类型为每条记录倒序编号
	 */
	private void initCase() {
		// The first pass counts each type, and the second hands those counts out in decreasing
		// order. For example, the list [first check, return visit, first check] gives the counts 2
		// and 1, so the firstCheckNum values are 2 then 1 and the returnVisitNum is 1. Records of
		// any other type get no number.
		if (recordList != null && recordList.size() > 0) {
			int record0 = 0, record1 = 0, record2 = 0;
			for (RecordEntity recordEntity : recordList) {
				if (recordEntity.record_type == DictInfo.DictInfo_PatientRecordStatus.STATUS_FIRST_CHECK) {
					record0++;
				} else if (recordEntity.record_type == DictInfo.DictInfo_PatientRecordStatus.STATUS_FIRST_VISIT) {
					record1++;
				} else if (recordEntity.record_type == DictInfo.DictInfo_PatientRecordStatus.STATUS_RETURN_VISIT) {
					record2++;
				}
			}

			for (int i = 0; i < recordList.size(); i++) {
				RecordEntity caseEntity = recordList.get(i);
				if (caseEntity.record_type == DictInfo.DictInfo_PatientRecordStatus.STATUS_FIRST_CHECK) {
					caseEntity.firstCheckNum = record0--;
				} else if (caseEntity.record_type == DictInfo.DictInfo_PatientRecordStatus.STATUS_FIRST_VISIT) {
					caseEntity.firstVisitNum = record1--;
				} else if (caseEntity.record_type == DictInfo.DictInfo_PatientRecordStatus.STATUS_RETURN_VISIT) {
					caseEntity.returnVisitNum = record2--;
				}
				recordList.set(recordList.indexOf(caseEntity), caseEntity);
			}
		}
	}

	@Override
	protected String getTitleName() {
		return getString(R.string.mytab_case);
	}
}
