/*
 * Shows a post search screen that fetches hot words when it is created and, if any come back,
 * shows them as tappable chips. Tapping the search icon with text in the box, or tapping a chip,
 * sends a paged post search. Both requests go through the shared QMNetworkRequest singleton with
 * this activity as the callback, and onDataReady tells the replies apart by request code. The
 * fields searchWord and start carry the current query and offset between the click handlers, the
 * refresh listener and the reply handler. Post results build up in postList, which is handed to
 * the adapter together with the word.
 */
package com.norderia.userclient.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.post.MyPostAdapter;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.post.HotWordEntity;
import com.norderia.userclient.entity.post.PostEntity;
import com.norderia.userclient.entity.post.PostEntityList;
import com.norderia.userclient.parser.post.HotWordsParseInfo;
import com.norderia.userclient.parser.post.PostListParseInfo;
import com.norderia.userclient.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 帖子搜索界面
 */
public class PostSearchActivity extends QMBaseTitleActivity implements OnClickListener,QMNetworkRespone
{
	/**
	 * Request codes set on each QMBaseEntity so onDataReady can tell a hot-word reply from a
	 * post-search reply.
	 */
	private static final int REQUEST_HOTWORD = 0;
	private static final int REQUEST_POST = 1;

	private EditText searchContent;
	private RelativeLayout backLayoutView;
	private ImageView searchImage;
	private PullToRefreshListView listView;
	private MyPostAdapter postAdapter;
	private ArrayList<PostEntity> postList = new ArrayList<PostEntity>();
	private LinearLayout searchLayout;
	private FlowLayout searchText;
	/**
	 * Paging offset sent as "start"; a new search and a pull-down go back to 0, a pull-up steps it
	 * by 20.
	 */
	private int start = 0;
	/**
	 * Page size sent as "max"; onPullUpToRefresh steps start by a literal 20, which matches this
	 * value.
	 */
	private int max = 20;
	/**
	 * Word of the current search, set by the search icon or a chip tap and sent again unchanged by
	 * both pulls; it also goes to the adapter with the results.
	 */
	private String searchWord;

	/**
	 * Opens this screen from the given activity; any exception from starting it is printed and
	 * swallowed.
	 */
	public static void startPostSearchActivity(Activity activity)
	{
		try {
			Intent intent = new Intent(activity,PostSearchActivity.class);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getTitleName() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_search);
		// Hot words are requested once per creation, so the chip area is filled at most once per
		// reply.
		getHotWord();
	}
	
