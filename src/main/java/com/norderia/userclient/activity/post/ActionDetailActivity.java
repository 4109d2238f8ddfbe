/*
 * Shows one event post, chosen by the id passed in the launching intent, as a pull-to-refresh
 * list: a header with a banner pager, title, read count, text, inline photos and a grid of
 * signed-up users, followed by paged replies. Every request passes this activity as its callback,
 * so all results come back to onDataReady, or to onDataError, and are told apart by requestCode.
 * The user can sign up or cancel, collect or uncollect through a popup menu, and reply. When
 * photos are selected for a reply, they are uploaded one by one first, and the joined URLs go out
 * with the reply. The photo selection lives in the static Bimp.tempSelectBitmap, which several
 * paths clear so a later screen starts empty.
 */
package com.norderia.userclient.activity.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.norderia.framework.utils.QMDipUtil;
import com.norderia.framework.utils.QMImageUtil;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.utils.QMWindowSoftInput;
import com.norderia.framework.view.QMLoadingView;
import com.norderia.framework.view.QMToast;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.activity.my.ZoomImgActivity;
import com.norderia.userclient.adapter.post.ActionPagerAdapter;
import com.norderia.userclient.adapter.post.PostCommentAdapter;
import com.norderia.userclient.adapter.post.RegistUserAdapter;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.post.ActionEntity;
import com.norderia.userclient.entity.post.ActionUserEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.entity.post.PostReplyEntity;
import com.norderia.userclient.entity.post.PostReplyList;
import com.norderia.userclient.entity.post.ReplyNumEntity;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.post.ActionDetailParseInfo;
import com.norderia.userclient.parser.post.PostPicParseInfo;
import com.norderia.userclient.parser.post.PostReplyListParseInfo;
import com.norderia.userclient.parser.post.ReplyNumParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.IndexView;
import com.norderia.userclient.view.SendPostView;
import com.norderia.userclient.view.selectphoto.utils.Bimp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener and network callback, so buttons, popup items and every request
 * report back to the methods below.
 */
public class ActionDetailActivity extends QMUserBaseTitleActivity implements View.OnClickListener, QMNetworkRespone {
    /**
     * Request codes route each network answer to its branch in onDataReady; image uploads also
     * carry their index as minorRequestCode.
     */
    public static final int REQUEST_ACTIVITY_INFO = 0;
    public static final int REQUEST_REPLY_COMMENT = 1;
    public static final int REQUEST_COLLECTION_POST = 2;
    public static final int REQUEST_REGIST_ACTION = 3;
    public static final int REQUEST_REPLY_ACTION = 4;
    public static final int REQUEST_REGIST_CANCLE = 5;
    public static final int REQUEST_COLLECTION_CANCLE = 6;
    public static final int REQUESTCODE_POST_UPLODEPIC = 7;

    /**
     * Passed to PostCommentAdapter and matched in onActivityResult to pick up reply deletions and
     * edits made on another screen.
     */
    private static int request_activity_actiondetail = 1;

    private ViewPager topViewPager;

    private TextView postTitle;
    private TextView postDate;
    private TextView postReadNum;
    private TextView postContent;
    private TextView registNum;

    private TextView registBtn;
    private GridView gridView;
    private RegistUserAdapter userAdapter;
    private IndexView topIndexView;

    private PullToRefreshListView refreshListview;
    private ListView lv;
    private PostCommentAdapter commentAdapter;
    private ActionPagerAdapter pagerAdapter;
    private PopupWindow window;

    private TextView collectionPost;
    private TextView sharePost;
    private TextView deletePost;

    /**
     * 活动id
     */
    private String activityId;
    /**
     * 活动详情数据
     */
    private ActionEntity entity;
    /**
     * Author id taken from the loaded detail and handed to the comment adapter.
     */
    private String postUserId;
    /**
     * 报名/收藏状态的标志：1 已报名/已收藏，0 未报名/未收藏
     */
    private int join = 1;
    private int nojoin = 0;
    /**
     * 活动评论
     */
    private ArrayList<PostReplyEntity> postReplylist = new ArrayList<PostReplyEntity>();
    /**
     * Full-size URLs of the inline photos, handed to ZoomImgActivity so the viewer can page
     * through all of them.
     */
    private ArrayList<String> photoList = new ArrayList<String>();

