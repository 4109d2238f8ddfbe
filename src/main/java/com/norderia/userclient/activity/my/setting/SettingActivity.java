/*
 * Shows the settings screen. It has rows that open profile editing, the timed alarm, relative
 * binding, help, feedback and about screens, plus a logout row and two slide switches for HuanXin
 * and system notices. findView wires the rows to onClick and seeds each switch and its flag from
 * PersonalPreference. Sliding a switch to the opposite state calls updateConfig, which posts
 * userId, configType and configValue to the config URL with this activity as the callback.
 * onDataReady then writes the returned notice states back into PersonalPreference and the flags,
 * so the flags change only after the server confirms.
 */
package com.norderia.userclient.activity.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.core.QMActivityManager;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMDialogUtils;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.QMSlideSwitchBtn;
import com.norderia.framework.view.QMToast;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.activity.my.UserInfoEditActivity;
import com.norderia.userclient.activity.my.sign.TimingAlarmClockActivity;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.entity.ConfigEntity;
import com.norderia.userclient.parser.ConfigParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

/** 设置页面 */
public class SettingActivity extends QMBaseTitleActivity implements View.OnClickListener, QMNetworkRespone{
	private static final String TAG = SettingActivity.class.getSimpleName();

	/**编辑用户信息*/
	private RelativeLayout addchildLayout;
	/**关于清秒测听*/
	private RelativeLayout aboutView;
	/**退出登录*/
	private RelativeLayout existloginLayout;
	/**亲友绑定*/
	private RelativeLayout userBindLayout;
	/**用户帮助*/
	private RelativeLayout userHelpLayout;
	/**用户反馈*/
	private RelativeLayout reflectProLayout;
	/**定时器闹钟*/
	private RelativeLayout signLayout;
	
	
	/**亲友绑定分隔线*/
	private View rl_user_bind_layout_line;
	
	/**
	 * Switch for HuanXin notices; its state and consultFlag both start from
	 * PersonalPreference.getHuanXinStatus.
	 */
	private QMSlideSwitchBtn consultBtn;
	private QMSlideSwitchBtn systemBtn;
	private boolean consultFlag;//信息提醒开关成员变量标记
	private boolean systemFlag;//系统消息开关成员变量标记
	/**
	 * Values sent as configValue, where 1 turns a notice on and 0 turns it off, as the
	 * updateConfig doc states.
	 */
	private int openValue = 1;
	private int closeValue = 0;
	
	/**
	 * Request codes that onDataReady switches on to tell which switch a reply belongs to.
	 */
	private final int REQUEST_CODE_SET_SYSTEM_CONFIG = 1;
	private final int REQUEST_CODE_SET_HUANXIN_CONFIG = 2;
	//版本名称
	private TextView versionView;

