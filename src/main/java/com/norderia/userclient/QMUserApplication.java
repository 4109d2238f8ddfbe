/*
 * Sets up process-wide state when the app starts. The constructor registers WeChat share keys.
 * onCreate stores the instance in a static field before calling initAppConfig, so getInstance
 * returns null until onCreate has run. initAppConfig restores the saved screen width, starts
 * instant messaging, and configures the image loader, crash reporting and xUtils. It also hands
 * any saved login token to the shared network request object and loads the share API.
 * clearUserInfo writes empty or zero values over the stored login and profile fields.
 */
package com.norderia.userclient;

import android.text.TextUtils;

import com.norderia.userclient.core.DictInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.utils.chat.EMChatManage;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.litepal.LitePalApplication;
import org.xutils.x;

public class QMUserApplication extends LitePalApplication {

    private static QMUserApplication instance;
    /**
     * Stays 0 until a positive width is read from preferences in initAppConfig or written by
     * SplashActivity on each launch.
     */
    public int mScreenWidth = 0;
    @Override public void onCreate() {
        super.onCreate();
        instance = this;
        initAppConfig();
    }
    /**
     * Runs when the platform creates the application object, before onCreate, so the WeChat keys
     * are in place before UMShareAPI.get runs at the end of initAppConfig.
     */
    public QMUserApplication() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }

    public static QMUserApplication getInstance() {
        return instance;
    }

    public void initAppConfig() {
        int width = PersonalPreference.getInstance().getScreenWidth();
        // A stored width of 0 or below leaves the field at its default of 0.
        if (width > 0) {
            mScreenWidth = width;
        }

        //初始化即时通讯
        EMChatManage.getInstance().initIM(getApplicationContext());

        //初始化图片加载库
        ImageLoaderConfiguration configuration;
        DisplayImageOptions options;
        // Images that fail to load show the default background drawable; loaded images are kept
        // both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.icon_default_bg)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // LIFO makes the newest queued request load first, and decode threads run below normal
        // priority. Only one decoded size per image is kept in memory, and disk cache files are
        // named by the MD5 hash of the image URI.
        configuration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(configuration);


        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

        //赋值token
        String token = PersonalPreference.getInstance().getUserToken();
        // A saved token restores the logged-in session at start; it is sent with the user-client
        // type constant as a string and the stored user id.
        if (!TextUtils.isEmpty(token)) {
            QMNetworkRequest.getInstance()
                    .setToken(token, String.valueOf(DictInfo.DictInfo_AppType.Type_User), PersonalPreference.getInstance().getUserId());
        }

        x.Ext.init(this);
        x.Ext.setDebug(false);

        //友盟分享配置信息
        UMShareAPI.get( this );

    }

    /**
     * 用户信息重置
     */
    public void clearUserInfo() {
        // Only login and profile fields are reset; the stored screen width, child id and
        // first-start version code are not touched here.
        PersonalPreference.getInstance().setUserLoginStatus(false);
        PersonalPreference.getInstance().setUserStatus(0);
        PersonalPreference.getInstance().setNickName("");
        PersonalPreference.getInstance().setUserAddress("");
        PersonalPreference.getInstance().setUserBirthDay("");
        PersonalPreference.getInstance().setUserHeadPicSync("");
        PersonalPreference.getInstance().setUserHeadPic("");
        PersonalPreference.getInstance().setUserHeight(0);
        PersonalPreference.getInstance().setUserId("");
        PersonalPreference.getInstance().setUserIdSync("");
        PersonalPreference.getInstance().setUserToken("");
        PersonalPreference.getInstance().setUserTokenSync("");
        PersonalPreference.getInstance().setUserUame("");
        PersonalPreference.getInstance().setUserUameSync("");
        PersonalPreference.getInstance().setUserWeight(0);
        PersonalPreference.getInstance().setEasemodId("");
    }

}
