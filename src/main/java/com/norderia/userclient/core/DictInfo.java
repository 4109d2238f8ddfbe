/*
 * Holds fixed code values grouped into nested static classes, one per kind of value, such as
 * platform, chat body type, gender, notice type or achievement key. There is no logic; each nested
 * class only acts as a namespace, so a code is unique within its class but not across classes.
 * Every field is a compile-time constant and is inlined where it is used, so changing a value
 * means rebuilding the code that reads it.
 */
package com.norderia.userclient.core;

public class DictInfo {
	
	/* 平台的分类 */
	public static class DictInfo_platformType {
		public static final int Type_ios = 1;
		public static final int Type_android = 2;
	}
	/* 账号的分类 */
	public static class DictInfo_AppType {
		/**
		 * Same name as Dictinfo_Platform.Type_User but 0 here versus 1 there, so the enclosing
		 * class must be named to get the right code.
		 */
		public static final int Type_User = 0;
		public static final int Type_Doctor = 1;
	}
	
	/** 就诊记录状态 */ 
	public static class DictInfo_PatientRecordStatus {
		public static final int STATUS_FIRST_CHECK = 0;	// 第一次初诊
		public static final int STATUS_FIRST_VISIT = 1;	// 第一次复诊
		public static final int STATUS_RETURN_VISIT = 2;// 多次复诊
		
	}
	/** 环信消息体的类型 */ 
	public static class DictInfo_ChatBodyType {
		/**
		 * TXT and IMAGE match the values in DictInfo_ChatContentType, so an int compared against
		 * either set gives the same result for text and image; VOICE = 3 appears only here.
		 */
		public static final int TXT = 1;// 文字聊天
		public static final int IMAGE = 2;// 图片聊天
		public static final int VOICE = 3;// 语音聊天
	}
	/** 环信账号的类型 */ 
	public static class DictInfo_Easemob_Type {
		public static final int PATIENT = 0;//患者
		public static final int DOCTOR = 1;	//医生
		public static final int COUNSELOR = 2;	//客服
	}
	/** 环信消息体发送接方向 */ 
	public static class DictInfo_ChatDirect {
		public static final int SEND = 1;	//发送者
		public static final int RECEIVER = 2;//接收者
	};
	/** 环信账号所属平台类型 */ 
	public static class Dictinfo_Platform {
		public static final int Type_User = 1;	//家长
	}
	
	/** 环信的账号消息体里面内容的类型 */
	public static class DictInfo_ChatContentType {
		public static final int TXT = 1;
		public static final int IMAGE = 2;	//图片
	}
	/** 环信账号消息来源类型 */
	public static class DictInfo_ChatFrom {
		public static final int FROM_SELF = 1;	// 自己
		public static final int FROM_OTHER = 2;// 对方
	}
	/** 性别的分类 */
	public static class DictInfo_Gender {
		public static final int GENDER_MALE = 0; // 男性
		public static final int GENDER_FEMALE = 1;// 女性
	}
	/** 信息完成度状态的分类 */
	public static class DictInfo_UserInfoStatus {
		public static final int STATUS_USER_INFO_EMPTY = 0; // 信息未完善
		public static final int STATUS_USER_INFO_FINISH = 1;// 信息已完善
	}
	/** 帖子类型 */
	public static class DictInfo_Post_Type {
		public static final int POST_TYPE_NULL = 0; // 默认
		public static final int POST_TYPE_TOP = 1;// 置顶
	}
	/** 活动状态 */
	public static class DictInfo_ACTIVITY_STATUS {
		/**
		 * In progress is 1 and finished is 0, the reverse of the declaration order.
		 */
		public static final int ACTIVITY_STATUS_WORKING = 1; // 进行中
		public static final int ACTIVITY_STATUS_FINISH = 0;// 已结束
	}
	/** 反馈类型 */
	public static class DictInfo_Feedback_Type {
		public static final int Feedback_Type = 0; // 反馈
		public static final int Complaints_Type = 1;// 投诉建议
	}
	/** 签到状态 */
	public static class DICTINFO_CAN_SIGN {
		public static final int NO_SIGN = 0; // 不能签到
		public static final int CAN_SIGN = 1;// 可以签到
	}
	/** 消息通知类型 */
	public static class DICTINFO_NOTICE_TYPE {
		/**
		 * Codes run from 0 to 4 without gaps.
		 */
		public static final int configType_systemNotice = 0; // 系统消息
		public static final int configType_apponitNotice = 1; // 预约
		public static final int configType_medicalRecordNotice = 2; // 就诊
		public static final int configType_replyNotice = 3; // 回复
		public static final int configType_huanxinNotice = 4; // 环信
	}
	
	//蚂蚁部落分享类
	public static class DICTINFO_SHARE_TYPE {
		/**
		 * Codes are not consecutive: the three revisit types share the 30s (31, 32, 33), while
		 * birth and first visit take 10 and 20.
		 */
		public static final int BIRTH_TYPE = 10; // 出生
		public static final int FIRST_TYPE = 20; // 初诊
		public static final int CHECK30_TYPE = 31; // 30天复诊
		public static final int CHECK60_TYPE = 32; // 60天复诊
		public static final int CHECK100_TYPE = 33; // 100天复诊
	}
	//蚂蚁成就类别
	public static class DICTINFO_ACHIEVEMENT {
		/**
		 * Each key is the text "key_" followed by the number in the field name, for example
		 * TYPE_KEY_30 holds "key_30"; the values are strings, so compare them with equals rather
		 * than ==.
		 */
		public static final String TYPE_KEY_0 = "key_0"; // 校准牙套
		public static final String TYPE_KEY_7 = "key_7"; // 第一次复诊
		public static final String TYPE_KEY_15 = "key_15"; // 粘贴附件
		public static final String TYPE_KEY_21 = "key_21"; //第二次复诊
		public static final String TYPE_KEY_30 = "key_30"; //第三次复诊
		public static final String TYPE_KEY_60 = "key_60"; //第四次复诊
		public static final String TYPE_KEY_100 = "key_100"; //第五次复诊
	}
	
	
}
