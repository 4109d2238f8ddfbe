/*
 * Shows a web page inside the app, titled with a caller-supplied name. startActiveWebActivity
 * packs the URL and title into the intent, and onCreate reads them back into mUrl and titleName.
 * findView sets up the WebView with JavaScript, DOM storage and a client that keeps link
 * navigation inside the view and shows the loading view while a page loads. initView then loads
 * mUrl. onResume reapplies the caller's title.
 */
package com.norderia.userclient.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norderia.framework.view.QMLoadingView;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMBaseTitleActivity;

public class ActiveWebActivity extends QMBaseTitleActivity {
	
	private String mUrl = null;
	private String titleName = null;
	private WebView mWebView = null;
	private QMLoadingView loadingView;

	/**
	 * Only the two extras "url" and "titleName" are passed, and getIntentParam reads them back
	 * under the same keys.
	 */
	public static void startActiveWebActivity(Activity activity, String url , String titleName){
		Intent intent = new Intent(activity, ActiveWebActivity.class);
		intent.putExtra("url",url);
		intent.putExtra("titleName",titleName);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extras are read before the layout is set, because initView returns without loading
		// anything while mUrl is still empty.
		getIntentParam();
		
		setContentView(R.layout.activity_active_webview);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// An empty or missing title leaves whatever title the base class already showed.
		if(!TextUtils.isEmpty(titleName))this.setTitleName(titleName);
	}
	
	private void getIntentParam(){
		Intent intent = this.getIntent();
		
		if(null != intent){
			mUrl = intent.getStringExtra("url");
			titleName = intent.getStringExtra("titleName");
		}
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void findView() {
		loadingView=(QMLoadingView) findViewById(R.id.id_chat_loading_view);
		mWebView = (WebView)findViewById(R.id.id_activity_webview_webview);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings();
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// Keeps navigation inside this view. Each new page start shows the loading view, and
			// each finish hides it again.
			mWebView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true after loading the URL here stops the WebView from handing the
					// link to another application.
					view.loadUrl(url);
					return true;
				}
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					loadingView.setVisibility(View.VISIBLE);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					loadingView.setVisibility(View.GONE);
				}
			});
		}else{
			// Installs the same behaviour as the client above: in-view navigation and toggling of
			// the loading view.
			mWebView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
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
	}
	
	@Override
	protected void initView() {
		
		// Does nothing if there is no URL or findView has not yet found the WebView.
		if(TextUtils.isEmpty(mUrl) || mWebView == null)return;
		
		if(mUrl.startsWith("www"))
			mWebView.loadUrl("http://"+mUrl);
		else
			mWebView.loadUrl(mUrl);
	}
	
	@Override
	protected String getTitleName(){
		// A fixed title resource. onResume replaces it when the caller supplied a name.
		return this.getString(R.string.title_active);
	}
}
