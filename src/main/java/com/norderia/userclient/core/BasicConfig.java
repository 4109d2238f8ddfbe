/*
 * Builds the endpoint addresses the client calls, each as a public static string made of one base
 * server address plus a fixed path. The base is settled once, during class initialization: a
 * static block picks the test or formal base from isTestEnv, lets the norderia.server system
 * property override it, and stores the result in URL_SERVER. Every URL_* field declared after that
 * block is concatenated onto this value, so all of them follow the same server. Field order
 * matters, because Java runs static initializers top to bottom.
 */
package com.norderia.userclient.core;

public class BasicConfig {
	/**
	 * Only chooses the default base; a norderia.server system property, when present, wins over
	 * it. As a compile-time constant it is inlined into any class that reads it, so changing it
	 * means rebuilding those classes.
	 */
	public static final boolean isTestEnv = false;		//请求环境，true测试环境,false正式环境
	public static final boolean isSimulation = true;		// 是否是模拟数据
	/**
	 * Compile-time constant, so code elsewhere that names it gets the literal copied in at build
	 * time; only URL_SERVER and the fields built from it are computed when the class loads.
	 */
	public static final String URL_TEST = "https://api.clinic-cn.example";
	public static final String URL_FORMAL = "https://api.clinic.example";
	/**
	 * Public and not final, which keeps it out of constant folding, so the derived URLs are built
	 * at class load. Its initial value is replaced in the static block before any derived URL
	 * reads it; only a field placed above that block would see it.
	 */
	public static String URL_SERVER = "https://api.clinic.example";	//地址默认正式环境
	/**
	 * A full literal, not built from URL_SERVER, so neither isTestEnv nor the system property
	 * changes it.
	 */
	public static final String URL_GIFT_WEB = "http://wx.clinic-cn.example/AybbPdcjShare/gift.html";	//赠送活动网页
	public static final String VERSION_TIME = "2015-10-26 11:24";	//版本时间
	public static final String API_VERSION = "/api";
	static {
		// With isTestEnv false this yields URL_FORMAL, which is the same value URL_SERVER was
		// given in its declaration.
		String serverUri = isTestEnv ? URL_TEST : URL_FORMAL;
		// System.getProperty returns the second argument when the property is not set; for
		// example, starting the JVM with -Dnorderia.server=X makes URL_CLINIC_LIST equal X
		// followed by /clinic/clinicList.go?.
		URL_SERVER = System.getProperty("norderia.server", serverUri);
	}
	/**
	 * First derived field; it and every one below run after the static block, so each sees the
	 * chosen base. A field moved above the block would be built from the declared value of
	 * URL_SERVER and ignore the system property. Each is computed once, so assigning URL_SERVER
	 * later leaves these unchanged.
	 */
	public static final String URL_VERIFY_CODE = URL_SERVER + "/user/sendVerCode.go?"; 	// 获取验证码
	public static final String URL_VERIFY_LOGIN = URL_SERVER + "/user/vercodeLogin.go?"; 	// 验证码登陆
	/**
	 * Fields ending in "?" are ready to take a query string appended directly, while those without
	 * it carry no query separator.
	 */
	public static final String URL_HOMEPAGE_TOP = URL_SERVER + "/homepage/top.go?";		//首页顶部  
	public static final String URL_HOMEPAGE_LEFT = URL_SERVER + "/homepage/left.go?";		//首页左图
	public static final String URL_HOMEPAGE_RIGHT = URL_SERVER + "/homepage/right.go?";	//首页右图
	public static final String URL_HOMEPAGE_BOTTOM = URL_SERVER + "/homepage/down.go?";	//首页底图
	public static final String URL_CLINIC_LIST = URL_SERVER + "/clinic/clinicList.go?";	//诊所全部列表页数据接口
	public static final String URL_CLINIC_DETAIL = URL_SERVER + "/clinic/clinicDetail.go?";	// 诊所详细接口
	public static final String URL_CLINIC_STAFF_LIST = URL_SERVER + "/clinic/doctorList.go?";	// 诊所里面  团队列表
	public static final String URL_DOCTOR_DETAIL = URL_SERVER + "/doctor/info/byDoctorId.go?";	// 根据医生id获取详情
	public static final String URL_DOCTOR_COMMENT_LIST = URL_SERVER + "/doctor/comment.go?";	// 点评列表或搜索
	/**
	 * Unlike the entries above it, this one has no trailing "?", so anything appended goes
	 * straight onto the path.
	 */
	public static final String URL_DOCTOR_APPOINTMENT_MYSELF = URL_SERVER + "/appointment/myAppointment.go";	//我的预约URL
	public static final String URL_DOCTOR_APPOINTMENT_MONTH = URL_SERVER + "/appointment/month.go";				// 每月预约数
	public static final String URL_DOCTOR_APPOINTMENT_DAY = URL_SERVER + "/appointment/day.go";	// 每天的预约数
	public static final String URL_APPOINTMENT_ADD = URL_SERVER + "/appointment/add.go?";		//添加预约
	public static final String URL_APPOINTMENT_DELETE = URL_SERVER + "/appointment/delete.go";		//取消预约
	public static final String URL_DOCTOR_ADDCOMMENT = URL_SERVER + "/doctor/addComment.go";	// 发表评论
	public static final String URL_UPLOAD_PERSONAL_INFO = URL_SERVER + "/user/addOrUpdateChild_v2.go";	// 完善孩子信息
	public static final String URL_GET_PERSONAL_INFO = URL_SERVER + "/user/myBaby.go";	// 获取用户孩子信息列表
	public static final String URL_GET_USER_DETAIL = URL_SERVER + "/user/childDetail.go";	// 孩子获取详情信息
	public static final String URL_MYCLINIC_INFO = URL_SERVER + "/appointment/myClinic.go";	// 我预约过的诊所列表
	public static final String URL_MYDOCTOR_INFO = URL_SERVER + "/appointment/myDoctor.go";	// 我预约过的医生列表
	public static final String URL_MYMEDICAL_INFO = URL_SERVER + "/medicalRecord/list.go";	// 获取我的历次就诊信息
	public static final String URL_MEDICAL_RECORD_DETAIL = URL_SERVER + "/medicalRecord/detail.go?";	//  获取病历详情
	public static final String URL_REGISTER_XGPUSH = URL_SERVER + "/xinge/register.go";	//  注册信鸽Token

