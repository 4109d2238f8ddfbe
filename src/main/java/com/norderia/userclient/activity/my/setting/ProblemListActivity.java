/*
 * Shows a pull-to-refresh list of problem strings fetched from the server. The list is loaded once
 * at creation and again on every pull down. onDataReady fills the adapter only when the reply is
 * successful and non-empty, so a failed or empty reply keeps the previous rows. Both a non-null
 * reply and a network error end the refresh indicator.
 */
package com.norderia.userclient.activity.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.ReflectProblemAdapter;
import com.norderia.userclient.base.QMUserBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.StringEntity;
import com.norderia.userclient.parser.StringListParseInfo;

import java.util.HashMap;
import java.util.Map;

public class ProblemListActivity  extends QMUserBaseTitleActivity {

    private PullToRefreshListView listView;
    private ReflectProblemAdapter adapter;
    
    /**
     * Any exception from starting the activity is printed and otherwise ignored.
     */
    public static void startProblemListActivity(Activity activity) {
        try {
            Intent intent = new Intent(activity, ProblemListActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reflect_problem_list);
        getProblemList();
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.setting_reflect_title);
    }

    @Override
    protected void findView() {
        listView = (PullToRefreshListView) findViewById(R.id.id_problem_list);
        adapter = new ReflectProblemAdapter(this, R.layout.view_reflect_problem_item);
        listView.setAdapter(adapter);
        // Only pulling from the start is enabled, so the empty pull-up callback below never fires.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getProblemList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                
            }
            
        });
        // The adapter and refresh listener are set up before the base class's findView runs.
        super.findView();
    }
    
    /**
     * No request code is set, and onDataReady does not check one, so every reply to this screen is
     * treated as the problem list.
     */
    private void getProblemList() {
        try {
            Map<String, String> param = new HashMap<String, String>();
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_PROBLEM_LIST;
            QMNetworkRequest.getInstance().stringRequest_post(this, entity,
                    param, new StringListParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    
    @Override
    public void onDataReady(QMBaseEntity response) {
        // complete runs for any non-null reply, success or not. A null reply leaves the refresh
        // indicator showing.
        if(response != null) {
            StringEntity entity = (StringEntity) response.responeObject;
            if(entity != null && entity.responeCode == QMNetworkResponeCode.STATUS_OK ) {
                if(entity != null && entity.strList != null && entity.strList.size() >0) {
                    adapter.setData(entity.strList);
                    adapter.notifyDataSetChanged();
                }
            }
            complete();
        }
    }

    @Override
    public void onDataError(int requestCode, VolleyError error) {
        complete();
        super.onDataError(requestCode, error);
    }
    
    /**
     * Does nothing when listView was never bound.
     */
    private void complete() {
        if(listView != null) {
            listView.onRefreshComplete();
        }
    }
}
