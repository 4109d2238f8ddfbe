package com.norderia.userclient.activity.my.incentive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norderia.framework.view.QMLoadingView;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;

/**
 * 赠送活动网页（礼物说明）
 */
public class GiftWebActivity extends QMUserBaseTitleActivity {

    private WebView mWebView;
    private QMLoadingView loadingView;

    /**
     * 启动礼物网页
     */
    public static void startGiftWebActivity(Activity activity) {
        Intent intent = new Intent(activity, GiftWebActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_webview);
    }

    @Override
    protected String getTitleName() {
        return "赠送活动";
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void findView() {
        loadingView = (QMLoadingView) findViewById(R.id.id_chat_loading_view);
        mWebView = (WebView) findViewById(R.id.id_activity_webview_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initView() {
        mWebView.loadUrl(BasicConfig.URL_GIFT_WEB);
    }
}