	/*------------------------圈子相关---------------------------------*/
	public static final String URL_POST_DETAIL = URL_SERVER + "/social/article/get.go?";//  获取帖子详情
	public static final String URL_POST_REPLY = URL_SERVER + "/social/reply/list.go?";//  获取回复列表
	public static final String URL_MORE_REVERTS = URL_SERVER + "/social/revert/list.go?";//  获取更多回复列表
	public static final String URL_POST_DELETE = URL_SERVER + "/social/article/delete.go";// 帖子删除
	public static final String URL_POST_COLLECTION = URL_SERVER + "/social/collectArticle.go";//  帖子收藏
	public static final String URL_POST_ADD = URL_SERVER + "/social/article/add.go";// 发帖
	public static final String URL_DELETE_REPLY = URL_SERVER + "/social/reply/delete.go";// 删除回复
	public static final String URL_POST_MYCOLLECTION = URL_SERVER + "/social/myCollectArticle.go";// 我的收藏
	public static final String URL_ACTIVITY_DETAIL = URL_SERVER + "/social/showActivityDetail.go";// 活动详情
	public static final String URL_REGIST_ACTION = URL_SERVER + "/social/activityRegister.go?";// 报名参加活动
	public static final String URL_ADD_POST_REPLY = URL_SERVER + "/social/reply/add.go";// 添加回复
	public static final String URL_ADD_REPLY_REVERT = URL_SERVER + "/social/revert/add.go";// 添加回复的回复
	public static final String URL_SEARCH_HOT_WORD = URL_SERVER + "/social/hotWords.go";//  搜索热词（包括热门搜索和历史搜索）
	public static final String URL_SEARCH_POST = URL_SERVER + "/social/searchResults.go";//  搜索
	public static final String URL_SUBMIT_PIC = URL_SERVER + "/generalUploadPic.go?";// 上传图片
	public static final String URL_BABY_GROUP_POSTS = URL_SERVER + "/social/article/list.go?";// 宝贝帖子列表
	public static final String URL_BABY_GROUP_TOP = URL_SERVER + "/social/home.go?";// 宝贝置顶列表
	public static final String URL_BABY_GROUP_ACTIVITIES = URL_SERVER + "/social/activities.go?";// 宝贝活动
	public static final String URL_POST_MYPOST = URL_SERVER + "/social/myArticleList.go";// 我的帖子
	public static final String URL_POST_MYCOMMENT = URL_SERVER + "/social/myReplies.go";// 我的回复
	public static final String URL_DELETE_REVERT = URL_SERVER + "/social/revert/delete.go";    // 删除回复的回复
	public static final String URL_CANCLE_REGISTER = URL_SERVER + "/social/cancelActivityRegister.go";    // 取消活动报名
	public static final String URL_CANCLE_COLLECTION = URL_SERVER + "/social/cancelCollectArticle.go";    // 取消文章收藏
	public static final String URL_MYPOST_COUNT = URL_SERVER + "/social/getMySocialStatistics.go";    // 获取我的社交统计
	/*------------------------------------设置相关-----------------------------------------------------------------*/
	public static final String URL_FEED_BACK = URL_SERVER + "/user/addFeedback.go";	// 意见反馈
	public static final String URL_ADD_COMPLALNT = URL_SERVER + "/user/addComplaint.go";	// 投诉建议
	public static final String URL_USER_SET_CONFIG = URL_SERVER + "/user/setConfig.go";	// 设置账户配置
	/**
	 * Same path as URL_TIMING_ALOCK_INIT, so both names reach one endpoint.
	 */
	public static final String URL_USER_GET_CONFIG = URL_SERVER + "/user/getConfig.go";	// 获取账户配置
	public static final String URL_SEARCH_CLINIC = URL_SERVER + "/clinic/searchClinic.go"; // 全局搜索
	public static final String URL_CLINIC_POSITION = URL_SERVER + "/clinic/searchClinicByPosition.go"; // 基于坐标获取数据
	public static final String URL_CLINIC_CITYID = URL_SERVER + "/clinic/searchClinicByCityId.go"; // 城市搜索
	public static final String URL_CLINIC_HISTORY = URL_SERVER + "/clinic/clinicBrowseHistory.go"; // 浏览历史
	public static final String URL_CITY_LIST = URL_SERVER + "/clinic/cities.go";  //城市列表
	public static final String URL_GET_USER_INFO_BY_EASEMOBID = URL_SERVER + "/user/getByEasemobId.go?"; // 获取用户信息通过环信id
	public static final String URL_GET_NOTICE_HISTORY = URL_SERVER + "/notice/getNoticeHistory.go";       // 获取通知历史
	public static final String URL_NEW_POST = URL_SERVER + "/social/getReplyNoticeHistory.go";       // 社交最新回复
	// 社交最新回复详情
	public static final String URL_NEW_POST_DETAIL = URL_SERVER + "/social/showReplyDetail.go";
	public static final String URL_UPDATE = URL_SERVER + "/update/check.go";    // 版本更新
	public static final String URL_SIGN_PIC_LIST = URL_SERVER + "/bracesWearRecord/monthListTemp.go";    // 获取历史打卡记录
	public static final String URL_SIGN_MONTH = URL_SERVER + "/bracesWearRecord/monthList.go";    // 查询年月打卡记录
	public static final String URL_SIGN_PIC = URL_SERVER + "/bracesWearRecord/add.go";    // 提交打卡照片
	public static final String URL_NOSIGN_REASON = URL_SERVER + "/bracesWearRecord/supAdd.go";    // 提交未打卡原因
	public static final String URL_CHECK_SIGN = URL_SERVER + "/bracesWearRecord/get.go";     // 查询打卡照片
	public static final String URL_RECORD_RESULT = URL_SERVER + "/medicalRecord/getCompareResult.go";     // 历次就诊对比结果
	public static final String URL_RECORD_COMMENT = URL_SERVER + "/toapp/woyaoxiepinglun";     // 写评论
	public static final String URL_COMMENT_DETAIL = URL_SERVER + "/doctor/getComment.go";    // 获取评论详情
	public static final String URL_PROBLEM_LIST = URL_SERVER + "/user/feedBackTypeList.go";    // 常见问题 - 反馈信息及评论列表
	public static final String URL_TIMING_ALOCK = URL_SERVER + "/user/setClockConfig.go";     // 添加闹钟
	/**
	 * Resolves to the same address as URL_USER_GET_CONFIG.
	 */
	public static final String URL_TIMING_ALOCK_INIT = URL_SERVER + "/user/getConfig.go";     // 获取闹钟初始化
	public static final String URL_UPLOAD_PIC = URL_SERVER + "/upload/pic.go";      //上传单张照片
	/*------------------------------权限组--------------------------------------------*/
	public static final String URL_USER_PATRIARCH_LIST = URL_SERVER + "/userBound/userList.go";    // 家长列表
	public static final String URL_USER_ADD_EMPOWER_PHONE = URL_SERVER + "/userBound/impowerBound.go";    // 添加授权者
	public static final String URL_USER_CANCEL_EMPOWER = URL_SERVER + "/userBound/unboundUser.go";    // 取消授权者
	public static final String URL_USER_EDITORL_EMPOWER_NAME = URL_SERVER + "/userBound/modifyNickName.go";    // 修改家长昵称
	public static final String URL_USER_EDITORL_EMPOWER_child_list = URL_SERVER + "/userBound/childList.go";    // 家长被授权孩子列表
	public static final String URL_USER_HELP_LIST = URL_SERVER + "/tip/helpList.go";    // 帮助列表(权限组介绍)
	public static final String URL_AUTHORIZED_USERS_REMIND = URL_SERVER + "/userBound/authorizedUsersRemind.go";    // 控制是否需要提醒授权者
	/*-------------------------蚂蚁部落-----------------------------------*/
	public static final String URL_GET_SHARE_LIST = URL_SERVER + "/appandjs/operateShareChildInfo.go";//批量处理孩子分享信息
	public static final String URL_UPDATE_CHILD_PIC = URL_SERVER + "/appandjs/updateChildInfo.go";//更新孩子头像、昵称等纯信息接口
	public static final String URL_ACHIEVEMENT_LIST = URL_SERVER + "/bracesWearRecord/achievementList.go";//获取孩子成就列表
	public static final String URL_ACHIEVEMENT_SAVE_PIC_LIST = URL_SERVER + "/bracesWearRecord/saveAchievementPic.go";//保存已开启的成就列表
	public static final String URL_CHILD_GET_STATUS = URL_SERVER + "/bracesWearRecord/myBaby.go";//身份权限获取
	public static final String URL_ACHIEVEMENT_SHARE_INFO = URL_SERVER + "/bracesWearRecord/getAchievementShareInfo.go";//分享链接
	/**
	 * Built like the others from URL_SERVER, so it also follows the norderia.server override; no
	 * query separator is included.
	 */
	public static final String URL_GET_TIME = URL_SERVER + "/update/getTime.go";// 获取服务器时间
	
	
}
