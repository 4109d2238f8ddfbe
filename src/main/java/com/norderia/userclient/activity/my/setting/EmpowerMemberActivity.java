/*
 * Lists the members the signed-in user has authorized and lets the user add, rename or revoke
 * them. The list is fetched on creation, on every resume and on pull-down. onDataReady tells
 * replies apart by request code: a list reply replaces userEntityList and either shows it through
 * EmpowerMemberAdapter or hides the list behind an explanatory prompt. The adapter reports row
 * taps through cancalOnclick and editOnclick. Editing opens EditorEmpowerMemberActivity, while
 * revoking asks for confirmation, sends the cancel request and updates the rows at once, without
 * waiting for the reply.
 */
package com.norderia.userclient.activity.my.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshScrollView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.EmpowerMemberAdapter;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.empower.EmpowerMemberEntity;
import com.norderia.userclient.entity.empower.EmpowerUserEntity;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.EmpowerMemberParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 查看授权用户 **/
public class EmpowerMemberActivity extends QMUserBaseTitleActivity implements View.OnClickListener,EmpowerMemberAdapter.CancalAndEditListener {
	
	/**
	 * Request codes that let onDataReady tell the list fetch apart from the revoke call.
	 */
	private final int EMPOWER_MEMBER_CODE = 0x1001;
	private final int CANCAL_EMPOWER_CODE = 0x1002;
	private TextView add_empower_member_tv;
	private PullToRefreshScrollView id_empower_member_scrollView;
	private String userId;
	private ListView listView;
	private TextView id_empower_member_prompt;
	/**
	 * Rows shown on screen, replaced by each successful list reply and indexed by the positions
	 * the adapter reports.
	 */
	private List<EmpowerUserEntity> userEntityList = new ArrayList<EmpowerUserEntity>();
	private EmpowerMemberAdapter adapter;
	public static void startEmpowerMemberActivity(Activity activity) {
		Intent intent = new Intent(activity, EmpowerMemberActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empower_member);
		
		// onResume runs right after onCreate and fetches again, so the list is requested twice on
		// first launch.
		getEmpowerMember(userId);

	}
	
	@Override
	protected void onResume() {
		// Fetching on every resume picks up members added or renamed in the screens this one
		// opens.
		getEmpowerMember(userId);
		super.onResume();
	}
	

