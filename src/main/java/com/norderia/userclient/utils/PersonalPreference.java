/*
 * Keeps the user's profile and app flags in one private SharedPreferences file named META, through
 * a single instance built lazily from the application context. Each getter returns a fixed default
 * when its key was never written: an empty string, 0, false or true depending on the field.
 * Setters write in one of two ways. Some go through QMUtility.commitEditor, while others,
 * including every Sync variant, call commit() directly. commit() writes to disk on the calling
 * thread and its boolean result is ignored here. A plain setter and its Sync partner write the
 * same key, so either can be read back through one getter.
 */
package com.norderia.userclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.QMUserApplication;

/**
 * 个人信息SharedPreference，存放格式为.xml的文件，存储位置为 ：
 * /data/data/<package>/shared_prefs/META.xml
 * 
 * 
 */
public class PersonalPreference {
	private static final String META = "META";
	private static PersonalPreference instance;

	private SharedPreferences metaPref;

	/**
	 * 初始化 PersonalPreference
	 * 
	 * @param context
	 */
	private PersonalPreference(Context context) {
		// MODE_PRIVATE keeps the META file readable only by this app.
		metaPref = context.getSharedPreferences(META, Context.MODE_PRIVATE);
	}

	/**
	 * 返回PersonalPreference单例对象
	 * 
	 * @return
	 */
	public static PersonalPreference getInstance() {
		// The instance is created on the first call and reused afterwards. It is built from the
		// application object, so it does not hold on to an Activity context.
		if (instance == null)
			instance = new PersonalPreference(QMUserApplication.getInstance());
		return instance;
	}

	/**
	 * 获得userToken
	 * 
	 * @param
	 * @return userToken
	 */
	public String getUserToken() {
		// When the token was never saved, this returns an empty string rather than null. Passing
		// null to putString removes the key, so a later read gives "" again.
		return metaPref.getString("user_token", "");
	}

	/**
	 * 设置userToken
	 * 
	 * @param userToken
	 */
	public void setUserToken(String userToken) {
		// This write goes through QMUtility.commitEditor. setUserTokenSync below commits the same
		// "user_token" key directly.
		QMUtility.commitEditor(metaPref.edit().putString("user_token", userToken));
	}

	/**
	 * 设置userToken更新同步
	 * 
	 * @param userToken
	 */
	public void setUserTokenSync(String userToken) {
		metaPref.edit().putString("user_token", userToken).commit();
	}

	/**
	 * 获得userId
	 * 
	 * @param
	 * @return userId
	 */
	public String getUserId() {
		return metaPref.getString("user_id", "");
	}

	/**
	 * 设置userId
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		QMUtility.commitEditor(metaPref.edit().putString("user_id", userId));
	}

	/**
	 * 获得childId
	 * 
	 * @param
	 * @return childId
	 */
	public String getChildId() {
		return metaPref.getString("child_id", "");
	}

	/**
	 * 设置childId
	 * 
	 * @param childId
	 */
	public void setChildId(String childId) {
		// Unlike userId and userToken, childId has only a direct-commit setter.
		metaPref.edit().putString("child_id", childId).commit();
	}

	/**
	 * 设置userId更新同步
	 * 
	 * @param userId
	 */
	public void setUserIdSync(String userId) {
		metaPref.edit().putString("user_id", userId).commit();
	}

	/**
	 * 设置手机屏幕宽度
	 * 
	 * @param screenWidth
	 */
	public void setScreenWidth(int screenWidth) {
		metaPref.edit().putInt("screenWidth", screenWidth).commit();
	}

	/**
	 * 获得手机屏幕宽度
	 * 
	 * @param
	 * @return screenWidth
	 */
	public int getScreenWidth() {
		// Returns 0 until a width has been stored, so callers must treat 0 as unknown.
		return metaPref.getInt("screenWidth", 0);
	}

	/**
	 * 设置个人是否选择孩子信息
	 * 
	 * @param userInfoStatus
	 */
	public void setUserStatus(int userInfoStatus) {
		metaPref.edit().putInt("userInfoStatus", userInfoStatus).commit();
	}

	/**
	 * 获得个人是否选择孩子信息
	 * 
	 * @param
	 * @return userInfoStatus
	 */
	public int getUserStatus() {
		// The default 0 is the same value as UserBaseStatus.INIT_NONE.
		return metaPref.getInt("userInfoStatus", 0);
	}

	/**
	 * 设置个人登录状态
	 * 
	 * @param loginStatus
	 */
	public void setUserLoginStatus(boolean loginStatus) {
		metaPref.edit().putBoolean("loginStatus", loginStatus).commit();
	}