	/**
	 * Last parsed reply from a config request; it is replaced on every onDataReady call.
	 */
	private ConfigEntity configEntity;//设置信息
	/**
	 * Read again from PersonalPreference on each updateConfig call rather than once at creation.
	 */
	private String userId;

	
	/**
	 * Launch failures are caught and only printed, so callers never see an exception.
	 */
	public static void startSettingActivity(Activity context) {
		try {
			Intent intent=new Intent(context,SettingActivity.class);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

	}

	
	@Override
	protected void findView() {
		existloginLayout=(RelativeLayout) this.findViewById(R.id.rl_setting_existlogin);
		existloginLayout.setOnClickListener(this);
		addchildLayout=(RelativeLayout) this.findViewById(R.id.rl_addchild_layout);
		addchildLayout.setOnClickListener(this);
		
		signLayout=(RelativeLayout) this.findViewById(R.id.rl_sign_layout);
		signLayout.setOnClickListener(this);
		userBindLayout = (RelativeLayout) this.findViewById(R.id.rl_user_bind_layout);
		userBindLayout.setOnClickListener(this);
		rl_user_bind_layout_line = this.findViewById(R.id.rl_user_bind_layout_line);
		userHelpLayout = (RelativeLayout) this.findViewById(R.id.rl_user_help_layout);
		userHelpLayout.setOnClickListener(this);
		aboutView=(RelativeLayout) this.findViewById(R.id.rl_setting_about);
		aboutView.setOnClickListener(this);
		versionView=(TextView)findViewById(R.id.id_setting_version);
		versionView.setText(QMUtility.getVersionName(getApplicationContext()));
		reflectProLayout = (RelativeLayout) this.findViewById(R.id.rl_reflect_layout);
		reflectProLayout.setOnClickListener(this);
		consultBtn=(QMSlideSwitchBtn) this.findViewById(R.id.ss_new_consult_btn);
		// The switch shows the stored state and the flag mirrors it. The listeners compare against
		// the flag, not against the switch.
		consultFlag=PersonalPreference.getInstance().getHuanXinStatus();
		consultBtn.setState(consultFlag);
		systemBtn = (QMSlideSwitchBtn) this.findViewById(R.id.ss_new_system_btn);
		systemFlag = PersonalPreference.getInstance().getSystemStatus();
		systemBtn.setState(systemFlag);
		
		// The binding row and its divider show only when the stored child count is above zero. For
		// example, 0 hides both and 2 shows both.
		int childSize = PersonalPreference.getInstance().getChildSize();
		if (childSize > 0) {
			Log.d(TAG, "childSize------------" + childSize);
			userBindLayout.setVisibility(View.VISIBLE);
			rl_user_bind_layout_line.setVisibility(View.VISIBLE);
		} else {
			userBindLayout.setVisibility(View.GONE);
			rl_user_bind_layout_line.setVisibility(View.GONE);
		}
		
		
		consultBtn.setSlideListener(new QMSlideSwitchBtn.SlideListener() {
			
			@Override
			public void open() {
				// The request is only sent when the slide differs from the stored flag, so sliding
				// to the state it already holds sends nothing. A successful reply updates the flags.
				if (!consultFlag) {
					updateConfig(DictInfo.DICTINFO_NOTICE_TYPE.configType_huanxinNotice, openValue, REQUEST_CODE_SET_HUANXIN_CONFIG);
				}
			}
			
			@Override
			public void close() {
				if (consultFlag) {
					updateConfig(DictInfo.DICTINFO_NOTICE_TYPE.configType_huanxinNotice, closeValue, REQUEST_CODE_SET_HUANXIN_CONFIG);
				}
			}
		});
		
		
		// Uses the same guard as the consult switch, keyed on systemFlag and the system config
		// request code.
		systemBtn.setSlideListener(new QMSlideSwitchBtn.SlideListener() {
			
			@Override
			public void open() {
				if(!systemFlag){
					updateConfig(DictInfo.DICTINFO_NOTICE_TYPE.configType_systemNotice, openValue, REQUEST_CODE_SET_SYSTEM_CONFIG);
				}
			}
			
			@Override
			public void close() {
				if(systemFlag){
					updateConfig(DictInfo.DICTINFO_NOTICE_TYPE.configType_systemNotice, closeValue, REQUEST_CODE_SET_SYSTEM_CONFIG);
				}
				
			}
		});
	}
	
	/**
	 * 
	 * @param configType：0:系统消息;4:环信消息;
	 * @param configValue：0表示false;1表示true
	 */
	private void updateConfig(int configType,int configValue,int requestCode) {
		// userId is read fresh, so the request carries whoever is logged in now. Values go as
		// strings; turning system notices on sends configType_systemNotice as configType and "1"
		// as configValue.
		userId = PersonalPreference.getInstance().getUserId();
		try {
			Map<String, String> param = new HashMap<>();
			param.put("userId", userId);
			param.put("configType", String.valueOf(configType));
			param.put("configValue", String.valueOf(configValue));
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestUrl = BasicConfig.URL_USER_SET_CONFIG;
			entity.requestCode = requestCode;
			// ConfigParseInfo parses the reply into a ConfigEntity, which arrives in onDataReady
			// with requestCode telling which switch sent it. Errors and caught exceptions leave
			// the flags unchanged, because only onDataReady sets them.
			QMNetworkRequest
					.getInstance()
					.stringRequest_post(this, entity,param , new ConfigParseInfo(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_addchild_layout:
			// 编辑用户信息
			UserInfoEditActivity.startUserInfoEditActivity(SettingActivity.this, 1000);
			break;
		case R.id.rl_sign_layout:
			//定时闹钟 
			TimingAlarmClockActivity.startTimingActivity(SettingActivity.this);
			break;
		case R.id.rl_user_bind_layout:
			//用户绑定
			EmpowerMemberActivity.startEmpowerMemberActivity(SettingActivity.this);
			break;
		case R.id.rl_user_help_layout:
			//用户帮助
			UserHelpActivity.startUserHelpActivity(SettingActivity.this);
			break;
		case R.id.rl_reflect_layout:
			//用户反馈
			ProblemListActivity.startProblemListActivity(SettingActivity.this);
			break;
		case R.id.rl_setting_about:
			AboutActivity.startActivity(SettingActivity.this);
			break;
		case R.id.rl_setting_existlogin:
			//退出登录
			QMDialogUtils.showCommonDialog(this, "退出登录", "您确定要退出登录吗?", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//取消注册信鸽推送
					XGPushManager.registerPush(SettingActivity.this,"*");
					XGPushManager.unregisterPush(SettingActivity.this);
					LoginActivity.startLoginActivity(SettingActivity.this, 10);
					QMUserApplication.getInstance().clearUserInfo();
					//关闭已经打开的activity
					QMActivityManager.getInstance().exitOtherActivity();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				
				}
			});
			

			break;

		default:
			break;
		}

	}

	@Override
	protected String getTitleName() {
		return getString(R.string.title_setting);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted here; only resultCode 1000 matters, and the super call
		// still runs after finish().
		if (resultCode == 1000) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDataReady(QMBaseEntity response) {
		// The cast treats every reply as a ConfigEntity, which holds while updateConfig is the
		// only request sent from this screen.
		configEntity = (ConfigEntity) response.responeObject;
		if (configEntity != null && configEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
			// Both known codes go on to store systemNotice after the switch, and the HuanXin code
			// first stores huanxinNotice as well. An unknown code returns without storing either.
			// For example, a system reply saves only systemNotice, while a HuanXin reply saves
			// both.
			switch (response.requestCode) {
			case REQUEST_CODE_SET_SYSTEM_CONFIG:
				
				break;
			case REQUEST_CODE_SET_HUANXIN_CONFIG:
				PersonalPreference.getInstance().setHuanXinStatus(configEntity.huanxinNotice);
				consultFlag = configEntity.huanxinNotice;
				break;
			default:
				return;
			}
			PersonalPreference.getInstance().setSystemStatus(configEntity.systemNotice);
			systemFlag = configEntity.systemNotice;
		}
	}
	

	@Override
	public void onDataError(int requestCode, VolleyError error) {

	}
	
	
	
	@Override
	public void onDataAuthorizedFailed(QMBaseEntity response) {

	}

	@Override
	public void netWorkError() {
		super.netWorkError();
		QMToast.showText(SettingActivity.this, "网络异常,请检查网络设置", Toast.LENGTH_SHORT);
		// A network error hides the binding row and its divider whatever the stored child count
		// is.
		userBindLayout.setVisibility(View.GONE);
		rl_user_bind_layout_line.setVisibility(View.GONE);
	}
}