	@Override
	protected void findView() {
		super.findView();
		listView = (ListView) findViewById(R.id.id_empower_member_lv);
		add_empower_member_tv = (TextView) findViewById(R.id.id_add_empower_member_tv);
		id_empower_member_prompt = (TextView) findViewById(R.id.id_empower_member_prompt);
		id_empower_member_scrollView = (PullToRefreshScrollView) findViewById(R.id.id_empower_member_scrollView);
		add_empower_member_tv.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		super.initView();
		userId = PersonalPreference.getInstance().getUserId();
		adapter = new EmpowerMemberAdapter(this);
		adapter.setOnlickListener(this);
		id_empower_member_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down fetches the same list; the refresh indicator is cleared in onDataReady
				// when a STATUS_OK list reply arrives.
				getEmpowerMember(userId);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.id_add_empower_member_tv:
			AddEmpowerMemberActivity.startAddEmpowerMemberActivity(this);
			break;
		default:
			break;
		}
	}
	

	/** 查看授权用户 **/
	private void getEmpowerMember(String userId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);

		QMBaseEntity entity = new QMBaseEntity();
		entity.requestUrl = BasicConfig.URL_USER_PATRIARCH_LIST;
		entity.requestCode = EMPOWER_MEMBER_CODE;

		QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new EmpowerMemberParseInfo(), this);
	}
	
	/** 取消授权**/
	private void getCancelEmpower(String userId,String byUserId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("byUserId", byUserId);

		QMBaseEntity entity = new QMBaseEntity();
		entity.requestUrl = BasicConfig.URL_USER_CANCEL_EMPOWER;
		entity.requestCode = CANCAL_EMPOWER_CODE;

		QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new CommonParseInfo(), this);
		
		
	}

	@Override
	public void onDataReady(QMBaseEntity response) {

		if (response != null) {
			switch (response.requestCode) {

			case EMPOWER_MEMBER_CODE:
				EmpowerMemberEntity empowerMemberEntity = (EmpowerMemberEntity) response.responeObject;
				// A null entity or any other status leaves the current list and prompt unchanged.
				if (empowerMemberEntity != null && empowerMemberEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
					
					// The reply's list becomes the source for later position lookups in
					// editOnclick and in the revoke dialog.
					userEntityList = empowerMemberEntity.data;
					if (userEntityList.size() != 0) {
						listView.setVisibility(View.VISIBLE);
						adapter.setList(userEntityList);
						id_empower_member_prompt.setText("您已授权以下用户:");
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						id_empower_member_scrollView.onRefreshComplete();
					}else {
						// With no members, the list is hidden and the prompt switches to the
						// invitation text.
						listView.setVisibility(View.GONE);
						id_empower_member_prompt.setText("为了让更多家人能方便的查看宝贝信息,帮助宝贝记录佩戴日记,可在下方进行授权,授权后的用户能看到宝贝的所有信息。");
						id_empower_member_scrollView.onRefreshComplete();
					}

				}

				break;
				
			case CANCAL_EMPOWER_CODE:
				CommonResponeEntity commitEntity = (CommonResponeEntity) response.responeObject;
				if (null != commitEntity) {
					if (commitEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
						// The row was already handled when the user confirmed, so success here
						// only redraws and shows a toast, and code 1999 shows the server's
						// message.
						adapter.notifyDataSetChanged();
						CustomToast.showText(getApplicationContext(), getString(R.string.cancel_empower_member_success_str),Toast.LENGTH_SHORT);
					} else if (commitEntity.responeCode == 1999) {
						CustomToast.showText(getApplicationContext(), commitEntity.serverTip, 0);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onDataError(int requestCode, VolleyError error) {
		super.onDataError(requestCode, error);
	}

	@Override
	protected String getTitleName() {
		return getString(R.string.user_bind_title_one);
	}

	@Override
	public void cancalOnclick(int position) {
		alertPrmpt(position);
		
	}

	@Override
	public void editOnclick(int position) {
		
		// Looks up the row in userEntityList at the position the adapter reports and passes that
		// row's name and id to the editor.
		String nickName = userEntityList.get(position).name;
		String byUserId = userEntityList.get(position).userId;
		EditorEmpowerMemberActivity.startEditorEmpowerMemberActivity(this,nickName,byUserId);
	}
	
	
	/** 取消授权提示框**/
	private void alertPrmpt(final int position) { 
		// show() comes first because AlertDialog installs its own layout when it is first shown,
		// which would replace a content view set earlier.
		final Dialog builder = new AlertDialog.Builder(this).create(); 
		builder.show();
			
		View view = LayoutInflater.from(this).inflate(R.layout.empower_cancel_alert_view, null);
		builder.setContentView(view);
		
		TextView sure = (TextView) view.findViewById(R.id.id_empower_cancel_alert_sure);
		TextView cancle = (TextView) view.findViewById(R.id.id_empower_cancel_alert_cancel);
		
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// The member id is read before adapter.refresh(position) runs, so it belongs to
				// the confirmed row. The request is sent and the adapter refreshed immediately,
				// before the server replies.
				getCancelEmpower(userId,userEntityList.get(position).userId);
				adapter.refresh(position);
				// When the adapter has no rows left, the prompt reverts to the invitation text.
				if (adapter.getCount() == 0) {
					id_empower_member_prompt.setText("为了让更多家人能方便的查看宝贝信息,帮助宝贝记录佩戴日记,可在下方进行授权,授权后的用户能看到宝贝的所有信息。");
				} 
				adapter.notifyDataSetChanged();
				builder.dismiss();
			}
		});
		
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Cancel only closes the dialog and sends nothing.
				builder.dismiss();
			}
		});
	}

}
