/*
 * Shows one of four lists for the current user, chosen by the "requestCode" intent extra: posts,
 * comments and collections loaded from the server in pages, or drafts read from the local
 * database. getparam runs first in onCreate, so requestCode is set before the first list request.
 * findView, getTitleName and the request methods then branch on it. The three server lists share
 * one adapter, collectionList and the start offset. onDataReady routes each answer by the
 * requestCode stamped on its request entity, and complete ends each refresh. Drafts use their own
 * adapter and are read from QMDbManager in onCreate and again on every onResume.
 */
package com.norderia.userclient.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.post.MyDraftAdapter;
import com.norderia.userclient.adapter.post.MyPostAdapter;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.db.QMDbManager;
import com.norderia.userclient.entity.post.PostCacheEntity;
import com.norderia.userclient.entity.post.PostEntity;
import com.norderia.userclient.entity.post.PostEntityList;
import com.norderia.userclient.parser.post.PostListParseInfo;
import com.norderia.userclient.utils.PersonalPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyPostActivity extends QMBaseTitleActivity implements QMNetworkRespone {
	
	private PullToRefreshListView listview;

	private MyPostAdapter collectionAdapter;

	/**
	 * Which list this screen shows, one of the RequestCode values; 0, the post list, when the
	 * extra is absent.
	 */
	private int requestCode;

	/**
	 * Offset for the next pull-up page, set from collectionList's size before each pull up; it
	 * keeps its last value while the list is empty.
	 */
	private int start = 0;

	private int max = 20;

	/**
	 * True from a pull down until complete; tells onDataReady to replace rather than append.
	 */
	private boolean isRefresh = false;

	private ArrayList<PostEntity> collectionList = new ArrayList<>();

	/**
	 * Read once, when the activity object is built, and sent with each server request.
	 */
	private String userId = PersonalPreference.getInstance().getUserId();

	private Handler handler = new Handler();

	/**
	 * Drafts from the local database, reloaded by getMyDraft.
	 */
	private ArrayList<PostCacheEntity> postCacheList;

	private MyDraftAdapter myDraftAdapter;

	/**
	 * Values sent as the "requestCode" extra and stamped on each request entity so that
	 * onDataReady can route the reply.
	 */
	public class RequestCode{
		public static final int REQUESTCODE_MYPOST = 0;
		public static final int REQUESTCODE_MYCOMMENT = 1;
		public static final int REQUESTCODE_MYCOLLECTION = 2;
		public static final int REQUESTCODE_MYDRAFT = 3;
	}

	/**
	 * Opens the screen for one list type; any exception while starting is printed and swallowed.
	 */
	public static void startlMyCollectionActivity(Activity mActivity, int requestCode){
		try{
			Intent intent = new Intent(mActivity, MyPostActivity.class);
			intent.putExtra("requestCode",requestCode);
			mActivity.startActivity(intent);
		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getparam();
		setContentView(R.layout.activity_my_post_list);
		// Uses the initial start 0 and max 20; for drafts this reads the database instead.
		getPostList(start, max);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only drafts reload on resume, so changes to stored drafts appear when the screen returns
		// to the front. Server lists change only by pulling. On first start, drafts are read
		// twice, from onCreate and here.
		refreshPostList();
	}

	public void refreshPostList(){
			switch (requestCode) {
				case RequestCode.REQUESTCODE_MYDRAFT:
					getMyDraft();
					break;
				default:
					break;
			}
	}
	private void getPostList(int start, int max){
		switch (requestCode) {
			case RequestCode.REQUESTCODE_MYPOST:
				getMyPost(start, max);
				break;
			case RequestCode.REQUESTCODE_MYCOMMENT:
				getMyComment(start, max);
				break;
			case RequestCode.REQUESTCODE_MYCOLLECTION:
				getMyCollection(start, max);
				break;
			case RequestCode.REQUESTCODE_MYDRAFT:
				getMyDraft();
				break;
		}
	}

	/**
	 * Builds and attaches a new MyDraftAdapter on each call, replacing the previous one. Drafts
	 * get no refresh listener, so this is their only way to update.
	 */
	private void getMyDraft() {
		postCacheList = QMDbManager.getPostCacheList();
		myDraftAdapter = new MyDraftAdapter(this);
		listview.setAdapter(myDraftAdapter);
		if(myDraftAdapter != null) {
			myDraftAdapter.setData(postCacheList);
			myDraftAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取参数
	 */
	private void getparam() {
		Intent intent = getIntent();
		if(intent != null) {
			// A missing extra gives 0, so the screen shows the user's posts.
			requestCode = intent.getIntExtra("requestCode",0);
		}
	}
	
	@Override
	protected void findView() {
		listview = (PullToRefreshListView) findViewById(R.id.lv_collection_listview);
		// The three server lists share one adapter with pulling in both directions. Drafts get
		// neither adapter nor listener here, since getMyDraft attaches its own.
		switch (requestCode) {
			case RequestCode.REQUESTCODE_MYPOST:
			case RequestCode.REQUESTCODE_MYCOMMENT:
			case RequestCode.REQUESTCODE_MYCOLLECTION:
				collectionAdapter = new MyPostAdapter(this);
				listview.setAdapter(collectionAdapter);
				listview.setMode(PullToRefreshBase.Mode.BOTH);
				listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// The list is emptied only when the reload answers with data, so a failed
						// request keeps it.
						isRefresh = true;
						getPostList(0,20);
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// The next page starts after the rows held; for example, 20 rows loaded
						// sends start 20 and max 20.
						if(collectionList != null && collectionList.size() > 0) {
							start = collectionList.size();
						}
						getPostList(start,max);
					}
				});
				break;
			case RequestCode.REQUESTCODE_MYDRAFT:
				break;
		}
	}
	
	/**
	 * Sends start, max and userId by POST and parses the reply with PostListParseInfo. getMyPost
	 * and getMyComment build the same request and differ only in URL and requestCode.
	 */
	protected void getMyCollection(int offset, int max) {
		try{
			Map<String, String> param = new HashMap<>();
			param.put("start", String.valueOf(offset));
			param.put("max",String.valueOf(max));
			param.put("userId", userId);

			QMBaseEntity entity = new QMBaseEntity();
			entity.requestUrl = BasicConfig.URL_POST_MYCOLLECTION;
			entity.requestCode = RequestCode.REQUESTCODE_MYCOLLECTION;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new PostListParseInfo(), this);

		}catch (Exception e){e.printStackTrace();}
	}

	/**
	 * Requests the user's own posts; the reply comes back tagged REQUESTCODE_MYPOST.
	 */
	protected void getMyPost(int offset, int max) {
		try{
			Map<String, String> param = new HashMap<>();
			param.put("start", String.valueOf(offset));
			param.put("max",String.valueOf(max));
			param.put("userId", userId);

			QMBaseEntity entity = new QMBaseEntity();
			entity.requestUrl = BasicConfig.URL_POST_MYPOST;
			entity.requestCode = RequestCode.REQUESTCODE_MYPOST;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new PostListParseInfo(), this);

		}catch (Exception e){e.printStackTrace();}
	}

	/**
	 * Requests the user's comments; the reply comes back tagged REQUESTCODE_MYCOMMENT.
	 */
	protected void getMyComment(int offset, int max) {
		try{
			Map<String, String> param = new HashMap<>();
			param.put("start", String.valueOf(offset));
			param.put("max",String.valueOf(max));
			param.put("userId", userId);

			QMBaseEntity entity = new QMBaseEntity();
			entity.requestUrl = BasicConfig.URL_POST_MYCOMMENT;
			entity.requestCode = RequestCode.REQUESTCODE_MYCOMMENT;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new PostListParseInfo(), this);

		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	public void onDataReady(QMBaseEntity response) {
		if (response != null) {
			// A non-OK status skips the list update but still calls complete.
			if(response.responeCode == QMNetworkResponeCode.STATUS_OK){
				final PostEntityList myList = (PostEntityList) response.responeObject;
				switch (response.requestCode){
					case RequestCode.REQUESTCODE_MYPOST:
					case RequestCode.REQUESTCODE_MYCOMMENT:
					case RequestCode.REQUESTCODE_MYCOLLECTION:
						// A page with no rows changes nothing, and the adapter is not notified.
						// For drafts collectionAdapter is null, so any reply routed here is
						// dropped.
						if(myList != null && myList.postResultList.size() > 0 && collectionAdapter != null){
							if(isRefresh){
								collectionList.clear();
							}
							collectionList.addAll(myList.postResultList);
							collectionAdapter.setData(collectionList);
							collectionAdapter.notifyDataSetChanged();
						}
						break;
				}
			}
			complete();
		}
	}

	/**
	 * Resets isRefresh so that a later pull up appends, then stops the list's refresh animation.
	 */
	public void complete(){
		isRefresh = false;
		if(listview != null){
			listview.onRefreshComplete();
		}
	}

	/**
	 * Falls back to the post title for any code outside the four values.
	 */
	@Override
	protected String getTitleName() {
		String title;
		switch (requestCode) {
			case RequestCode.REQUESTCODE_MYPOST:
				title = getString(R.string.group_title_post);
				break;
			case RequestCode.REQUESTCODE_MYCOMMENT:
				title = getString(R.string.group_title_comment);
				break;
			case RequestCode.REQUESTCODE_MYCOLLECTION:
				title = getString(R.string.group_title_collection);
				break;
			case RequestCode.REQUESTCODE_MYDRAFT:
				title = getString(R.string.group_title_draft);
				break;
			default:
				title = getString(R.string.group_title_post);
		}
		return title;
	}

	@Override
	public void onDataError(int requestCode, VolleyError error) {
		// An error only ends the refresh; the list and isRefresh's effect are cleared without
		// touching the rows.
		complete();
	}

	@Override
	public void onDataAuthorizedFailed(QMBaseEntity response) {

	}
}
