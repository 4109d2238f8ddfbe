/*
 * Shows the result page for one record in a WebView and lets that page call back into the app.
 * getIntentParam takes the serialized record from the intent, picks the title from its record
 * type, keeps its comment id and builds the page URL from the record id and childId. findView
 * enables JavaScript and registers two bridges: "mess" opens the tapped photos in a zoom viewer
 * and "messComment" opens the doctor-comment screen. initView loads the URL. When a result with
 * code 1000 comes back, getRecordDetail re-fetches the record, and onDataReady replaces commentId
 * with the value from the server.
 */
package com.norderia.userclient.activity.my.mycase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.AddDoctorCommentActivity;
import com.norderia.userclient.activity.my.ZoomImgActivity;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.entity.RecordEntity;
import com.norderia.userclient.entity.clinic.StaffEntity;
import com.norderia.userclient.parser.PatientRecordParseInfo;
import com.norderia.userclient.view.ProgressWebview;
import com.norderia.userclient.view.QMLoadFailedView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecordWebActivity extends QMUserBaseTitleActivity {

	/**
	 * Stays null when no record was passed, and then initView loads nothing.
	 */
	private String mUrl = null;
	private String titleName = null;

	private ProgressWebview mWebView = null;
	private QMLoadFailedView failedView;
	private RecordEntity entity;

	private TextView rightTextView;

	public static void startRecordWebActivity(Activity activity,
			RecordEntity entity, String childId) {
		Intent intent = new Intent(activity, RecordWebActivity.class);
		intent.putExtra("mycase", entity);
		intent.putExtra("childId", childId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView and before the title is set below, since that call reads
		// titleName.
		getIntentParam();
		setContentView(R.layout.activity_active_webview);
		// titleName is assigned only when a record exists, so the title is set only in that case.
		if (entity != null) {
			setTitleName(titleName);
		}
	}

	private void getIntentParam() {
		Intent intent = getIntent();
		if (intent != null) {
			entity = (RecordEntity) intent
					.getSerializableExtra("mycase");
			if (entity != null) {

				// First check and first visit get their own titles; every other record type falls
				// into the else branch.
				if (entity.record_type == DictInfo.DictInfo_PatientRecordStatus.STATUS_FIRST_CHECK) {
					titleName = "初次检查";
				} else if (entity.record_type == DictInfo.DictInfo_PatientRecordStatus.STATUS_FIRST_VISIT) {
					titleName = "初诊检查";
				}else{
					titleName = "复诊";
				}
				// This is the starting value. getRecordDetail later overwrites it with the
				// server's current comment id.
				commentId = String.valueOf(entity.comment_id);
				// Builds the URL from recordId, the childId extra and a fixed type=2. A missing
				// childId extra is appended as the text null.
				mUrl = BasicConfig.URL_RECORD_RESULT + "?recordId="
						+ entity.record_id + "&childId="
						+ intent.getStringExtra("childId") + "&type=2";
			}
		}
	}

	@Override
	protected void findView() {
		failedView = (QMLoadFailedView) findViewById(R.id.id_loading_fail_view);
		// The retry view reloads the same URL.
		failedView.setRefreshListener(new QMLoadFailedView.RefreshListener() {

			@Override
			public void refreshData() {
				mWebView.loadUrl(mUrl);
			}
		});
		mWebView = (ProgressWebview) findViewById(R.id.id_activity_webview_webview);

		// The page reaches the objects below as window.mess and window.messComment. Only methods
		// marked @JavascriptInterface can be called from it.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.addJavascriptInterface(new MyScriptInterface(), "mess");
		mWebView.addJavascriptInterface(new MyCommentInterface(),
				"messComment");

		// When a page fails to load, the retry view is shown.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				failedView.setVisibility(View.VISIBLE);
				mWebView.loadUrl("");
			}
		});
	}

	@Override
	public void netWorkError() {
		super.netWorkError();
		failedView.setVisibility(View.GONE);
	}

	class MyScriptInterface {
		/**
		 * message[0] is the tapped picture URL and message[1] is a comma-separated list of all
		 * picture URLs. For example, ["a_small.jpg", "a_small.jpg,b_small.jpg"] gives the list
		 * [a_small.jpg, b_small.jpg] and the start URL a_middle.jpg.
		 */
		@JavascriptInterface
		public void getMessage(String[] message) {
			ArrayList<String> photoList = new ArrayList<>();
			String pos = message[0];
			String[] urlStrs = message[1].split(",");
			if (urlStrs.length > 0) {
				for (int i = 0; i < urlStrs.length; i++) {
					photoList.add(urlStrs[i]);
				}
			}
			ZoomImgActivity.startZoomImgActivity(RecordWebActivity.this, "aa",
					pos.replaceAll("_small", "_middle"), photoList);
		}
	}

	class MyCommentInterface {
		@JavascriptInterface
		public void getMessage(String[] message) {
			// The page's message is not read; every argument comes from the stored record plus the
			// latest commentId.
			if (entity != null) {
				AddDoctorCommentActivity.startAddDoctorCommentActivity(
						RecordWebActivity.this,
						String.valueOf(entity.doctor_id),
						String.valueOf(entity.user_id),
						String.valueOf(entity.record_id), commentId,
						String.valueOf(entity.childId));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1000 triggers a re-fetch of the record; every result still reaches the
		// base class.
		if (resultCode == 1000) {
			getRecordDetail();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Swaps everything from the last "_" up to the last "." for "_middle". For example,
	 * "p/a_small.jpg" becomes "p/a" + "_middle" + ".jpg". A URL with no "_" makes substring throw,
	 * which is caught, and null is returned, as it is for a null URL.
	 */
	public static String getMiddlePicUrl(String url) {
		String pointUrl = null;
		try {
			if (url != null) {
				pointUrl = url.substring(0, url.lastIndexOf("_"));
				String endUrl = url.substring(url.lastIndexOf("."), url.length());
				return pointUrl + "_middle" + endUrl;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private StaffEntity staffInfo;
	private String commentId;
	/**
	 * Request codes let onDataReady tell replies apart; this class only sends
	 * REQUEST_CODE_GET_RECORD_DETAIL.
	 */
	public final int REQUEST_CODE_GET_STAFF_INFO = 1;
	public final int REQUEST_CODE_GET_RECORD_DETAIL = 2;

	/** 获取检查详情 **/
	private void getRecordDetail() {
		try {
			Map<String, String> param = new HashMap<>();
			// If entity is null, this line throws inside the try; the exception is caught and no
			// request is sent.
			param.put("recordId", String.valueOf(entity.record_id));
			QMBaseEntity qmEntity = new QMBaseEntity();
			qmEntity.requestUrl = BasicConfig.URL_MEDICAL_RECORD_DETAIL;
			qmEntity.requestCode = REQUEST_CODE_GET_RECORD_DETAIL;
			QMNetworkRequest.getInstance().stringRequest_post(this, qmEntity,
					param, new PatientRecordParseInfo(),this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDataReady(QMBaseEntity qmbase) {
		if (qmbase != null) {
			switch (qmbase.requestCode) {
			case REQUEST_CODE_GET_RECORD_DETAIL:
				RecordEntity responeEntity = (RecordEntity) qmbase.responeObject;
				if (responeEntity != null) {
					// commentId changes only on an OK status, so the comment screen opened next
					// uses the server's latest comment id.
					if (responeEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
						commentId = String.valueOf(responeEntity.comment_id);
					}
				}
				break;

			default:
				break;
			}
			// The base handler runs after the local handling for every non-null reply.
			super.onDataReady(qmbase);
		}
	}

	@Override
	protected void initView() {
		if (!TextUtils.isEmpty(mUrl)) {
			if (mWebView != null) {
				if (mUrl.startsWith("www")) {
					final String url = "http://" + mUrl;
					mWebView.loadUrl(url);
				} else {
					mWebView.loadUrl(mUrl);
				}
			}
		}

	}

	@Override
	protected String getTitleName() {
		return getString(R.string.title_active);
	}

}
