/*
 * Shows a pull-to-refresh clinic list. On creation it holds the user's browse history; after the
 * search icon is tapped it holds keyword search results near the longitude and latitude passed in
 * through startClinicSearchActivity. Both requests go through QMNetworkRequest with
 * ClinicsParseInfo, and their results come back to this activity's onDataReady, onDataError or
 * onDataAuthorizedFailed. The fields start, currentMode and currentCode are shared by the refresh
 * listener, the request methods and onDataReady. start decides whether the list is cleared,
 * currentMode whether an empty page shows a toast, and currentCode whether a pull fetches search
 * pages or just ends the refresh.
 */
package com.norderia.userclient.activity.clinic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase.Mode;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.clinic.ClinicsAdapter;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.clinic.ClinicEntity;
import com.norderia.userclient.entity.clinic.ClinicResponeEntity;
import com.norderia.userclient.parser.ClinicsParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.CustomToast;
import com.tencent.android.tpush.XGPushConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClinicSearchActivity extends QMBaseTitleActivity implements OnClickListener, QMNetworkRespone {
	
	/**
	 * Accumulates every page shown, so its size is the offset for the next search page.
	 */
	private ArrayList<ClinicEntity> clinicList = new ArrayList<ClinicEntity>();
	private ClinicsAdapter clinicsAdapter;
	
	private final int DEFAULT_PAGE_SIZE = 20;
	private EditText searchContent;
	private ImageView searchImage;
	private RelativeLayout backLayoutView;
	/**
	 * Direction of the latest pull. onDataReady reads it to show "no more data" only for an empty
	 * page loaded by a pull-up.
	 */
	private Mode currentMode=Mode.PULL_FROM_START;
	/**
	 * Holds REQUEST_BROWSE_CLINIC until the first search, then REQUEST_SEARCH_CLINIC, so pulls
	 * only page through search results.
	 */
	private int currentCode;
	private int start=0; //分页请求的第一条数据的位置
	private int REQUEST_SEARCH_CLINIC=0;
	private int REQUEST_BROWSE_CLINIC=1;
	private TextView historyText;
	private PullToRefreshListView clinicListView;
	private String longitude;
	private String latitude;
	/**
	 * Starts this screen with the coordinates as string extras that getParam reads back. Any
	 * exception while starting is only printed.
	 */
	public static void startClinicSearchActivity(Activity activity,String longitude,String latitude){
		try {
			Intent intent=new Intent(activity,ClinicSearchActivity.class);
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected String getTitleName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the coordinates before any request, so the search parameters carry them.
		getParam();
		setContentView(R.layout.activity_clinic_search);
		// The history request never changes start, which stays 0, so its response replaces the
		// list.
		getClinicHistory(0);
		currentCode=REQUEST_BROWSE_CLINIC;
	}

	private void getParam() {
		Intent intent=getIntent();
		if(null!=intent){
			longitude=intent.getStringExtra("longitude");
			latitude=intent.getStringExtra("latitude");
		}
	}
	@Override
	protected void findView() {
		searchContent=(EditText) findViewById(R.id.et_search_content);
		backLayoutView=(RelativeLayout) findViewById(R.id.id_common_title_backview_layout);
		backLayoutView.setOnClickListener(this);
		
		searchImage=(ImageView) findViewById(R.id.iv_search_image);
		searchImage.setOnClickListener(this);
		historyText=(TextView) findViewById(R.id.tv_hostory);
		
		clinicListView=(PullToRefreshListView) findViewById(R.id.id_clinic_lv);
		// BOTH enables pull-down to reload and pull-up to load the next page.
		clinicListView.setMode(PullToRefreshBase.Mode.BOTH);
		clinicListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				currentMode=Mode.PULL_FROM_START;
				if(currentCode==REQUEST_SEARCH_CLINIC){
					searchClinic(0);
				}else{
					// In history mode a pull loads nothing and only closes the refresh header.
					complete();
				}
			}
			
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				currentMode = PullToRefreshBase.Mode.PULL_FROM_END;
				if(currentCode==REQUEST_SEARCH_CLINIC){
					// Example: after one full page of 20 results, this asks for start=20.
					searchClinic(clinicList.size());
				}else{
					complete();
				}
			}
		});
		clinicsAdapter=new ClinicsAdapter(this);
		clinicListView.setAdapter(clinicsAdapter);
		super.findView();
	}

	private void searchClinic(int start) {
		// Stored so that onDataReady can tell a first page (start 0, clear the list) from a later
		// page (append).
		this.start=start;
		String searchWord=searchContent.getText().toString();
		try {
			Map<String,String>_params=new HashMap<String,String>();
			_params.put("word", searchWord);
			_params.put("start", String.valueOf(start));
			_params.put("max", String.valueOf(DEFAULT_PAGE_SIZE));
			// getStringExtra yields null when the extra was absent, so these entries may hold
			// null.
			_params.put("latitude", latitude);
			_params.put("longitude", longitude);
			QMBaseEntity qmEntity=new QMBaseEntity();
			qmEntity.requestCode=REQUEST_SEARCH_CLINIC;
			qmEntity.requestUrl=BasicConfig.URL_SEARCH_CLINIC;
			QMNetworkRequest.getInstance().stringRequest_post(this, qmEntity, _params, new ClinicsParseInfo(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests the browse history page. The user id and push token are sent only when non-empty,
	 * so an anonymous user without a token sends just the paging values.
	 */
	private void getClinicHistory(int start){
		String userId= PersonalPreference.getInstance().getUserId();
		String phoneToken =XGPushConfig.getToken(this);
		try {
			Map<String,String>_params=new HashMap<String,String>();
			_params.put("pageIndex", String.valueOf(start));
			_params.put("pageSize", String.valueOf(DEFAULT_PAGE_SIZE));
			if(!TextUtils.isEmpty(userId)){
				_params.put("userId", userId);
			}
			if(!TextUtils.isEmpty(phoneToken)){
				_params.put("phoneToken", phoneToken);
			}
			_params.put("pageSize", String.valueOf(DEFAULT_PAGE_SIZE));
			QMBaseEntity qmEntity=new QMBaseEntity();
			qmEntity.requestCode=REQUEST_BROWSE_CLINIC;
			qmEntity.requestUrl=BasicConfig.URL_CLINIC_HISTORY;
			QMNetworkRequest.getInstance().stringRequest_post(this, qmEntity, _params, new ClinicsParseInfo(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onDataReady(QMBaseEntity response) {
		if(response!=null){
			ClinicResponeEntity clinicResponeEntity=(ClinicResponeEntity) response.responeObject;
			if(null!=clinicResponeEntity){
				// Response code 2004 is answered through onDataAuthorizedFailed, which ends the
				// refresh; here it would return early.
				if(clinicResponeEntity.responeCode ==QMNetworkResponeCode.STATUS_TOKEN_INVALID){ 
					return; 
				}else {
					// The history hint line is hidden once search results arrive; history
					// responses leave it visible.
					if(response.requestCode==REQUEST_SEARCH_CLINIC){
					   historyText.setVisibility(View.GONE);
					}
					 if(start==0){
						 clinicList.clear();
					 }
					 if(null!=clinicResponeEntity.list&&clinicResponeEntity.list.size()>0){						
						clinicList.addAll(clinicResponeEntity.list); 
					 }else{
						// An empty or null page keeps the current list and tells the user that
						// paging has reached the end.
						if(currentMode==Mode.PULL_FROM_END){
							CustomToast.showText(ClinicSearchActivity.this, R.string.no_more_data, Toast.LENGTH_SHORT);
						}
					 }
					 if(clinicList!=null){
					   clinicsAdapter.setData(clinicList);
					   clinicsAdapter.notifyDataSetChanged();
					 }
				   }
				}
			// Ends the refresh animation whether or not the response carried data.
			complete();
		}
	}

	
	
	@Override
	public void onDataError(int requestCode, VolleyError error) {
		// Failed requests only stop the refresh; the list keeps its previous contents.
		complete();
	}

	/**
	 * 身份认证失败会回调改方法
	 * */
	@Override
	public void onDataAuthorizedFailed(QMBaseEntity response) {
		complete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_image:
			// The search starts at offset 0, so its first page replaces whatever list was shown.
			searchClinic(0);
			currentCode=REQUEST_SEARCH_CLINIC;
			break;

		default:
			break;
		}
	}
	
	/**
	 * Null-checked because a response can arrive before findView has bound the list view.
	 */
	public void complete(){
		if(clinicListView!=null){
			clinicListView.onRefreshComplete();
		}
	} 

}
