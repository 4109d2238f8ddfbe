/*
 * Shows the help list. onCreate sets the layout and at once sends a GET to the help list URL, and
 * onDataReady fills the ListView when a successful reply carries USER_HELP_CODE. The ListView is
 * looked up in findView and the adapter is built in initView. Both must exist before the reply
 * arrives, since onDataReady uses them directly.
 */
package com.norderia.userclient.activity.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.UserHelpAdapter;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.UserHelpEntity;
import com.norderia.userclient.entity.sign.UserHelpListEntity;
import com.norderia.userclient.parser.UserHelpParseInfo;

import java.util.ArrayList;
import java.util.List;

/** 用户帮助 */
public class UserHelpActivity extends QMUserBaseTitleActivity implements
		View.OnClickListener {
	
	private ListView lv;
	private UserHelpAdapter adapter;
	private final int USER_HELP_CODE = 0x1001;
	/**
	 * Starts empty and is replaced by the server's list on a successful reply.
	 */
	private List<UserHelpEntity> list = new ArrayList<UserHelpEntity>();

	public static void startUserHelpActivity(Activity context) {
		Intent intent = new Intent(context, UserHelpActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_help);
		getUserHelp();
	}

	@Override
	protected String getTitleName() {
		return getString(R.string.user_help_title);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void findView() {
		super.findView();
		lv = (ListView) findViewById(R.id.id_user_help_lv);
	}

	@Override
	protected void initView() {
		super.initView();
		adapter = new UserHelpAdapter(this);
	}
	
	/** 获取用户帮助列表 */
	private void getUserHelp() {
		QMBaseEntity entity = new QMBaseEntity();
		entity.requestUrl = BasicConfig.URL_USER_HELP_LIST;
		entity.requestCode = USER_HELP_CODE;
		// UserHelpParseInfo turns the body into a UserHelpListEntity, which onDataReady reads back
		// out of responeObject.
		QMNetworkRequest.getInstance().stringRequest_get(this, entity,
				new UserHelpParseInfo(), this);
	}

	@Override
	public void onDataReady(QMBaseEntity response) {
		super.onDataReady(response);
		if (response != null) {
			switch (response.requestCode) {
			case USER_HELP_CODE:
				UserHelpListEntity userHelpListEntity = (UserHelpListEntity) response.responeObject;
				if (userHelpListEntity != null
						&& userHelpListEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
					list = userHelpListEntity.list;
					// An empty list leaves the ListView without an adapter, so nothing is shown;
					// the adapter is attached only once items exist.
					if (list.size() != 0) {
						adapter.setList(list);
						lv.setAdapter(adapter);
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

}
