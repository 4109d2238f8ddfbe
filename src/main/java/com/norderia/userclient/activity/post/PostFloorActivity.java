/*
 * Shows one reply (floor) of a post as the header of a pull-to-refresh list, with that reply's own
 * reverts (sub-replies) loaded below it in pages. The reply comes from the launching intent, or it
 * is fetched by id when only an id is given. The user can post a revert, and can delete the reply
 * when they are its author. Every network call comes back through onDataReady, which switches on
 * the request code, updates the shared revertList, start offset and header views, and then ends
 * the refresh animation. Each loaded page is also written into the activity result, so the caller
 * can redraw that floor with its first reverts.
 */
package com.norderia.userclient.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.utils.QMDialogUtils;
import com.norderia.framework.utils.QMDipUtil;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.utils.QMWindowSoftInput;
import com.norderia.framework.view.QMToast;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.post.RevertAdapter;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.entity.post.PostReplyEntity;
import com.norderia.userclient.entity.post.ReplyNumEntity;
import com.norderia.userclient.entity.post.RevertsEntity;
import com.norderia.userclient.entity.post.RevertsList;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.post.MoreRevertsListParseInfo;
import com.norderia.userclient.parser.post.PostNewDetailParseInfo;
import com.norderia.userclient.parser.post.ReplyNumParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.SendPostView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有的楼层(回复)
 * 
 */
public class PostFloorActivity extends QMBaseTitleActivity implements QMNetworkRespone, View.OnClickListener{
    private TextView commentContent,commentDate,commentFloor,commentName,commentReply,commentDetele;
    private ImageView commentHeader;
    
    /**
     * Every revert loaded so far, in server order; pages are appended and it is cleared only by
     * pull-down refresh, so its size is also the offset of the next page.
     */
    private ArrayList<RevertsEntity> revertList = new ArrayList<RevertsEntity>();
    private PullToRefreshListView revertLisitView;
    /**
     * Request codes that onDataReady switches on to pick the response type to cast to.
     */
    private static final int REQUEST_REPLY_REVERT = 0;
    private static final int REQUEST_MORE_REVERT = 1;
    private static final int REQUEST_DELETE_COMMENT = 2;
    private static final int REQEUST_CODE_NEW_POST = 3;
    private String replyId;  //当前这个回复的ID
    private PostReplyEntity replyEntity;//回复实体
    private LinearLayout imageLayout;
    private int floorNum;
    private RevertAdapter revertAdapter;
    private String userId = PersonalPreference.getInstance().getUserId();
    /**
     * Offset of the next page to ask for; it is reset by getMoreReverts and advanced to
     * revertList.size() after each non-empty page.
     */
    private int start = 0;
    /**
     * Page size for revert requests, also used to decide whether a freshly posted revert falls
     * within the next page.
     */
    private int max = 20;
    /**
     * Read from the intent, defaulting to -1, but results are always set with
     * request_activity_postfloor instead.
     */
    private int request_activity_code;
    
    private static int request_activity_postdetail = 0;
    private static int request_activity_actiondetail = 1;
    /**
     * Used both as the adapter mode and as the result code for both the refreshed-reverts result
     * and the delete result.
     */
    private static int request_activity_postfloor = 2;
    private SendPostView layoutReply;
    /**
     * Index into revertList of a revert chosen by the caller; -1 means none, and it is passed to
     * the adapter and used for the input hint.
     */
    private int position = -1;
    
