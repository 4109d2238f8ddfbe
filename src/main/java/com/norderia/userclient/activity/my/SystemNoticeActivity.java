/*
 * Shows a pull-to-refresh list of system notices for the stored user. onCreate sends the first
 * request with start 0, and each pull from the top sends another request whose start is the number
 * of notices already held. Replies arrive in onDataReady, which merges a non-empty batch into
 * noticeList and passes that same list to the adapter. onDataError, and onDataReady with a
 * non-null response, both stop the refresh indicator through complete().
 */
package com.norderia.userclient.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.SystemNoticeAdapter;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.entity.NoticeEntity;
import com.norderia.userclient.entity.NoticeListEntity;
import com.norderia.userclient.parser.NoticeListParseInfo;
import com.norderia.userclient.utils.PersonalPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen listing system notices; pulling from the start re-requests from an offset equal to the
 * number of notices already held, and each batch received is reversed and placed ahead of the
 * notices already shown.
 */
public class SystemNoticeActivity extends QMBaseTitleActivity implements QMNetworkRespone {

	private PullToRefreshListView listView;
	private SystemNoticeAdapter adapter;
	/**
	 * Offset sent as the start parameter. It is 0 for the first request and is reset to
	 * noticeList.size() before each refresh, so with 20 notices held the next request asks from
	 * 20.
	 */
	private int start = 0;
	/**
	 * Every notice received so far, with the latest batch at the front. Its size sets the next
	 * offset, and the adapter is given this same list object.
	 */
	private ArrayList<NoticeEntity> noticeList = new ArrayList<NoticeEntity>();

	/**
	 * Exceptions are printed and swallowed, so a failed start leaves the caller on its current
	 * screen.
	 */
	public static void startSystemNoticeActivity(Activity activity) {
		try {
			Intent intent = new Intent(activity, SystemNoticeActivity.class);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected String getTitleName() {
		return getString(R.string.system_notice_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_notice);
		// The first load uses the field's initial offset of 0.
		getSystemNotice();
	}

	@Override
	protected void findView() {
		super.findView();
		listView = (PullToRefreshListView) findViewById(R.id.id_system_notice_lv);
		adapter = new SystemNoticeAdapter(this);
		listView.setAdapter(adapter);
		// Only a pull from the top triggers a load; no load is started by scrolling to the end.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The offset is recomputed from the list on each pull rather than incremented, so
				// a reply that adds nothing leaves the next offset unchanged.
				start = noticeList.size();
				getSystemNotice();
			}
		});

	}

	private void getSystemNotice() {
		String userId = PersonalPreference.getInstance().getUserId();
		try {
			Map<String, String> param = new HashMap<String, String>();
			// If the stored user id is null, String.valueOf turns it into the text "null".
			param.put("userId", String.valueOf(userId));
			param.put("start", String.valueOf(start));
			param.put("type", String.valueOf(DictInfo.DICTINFO_NOTICE_TYPE.configType_systemNotice));
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestUrl = BasicConfig.URL_GET_NOTICE_HISTORY;
			// NoticeListParseInfo parses the reply, and the result reaches this activity's
			// onDataReady or onDataError.
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param,
					new NoticeListParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public void onDataReady(QMBaseEntity response) {
		if (response != null) {
			NoticeListEntity noticeListEntity = (NoticeListEntity) response.responeObject;
			// A non-OK status or an empty batch leaves the list untouched, but the refresh
			// indicator is still stopped below.
			if (noticeListEntity!= null && noticeListEntity.responeCode == QMNetworkResponeCode.STATUS_OK){
				if(noticeListEntity.noticeList != null && noticeListEntity.noticeList.size() > 0){
					// Only the new batch is reversed and placed ahead of the notices already held,
					// so older entries keep their order on every non-empty response.
					ArrayList<NoticeEntity> batch = new ArrayList<NoticeEntity>(noticeListEntity.noticeList);
					Collections.reverse(batch);
					noticeList.addAll(0, batch);
					adapter.setData(noticeList);
					adapter.notifyDataSetChanged();
				}
			}
			complete();
		}
	}

	/**
	 * listView is assigned in findView, and the null check lets complete() run before that without
	 * failing.
	 */
	public void complete() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * A failed request only stops the refresh indicator; nothing is shown to the user.
	 */
	public void onDataError(int requestCode, VolleyError error) {
		complete();
	}

	public void onDataAuthorizedFailed(QMBaseEntity response) {

	}

}
