/*
 * Shows a pull-to-refresh list of group posts under a header that holds group totals and two
 * featured activities. onCreate registers for EventBus events and sends both the header request
 * and the first-page post request, passing this fragment as the callback. Replies come back
 * through onDataReady, which routes them by requestCode either to the header refresh or to the
 * post list; both paths then end the refresh animation. Pulling down reloads the header and the
 * posts from offset 0. Pulling up fetches the next page, starting at the current list size.
 */
package com.norderia.userclient.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.post.ActionDetailActivity;
import com.norderia.userclient.activity.post.MoreActivityActivity;
import com.norderia.userclient.activity.post.PostSearchActivity;
import com.norderia.userclient.adapter.post.BabyGroupPostsAdapter;
import com.norderia.userclient.base.QMUserBaseFragment;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.EventEntity;
import com.norderia.userclient.entity.post.ActivityEntity;
import com.norderia.userclient.entity.post.ActivityResultEntity;
import com.norderia.userclient.entity.post.GroupPostsEntity;
import com.norderia.userclient.entity.post.GroupPostsResultEntity;
import com.norderia.userclient.parser.post.GroupParseParseInfo;
import com.norderia.userclient.parser.post.GroupTopParseParseInfo;
import com.norderia.userclient.utils.PersonalPreference;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class BabyGroupFragment extends QMUserBaseFragment implements View.OnClickListener {
    private final String tag = "BabyGroupFragment";
    private PullToRefreshListView refreshListView;
    private BabyGroupPostsAdapter adapter;
    private View headView = null;
    private ImageView hotActivityImg0, hotActivityImg1;
    private TextView postsView, usersView, activitiesView;
    private TextView hotActivityTxt0, hotActivityTxt1;
    /**
     * Posts gathered across pages; its size is the offset for the next pull-up page.
     */
    private ArrayList<GroupPostsEntity> groupPostsEntities = new ArrayList<GroupPostsEntity>();
    /**
     * When true, the next post reply replaces the list instead of appending to it. It starts true,
     * so the first load replaces.
     */
    private boolean isPullToDown = true;
    private RelativeLayout searchLayoutView, moreActivityView;
    /**
     * Last header reply, kept so that clicks on the two featured images can look up their article
     * ids; it is null until the first reply arrives.
     */
    private ActivityResultEntity groupTopResultEntity = null;
    /**
     * Request codes tag each request so that onDataReady can tell which reply it received.
     */
    public final int REQUEST_CODE_TOP_DATA = 0;
    public final int REQUEST_CODE_POST = 1;
    /**
     * Offset of the latest post request; onDataReady treats 0 as a reload that clears the list.
     */
    private int start = 0;
    /**
     * Compared with EventEntity.what to decide whether a posted event should reload this
     * fragment's posts.
     */
    private String what = "BaByGroupFragment";



    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_baby_group;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().register(this);
        getBabyGroupTop();
        getGroupPosts(0);

    }

    /**
     * Runs on the main thread. Only events whose what matches this fragment's marker reload the
     * first page, and the reply still replaces the list even if isPullToDown is false, because
     * start becomes 0.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(EventEntity event) {
        if (what.equals(event.what)) {
            getGroupPosts(0);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void findView() {
        // The header is inflated separately and added to the ListView, so it scrolls together with
        // the posts.
        headView = getActivity().getLayoutInflater().inflate(R.layout.view_baby_group_listview_header, null);
        hotActivityImg0 = (ImageView) headView.findViewById(R.id.id_baby_group_hot_img0);
        hotActivityImg0.setOnClickListener(this);

        // Passes half the screen width and a 0.5625 factor. For a 1080-pixel screen that is 540,
        // and 540 × 0.5625 = 303.75.
        QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth / 2 , hotActivityImg0 ,0.5625f);
        hotActivityImg1 = (ImageView) headView.findViewById(R.id.id_baby_group_hot_img1);
        hotActivityImg1.setOnClickListener(this);
        QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth / 2 , hotActivityImg1 ,0.5625f);
        hotActivityTxt0 = (TextView) headView.findViewById(R.id.id_baby_group_hot_txt0);
        hotActivityTxt1 = (TextView) headView.findViewById(R.id.id_baby_group_hot_txt1);
        moreActivityView = (RelativeLayout) headView.findViewById(R.id.id_baby_group_more_activity);
        moreActivityView.setOnClickListener(this);
        postsView = (TextView) headView.findViewById(R.id.id_baby_group_posts);
        usersView = (TextView) headView.findViewById(R.id.id_baby_group_users);
        activitiesView = (TextView) headView.findViewById(R.id.id_baby_group_activities);
        refreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.id_baby_group_listview);
        // The header is added before setAdapter below, which older Android ListView versions
        // require for header views.
        refreshListView.getRefreshableView().addHeaderView(headView);
        // BOTH enables pull-down, which reloads, and pull-up, which fetches the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks this as a reload so the post reply replaces the list; the header data is
                // requested again as well.
                isPullToDown = true;
                getGroupPosts(0);
                getBabyGroupTop();


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullToDown = false;
                // The next page begins after the posts already held. For example, with 40 posts
                // loaded the request asks for start=40 and max=20.
                start = groupPostsEntities.size();
                getGroupPosts(start);
            }
        });

        adapter = new BabyGroupPostsAdapter(getActivity());
        refreshListView.setAdapter(adapter);

        searchLayoutView = (RelativeLayout) mRootView.findViewById(R.id.id_group_search_layout);
        searchLayoutView.setOnClickListener(this);

    }

    /**
     * Stops the pull-to-refresh spinner. The null check covers replies that arrive before findView
     * has created the list.
     */
    private void refreshComplete() {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * Sends a GET for the header data. GroupTopParseParseInfo turns the reply into the
     * responeObject that onDataReady casts to ActivityResultEntity. Exceptions raised while
     * sending are only printed.
     */
    private void getBabyGroupTop() {
        try {

            QMBaseEntity commitEntity = new QMBaseEntity();
            commitEntity.requestUrl = BasicConfig.URL_BABY_GROUP_TOP;
            commitEntity.requestCode = REQUEST_CODE_TOP_DATA;

            QMNetworkRequest.getInstance().stringRequest_get(getActivity(), commitEntity, new GroupTopParseParseInfo(), this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests up to 20 posts from the given offset and stores that offset in the field for
     * onDataReady to check. The query appends start, max=20 and userId=0 to the base URL; for
     * example, start 20 yields start=20&max=20&userId=0.
     */
    public void getGroupPosts(int start) {
        try {
            // The parameter shadows the field, so this assignment is what lets onDataReady see the
            // offset.
            this.start = start;
            PersonalPreference.getInstance().getUserId();
            QMBaseEntity commitEntity = new QMBaseEntity();
            commitEntity.requestUrl = BasicConfig.URL_BABY_GROUP_POSTS + "start=" + start + "&max=20" + "&userId=" + 0;
            commitEntity.requestCode = REQUEST_CODE_POST;

            QMNetworkRequest.getInstance().stringRequest_get(getActivity(), commitEntity, new GroupParseParseInfo(), this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Search and more-activity clicks open their screens directly. A featured image opens its
     * activity's detail only when the header reply holds at least that many entries, so clicks
     * before the reply arrives do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_group_search_layout:

                PostSearchActivity.startPostSearchActivity(getActivity());
                break;
            case R.id.id_baby_group_more_activity:
                MoreActivityActivity.startActivity(getActivity());
                break;
            case R.id.id_baby_group_hot_img0:
                if(groupTopResultEntity != null && groupTopResultEntity.list != null && groupTopResultEntity.list.size() > 0) {
                    ActivityEntity entity = groupTopResultEntity.list.get(0);
                    ActionDetailActivity.startAcitonDetailActivity(getActivity(),entity.articleId);
                }

                break;
            case R.id.id_baby_group_hot_img1:
                if(groupTopResultEntity != null && groupTopResultEntity.list != null && groupTopResultEntity.list.size() > 1) {
                    ActivityEntity entity = groupTopResultEntity.list.get(1);
                    ActionDetailActivity.startAcitonDetailActivity(getActivity(),entity.articleId);
                }
                break;

            default:

                break;
        }

    }

    /**
     * Renders the participant count as HTML, with the number in one color and the fixed label in
     * another. For example, 12 becomes a colored "12" followed by the label.
     */
    private void refreshJoinActivityNum(TextView textView,int joinNum){

        if(textView != null) {
            String format = "<font color=\"#5ecfd3\">%s</font>" + "<font color=\"#626262\">个妈妈正在参加讨论</font>";
            String result = String.format(format,String.valueOf(joinNum));
            textView.setText(Html.fromHtml(result));
        }
    }

    /**
     * Fills the header from a header reply. Negative totals display as 0, so -1 shows 0. Each of
     * the first two activities supplies an image, loaded only when its first picture url is
     * non-empty, and a participant count. The second activity is handled only when the list has
     * more than one entry. A null entity leaves the header untouched.
     */
    private void refreshGroupTopView(ActivityResultEntity entity) {

        if (entity != null) {
            postsView.setText(String.valueOf(entity.articleNumbers > 0 ? entity.articleNumbers : 0));
            usersView.setText(String.valueOf(entity.userNumbers > 0 ? entity.userNumbers : 0));
            activitiesView.setText(String.valueOf(entity.activityNumbers > 0 ? entity.activityNumbers : 0));
            if (entity.list != null && entity.list.size() > 0) {
                ActivityEntity entity0 = entity.list.get(0);
                if (entity0.activityNewPicInfos != null && entity0.activityNewPicInfos.size() > 0) {

                    if (!TextUtils.isEmpty(entity0.activityNewPicInfos.get(0).url)){
                        String url = entity0.activityNewPicInfos.get(0).url;
                        QMLog.log_d(tag,url);
                        ImageLoader.getInstance().displayImage(url, hotActivityImg0);
                    }
                }
                refreshJoinActivityNum(hotActivityTxt0,entity0.commentCount);

                if (entity.list.size() > 1) {
                    ActivityEntity entity1 = entity.list.get(1);
                    if (entity1.activityNewPicInfos != null && entity1.activityNewPicInfos.size() > 0) {
                        if (!TextUtils.isEmpty(entity1.activityNewPicInfos.get(0).url)){

                            ImageLoader.getInstance().displayImage(entity1.activityNewPicInfos.get(0).url, hotActivityImg1);
                        }
                    }
                    refreshJoinActivityNum(hotActivityTxt1,entity1.commentCount);
                }
            }

            // Revealed here even when the activity list is empty, in which case only the totals
            // are filled in.
            headView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on requestCode. A header reply is stored and rendered as it is, even when it is
     * null. A post reply is applied only with STATUS_OK. A null response skips everything,
     * including refreshComplete.
     */
    @Override
    public void onDataReady(QMBaseEntity response) {

        if (response != null) {
            switch (response.requestCode) {
                case REQUEST_CODE_TOP_DATA:

                    groupTopResultEntity = (ActivityResultEntity) response.responeObject;
                    refreshGroupTopView(groupTopResultEntity);
                    break;
                case REQUEST_CODE_POST:

                    GroupPostsResultEntity resultEntity = (GroupPostsResultEntity) response.responeObject;
                    if (resultEntity != null && resultEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        // A pull-up reply with a nonzero start appends. For example, 20 held plus
                        // 20 returned gives 40, and an empty page leaves the list unchanged while
                        // still notifying the adapter.
                        if (isPullToDown || start == 0) {
                            groupPostsEntities.clear();
                        }
                        if (resultEntity.list != null && resultEntity.list.size() > 0) {
                            groupPostsEntities.addAll(resultEntity.list);
                        }
                        adapter.setData(groupPostsEntities);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            // Reached after either kind of reply, so whichever request returns stops the spinner.
            refreshComplete();

        }

    }

    /**
     * A failure only stops the spinner; the posts and the header keep their current contents.
     */
    @Override
    public void onDataError(int requestCode, VolleyError error) {
        refreshComplete();
    }
}