    /**
     * Opens the floor for a result with the full reply entity, so the header can be drawn at once
     * without fetching it; the intent's request code doubles as the startActivityForResult code.
     */
    public static void startPostFloorActivity(Activity activity,PostReplyEntity postReply,int floorNum,int request_activity_code){
        try {
            Intent intent = new Intent(activity,PostFloorActivity.class);
            intent.putExtra("postReply", postReply);
            intent.putExtra("floorNum", floorNum);
            intent.putExtra("request_activity_code", request_activity_code);
            activity.startActivityForResult(intent,request_activity_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Opens the floor from a reply id alone, without waiting for a result; onCreate then fetches
     * the reply itself and its reverts.
     */
    public static void startPostFloorActivity(Activity activity,String replyId){
        try {
            Intent intent = new Intent(activity,PostFloorActivity.class);
            intent.putExtra("replyId", replyId);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same as the four-argument form but also passes the index of a revert, which selects the
     * input hint and is handed to the adapter.
     */
    public static void startPostFloorActivity(Activity activity,PostReplyEntity postReply,int floorNum,int position,int request_activity_code){
        try {
            Intent intent = new Intent(activity,PostFloorActivity.class);
            intent.putExtra("postReply", postReply);
            intent.putExtra("floorNum", floorNum);
            intent.putExtra("request_activity_code", request_activity_code);
            intent.putExtra("position", position);
            activity.startActivityForResult(intent,request_activity_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    @Override
    protected String getTitleName() {
        return getString(R.string.title_post_detail);
    }

    
    /**
     * getParam must run before setContentView because the view setup reads replyId and replyEntity
     * to decide whether to create the adapter and draw the header.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParam();
        setContentView(R.layout.activity_post_floor);
        QMWindowSoftInput.assistActivity(this);
        // Only the replyId-only start reaches this, since an intent carrying the entity also sets
        // replyId from it.
        if(null != replyId && null==replyEntity){
            requestNet();
        }
        // The first page of reverts is loaded from offset 0 whenever an id is known, whichever way
        // the screen was started.
        if(replyId !=null){//初始化回复列表
            getMoreReverts(0);
        }
    }
    
    /**
     * Fetches the reply detail by GET with the reply id and user id in the query; nothing is sent
     * when no user id is stored.
     */
    private void requestNet() {
        if(!TextUtils.isEmpty(userId)){
            try {
                QMBaseEntity entity = new QMBaseEntity();
                entity.requestUrl = BasicConfig.URL_NEW_POST_DETAIL+"?replyId="+replyId+"&userId="+userId;
                entity.requestCode = REQEUST_CODE_NEW_POST;
                QMNetworkRequest.getInstance().stringRequest_get(this, entity, new PostNewDetailParseInfo(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests one page of reverts from the given offset by GET; the page is appended to
     * revertList when onDataReady handles REQUEST_MORE_REVERT, so a caller that wants a fresh list
     * must clear revertList first.
     */
    public void getMoreReverts(int start){
        this.start = start;
        try {
            Map<String,String> parMap = new HashMap<String, String>();
            parMap.put("replyId", replyId);
            parMap.put("start", String.valueOf(start));
            parMap.put("max", String.valueOf(max));
            parMap.put("userId", userId);

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_MORE_REVERT;
            entity.requestUrl = BasicConfig.URL_MORE_REVERTS+"replyId="+replyId+"&start="+start+"&max="+20+"&userId="+userId;
            QMNetworkRequest.getInstance().stringRequest_get(this, entity, new MoreRevertsListParseInfo(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Reads launch extras; a "replyId" string extra overrides the id taken from the entity,
     * floorNum defaults to 1, and position stays -1 unless a non-negative-one value was passed.
     */
    private void getParam() {
        Intent intent = getIntent();
        if(null != intent){
            replyEntity = (PostReplyEntity) intent.getSerializableExtra("postReply");
            if(null!=replyEntity){
                replyId =replyEntity.replyId;
            }
            floorNum = intent.getIntExtra("floorNum", 1);
            request_activity_code = intent.getIntExtra("request_activity_code", -1);
            if(intent.getIntExtra("position", -1) !=-1){
                position = intent.getIntExtra("position", -1);
            }
            if(intent.getStringExtra("replyId") !=null){
                replyId = intent.getStringExtra("replyId");
            }
        }
        
    }

    
    /**
     * Builds the list header from a separate layout, so the reply's views live inside headView and
     * scroll with the reverts.
     */
    protected void findView() {
        revertLisitView = (PullToRefreshListView) findViewById(R.id.lv_reverts);
        View headView = View.inflate(getApplicationContext(),R.layout.view_post_reply_floor, null);   
        revertLisitView.getRefreshableView().addHeaderView(headView);
        commentHeader = (ImageView) headView.findViewById(R.id.iv_comment_pic);
        commentName = (TextView) headView.findViewById(R.id.tv_comment_name);
        commentFloor = (TextView) headView.findViewById(R.id.tv_comment_floor);
        commentContent = (TextView) headView.findViewById(R.id.tv_comment_content);
        commentDate = (TextView) headView.findViewById(R.id.tv_comment_date);
        commentReply = (TextView) headView.findViewById(R.id.tv_comment_reply);
        commentReply.setOnClickListener(this);
        commentDetele = (TextView) headView.findViewById(R.id.tv_comment_delete);
        commentDetele.setOnClickListener(this);
        imageLayout = (LinearLayout) headView.findViewById(R.id.ll_floor_imageview);
        layoutReply = (SendPostView) findViewById(R.id.sv_reply_layout);
        
        // No adapter is attached when the reply id is unknown, and onDataReady then skips the
        // adapter update.
        if(replyId !=null){//初始化回复列表
            revertAdapter = new RevertAdapter(PostFloorActivity.this,request_activity_postfloor,layoutReply,replyId);
            revertLisitView.setAdapter(revertAdapter);
        }
        revertLisitView.setOnScrollListener(new MyScrollListener());
        // Tapping the reply header closes the revert input box.
        headView.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                layoutReply.hiddenEditLayout();
            }
        });
        
        super.findView();
    }

    
    /**
     * Draws the header from the launch entity when one was passed; the replyId-only start draws it
     * later, from the fetched detail.
     */
    @Override
    protected void initView() {
        if(null != replyEntity){
            refreshView(replyEntity);
        }
        super.initView();
    }

    /**
     * Fills the header from a reply entity, shows the delete or reply button depending on
     * authorship, adds one sized ImageView per picture, and sets the input hint and send handler.
     */
    private void refreshView(PostReplyEntity postReply) {
        if (!TextUtils.isEmpty(postReply.basicPatientInfo.headPicUrl)) {
            ImageLoader.getInstance().displayImage(postReply.basicPatientInfo.headPicUrl, commentHeader,
                    QMUtility.getDisplayImageOptions(10));
        }
        commentName.setText(postReply.basicPatientInfo.nickName);
        // The floor number is rendered as coloured HTML, so floorNum 5 shows "5" in one colour
        // followed by the floor character in grey.
        String source = String.format("<font color=\"#29a6b6\">%s</font><font color=\"#626262\">楼</font>",String.valueOf(floorNum));
        commentFloor.setText(Html.fromHtml(source));
        commentContent.setText(postReply.comment);
        commentDate.setText(postReply.createTime);
        // When the current user wrote this reply only delete stays visible; otherwise delete is
        // hidden and reply is moved to the right edge under the images.
        if((!TextUtils.isEmpty(postReply.authorId) && !TextUtils.isEmpty(userId) && postReply.authorId.equals(userId))){
            commentReply.setVisibility(View.GONE);
        }else {
            commentDetele.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.BELOW,R.id.ll_floor_imageview);
            commentReply.setLayoutParams(lp);
        }
        
        if(null != postReply.picInfos  && postReply.picInfos.size() > 0){
            for (int i = 0; i < postReply.picInfos.size(); i++) {
                final PostImageEntity postImageEntity = postReply.picInfos.get(i);
                if(!TextUtils.isEmpty(postImageEntity.url)){
                    // The pixel field is "width_height"; for example "1920_1080" gives pixels[0]
                    // 1920 and pixels[1] 1080.
                    String[] pixels = postImageEntity.pixel.split("_");
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    int screenWidth = QMDipUtil.getScreenWidth(getApplicationContext());
                    // Usable width is the screen width less 20dp on each side; on a 1080 px screen
                    // at density 3 that is 1080 - 60*2 = 960.
                    int x = screenWidth-(QMDipUtil.dip2pix(getApplicationContext(), 20)*2);
                    LinearLayout.LayoutParams params;
                    // Wider images are scaled down to the usable width keeping their ratio:
                    // 1920_1080 gives bi about 1.78 and a 960 x 540 view; narrower images keep
                    // their own pixel size.
                    if(Integer.valueOf(pixels[0])>x){//图片宽大于整体width
                        double bi = Double.valueOf(pixels[0]) / Double.valueOf(pixels[1]);
                        params = new LinearLayout.LayoutParams(x,(int)( x /bi));
                    }else{
                        params = new LinearLayout.LayoutParams(Integer.valueOf(pixels[0]), Integer.valueOf(pixels[1]));
                    }
                    params.setMargins(0, 10, 0, 10);
                    imageView.setLayoutParams(params);
                    // Views are appended to imageLayout, so each call to this method adds its
                    // images after any already there.
                    imageLayout.addView(imageView);
                    ImageLoader.getInstance().displayImage(QMUtility.getMiddlePicUrl(postImageEntity.url),
                            imageView, QMUtility.getImageOptions(R.drawable.icon_default_bg));
                }
            }
        }
        // The hint names the selected revert's author only when a position was passed and reverts
        // are already loaded; otherwise it names the reply's author.
        if(position >=0 && revertList.size()>0){
            layoutReply.setEditHint("回复"+revertList.get(position).basicPatientInfo.nickName);
        }else{
            layoutReply.setEditHint("回复"+ postReply.basicPatientInfo.nickName);
        }
        layoutReply.setImageBtn(false);
        layoutReply.getSendBtn().setOnClickListener(this);
    }
    
    
    /**
     * Handles the send button, the delete link and the reply link of the header.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send://回复评论
                replyComment();
                break;
            case R.id.tv_comment_delete://删除
                showDeleteDiaglog();
                break;
            case R.id.tv_comment_reply://回复评论
                // Before the reply entity is available there is nobody to reply to, so the tap is
                // ignored.
                if(null == replyEntity){
                    break;
                }
                layoutReply.showInputSoft();
                layoutReply.setEditHint("回复"+replyEntity.basicPatientInfo.nickName);
                // Replaces the send button's listener with one that still calls replyComment, so
                // sending behaves the same either way.
                layoutReply.getSendBtn().setOnClickListener(new View.OnClickListener() {
                    
                    public void onClick(View v) {
                        replyComment();
                    }
                });
                break;
            default:
                break;
        }
    }

    
    /**
     * Asks for confirmation; only the first button deletes, and the second closes the dialog
     * without a request.
     */
    protected void showDeleteDiaglog() {
        QMDialogUtils.showCommonDialog(this, "删除提醒", "您确定要删除您的回复吗?",new View.OnClickListener() {
            public void onClick(View v) {
                deleteComment();
            }
        } , new View.OnClickListener() {
            public void onClick(View v) {
                return;
            }
        });
        
    }
    
    

    /**
     * Posts the reply id for deletion; if replyEntity is still null the NullPointerException is
     * caught inside the try and nothing is sent.
     */
    private void deleteComment() {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("replyId", replyEntity.replyId);
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_DELETE_COMMENT;
            entity.requestUrl = BasicConfig.URL_DELETE_REPLY;
            QMNetworkRequest.getInstance().stringRequest_post(this,entity, param, new CommonParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }

    /**
     * Re-reads the user id first, since the field was captured at construction and the stored user
     * may have changed since.
     */
    private void replyComment() {
        userId = PersonalPreference.getInstance().getUserId();
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("replyId", replyEntity.replyId);
            // Zero is sent as both the target revert and the target user.
            param.put("targetRevertId", "0");
            param.put("targetUserId", "0");
            param.put("comment", layoutReply.getReplyComment());
            param.put("userId", userId);
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestCode = REQUEST_REPLY_REVERT;
            entity.requestUrl = BasicConfig.URL_ADD_REPLY_REVERT;
            QMNetworkRequest.getInstance().stringRequest_post(this,entity, param, new ReplyNumParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    
    /**
     * Casts responeObject to the type matching each request code, so a parser must return that
     * type for its code.
     */
    public void onDataReady(QMBaseEntity response) {
        if (null != response) {
            switch (response.requestCode) {
                case REQUEST_REPLY_REVERT:
                    ReplyNumEntity replyNumEntity = (ReplyNumEntity) response.responeObject;
                    if(replyNumEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        layoutReply.hiddenEditLayout();
                        layoutReply.setEditText("");
                        QMUtility.hideSoftInputFromWindow(this);
                        // Reloads from the current end only when the new revert falls within the
                        // next page: with 15 loaded, max 20 and revertNum 16, 35 >= 16 so it
                        // fetches from 15; with 5 loaded and revertNum 30, 25 < 30 so nothing is
                        // fetched.
                        if(revertList.size()+max>=replyNumEntity.revertNum){//新回复在下一页范围内时直接加载
                            getMoreReverts(revertList.size());
                        }
                        QMToast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
                    } else {
                        QMToast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_MORE_REVERT://回复列表
                    RevertsList revertsList = (RevertsList)response.responeObject;
                    if(revertsList.responeCode == QMNetworkResponeCode.STATUS_OK){
                        if(null != revertsList.revertsList && revertsList.revertsList.size()>0){
                            // An empty page leaves revertList, start and the caller's result
                            // unchanged.
                            revertList.addAll(revertsList.revertsList);
                            start = revertList.size();
                            if(null!=revertAdapter &&null!=revertList){
                                // The adapter gets the same list object plus the selected
                                // position, then is told to redraw.
                                revertAdapter.setData(revertList,position);
                                revertAdapter.notifyDataSetChanged();
                            }
                            setDataBack();
                        }
                    }
                    break;
                case REQUEST_DELETE_COMMENT://删除
                    CommonResponeEntity commonRespone = (CommonResponeEntity)response.responeObject;
                    if(commonRespone.responeCode == QMNetworkResponeCode.STATUS_OK){
                        Intent intent = new Intent();
                        // "delete" carries the zero-based floor index, so floor 3 reports 2; the
                        // caller tells this result from a reverts update by its extras.
                        intent.putExtra("delete", floorNum-1);
                        setResult(request_activity_postfloor, intent);
                        finish();
                        QMToast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    }else{
                        QMToast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The local variable shadows the field; only a successful detail replaces the
                // field and redraws the header.
                case REQEUST_CODE_NEW_POST:
                    PostReplyEntity replyEntity = (PostReplyEntity) response.responeObject;
                    if(null!= replyEntity){
                        if(replyEntity.responeCode == QMNetworkResponeCode.STATUS_OK){
                            this.replyEntity = replyEntity;
                            refreshView(replyEntity);
                        }
                    }
                    break;
            }
            // Runs after every non-null response so the pull-to-refresh spinner stops even when a
            // request failed on the server side.
            complete();
        }
    }
    /**
     * Builds the result with at most three reverts: 1 to 3 loaded are all sent with showMore 0,
     * while 7 loaded sends the first three with showMore 1 so the caller can offer a "more" link.
     */
    private void setDataBack() {
        Intent intent = new Intent();
        PostReplyEntity postReplyEntity = new PostReplyEntity();
        
        // The 1-to-3 branch passes revertList itself, not a copy.
        if(revertList.size()>0 && revertList.size() <= 3){//没有更多回复，所有回复都加上
            postReplyEntity.socialReverts = revertList;
            postReplyEntity.showMore = 0;
        }else if(revertList.size()>3){//只加top3
            postReplyEntity.socialReverts = new ArrayList<RevertsEntity>();
            postReplyEntity.socialReverts.addAll(revertList.subList(0, 3));
            postReplyEntity.showMore = 1;
        }
        // "position" is the zero-based floor index, so the caller can find which row to update.
        intent.putExtra("position", floorNum-1);
        intent.putExtra("postReplyEntity", postReplyEntity);  
        setResult(request_activity_postfloor, intent);
    }
    
    
    /**
     * A failed request only stops the refresh animation; the list and offset are left as they
     * were.
     */
    public void onDataError(int requestCode, VolleyError error) {
        complete();    
    }

    
    public void onDataAuthorizedFailed(QMBaseEntity response) {
        
    }
    /**
     * 数据完成的处理，如隐藏载入更多等
     */
    public void complete(){
        // A response can arrive before the list view is found, hence the null check.
        if(revertLisitView != null){
            revertLisitView.onRefreshComplete();
        }
    }
    
    /**
     * 滚动时隐藏回复输入框
     */
    class MyListener implements AbsListView.OnScrollListener{

        /**
         * Hides the revert input box when the list is dragged or flung; the idle state leaves it
         * as it is.
         */
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            
        }

        
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_FLING://滚动做惯性运动
                    layoutReply.hiddenEditLayout();
                    break;
                case SCROLL_STATE_IDLE:
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    layoutReply.hiddenEditLayout();
                    break;
                default:
                    break;
            }
        }
        
    }
    
    /**
     * Pull-down discards every loaded revert and reloads from offset 0; pull-up asks for the next
     * page from start.
     */
    class MyRefresh implements PullToRefreshBase.OnRefreshListener2<ListView>{

        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            //下拉刷新
            if(revertList !=null){
                revertList.clear();
            }
            getMoreReverts(0);
        }

        
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            getMoreReverts(start);//上拉加载回复列表
        }
        
    }
    /**
     * Switches the refresh direction from the scroll position so that only pull-down works at the
     * top and only pull-up works at the bottom.
     */
    class MyScrollListener implements AbsListView.OnScrollListener{

        public void onScrollStateChanged(AbsListView view, int scrollState) {
       
        }

        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // When the whole list fits on screen the first visible item is 0, so this branch wins
            // and only pull-down is enabled.
            if(firstVisibleItem == 0){//下滑
                revertLisitView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else if(  (firstVisibleItem + visibleItemCount) == totalItemCount){//上拉
                revertLisitView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }else
                revertLisitView.setMode(PullToRefreshBase.Mode.DISABLED);//移除下滑，上拉,等待滑到0或底部重新启用下拉，上拉刷新
            // A new MyRefresh is installed on every scroll callback; it holds no state, so each
            // one behaves the same.
            revertLisitView.setOnRefreshListener(new MyRefresh()); 
        }
        
    }


}
