/*
 * Collects a name and an 11-character phone number for a new authorized member and, once they pass
 * checks, hands them to EmpowerVerificationActivity. While the user types, every text change
 * recolors the next button to show whether both fields look complete. The activity registers with
 * the default EventBus in onCreate and unregisters in onDestroy. It closes itself when any
 * EventBusEntity arrives on the main thread, so a later step can end this screen by posting such
 * an event.
 */
package com.norderia.userclient.activity.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.utils.QMNetworkUtils;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.entity.EventBusEntity;
import com.norderia.userclient.view.CustomToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/** 添加授权用户 **/
public class AddEmpowerMemberActivity extends QMUserBaseTitleActivity implements View.OnClickListener {

	private static final String TAG = AddEmpowerMemberActivity.class.getSimpleName();

	private EditText id_add_empower_member_name;
	private EditText id_add_empower_member_phone;

	private TextView id_add_empower_member_next;
	
	public static void startAddEmpowerMemberActivity(Activity activity) {
		Intent intent = new Intent(activity, AddEmpowerMemberActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_empower_member);
		EventBus.getDefault().register(this);

	}

	@Override
	protected void findView() {
		super.findView();
		id_add_empower_member_name = (EditText) findViewById(R.id.id_add_empower_member_name);
		id_add_empower_member_phone = (EditText) findViewById(R.id.id_add_empower_member_phone);
		id_add_empower_member_next = (TextView) findViewById(R.id.id_add_empower_member_next);

	}

	@Override
	protected void initView() {
		super.initView();
		id_add_empower_member_next.setOnClickListener(this);
		id_add_empower_member_name.addTextChangedListener(new TextChange());
		id_add_empower_member_phone.addTextChangedListener(new TextChange());
	}
	
	/**
	 * 下一步
	 */
	private void btnNext(){
		
		// The checks run in the order network, phone, then name, so only the first failure is
		// reported. Values are trimmed here, unlike in nextBtnBg.
		String name = id_add_empower_member_name.getText().toString().trim();
		String phone = id_add_empower_member_phone.getText().toString().trim();
		if(!QMNetworkUtils.isNetworkConnected(getApplicationContext())){
			CustomToast.showText(getApplicationContext(), R.string.network_unavailable,Toast.LENGTH_SHORT);
			return;
		}
		// Only the length is checked, so any 11 characters pass.
		if(TextUtils.isEmpty(phone) || phone.length() != 11){
			CustomToast.showText(getApplicationContext(), R.string.mobile_unavailable,Toast.LENGTH_SHORT);
			return;
			
		}
		
		if(TextUtils.isEmpty(name)){
			CustomToast.showText(getApplicationContext(), R.string.add_empower_member_name_tv_str,Toast.LENGTH_SHORT);
			return;
			
		}
		
		// This screen stays open and finishes only when an EventBusEntity is received.
		EmpowerVerificationActivity.startEmpowerVerificationActivity(this,name,phone);
		
	}
	
	/**
	 * Sets the text color to color_02bcd3 when the name is non-empty and the untrimmed phone is
	 * exactly 11 characters, and to color_bfbfbf otherwise. It only recolors the button and does
	 * not block clicks, so btnNext validates again.
	 */
	private void nextBtnBg(){
		
		if(!TextUtils.isEmpty(id_add_empower_member_name.getText().toString()) && !TextUtils.isEmpty(id_add_empower_member_phone.getText().toString()) && id_add_empower_member_phone.getText().toString().length() == 11){
		
			id_add_empower_member_next.setTextColor(getResources().getColor(R.color.color_02bcd3));
			
		}else{
			
			id_add_empower_member_next.setTextColor(getResources().getColor(R.color.color_bfbfbf));
			
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.id_add_empower_member_next:
			btnNext();
			break;
		}
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the register call in onCreate, so the bus stops delivering events to the
		// destroyed activity.
		EventBus.getDefault().unregister( this);
		Log.d(TAG, "AddEmpowerMemberActivity---- onDestroy()------");
	}

	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventMainThread(EventBusEntity msg) {
		String showMsg = "onEventMainThread收到了消息：" +msg.getMsg();
		Log.d(TAG, "AddEmpowerMemberActivity----msg------"+showMsg);
		finish();
	}

	@Override
	public void onDataReady(QMBaseEntity response) {
		
	}

	@Override
	public void onDataError(int requestCode, VolleyError error) {
		super.onDataError(requestCode, error);
	}

	@Override
	protected String getTitleName() {
		return getString(R.string.add_empower_member_title);
	}

	/**
	 * One instance is attached to each field. Only onTextChanged acts, re-checking the button
	 * color after every edit.
	 */
	class TextChange implements TextWatcher {


		@Override
		public void afterTextChanged(Editable arg0) {
			
			
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
			
			
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
			nextBtnBg();
			
		}
		
	}
	
}
