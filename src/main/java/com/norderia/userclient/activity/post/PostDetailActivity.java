/*
 * Shows one forum post with its paged replies, and lets the user reply with optional images,
 * collect or uncollect the post, and delete it. Each server call is tagged with one of the
 * REQUEST_* codes and sent with this activity as the callback; onDataReady switches on that code
 * to update the shared fields and the views. The post id comes from the launching intent and is
 * used by every request. A reply with images goes through one upload per selected bitmap, and the
 * reply is posted only once the upload count matches the selection size. The popup menu is rebuilt
 * on each showing because dismissing it drops the window reference.
 */
package com.norderia.userclient.activity.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMPostFileEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.utils.QMDialogUtils;
import com.norderia.framework.utils.QMDipUtil;
import com.norderia.framework.utils.QMImageUtil;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.utils.QMWindowSoftInput;
import com.norderia.framework.view.QMLoadingView;
import com.norderia.framework.view.QMToast;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase.Mode;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.activity.my.ZoomImgActivity;
import com.norderia.userclient.adapter.post.PostCommentAdapter;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.EventEntity;
import com.norderia.userclient.entity.post.PostEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.entity.post.PostReplyEntity;
import com.norderia.userclient.entity.post.PostReplyList;
import com.norderia.userclient.entity.post.ReplyNumEntity;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.post.PostDetailParseInfo;
import com.norderia.userclient.parser.post.PostPicParseInfo;
import com.norderia.userclient.parser.post.PostReplyListParseInfo;
import com.norderia.userclient.parser.post.ReplyNumParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.SendPostView;
import com.norderia.userclient.view.selectphoto.utils.Bimp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 显示帖子详情
 * 
 */
public class PostDetailActivity extends QMUserBaseTitleActivity implements OnClickListener, QMNetworkRespone {

	/**
	 * Header views for the post itself; they come from the inflated list header in findView, not
	 * from the activity layout.
	 */
	ImageView posterPic;
	TextView posterName;
	TextView postTitle;
	TextView postDate;
	TextView postReadNum;
	TextView postContent;
	/**
	 * Entries of the title-bar popup menu; they are bound only when a new PopupWindow is built in
	 * showPopWindow.
	 */
	TextView collectionPost;
	TextView sharePost;
	TextView deletePost;

	private PullToRefreshListView refreshListview;
	private ListView lv;
	private SendPostView replyLayout;
	private PostCommentAdapter commentAdapter;
	/**
	 * Replies loaded so far, in page order; the adapter reads this list, and onActivityResult
	 * indexes into it by position.
	 */
	private ArrayList<PostReplyEntity> postReplylist = new ArrayList<PostReplyEntity>();
	/**
	 * URLs of the post's images in display order, handed to the zoom screen so it can page through
	 * all of them.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();
	private LinearLayout imageLayout;
	private QMLoadingView loadView;
	/**
	 * Captured once when the activity is built; sendReply, collectionPost, collectionCancle and
	 * deletePost refresh it before use, and showPopWindow compares it with the author id.
	 */
	private String userId = PersonalPreference.getInstance().getUserId();
	private String postId;
	private PopupWindow window;
	/**
	 * Set after the post images are first added, so that a later detail refresh does not append
	 * the same ImageViews again.
	 */
	private boolean imageBoolean = false;
	/**
	 * Request code handed to the comment adapter; onActivityResult matches results from the reply
	 * screens against it.
	 */
	private static int request_activity_postdetail = 0;
	/**
	 * Offset of the next reply page; it is set to the list size after each non-empty page, e.g. 20
	 * after the first full page.
	 */
	private int start = 0;
	private int max = 20;
	private static int requestcode_postdetail = 0;
	/**
	 * join and nojoin are the values compared against PostEntity.isCollect: 1 means collected and
	 * 0 means not collected.
	 */
	private int join = 1;
	private int nojoin = 0;
	/**
	 * Payload of the EventBus event posted after a successful delete.
	 */
	private String what = "BaByGroupFragment";
	private PostEntity entity;
	/**
	 * Comma-joined URLs of the images uploaded for the current reply, e.g. "u1,u2" after two
	 * uploads succeed.
	 */
	private String uploadPicUrl = "";
	/**
	 * True while the title-bar popup is meant to be open; the title button uses it to toggle
	 * between showing and dismissing.
	 */
	private boolean showPop = false;
	/**
	 * Count of successful image uploads for the current reply; it is compared with the selection
	 * size to decide when to send.
	 */
	private int picSize = 0;

//	帖子详情
	public static final int REQUEST_POSTINFO = 0;
//	删除帖子
	public static final int REQUEST_DELETEPOST = REQUEST_POSTINFO + 1;
//	帖子回复列表
	public static final int REQUEST_REPLYCOMMENT = REQUEST_DELETEPOST + 1;
//	收藏贴子
	public static final int REQUEST_COLLECTIONPOST = REQUEST_REPLYCOMMENT + 1;
//	回复帖子
	public static final int REQUEST_REPLY_ACTION = REQUEST_COLLECTIONPOST + 1;
//	取消收藏
	public static final int REQUEST_COLLECTION_CANCLE = REQUEST_REPLY_ACTION + 1;
//	图片上传
	public static final int REQUESTCODE_POST_UPLODEPIC = REQUEST_COLLECTION_CANCLE + 1;

