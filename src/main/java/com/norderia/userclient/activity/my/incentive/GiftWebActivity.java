/*
 * Reuses the ActiveWebActivity screen for the gift campaign page. The static starter passes the
 * configured gift URL and a fixed title as the "url" and "titleName" extras.
 */
package com.norderia.userclient.activity.my.incentive;

import android.app.Activity;
import android.content.Intent;

import com.norderia.userclient.activity.home.ActiveWebActivity;
import com.norderia.userclient.core.BasicConfig;

/**
 * 赠送活动网页（礼物说明）
 */
public class GiftWebActivity extends ActiveWebActivity {

    /**
     * 启动礼物网页
     */
    public static void startGiftWebActivity(Activity activity) {
        Intent intent = new Intent(activity, GiftWebActivity.class);
        intent.putExtra("url", BasicConfig.URL_GIFT_WEB);
        intent.putExtra("titleName", "赠送活动");
        activity.startActivity(intent);
    }
}