    /**
     * Users shown in the grid, capped at 16 in onDataReady.
     */
    private List<ActionUserEntity> userEntities = new ArrayList<ActionUserEntity>();
    private ArrayList<PostImageEntity> picList = new ArrayList<PostImageEntity>();

    private SendPostView replyLayout;
    private QMLoadingView loadView;

    /**
     * Read once at construction, then read again from PersonalPreference before each request, so a
     * login made meanwhile is picked up.
     */
    private String userId = PersonalPreference.getInstance().getUserId();
    /**
     * Set once the inline photos have been added, so a detail reload after signing up or
     * cancelling does not append a second copy.
     */
    private boolean imageBoolean = false;

    /**
     * Offset of the next reply page, kept equal to the number of replies loaded; max is the page
     * size.
     */
    private int start = 0;
    private int max = 20;

    /**
     * True while the popup menu is open; the title button uses it to toggle.
     */
    private boolean showPop = false;
    /**
     * Upload bookkeeping for a reply: URLs joined with commas, the count of answered uploads, and
     * whether any upload failed.
     */
    private String uploadPicUrl;
    private int picSize = 0;
    private boolean picUploadFailed = false;
    private LinearLayout imageLayout;

    /**
     * Starts this screen for one event id; any exception from building or starting the intent is
     * only printed.
     */
    public static void startAcitonDetailActivity(Activity activity,
                                                 String activityId) {
        try {
            Intent mainIntent = new Intent(activity,
                    ActionDetailActivity.class); // 新建Intent
            mainIntent.putExtra("activityId", activityId);
            activity.startActivity(mainIntent); // 启动新的Activity实例
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before both requests below, because they read activityId.
        getPram();

        setContentView(R.layout.activity_action_details);

        QMWindowSoftInput.assistActivity(this);

        getPostDetail();
        // Loads the first page of replies at offset 0.
        getPostReply(start, max);
    }

    @Override
    public void onPause() {
        // Closes the popup so it does not stay attached while the activity is in the background.
        popDismiss();
        super.onPause();
    }

    /**
     * Back clears the shared photo selection and its limit, then finishes; returning true consumes
     * the key so the default handling does not run as well.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回事件按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bimp.tempSelectBitmap.clear();
            Bimp.max = 0;
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected boolean doback() {
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        this.finish();
        return false;
    }

    /**
     * 获取文章评论
     *
     * @param start
     * @param max
     */
    public void getPostReply(int start, int max) {
        this.start = start;
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("articleId", activityId);
            param.put("start", String.valueOf(start));
            param.put("max", String.valueOf(max));

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_REPLY_COMMENT;
            entity.requestUrl = BasicConfig.URL_POST_REPLY + "articleId="
                    + activityId + "&userId=" + 0 + "&start=" + start
                    + "&max=20";
            QMNetworkRequest.getInstance().stringRequest_get(this, entity,
                    new PostReplyListParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the article id and the current user id, sending "0" when no user is stored, so the
     * answer's isJoin and isCollect refer to that user.
     */
    private void getPostDetail() {
        userId = PersonalPreference.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("articleId", activityId);
            param.put("userId", userId);

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_ACTIVITY_INFO;
            entity.requestUrl = BasicConfig.URL_ACTIVITY_DETAIL;
            QMNetworkRequest.getInstance().stringRequest_post(this, entity,
                    param, new ActionDetailParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        replyLayout.getSelectImageLayout().updateGridadapter();
    }

    @Override
    protected void findView() {
        refreshListview = (PullToRefreshListView) findViewById(R.id.lv_refresh_listview);
        lv = refreshListview.getRefreshableView();
        LayoutInflater mInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = mInflater.inflate(R.layout.view_activity_detail_header, null);
        lv.addHeaderView(headerView);

        replyLayout = (SendPostView) findViewById(R.id.sv_reply_layout);
        replyLayout.setEditHint("回复楼主");
        replyLayout.getSendBtn().setOnClickListener(this);
        replyLayout.addAttachActivity(this);

        registBtn = (TextView) findViewById(R.id.iv_regist);
        registBtn.setOnClickListener(this);

        topViewPager = (ViewPager) headerView
                .findViewById(R.id.id_detail_viewpager);
        topViewPager.setOnPageChangeListener(new MyPageListener());
        topIndexView = (IndexView) headerView.findViewById(R.id.id_imagegallery_top_index_view);

        postTitle = (TextView) headerView.findViewById(R.id.tv_post_title);
        postDate = (TextView) headerView.findViewById(R.id.tv_post_date);
        postReadNum = (TextView) headerView.findViewById(R.id.tv_post_readnum);
        postContent = (TextView) headerView.findViewById(R.id.tv_post_content);
        imageLayout = (LinearLayout) findViewById(R.id.ll_imageview);

        registNum = (TextView) headerView.findViewById(R.id.tv_regist_num);
        gridView = (GridView) headerView.findViewById(R.id.gv_regist);
        userAdapter = new RegistUserAdapter(this);
        gridView.setAdapter(userAdapter);

        // The comment adapter is created only once and keeps the reply list passed to it in
        // onDataReady.
        if (commentAdapter == null) {
            commentAdapter = new PostCommentAdapter(this, replyLayout,
                    request_activity_actiondetail);
        }
        lv.setAdapter(commentAdapter);
        // The scroll listener switches pull direction by position, and tapping the header resets
        // the reply bar to reply to the author.
        lv.setOnScrollListener(new MyScrollListener());
        refreshListview.setOnRefreshListener(new MyRefresh());
        headerView.setOnClickListener(new MyClickListener());
        loadView = (QMLoadingView) findViewById(R.id.id_post_loading_view);
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        if (response != null) {
            switch (response.requestCode) {
                case REQUEST_ACTIVITY_INFO:
                    entity = (ActionEntity) response.responeObject;
                    if (entity != null) {
                        refreshView(entity);
                        if (entity.users != null) {
                            // At most 16 users are shown: with 20 users, subList gives a view of
                            // the first 16, while refreshView still prints the full count of 20.
                            if (entity.users.size() > 16) {
                                userEntities = entity.users.subList(0, 16);
                            } else {
                                userEntities = entity.users;
                            }
                            userAdapter.setDate(userEntities);
                            userAdapter.notifyDataSetChanged();
                        }
                        // postUserId was just set by refreshView above, so the adapter always gets
                        // the author of the latest detail.
                        if (commentAdapter != null) {
                            commentAdapter.setPostUserId(postUserId);
                        }
                    }
                    break;
                case REQUEST_REPLY_COMMENT:
                    PostReplyList replyEntity = (PostReplyList) response.responeObject;
                    // A non-empty page is appended and start moves to the new size, so two pages
                    // of 20 give start 40; an empty page leaves both unchanged.
                    if (replyEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        if (replyEntity.postReplylist != null) {
                            if (replyEntity.postReplylist.size() > 0) {
                                postReplylist.addAll(replyEntity.postReplylist);
                                start = postReplylist.size();
                                if (commentAdapter != null) {
                                    if (postReplylist != null) {
                                        commentAdapter.setData(postReplylist);
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                    break;
                case REQUEST_COLLECTION_POST:
                    CommonResponeEntity coEntity = (CommonResponeEntity) response.responeObject;
                    if (coEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        // Only the local flag changes, with no reload, so the next popup shows the
                        // matching label.
                        entity.isCollect = join;
                        QMToast.makeText(getApplicationContext(), "收藏成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        QMToast.makeText(getApplicationContext(), "收藏失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_REGIST_ACTION:
                    CommonResponeEntity commonEntity = (CommonResponeEntity) response.responeObject;
                    if (commonEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        // Signing up reloads the detail, so the button text, user grid and count
                        // follow the server.
                        getPostDetail();
                        QMToast.makeText(getApplicationContext(), "报名成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        QMToast.makeText(getApplicationContext(), "报名失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_REPLY_ACTION:
                    ReplyNumEntity common = (ReplyNumEntity) response.responeObject;
                    if (common.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        replyLayout.hiddenEditLayout();
                        replyLayout.setEditText("");

                        // Refetches from the current end only when one more page can reach the new
                        // reply total: with 35 loaded, max 20 and replyNum 36, 55 ≥ 36 loads from
                        // 35; with replyNum 60, nothing is fetched here.
                        if (postReplylist.size() + max >= common.replyNum) {
                            getPostReply(postReplylist.size(), max);
                        }
                        QMUtility.hideSoftInputFromWindow(this);
                        QMToast.makeText(getApplicationContext(), "评论成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        QMToast.makeText(getApplicationContext(), "评论失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    // On success and on failure alike, the photo selection and the joined URLs are
                    // reset for the next reply.
                    Bimp.tempSelectBitmap.clear();
                    Bimp.max = 0;
                    replyLayout.getSelectImageLayout().updateGridadapter();
                    uploadPicUrl = "";
                    break;
                case REQUEST_REGIST_CANCLE:
                    CommonResponeEntity common2 = (CommonResponeEntity) response.responeObject;
                    if (common2.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        getPostDetail();
                        QMToast.makeText(getApplicationContext(), "取消报名成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        QMToast.makeText(getApplicationContext(), "取消报名失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_COLLECTION_CANCLE:
                    CommonResponeEntity cancleEntity = (CommonResponeEntity) response.responeObject;
                    if (cancleEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        entity.isCollect = nojoin;
                        QMToast.makeText(getApplicationContext(), "取消收藏成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        QMToast.makeText(getApplicationContext(), "取消收藏失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUESTCODE_POST_UPLODEPIC:
                    // This local name hides the entity field inside this case only.
                    PostImageEntity entity = (PostImageEntity) response.responeObject;
                    onPicUploaded(entity.responeCode == QMNetworkResponeCode.STATUS_OK, entity.url);
                    break;
            }
            complete();
        }
    }

    /**
     * Counts each upload answer and joins the successful URLs with commas in order of arrival,
     * e.g. answers a, b, c give "a,b,c". The count is compared with the current size of
     * Bimp.tempSelectBitmap, so the selection must not change while uploads are in flight.
     */
    private void onPicUploaded(boolean success, String url) {
        picSize++;
        if (success) {
            if (TextUtils.isEmpty(uploadPicUrl)) {
                uploadPicUrl = url;
            } else {
                uploadPicUrl = uploadPicUrl + "," + url;
            }
        } else {
            picUploadFailed = true;
        }
        // Once every selected image has answered, the reply goes out only if all of them came
        // back with code 1000; otherwise the joined URLs are dropped and the loading view hidden.
        if (picSize == Bimp.tempSelectBitmap.size()) {
            if (picUploadFailed) {
                uploadPicUrl = "";
                loadView.setVisibility(View.INVISIBLE);
                QMToast.makeText(getApplicationContext(), "评论失败",
                        Toast.LENGTH_SHORT).show();
            } else {
                sendReply();
            }
            // The counters reset after each full batch, so the next reply starts from zero.
            picSize = 0;
            picUploadFailed = false;
        }
    }

    /**
     * Sends one upload per selected photo, converted to bytes and tagged with its index; each
     * answer arrives separately in onDataReady or onDataError.
     */
    protected void uploadPic() {
        // 逐张上传所选图片，全部上传成功后再提交回复
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            try {
                byte[] imgBytes = QMImageUtil.bitmap2Bytes(Bimp.tempSelectBitmap
                        .get(i).getBitmap());

                QMPostFileEntity entity = new QMPostFileEntity();
                entity.data = imgBytes;
                entity.paramName = "pic";
                entity.requestUrl = BasicConfig.URL_SUBMIT_PIC + "&picType=jpg";
                entity.requestCode = REQUESTCODE_POST_UPLODEPIC;
                entity.minorRequestCode = i;
                QMNetworkRequest.getInstance().uploadFile(
                        getApplicationContext(), entity,
                        new PostPicParseInfo(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDataError(int requestCode, VolleyError error) {
        QMToast.makeText(getApplicationContext(),
                getString(R.string.post_no_date), Toast.LENGTH_SHORT).show();
        if (requestCode == REQUESTCODE_POST_UPLODEPIC) {
            onPicUploaded(false, null);
        }
        complete();
        super.onDataError(requestCode, error);
    }

    /**
     * Stops the pull-to-refresh indicator; the null check covers answers that arrive before
     * findView has set it.
     */
    public void complete() {
        if (refreshListview != null) {
            refreshListview.onRefreshComplete();
        }
    }

    /**
     * Sets the button from isJoin: 1 shows the cancel text, 0 the sign-up text, and any other
     * value leaves the text unchanged.
     */
    private void refreshView(ActionEntity entity) {
        if (join == entity.isJoin) {
            registBtn.setText("取消");
        } else if (nojoin == entity.isJoin) {
            registBtn.setText("报名");
        }

        postUserId = entity.authorId;
        postTitle.setText(entity.title);
        postDate.setText(entity.createTime);

        // Builds the read count as HTML, with a grey label and an orange number.
        String source = String.format(
                "<font color=\"#a0a0a0\">阅读</font><font color=\"#f18e00\">%s</font>",
                String.valueOf(entity.browseCount));
        postReadNum.setText(Html.fromHtml(source));
        // Carriage returns become line breaks before display.
        postContent.setText(entity.content.replaceAll("\r", "\n"));
        if (entity.users != null) {
            registNum.setText("已有" + entity.users.size() + "人报名");
        }

        // view pager
        initTopView(entity.activityPicInfos);

        picList.clear();
        picList = entity.picInfos;
        // Each photo with a URL and a pixel string gets its own view; the whole block runs once
        // per activity because of imageBoolean.
        if (picList != null && picList.size() > 0 && !imageBoolean) {
            for (int i = 0; i < picList.size(); i++) {
                final String url = picList.get(i).url;
                if (url != null && !TextUtils.isEmpty(picList.get(i).pixel)) {
                    imageLayout.setVisibility(View.VISIBLE);
                    photoList.add(url);
                    // The pixel string is split as width_height: on a 1080-pixel screen the view
                    // is 540 wide, and "800_600" gives a ratio of 1.333 and a height of 405.
                    String[] pixels = picList.get(i).pixel.split("_");
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    int screenWidth = QMDipUtil.getScreenWidth(getApplicationContext());
                    int width = screenWidth / 2;
                    double bi = Double.valueOf(pixels[0])
                            / Double.valueOf(pixels[1]);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width / bi));
                    // Leaves 30 pixels under each photo.
                    params.setMargins(0, 0, 0, 30);
                    imageView.setLayoutParams(params);
                    imageView.setBackgroundColor(getResources().getColor(
                            R.color.color_dcdcdc));
                    imageLayout.addView(imageView);
                    ImageLoader.getInstance().displayImage(QMUtility.getMiddlePicUrl(url), imageView,QMUtility.getImageOptions(R.drawable.icon_default_bg));
                    // Opens the zoom screen on this photo, with the whole photo list.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ZoomImgActivity.startZoomImgActivity(ActionDetailActivity.this,
                                    "照片", url, photoList);
                        }
                    });
                }
            }
            imageBoolean = true;
        }
    }

    /**
     * view pager
     *
     * @param activityPicInfos
     */
    private void initTopView(
            ArrayList<PostImageEntity> activityPicInfos) {
        ArrayList<View> imageViewList = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < activityPicInfos.size(); i++) {
            View item = inflater.inflate(R.layout.view_banners, null);
            imageViewList.add(item);
        }
        pagerAdapter = new ActionPagerAdapter(this, imageViewList,
                activityPicInfos);
        topViewPager.setAdapter(pagerAdapter);
        if (activityPicInfos != null && activityPicInfos.size() > 1) {
            topIndexView.setNum(activityPicInfos.size());
            topIndexView.setVisibility(View.VISIBLE);
        }
        QMUtility.setImageViewScale(
                QMUserApplication.getInstance().mScreenWidth, topViewPager, 0.43f);
    }

    @Override
    public QMBaseTitleActivity.TitleRightViewConfig getTitleRightViewConfig() {
        QMBaseTitleActivity.TitleRightViewConfig config = new QMBaseTitleActivity.TitleRightViewConfig();
        config.bgResId = R.drawable.selector_pop_show_btn;
        config.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null && !showPop) {
                    showPopWindow(v);
                } else {
                    popDismiss();
                }
            };
        };
        return config;
    }

    /**
     * Reads the event id from the launching intent; it stays null if the intent has none.
     */
    private void getPram() {
        Intent intent = getIntent();
        if (intent != null) {
            activityId = intent.getStringExtra("activityId");
        }
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.action_detail_title);
    }

    /**
     * Opens the login screen when no user is logged in; the caller keeps running either way.
     */
    public void isLogin() {//判断是否登录
        boolean userLoginStatus = PersonalPreference.getInstance().getUserLoginStatus();
        if (!userLoginStatus) {
            LoginActivity.startLoginActivity(this, 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_regist:
                isLogin();
                if (entity == null) {
                    break;
                }
                if (entity.isJoin == nojoin) {
                    registAction();
                } else if (entity.isJoin == join) {
                    registCancle();
                }
                break;
            case R.id.btn_send://帖子回复
                // As after a header tap: images are uploaded first, then the reply is sent.
                if (Bimp.tempSelectBitmap.size() > 0) {
                    loadView.setVisibility(View.VISIBLE);
                    uploadPic();
                } else {
                    sendReply();
                }
                break;
            case R.id.tv_collection_post:
                isLogin();
                // Chooses collect or uncollect from the current isCollect flag, then closes the
                // menu.
                if (entity.isCollect == nojoin) {
                    collectionPost();
                } else if (entity.isCollect == join) {
                    collectionCancle();
                }
                popDismiss();
                break;
            case R.id.tv_share_post:
                // showSharePop has an empty body, so this item only closes the menu.
                showSharePop();
                popDismiss();
                break;
            default:
                break;
        }
    }

    private void showSharePop() {
    }

    /**
     * 回复楼主
     */
    private void sendReply() {
        userId = PersonalPreference.getInstance().getUserId();
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("articleId", activityId);
            param.put("userId", userId);
            param.put("comment", replyLayout.getReplyComment());
            if (!TextUtils.isEmpty(uploadPicUrl)) {
                param.put("picUrls", uploadPicUrl);
            }

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_REPLY_ACTION;
            entity.requestUrl = BasicConfig.URL_ADD_POST_REPLY;
            QMNetworkRequest.getInstance().stringRequest_post(this, entity,
                    param, new ReplyNumParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        loadView.setVisibility(View.INVISIBLE);
    }

    /**
     * Posts the article id and user id both as form fields and in the URL query string.
     */
    private void registAction() {
        userId = PersonalPreference.getInstance().getUserId();
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("articleId", activityId);
            param.put("userId", userId);

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_REGIST_ACTION;
            entity.requestUrl = BasicConfig.URL_REGIST_ACTION + "articleId="
                    + activityId + "&userId=" + userId;
            QMNetworkRequest.getInstance().stringRequest_post(this, entity,
                    param, new CommonParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the cancel request; success reloads the detail in onDataReady.
     */
    private void registCancle() {
        userId = PersonalPreference.getInstance().getUserId();
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("articleId", activityId);
            param.put("userId", userId);

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_REGIST_CANCLE;
            entity.requestUrl = BasicConfig.URL_CANCLE_REGISTER;
            QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new CommonParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == request_activity_actiondetail && data != null) {
            int delete = data.getIntExtra("delete", -1);
            if (delete != -1) {
                postReplylist.remove(delete);
                commentAdapter.notifyDataSetChanged();
            }
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                PostReplyEntity postReplyEntity = (PostReplyEntity) data
                        .getSerializableExtra("postReplyEntity");
                if (postReplyEntity != null) {
                    PostReplyEntity replyEntity = postReplylist.get(position);
                    replyEntity.socialReverts = postReplyEntity.socialReverts;
                    replyEntity.showMore = postReplyEntity.showMore;
                    postReplylist.set(position, replyEntity);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Posts a collect request; success only flips entity.isCollect to 1.
     */
    private void collectionPost() {
        userId = PersonalPreference.getInstance().getUserId();
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", userId);
            param.put("articleId", activityId);

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_COLLECTION_POST;
            entity.requestUrl = BasicConfig.URL_POST_COLLECTION;
            QMNetworkRequest.getInstance().stringRequest_post(this, entity,
                    param, new CommonParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts an uncollect request; success only flips entity.isCollect to 0.
     */
    private void collectionCancle() {
        userId = PersonalPreference.getInstance().getUserId();
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", userId);
            param.put("articleId", activityId);

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_COLLECTION_CANCLE;
            entity.requestUrl = BasicConfig.URL_CANCLE_COLLECTION;
            QMNetworkRequest.getInstance().stringRequest_post(this, entity,
                    param, new CommonParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the popup and binds its items only when no window exists; popDismiss sets window to
     * null, so each reopening builds a new one. The collect item's text and icon follow
     * entity.isCollect, so this needs a loaded entity.
     */
    private void showPopWindow(View v) {
        showPop = true;
        View pop = View.inflate(getApplicationContext(),
                R.layout.view_post_popwindow, null);
        if (window == null) {
            window = new PopupWindow(pop, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setOutsideTouchable(true);
            window.setFocusable(false);

            collectionPost = (TextView) pop
                    .findViewById(R.id.tv_collection_post);
            sharePost = (TextView) pop.findViewById(R.id.tv_share_post);
            deletePost = (TextView) pop.findViewById(R.id.tv_delete_post);
            deletePost.setVisibility(View.GONE);
            collectionPost.setOnClickListener(this);
            sharePost.setOnClickListener(this);
        } else {
            window.dismiss();
        }
        if (entity.isCollect == join) {
            collectionPost.setText("取消");
            drawableLeft(R.drawable.pop_collection_collected_bg);

        } else {
            collectionPost.setText("收藏");
            drawableLeft(R.drawable.pop_collection_bg);
        }
        // Grows the menu from half size to full over 500 ms, pivoting at its left edge and
        // vertical middle.
        ScaleAnimation sa = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sa.setDuration(500);
        pop.startAnimation(sa);
        // Drops the menu under the title button, shifted 32 dp to the left.
        window.showAsDropDown(v,
                -QMDipUtil.dip2pix(this, 32), 0);
    }

    private void drawableLeft(int draw) {
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first.
        Drawable drawable = getResources().getDrawable(draw);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        collectionPost.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        popDismiss();
        return super.onTouchEvent(event);
    }

    /**
     * Clears window and showPop together, so the toggle and showPopWindow both see a closed menu.
     */
    public void popDismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
            window = null;
            showPop = false;
        }
    }

    /**
     * Keeps the index dots in step with the banner page shown.
     */
    class MyPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageSelected(int index) {
            topIndexView.refreshIndexView(index);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }

    class MyScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * At the top only pull-down is allowed, at the bottom only pull-up, and in between
         * neither: with 25 rows, first visible 10 and 15 visible, 10 + 15 = 25 gives pull-up.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem == 0) {
                refreshListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                refreshListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                refreshListview.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    class MyRefresh implements PullToRefreshBase.OnRefreshListener2<ListView> {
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
            getPostReply(start, max);
        }
    }

    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            replyLayout.hiddenEditLayout();
            popDismiss();
            replyLayout.setEditHint("回复楼主");
            replyLayout.setImageBtn(true);
            replyLayout.getSendBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (Bimp.tempSelectBitmap.size() > 0) {
                        loadView.setVisibility(View.VISIBLE);
                        uploadPic();
                    } else {
                        sendReply();
                    }
                }
            });
        }
    }
}
