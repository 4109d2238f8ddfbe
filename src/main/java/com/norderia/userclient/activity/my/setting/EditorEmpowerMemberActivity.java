/*
 * Lets the user rename an authorized member. The launching screen passes the current nickname and
 * the member's id as extras; getPar reads them in onCreate and prefills the name box, and initView
 * takes the signed-in user's id from PersonalPreference. Saving posts userId, byUserId and the
 * trimmed new name to the rename endpoint. onDataReady matches the reply by request code, closing
 * the screen on success or showing the server's tip on code 1999.
 */
package com.norderia.userclient.activity.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.CustomToast;

import java.util.HashMap;
import java.util.Map;

/** 编辑授权用户**/
public class EditorEmpowerMemberActivity extends QMUserBaseTitleActivity implements View.OnClickListener {

	/**
	 * Tags the rename call so onDataReady can recognise its reply.
	 */
	private final int SAVE_EMPOWER_CODE = 0x1001;

	/**
	 * userId is the signed-in user; byUserId and nickName come from the launch extras, and
	 * nickName keeps the name the screen was opened with.
	 */
	private String userId,byUserId,nickName;
	
	private EditText	id_editor_empower_name;
	private TextView id_editor_empower_save;
	
	public static void startEditorEmpowerMemberActivity(Activity activity,String nickName,String byUserId) {
		Intent intent = new Intent(activity, EditorEmpowerMemberActivity.class);
		intent.putExtra("nickName", nickName);
		intent.putExtra("byUserId", byUserId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor_empower_member);
		// getPar writes to the name box and save button, so findView must have filled those fields
		// by this point.
		getPar();
	}

	@Override
	protected void findView() {
		super.findView();
		id_editor_empower_name = (EditText) findViewById(R.id.id_editor_empower_name);
		id_editor_empower_save = (TextView) findViewById(R.id.id_editor_empower_save);

	}

	@Override
	protected void initView() {
		super.initView();
		userId = PersonalPreference.getInstance().getUserId();
		id_editor_empower_name.addTextChangedListener(new TextChange());
		id_editor_empower_save.setOnClickListener(this);
		
	}
	
	private void getPar(){
		
		Intent intent = this.getIntent();
		if(intent != null){
			nickName = intent.getStringExtra("nickName");
			byUserId = intent.getStringExtra("byUserId");
		}
	
		if(nickName != null){
			id_editor_empower_name.setText(nickName);
		}
		
		// The save button starts grey even when a name was prefilled, and changes color only after
		// the next edit.
		id_editor_empower_save.setTextColor(getResources().getColor(R.color.color_bfbfbf));
		
		
	}
	
	/**
	 * Blue when the box holds any text, grey when it is empty. It only changes the color, so
	 * bySaveBtn repeats the emptiness check.
	 */
	private void nextBtnBg(){
		
		if(!TextUtils.isEmpty(id_editor_empower_name.getText().toString())){
		
			id_editor_empower_save.setTextColor(getResources().getColor(R.color.color_02bcd3));
			
		}else{
			
			id_editor_empower_save.setTextColor(getResources().getColor(R.color.color_bfbfbf));
			
		}
		
	}
	
	
	private void bySaveBtn(){
		
		// This checks the untrimmed text; getSave trims it before sending.
		if(TextUtils.isEmpty(id_editor_empower_name.getText().toString())){
			
			CustomToast.showText(getApplicationContext(), R.string.add_empower_member_name_tv_str,Toast.LENGTH_SHORT);
			return;
			
		}else{
			
			getSave(userId,byUserId,nickName);
		}

		
	}
	
	/** 修改授权人名**/
	private void getSave(String userId,String byUserId,String nickName){

		Map<String, String> param = new HashMap<String, String>();
		// The new name is read from the edit box and trimmed, so " Mum " is sent as "Mum".
		String  s = id_editor_empower_name.getText().toString().trim();
		param.put("userId", userId);
		param.put("byUserId", byUserId);
		param.put("nickName", s);
		
		QMBaseEntity entity = new QMBaseEntity();
		entity.requestUrl = BasicConfig.URL_USER_EDITORL_EMPOWER_NAME;
		entity.requestCode = SAVE_EMPOWER_CODE;

		// This activity is passed as the listener, so the reply parsed by CommonParseInfo comes
		// back to onDataReady tagged with SAVE_EMPOWER_CODE.
		QMNetworkRequest.getInstance().stringRequest_post(this, entity, param,new CommonParseInfo(), this);
	}

	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.id_editor_empower_save:
			
			bySaveBtn();
			break;
		}
		
	}
	
	@Override
	public void onDataReady(QMBaseEntity response) {
		
		// A null response or any other request code is ignored.
		if (response != null) {
			switch (response.requestCode) {

			case SAVE_EMPOWER_CODE:
				CommonResponeEntity commitEntity = (CommonResponeEntity) response.responeObject;

				if (null != commitEntity) {
					// STATUS_OK confirms the rename and closes the screen, and code 1999 shows the
					// server's own message. Any other code, or a null parsed entity, produces no
					// visible result.
					if (commitEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
						CustomToast.showText(getApplicationContext(), getString(R.string.editor_empower_member_success_str),Toast.LENGTH_SHORT);
						finish();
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
		return getString(R.string.editor_empower_member_name_str);
	}

	/**
	 * Watches only the name box and recolors the save button after each edit.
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