	/**
	 * 获得用户登录状态
	 * 
	 * @param
	 * @return loginStatus
	 */
	public boolean getUserLoginStatus() {
		return metaPref.getBoolean("loginStatus", false);
	}

	/**
	 * 获取用户用户名
	 * 
	 * @return
	 */
	public String getUserUame() {
		return metaPref.getString("userName", "");
	}

	/**
	 * 设置用户用户名
	 */
	public void setUserUame(String userName) {
		// The key "userName" is shared with setUserUameSync and read by getUserUame.
		QMUtility.commitEditor(metaPref.edit().putString("userName", userName));
	}

	/**
	 * 设置用户用户名
	 */
	public void setUserUameSync(String userName) {
		metaPref.edit().putString("userName", userName).commit();
	}

	/**
	 * 获取用户呢称
	 * 
	 * @return
	 */
	public String gettNickName() {
		return metaPref.getString("nickName", "");
	}

	/**
	 * 设置用户呢称
	 */
	public void setNickName(String nickName) {
		metaPref.edit().putString("nickName", nickName).commit();
	}

	/**
	 * 获取用户绑定的手机号码
	 * 
	 * @return
	 */
	public String getMobile() {
		return metaPref.getString("mobile", "");
	}

	/**
	 * 设置用户绑定手机号码
	 */
	public void setMobile(String mobile) {
		metaPref.edit().putString("mobile", mobile).commit();
	}

	/**
	 * 设置用户用户头像
	 */
	public void setUserHeadPic(String usrHeadPic) {
		// The key "usrHeadPic" is shared by both head-picture setters and getUserHeadPic.
		QMUtility.commitEditor(metaPref.edit().putString("usrHeadPic",
				usrHeadPic));
	}

	/**
	 * 设置用户用户头像同步
	 */
	public void setUserHeadPicSync(String usrHeadPic) {
		metaPref.edit().putString("usrHeadPic", usrHeadPic).commit();
	}

	/**
	 * 获取用户头像地址
	 * 
	 * @return
	 */
	public String getUserHeadPic() {
		return metaPref.getString("usrHeadPic", "");
	}

	/**
	 * 获取用户出生日期
	 * 
	 * @return
	 */
	public String getUserBirthDay() {
		return metaPref.getString("birthday", "");
	}

	/**
	 * 设置用户出生日期
	 */
	public void setUserBirthDay(String birthday) {
		metaPref.edit().putString("birthday", birthday).commit();
	}

	/**
	 * 设置用户身高
	 * 
	 * @param user_height
	 */
	public void setUserHeight(int user_height) {
		metaPref.edit().putInt("user_height", user_height).commit();
	}

	/**
	 * 获得用户身高
	 * 
	 * @param
	 * @return user_height
	 */
	public int getUserHeight() {
		// Height and weight are stored as ints and read back as 0 when unset.
		return metaPref.getInt("user_height", 0);
	}

	/**
	 * 设置用户体重
	 * 
	 * @param user_weight
	 */
	public void setUserWeight(int user_weight) {
		metaPref.edit().putInt("user_weight", user_weight).commit();
	}

	/**
	 * 获得用户体重
	 * 
	 * @param
	 * @return user_weight
	 */
	public int getUserWeight() {
		return metaPref.getInt("user_weight", 0);
	}

	/**
	 * 设置用户地址
	 */
	public void setUserAddress(String userAddress) {
		metaPref.edit().putString("userAddress", userAddress).commit();
	}

	/**
	 * 获取用户地址
	 * 
	 * @return
	 */
	public String getUserAddress() {
		return metaPref.getString("userAddress", "");
	}

	/**
	 * 设置客服
	 */
	public void setCustomerService(String customerService) {
		metaPref.edit().putString("customerService", customerService).commit();
	}

	/**
	 * 获取客服
	 * 
	 * @return
	 */
	public String getCustomerService() {
		// When no customer-service value has been stored, a fixed chat address is returned instead
		// of an empty string.
		return metaPref.getString("customerService",
				"http://customer.zoosnet.net/LR/Chatpre.aspx?id=ZOOSNET_ID_PLACEHOLDER&lng=cn");
	}

	/**
	 * 获取环信id
	 * 
	 * @return
	 */
	public String getEasemodId() {
		return metaPref.getString("easemod_id", "");
	}

	/**
	 * 设置环信id
	 */
	public void setEasemodId(String easemod_id) {
		metaPref.edit().putString("easemod_id", easemod_id).commit();
	}

