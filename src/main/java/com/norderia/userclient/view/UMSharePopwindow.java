/*
 * A full-width bottom popup with two WeChat share targets (moments and chat) and a cancel item,
 * built on the UMeng share SDK. getInstance keeps one static popup: a call with a new activity
 * builds a new one, which its constructor shows at once, and a call with the same activity shows
 * the existing one again. setData stores the text, image and link that performShare reads, so it
 * must be called before a share item is tapped. Starting a share dismisses the popup and finishes
 * the host activity. umShareListener reports the outcome by toast and log.
 */
package com.norderia.userclient.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norderia.userclient.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UMSharePopwindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private TextView shareGroup, shareWeixin, shareCancle;
    private ShareAction shareAction;
    private static final String TAG = "share";
    private String text, imageUrl, shareUrl;
    /**
     * The cached popup keeps a reference to its activity and is replaced when getInstance gets a
     * different one.
     */
    private static UMSharePopwindow umSharePopwindow;

    public UMSharePopwindow(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_umeng_share_layout, null);
        shareGroup = (TextView) view.findViewById(R.id.tv_share_group);
        shareWeixin = (TextView) view.findViewById(R.id.tv_share_weixin);
        shareCancle = (TextView) view.findViewById(R.id.tv_share_cancle);
        shareGroup.setOnClickListener(this);
        shareWeixin.setOnClickListener(this);
        shareCancle.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable lets it receive key events such as back while it is shown.
        setFocusable(true);
        setTouchable(true);
        setAnimationStyle(R.style.popwin_anim_style);
        // The constructor shows the popup right away at the bottom of the activity's decor view.
        // No separate show call is needed after construction.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // A tap on the root view, outside the three items, closes the popup. Each item has its own
        // listener, which takes its taps.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static UMSharePopwindow getInstance(Activity activity) {
        // The first call, or a call from another activity, builds and shows it; later calls from the
        // same activity re-show the same window over its decor view.
        if (umSharePopwindow == null || umSharePopwindow.activity != activity) {
            umSharePopwindow = new UMSharePopwindow(activity);
        } else {
            umSharePopwindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        return umSharePopwindow;
    }

    public void setData(String text, String imageUrl, String shareUrl) {
        this.text = text;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_group:
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_weixin:
                performShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_cancle:
                dismiss();
                break;
        }
    }

    private void performShare(SHARE_MEDIA platform) {
        shareAction = new ShareAction(activity);
        // The same text is used as both the title and the body.
        shareAction.withTitle(text);
        shareAction.withText(text);
        // The image and the target link are attached only when they are non-empty, so a share with
        // neither carries just the text.
        if (!TextUtils.isEmpty(imageUrl)) {
            UMImage image = new UMImage(activity, imageUrl);
            shareAction.withMedia(image);
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            shareAction.withTargetUrl(shareUrl);
        }
        // share() starts the share. The popup is dismissed and the activity finished right after,
        // without waiting for the callback.
        shareAction.setPlatform(platform).setCallback(umShareListener).share();
        dismiss();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Reports success, failure (with the throwable's message) or cancellation by toast and log,
     * using the popup's activity.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, " 分享成功啦", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, " 分享失败啦" + t.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, " 分享取消了", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "分享取消");
        }
    };
}