	@Override
	protected void findView()
	{
		searchContent = (EditText) findViewById(R.id.et_search_content);
		backLayoutView = (RelativeLayout) findViewById(R.id.id_common_title_backview_layout);
		backLayoutView.setOnClickListener(this);
		searchImage = (ImageView) findViewById(R.id.iv_search_image);
		searchImage.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.lv_post_list);
		searchLayout = (LinearLayout) findViewById(R.id.ll_search_text);
		searchText = (FlowLayout) findViewById(R.id.fl_search_text);
		// setPadding takes raw pixels, so this 16/14 gap does not scale with screen density.
		int paddLeft = 16;
		int paddRight = 16;
		int paddTop = 14;
		int paddBottom = 14;
		searchText.setPadding(paddLeft, paddTop, paddRight, paddBottom);
		postAdapter = new MyPostAdapter(this);
		listView.setAdapter(postAdapter);
		// BOTH turns on pull-down, which reloads the first page, and pull-up, which loads the next
		// page, through MyRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		//刷新监听
		listView.setOnRefreshListener(new MyRefreshListener());
		super.findView();
	}
	
	//获取热门搜索
	private void getHotWord()
	{
		try {
			// Sends an empty parameter map; HotWordsParseInfo parses the reply, which arrives in
			// onDataReady under REQUEST_HOTWORD.
			Map<String,String> param = new HashMap<String,String>();
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = REQUEST_HOTWORD;
			entity.requestUrl = BasicConfig.URL_SEARCH_HOT_WORD;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new HotWordsParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	//搜索帖子
	private void searchPost()
	{
		try {
			// Sends word, start and max as strings, so a second pull-up after a new search sends
			// start "40" and max "20"; PostListParseInfo parses the reply into a PostEntityList.
			Map<String,String> param = new HashMap<String,String>();
			param.put("word", searchWord);
			param.put("start", String.valueOf(start));
			param.put("max", String.valueOf(max));
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = REQUEST_POST;
			entity.requestUrl = BasicConfig.URL_SEARCH_POST;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new PostListParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adds one tappable chip per hot word to the flow layout; tapping a chip puts the word in the
	 * box and runs a search from the first page.
	 */
	private void initSearchText(ArrayList<String> hotWords) {
		// Chips are appended to whatever the flow layout already holds; none are removed here.
		for (int i = 0; i < hotWords.size(); i++) {
			final TextView textView = new TextView(getApplicationContext());
			int paddLeft = 18;
			int paddRight = 18;
			int paddTop = 15;
			int paddBottom = 15;
			textView.setPadding(paddLeft,paddTop,paddRight,paddBottom);
			//设置字体大小
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			//设置居中
			textView.setGravity(Gravity.CENTER);
			//设置字体颜色
			textView.setTextColor(getResources().getColor(R.color.color_626262));
			//设置背景颜色
			textView.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
			//设置文字
			textView.setText(hotWords.get(i));
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//搜索热点词语
					searchLayout.setVisibility(View.GONE);
					// The word is also put into the box, so a later icon tap repeats the same
					// search.
					searchContent.setText(textView.getText().toString());
					searchWord = textView.getText().toString();
					// A chip always starts a new search from offset 0.
					start = 0;
					searchPost();
				}
			});
			searchText.addView(textView);
		}
	}
	
	@Override
	public void onDataReady(QMBaseEntity response) {
		if (response !=null)
		{
			switch (response.requestCode) {
			case REQUEST_HOTWORD:
				HotWordEntity entity = (HotWordEntity) response.responeObject;
				if (entity != null) {
					if (entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
						// Chips are shown only for a non-empty list; otherwise the chip area keeps
						// the visibility it already has.
						if (entity.hotWords != null && entity.hotWords.size() > 0) {
							searchLayout.setVisibility(View.VISIBLE);
							initSearchText(entity.hotWords);
							
						}
					}
				}
				break;
			case REQUEST_POST:
				 PostEntityList postResult = (PostEntityList) response.responeObject;
				 // A reply whose status is not OK leaves the shown posts as they are.
				 if(postResult.responeCode == QMNetworkResponeCode.STATUS_OK)
				 {
					// The first page (a new search or a pull-down) replaces the shown posts; a
					// pull-up adds its page to them, and an empty page leaves them.
					if (start == 0) {
						postList.clear();
					}
					if (postResult.postResultList != null) {
						postList.addAll(postResult.postResultList);
					}
					postAdapter.setData(postList, searchWord);
					postAdapter.notifyDataSetChanged();
				 }
				 break;
			default:
				break;
			}
			// Every non-null reply, hot-word or post, ends a pull-to-refresh that is in progress.
			complete();
		}
	}

	@Override
	public void onDataError(int requestCode, VolleyError error) {
		// An error from either request only ends the refresh animation; the shown posts and start
		// stay as they are.
		complete();
	}

	@Override
	public void onDataAuthorizedFailed(QMBaseEntity response) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_image:
			//搜索帖子
			searchWord = searchContent.getText().toString().trim();
			// A blank or whitespace-only box does nothing, and the chips stay visible.
			if(!TextUtils.isEmpty(searchWord))
			{
				searchLayout.setVisibility(View.GONE);
				start = 0;
				searchPost();
			}
			break;

		default:
			break;
		}
	}

	//刷新监听
	class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
				// A pull-down searches the same word again from the first page.
				start = 0;
				searchPost();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Moves to the next page, for example from 0 to 20 and then to 40, keeping the same
			// searchWord.
			start = start + 20;
			searchPost();
		}
	}
	
	public void complete() {
		// Does nothing while listView has not been set.
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}
}