	/**
	 * 设置APP是否打开作是否在后台运行
	 * 
	 * @param isAppOpen
	 */
	public void setAppStatus(boolean isAppOpen) {
		metaPref.edit().putBoolean("isAppOpen", isAppOpen).commit();
	}

	/**
	 * 获取APP是否打开作是否在后台运行
	 */
	public boolean getAppStatus() {
		return metaPref.getBoolean("isAppOpen", false);
	}

	/**
	 * 设置环信是否打开
	 * 
	 * @param isOpen
	 */
	public void setHuanXinStatus(boolean isOpen) {
		metaPref.edit().putBoolean("isHuanXinOpen", isOpen).commit();
	}

	/**
	 * 获取环信是否打开
	 */
	public boolean getHuanXinStatus() {
		// Defaults to true, so this reads as on until it is set to false. getSystemStatus below
		// behaves the same way.
		return metaPref.getBoolean("isHuanXinOpen", true);
	}

	/**
	 * 设置系统状态
	 * 
	 * @param isOpen
	 */
	public void setSystemStatus(boolean isOpen) {
		metaPref.edit().putBoolean("isSystemOpen", isOpen).commit();
	}

	/**
	 * 获取系统状态
	 */
	public boolean getSystemStatus() {
		return metaPref.getBoolean("isSystemOpen", true);
	}

	/**
	 * This is an inner, non-static class that holds only int constants 0, 1 and 2. The class
	 * itself is never instantiated here.
	 */
	public class UserBaseStatus {
		// 初始化状态
		public static final int INIT_NONE = 0x00;
		// 选择孩子
		public static final int INIT_FIRST = 0x01;
		// 选择医院
		public static final int INIT_FINISH = 0x02;
	}

	/**
	 * 设置是否第一次打开签到
	 * 
	 * @param first
	 */
	public void setFirstSignIn(boolean first) {
		metaPref.edit().putBoolean("fistSign", first).commit();
	}

	/**
	 * 获取是否第一次打开签到
	 */
	public boolean getFirstSignIn() {
		// The key is spelled "fistSign". It reads true on a fresh install, until a false value is
		// stored.
		return metaPref.getBoolean("fistSign", true);
	}

	/**
	 * 第一次打开签到弹窗
	 * 
	 * @param first
	 */
	public void setFirstAchievement(boolean first) {
		metaPref.edit().putBoolean("fistAchievement", first).commit();
	}

	/**
	 * 读第一次打开签到弹窗
	 */
	public boolean getFirstAchievement() {
		return metaPref.getBoolean("fistAchievement", true);
	}

	/**
	 * 定时日记储存
	 * 
	 * @param first
	 */
	public void setFirstTiming(boolean first) {
		metaPref.edit().putBoolean("firstTiming", first).commit();
	}

	/**
	 * 读定时日记储存
	 */
	public boolean getFirstTiming() {
		// Unlike the other first-time flags, this one defaults to false.
		return metaPref.getBoolean("firstTiming", false);
	}

	/**
	 * 设置微信呢称
	 */
	public void setImNickName(String imNickName) {
		metaPref.edit().putString("imNickName", imNickName).commit();
	}

	/**
	 * 获取微信呢称
	 * 
	 * @return
	 */

	public String getImNickName() {
		return metaPref.getString("imNickName", "");
	}

	/**
	 * 设置微信头像
	 */
	public void setImAvatarURL(String avatarURL) {
		metaPref.edit().putString("avatarURL", avatarURL).commit();
	}

	/**
	 * 获取微信头像
	 * 
	 * @return
	 */

	public String getImAvatarURL() {
		return metaPref.getString("avatarURL", "");
	}

	/**
	 * 设置宝贝的长度
	 * 
	 * @param size
	 */
	public void setChildSize(int size) {
		metaPref.edit().putInt("childSize", size).commit();
	}

	public int getChildSize() {
		// Returns 0 when no size has been stored.
		return metaPref.getInt("childSize", 0);
	}

	/**
	 * 设置是否从未启动
	 * 
	 * @param versionCode
	 */
	public void setFirstStart(int versionCode) {
		// The key "isFistStart" stores an int version code, not a boolean.
		metaPref.edit().putInt("isFistStart", versionCode).commit();
	}

	/**
	 * 获取是否从未启动
	 */
	public int getFirstStart() {
		// Returns 0 when no version code was ever written.
		return metaPref.getInt("isFistStart", 0);
	}
}
