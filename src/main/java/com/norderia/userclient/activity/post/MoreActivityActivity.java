/*
 * Lists activities fetched page by page from BasicConfig.URL_BABY_GROUP_ACTIVITIES into a
 * pull-to-refresh list. findView wires the list, adapter and refresh listener, and onCreate asks
 * for the first page. A pull down reloads from offset 0, and a pull up asks from the number of
 * rows already held. isPullToDown, set before each request, tells onDataReady whether to replace
 * or append. Each non-null answer and each error ends in refreshComplete, which stops the refresh
 * animation and hides the loading view.
 */
package com.norderia.userclient.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.view.QMLoadingView;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.post.MoreActivityAdapter;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.post.ActivityEntity;
import com.norderia.userclient.entity.post.ActivityResultEntity;
import com.norderia.userclient.parser.post.GroupActivitiesParseParseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreActivityActivity extends QMUserBaseTitleActivity implements QMNetworkRespone {

    private QMLoadingView loadingView;
    private PullToRefreshListView listview;
    private MoreActivityAdapter adapter;
    /**
     * Rows accumulated across pages; the adapter is handed this same list after each successful
     * answer.
     */
    private ArrayList<ActivityEntity> groupPostsEntities = new ArrayList<ActivityEntity>();
    //是否下拉
    private boolean isPullToDown = true;

    /**
     * Starts the screen with no extras; any exception while starting is printed and swallowed.
     */
    public static void startActivity(Activity mActivity) {
        try{
            Intent intent = new Intent(mActivity, MoreActivityActivity.class);
            mActivity.startActivity(intent);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_activity);
        // The first load runs with isPullToDown still at its initial true, so its answer replaces
        // the empty list.
        getMoreActivities(0, 20);
    }

    @Override
    protected void findView() {
        loadingView = (QMLoadingView) findViewById(R.id.id_more_activity_loadingview);
        // Visible until the first answer or error reaches refreshComplete.
        loadingView.setVisibility(View.VISIBLE);
        listview = (PullToRefreshListView) findViewById(R.id.id_more_activity_listview);
        adapter = new MoreActivityAdapter(this);
        listview.setAdapter(adapter);
        // BOTH enables a pull down to reload and a pull up for the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before the request so the answer clears the old rows.
                isPullToDown = true;
                getMoreActivities(0, 20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullToDown = false;
                // The next page starts after the rows already held; for example, 40 rows loaded
                // sends start 40.
                int count = groupPostsEntities == null ? 0 : groupPostsEntities.size();
                getMoreActivities(count, 20);
            }
        });
    }

    /**
     * start is sent as given, but max is sent as the fixed string "20" whatever the argument
     * holds. GroupActivitiesParseParseInfo parses the reply, which comes back through onDataReady
     * or onDataError.
     */
    protected void getMoreActivities(int start, int max) {
        try{
            Map<String, String> param = new HashMap<>();
            param.put("start", String.valueOf(start));
            param.put("max","20");

            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_BABY_GROUP_ACTIVITIES;
            QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new GroupActivitiesParseParseInfo(), this);

        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        // A null response skips refreshComplete, leaving the refresh indicator and loading view as
        // they were.
        if(response != null){
            ActivityResultEntity activityEntity = (ActivityResultEntity) response.responeObject;
            // The status checked is the one on the parsed ActivityResultEntity, not on the outer
            // response.
            if(activityEntity != null && activityEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                // Old rows are cleared only after a successful reload, so a failed reload keeps
                // what was shown.
                if (isPullToDown) {
                    groupPostsEntities.clear();
                }
                //刷新列表
                if(activityEntity.list != null && activityEntity.list.size() > 0){
                    groupPostsEntities.addAll(activityEntity.list);
                }
                adapter.setData(groupPostsEntities);
                adapter.notifyDataSetChanged();
            }
            // Runs for any non-null response, including a non-OK status.
            refreshComplete();
        }
    }

    @Override
    public void onDataError(int requestCode, VolleyError error) {
        refreshComplete();
    }


    /**
     * The null checks let this run whether or not findView has assigned the views.
     */
    public void refreshComplete() {
        if(listview != null){
            listview.onRefreshComplete();
        }
        if(loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.more_activity);
    }
}