	//启动界面的入口函数
    public static void startPostDetailActivity(Activity context,String id) {
    	// Passes the id under the "postId" key, which getParams_2 reads back in onCreate.
    	try {
    		Intent intent = new Intent(context,PostDetailActivity.class);
    		intent.putExtra("postId", id);
    		context.startActivity(intent);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}

    }
	//重载生命周期中的方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the post id before the requests below, because both URLs are built from it.
		getParams_2();
		setContentView(R.layout.activity_post_details);
		QMWindowSoftInput.assistActivity(this);//解决弹出键盘
		// Detail and first reply page are requested at once; their responses arrive independently
		// in onDataReady.
		getPostDetail();
		getPostReply(start, max);
	}
	private void getParams_2() {
		Intent intent = getIntent();
		if (intent != null) {
			postId = intent.getStringExtra("postId");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Bimp holds the picked images in static state, so the selection is cleared here to
			// keep it from carrying over to the next screen that uses it.
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected boolean doback() {
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		finish();

		return false;
	}

	@Override
	public void onPause() {
		// Closes the popup so it does not stay attached to a window that is going to the
		// background.
		popDismiss();
		super.onPause();

	}
	
	/**
	 * Fetches one page of replies with a GET; the query string carries articleId, start, a fixed
	 * userId of 0 and a page size of 20, and the result comes back as REQUEST_REPLYCOMMENT.
	 */
	public void getPostReply(int start, int max) {
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("articleId", postId);
			param.put("userId", userId);
			param.put("start", String.valueOf(start));
			param.put("max", String.valueOf(max));

			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = REQUEST_REPLYCOMMENT;
            entity.requestUrl = BasicConfig.URL_POST_REPLY+"articleId="+postId+"&userId=0&start="+start+"&max=20";
			QMNetworkRequest.getInstance().stringRequest_get(PostDetailActivity.this, entity, new PostReplyListParseInfo(), this);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void getPostDetail() {
		String userId = PersonalPreference.getInstance().getUserId();
		// A guest with no stored id is sent as "0" so the query string still has a userId value.
		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		try {
			Map<String, String> param = new HashMap<String, String>();
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = REQUEST_POSTINFO;
            entity.requestUrl = BasicConfig.URL_POST_DETAIL+"articleId="+postId+"&userId="+userId;
			QMNetworkRequest.getInstance().stringRequest_get(PostDetailActivity.this, entity, new PostDetailParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//重载QMBaseActivty中的几个方法
    @Override
	protected void findView() {
    	
    	// The list header holds the post itself, so the post and its replies scroll as one list.
    	refreshListview = (PullToRefreshListView) findViewById(R.id.lv_refresh_listview);
		lv = refreshListview.getRefreshableView();
		
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.view_post_detail_header, null);
		loadView = (QMLoadingView) findViewById(R.id.id_post_loading_view);
		lv.addHeaderView(headerView);
		replyLayout = (SendPostView) findViewById(R.id.sv_reply_layout);
		replyLayout.setEditHint("回复楼主");
		replyLayout.getSendBtn().setOnClickListener(this);
    	posterPic = (ImageView) headerView.findViewById(R.id.iv_poster_pic);
		posterName = (TextView) headerView.findViewById(R.id.tv_poster_name);
		postTitle = (TextView) headerView.findViewById(R.id.tv_post_title);
		postDate = (TextView) headerView.findViewById(R.id.tv_post_date);
		postReadNum = (TextView) headerView.findViewById(R.id.tv_post_readnum);
		postContent = (TextView) headerView.findViewById(R.id.tv_post_content);
		imageLayout = (LinearLayout) findViewById(R.id.ll_imageview);
		// The adapter is created once and gets the reply box, so replying to a comment can reuse
		// the same input view.
		if (commentAdapter == null) {
			commentAdapter = new PostCommentAdapter(PostDetailActivity.this,replyLayout,request_activity_postdetail);
		}
		lv.setAdapter(commentAdapter);
		lv.setOnScrollListener(new MyScrollListener());
		refreshListview.setOnRefreshListener(new MyRefresh());
		refreshListview.setOnItemClickListener(new MyItemClickListener());
    }

	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The image picker may have changed the static selection while this screen was stopped, so
		// the grid is rebuilt from it.
		replyLayout.getSelectImageLayout().updateGridadapter();
	}

	//重载QMNetworkRespone的回调
	@Override
	public void onDataReady(QMBaseEntity response) {
		
		// A null response is ignored entirely, so complete() is not called for it.
		if (response != null) {
			switch (response.requestCode) {
				case REQUEST_POSTINFO:
					// Kept in a field because the collect, popup and delete code all read the post
					// afterwards.
					entity = (PostEntity) response.responeObject;
					if (entity != null) {
						refreshView(entity);
						if (commentAdapter!=null) {
							// The adapter learns the author id so it can tell the author's own
							// replies apart.
							commentAdapter.setPostUserId(entity.authorId);
						}
						
					}
					break;
				case REQUEST_DELETEPOST:
					CommonResponeEntity commonEntity = (CommonResponeEntity)response.responeObject;
					if (commonEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
						// Tells listeners, via the event, that the post is gone before this screen
						// closes.
						EventBus.getDefault().post(new EventEntity(what));
						finish();
					}
					break;
				case REQUEST_REPLYCOMMENT:

					PostReplyList replyEntity = (PostReplyList)response.responeObject;
					if (replyEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
						if(replyEntity.postReplylist != null && replyEntity.postReplylist.size() > 0) {
							// Pages are appended, and start becomes the new size; e.g. 20 loaded
							// plus a page of 7 gives start = 27. An empty page leaves start
							// unchanged.
							postReplylist.addAll(replyEntity.postReplylist);
							start = postReplylist.size();
							if (commentAdapter != null && postReplylist != null) {
								commentAdapter.setData(postReplylist);
								commentAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
				case REQUEST_COLLECTIONPOST:
					CommonResponeEntity coEntity = (CommonResponeEntity)response.responeObject;
					if (coEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
						// Only the local flag changes, so the popup text reflects it the next time
						// it is shown.
						entity.isCollect = join;
						QMToast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
					} else {
						QMToast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case REQUEST_COLLECTION_CANCLE:
					CommonResponeEntity cancleEntity = (CommonResponeEntity)response.responeObject;
					if (cancleEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
						entity.isCollect = nojoin;
						QMToast.makeText(getApplicationContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
					} else {
						QMToast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case REQUESTCODE_POST_UPLODEPIC:
					// This local named entity hides the field of the same name for the rest of
					// this case.
					PostImageEntity entity = (PostImageEntity)response.responeObject;
					if (entity.responeCode == QMNetworkResponeCode.STATUS_OK) {
						// Uploads run in parallel, so the URLs are joined in the order their
						// responses are handled, not the order of selection.
						picSize ++;
						if (TextUtils.isEmpty(uploadPicUrl)) {
							uploadPicUrl = entity.url;
						} else {
							uploadPicUrl = uploadPicUrl + "," + entity.url;
						}
						// E.g. with 3 images selected, the reply is sent only on the third
						// success; if one upload fails, the count never reaches 3 and the loading
						// view is hidden instead.
						if (picSize == Bimp.tempSelectBitmap.size()) {
							sendReply(uploadPicUrl);
							picSize = 0;
						}
					} else {
						loadView.setVisibility(View.INVISIBLE);
					}
					break;
				case REQUEST_REPLY_ACTION:
					ReplyNumEntity commEntity = (ReplyNumEntity) response.responeObject;
					if (commEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
						replyLayout.hiddenEditLayout();
						replyLayout.setEditText("");
						// Fetches the page after the loaded replies when the new total is close
						// enough; e.g. 15 loaded, max 20, replyNum 16 gives 35 >= 16, so replies
						// from offset 15 are fetched; with 5 loaded and replyNum 40, 25 < 40 and
						// no fetch is made.
						if (postReplylist.size() + max >= commEntity.replyNum) { //发表后刷新回复列表
							getPostReply(postReplylist.size(), max);
						}
						QMUtility.hideSoftInputFromWindow(PostDetailActivity.this);
						QMToast.makeText(getApplicationContext(), "回复帖子成功", Toast.LENGTH_SHORT).show();
					} else {
						QMToast.makeText(getApplicationContext(), "回复帖子失败", Toast.LENGTH_SHORT).show();
					}
					// Whatever the outcome, the image selection and the joined URL string are
					// reset so the next reply starts empty.
					Bimp.tempSelectBitmap.clear();
					Bimp.max = 0;
					replyLayout.getSelectImageLayout().updateGridadapter();
					uploadPicUrl = "";
					break;
			}
			// Stops the pull-to-refresh indicator after any response, whichever request it
			// answered.
			complete();
		}
	}
	
	@Override
	public void onDataError(int requestCode, VolleyError error) {
		complete();
		// Only the upload path shows the loading view, so only its failure has to hide it here.
		if (requestCode == REQUESTCODE_POST_UPLODEPIC) {
			loadView.setVisibility(View.INVISIBLE);
		}
		super.onDataError(requestCode, error);
	}

	public void complete() {
		if (refreshListview != null) {
			refreshListview.onRefreshComplete();
		}
		
	}

	private void refreshView(PostEntity entity) {
		// The avatar is loaded only when a URL exists, so the placeholder in the layout stays
		// otherwise.
		if (!TextUtils.isEmpty(entity.patientInfoEntity.headPicUrl)) {
			ImageLoader.getInstance().displayImage(entity.patientInfoEntity.headPicUrl, posterPic, QMUtility.getDisplayImageOptions(10));
		}
		posterName.setText(entity.patientInfoEntity.nickName);
		postTitle.setText(entity.title);
		postDate.setText(entity.createTime);
		// Shows the label in grey and the read count in orange, e.g. a count of 128 renders as
		// "阅读" followed by an orange "128".
		String source = String.format("<font color=\"#a0a0a0\">阅读</font>" + "<font color=\"#f18e00\">%s</font>", String.valueOf(entity.browseCount));
		postReadNum.setText(Html.fromHtml(source));
		postContent.setText(entity.content);
		
		if (entity.picInfos != null && !imageBoolean) {
			ArrayList<PostImageEntity> picList = entity.picInfos;
			
			for (int i = 0; i < picList.size(); i ++) {
				final String url = picList.get(i).url;
				
				// Images without a pixel size are skipped, because the height below is derived
				// from it.
				if (url != null && !TextUtils.isEmpty(picList.get(i).pixel)) {
					photoList.add(url);
					// pixel is split on "_" into width and height; e.g. "800_600" on a
					// 1080-pixel-wide screen gives width 540, ratio 1.333 and height 405.
					final String[] pixels = picList.get(i).pixel.split("_");
					ImageView imageView = new ImageView(this);//动态new出之后要把他添加到相应的LinearLayout之中去
					imageView.setScaleType(ScaleType.FIT_XY);
					
					int screenWidth = QMDipUtil.getScreenWidth(getApplicationContext());
					int pic_maxwidth = screenWidth / 2;
					double radio = Double.valueOf(pixels[0]) / Double.valueOf(pixels[1]);
					int picHeight = (int) (pic_maxwidth / radio);
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pic_maxwidth, picHeight);
					// Leaves a gap of 30 pixels under each image in the vertical layout.
					params.setMargins(0, 0, 0, 30);
					imageView.setLayoutParams(params);
					imageLayout.addView(imageView);
					
					ImageLoader.getInstance().displayImage(QMUtility.getMiddlePicUrl(url), imageView, QMUtility.getImageOptions(R.drawable.icon_default_bg));
				
					imageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {

							// Opens the zoom screen at the tapped URL along with the full list, so
							// all post images can be viewed there.
							ZoomImgActivity.startZoomImgActivity(PostDetailActivity.this, "照片", url, photoList);
						}
					});
				}
			}
			imageBoolean = true;
		}
	}

    @Override
    public QMBaseTitleActivity.TitleRightViewConfig getTitleRightViewConfig() {
        QMBaseTitleActivity.TitleRightViewConfig config = new QMBaseTitleActivity.TitleRightViewConfig();
        config.bgResId = R.drawable.selector_pop_show_btn;
        config.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before the detail has loaded, the button only closes any popup, since the menu
                // needs isCollect and authorId.
                if (entity != null) {
                	if (!showPop) {
                		showPopWindow(v);
					} else {
						popDismiss();
					}
                } else {
                	popDismiss();
                }
            }
        };
        return config;
    }
	
	@Override
	protected String getTitleName() {
		return getString(R.string.title_post_detail);
	}
	
	/**
	 * Only opens the login screen when the stored status is logged out; it does not stop the
	 * caller.
	 */
	public void isLogin() {
		boolean userLoginStatus = PersonalPreference.getInstance().getUserLoginStatus();
		if (!userLoginStatus) {
			LoginActivity.startLoginActivity(this, 1);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send:
				// The counter and URL string are reset before each send so that a previous attempt
				// does not affect this one.
				picSize = 0;
				uploadPicUrl = "";
				if (Bimp.tempSelectBitmap.size() > 0) {
					loadView.setVisibility(View.VISIBLE);
					uploadPic();
				} else {
					sendReply(uploadPicUrl);
				}
				
				break;
			case R.id.tv_collection_post:
				isLogin();
				// Picks the action from the current flag; a value other than 0 or 1 sends nothing
				// but still closes the popup.
				if (entity.isCollect == nojoin) {
					collectionPost();
				} else if (entity.isCollect == join) {
					collectionCancle();
				}
				popDismiss();
				break;
			case R.id.tv_share_post:
				showSharePop();
				popDismiss();
				break;
			case R.id.tv_delete_post:
				isLogin();
				deleteDialog();
				popDismiss();
				break;
		}
	}
	
	/**
	 * Sends one multipart upload per selected bitmap under the field name "pic"; minorRequestCode
	 * carries the index, while every response shares REQUESTCODE_POST_UPLODEPIC and is counted in
	 * onDataReady.
	 */
	protected void uploadPic() {  //上传图片
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			try {
				byte[] imgBytes = QMImageUtil.bitmap2Bytes(Bimp.tempSelectBitmap.get(i).getBitmap()); 
				
				QMPostFileEntity entity = new QMPostFileEntity();
				entity.data = imgBytes;
				entity.paramName = "pic";
				entity.requestUrl = BasicConfig.URL_SUBMIT_PIC + "&picType=jpg";
				entity.requestCode = REQUESTCODE_POST_UPLODEPIC;
				entity.minorRequestCode = i;
				QMNetworkRequest.getInstance().uploadFile(getApplicationContext(), entity, new PostPicParseInfo(), this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private void showSharePop() {
	}
	
	private void deleteDialog() {
		// The first listener confirms the delete; the second, for cancel, does nothing.
		QMDialogUtils.showCommonDialog(this, "删除提醒", "您确定要删除您的帖子吗?", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deletePost();
			}
		}, new OnClickListener() {
			

			@Override
			public void onClick(View arg0) {
				
			}
		});
	}

	/**
	 * Posts articleId, userId and the typed comment, adding picUrls only when images were
	 * uploaded; the loading view is hidden as soon as the request is queued, not when it
	 * completes.
	 */
	private void sendReply(String uploadPicUrl) { //发表帖子回复
		userId = PersonalPreference.getInstance().getUserId();
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("articleId", postId);
			param.put("userId", userId);
			param.put("comment", replyLayout.getReplyComment());
			if (!TextUtils.isEmpty(uploadPicUrl)) {
				param.put("picUrls", uploadPicUrl);
			}
			
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = REQUEST_REPLY_ACTION;
			entity.requestUrl = BasicConfig.URL_ADD_POST_REPLY;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new ReplyNumParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		loadView.setVisibility(View.INVISIBLE);
	}
	
	private void collectionPost() { // 帖子收藏
		userId = PersonalPreference.getInstance().getUserId();
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("userId", userId);
			param.put("articleId", postId);
			
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = REQUEST_COLLECTIONPOST;
			entity.requestUrl = BasicConfig.URL_POST_COLLECTION;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new CommonParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void collectionCancle() { // 取消收藏
		userId = PersonalPreference.getInstance().getUserId();
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("userId", userId);
			param.put("articleId", postId);
			
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = REQUEST_COLLECTION_CANCLE;
			entity.requestUrl = BasicConfig.URL_CANCLE_COLLECTION;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new CommonParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sends the delete as a POST; on STATUS_OK, onDataReady posts the event and closes the screen.
	 */
	private void deletePost() {
		userId = PersonalPreference.getInstance().getUserId();
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("articleId", postId);
			param.put("userId", userId);
			
			QMBaseEntity entity = new QMBaseEntity();
			entity.requestCode = REQUEST_DELETEPOST;
			entity.requestUrl = BasicConfig.URL_POST_DELETE ;
			QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new CommonParseInfo(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds the popup only when none exists; since popDismiss clears window, each new showing
	 * rebinds the menu views and rechecks whether delete should appear.
	 */
	private void showPopWindow(View v) {
		
		showPop = true;
		View pop = View.inflate(getApplicationContext(), R.layout.view_post_popwindow, null);
		if (window == null) {
			window = new PopupWindow(pop, LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
			window.setOutsideTouchable(true);
			window.setFocusable(false);
			collectionPost = (TextView) pop.findViewById(R.id.tv_collection_post);
			sharePost = (TextView) pop.findViewById(R.id.tv_share_post);
			deletePost = (TextView) pop.findViewById(R.id.tv_delete_post);
			// The delete entry is shown only when the post's author id equals the current user id.
			if (entity != null && entity.authorId.equals(userId)) {
				deletePost.setVisibility(View.VISIBLE);
			} else {  
				deletePost.setVisibility(View.GONE);
			}
			collectionPost.setOnClickListener(this);
			sharePost.setOnClickListener(this);
			deletePost.setOnClickListener(this);
		} else {
			window.dismiss();
		}
		// The first entry toggles between "取消" and "收藏" with a matching icon, according to
		// isCollect.
		if (entity.isCollect == join) {
			collectionPost.setText("取消");
			drawableLeft(R.drawable.pop_collection_collected_bg);
		} else {
			collectionPost.setText("收藏");
			drawableLeft(R.drawable.pop_collection_bg);
		}
		
		// Grows the menu from half size to full over 500 ms, pivoting on its left edge at
		// mid-height.
		ScaleAnimation sa = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(500);
		pop.startAnimation(sa);
		
		// Anchors the menu under the title-bar right button, shifted 32 dp to the left.
		window.showAsDropDown(findViewById(R.id.id_common_title_right_view), -(QMDipUtil.dip2pix(this, 32)), 0);
	}

	private void drawableLeft(int draw) {
		Drawable drawable = getResources().getDrawable(draw);
		// setCompoundDrawables draws the drawable with the bounds it already has, so they are set
		// to its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		collectionPost.setCompoundDrawables(drawable, null, null, null);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reply screen may return a "delete" index to remove, and/or a "position" whose
		// sub-replies and showMore flag are copied onto the existing entry.
		if (requestCode == request_activity_postdetail && data != null) {
			int index = data.getIntExtra("delete", -1);
			if (index != -1) {
				postReplylist.remove(index);
				commentAdapter.notifyDataSetChanged();
			}
			
			int position = data.getIntExtra("position", -1);
			if (position != -1) {
				PostReplyEntity postReplyEntity = (PostReplyEntity)data.getSerializableExtra("postReplyEntity");
				PostReplyEntity replyEntity = postReplylist.get(position);
				
				if (postReplyEntity != null) {
					replyEntity.socialReverts = postReplyEntity.socialReverts;
					replyEntity.showMore = postReplyEntity.showMore;
					postReplylist.set(position, replyEntity);
					commentAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		popDismiss();
		return super.onTouchEvent(event);
	}

	public void popDismiss() {
		// Clearing window and showPop means the next tap on the title button builds a fresh popup.
		if (window != null && window.isShowing()) {
			window.dismiss();
			window = null;
			showPop = false;
		}
	}

	class MyRefresh implements OnRefreshListener2<ListView> {

		/**
		 * Pull-down reloads from scratch: the list is emptied, the first page is requested from
		 * offset 0, and the post detail is fetched again.
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (postReplylist != null) {
				postReplylist.clear();
			}
			getPostReply(0, 20);
			getPostDetail();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up asks for the next page at the current offset.
			getPostReply(start, max);
		}

	}

	class MyItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
			// Tapping a row closes the menu and puts the reply box back to replying to the post
			// author, with image picking enabled.
			popDismiss();
			replyLayout.hiddenEditLayout();
            replyLayout.setEditHint("回复楼主");
			replyLayout.setImageBtn(true);
			view.setBackgroundColor(Color.WHITE);
		}

	}

	class MyScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Only one pull direction is enabled at a time: pull-down at the top, pull-up when the
			// last row is visible, and none in between.
			if (firstVisibleItem == 0) {
				refreshListview.setMode(Mode.PULL_FROM_START);
			} else if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
				refreshListview.setMode(Mode.PULL_FROM_END);
			} else {
				refreshListview.setMode(Mode.DISABLED);
			}
			refreshListview.setOnRefreshListener(new MyRefresh());
		}

	}

}
