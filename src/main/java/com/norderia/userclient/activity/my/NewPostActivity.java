package com.norderia.userclient.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.view.QMLoadingView;
import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.userclient.R;
import com.norderia.userclient.adapter.NewPostAdapter;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.post.NewPostEntity;
import com.norderia.userclient.entity.post.NewPostResultEntity;
import com.norderia.userclient.parser.post.NewPostParseInfo;
import com.norderia.userclient.utils.PersonalPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewPostActivity extends QMBaseTitleActivity implements QMNetworkRespone {
    
    private QMLoadingView loadingView;
    private PullToRefreshListView messageListView;
    private ArrayList<NewPostEntity> newPostList;
    private NewPostAdapter newPostAdapter;
    private String userId;
    private String replyId;
    public static Activity context;
    
    private static final int REQEUST_CODE_NEW_POST=1000;
    private static final int REQEUST_CODE_NEW_POST1 = 1001;
    
    public static void startNewPostActivity(Activity activity) {
        // Holds the most recent launching activity, overwritten on each launch.
        context = activity;
        try {
            Intent i = new Intent(activity, NewPostActivity.class);
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newPostList = new ArrayList<NewPostEntity>();
        requestNet();
        setContentView(R.layout.activity_new_post);
    }
    
    /**
     * 请求网络获取未读评论列表
     */
    private void requestNet() {
        userId = PersonalPreference.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {

            try {
                Map<String, String> param = new HashMap<String, String>();
                param.put("userId", userId);
                // Fetching the list also sends setRead=true in the same request.
                param.put("setRead", String.valueOf(true));
                QMBaseEntity entity = new QMBaseEntity();
                entity.requestUrl = BasicConfig.URL_NEW_POST;
                entity.requestCode = REQEUST_CODE_NEW_POST;
                QMNetworkRequest.getInstance().stringRequest_post(this, entity, param, new NewPostParseInfo(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    protected String getTitleName() {
        return getString(R.string.new_post_title);
    }
    
    @Override
    protected void findView() {
        super.findView();
        loadingView = (QMLoadingView) findViewById(R.id.id_new_post_loading_view);
        loadingView.setVisibility(View.VISIBLE);
        messageListView = (PullToRefreshListView) findViewById(R.id.id_new_post_lv);
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        // The loading view is hidden for any reply, before the code and status are examined.
        loadingView.setVisibility(View.GONE);
        if (response != null) {
            NewPostResultEntity entity;
            switch (response.requestCode) {
                case REQEUST_CODE_NEW_POST:
                    entity = (NewPostResultEntity) response.responeObject;
                    // The adapter is set only for an OK reply with at least one entry. An empty or
                    // failed reply leaves the list view without an adapter.
                    if (entity != null && entity.responeCode == QMNetworkResponeCode.STATUS_OK 
                            && entity.list != null
                            && entity.list.size() > 0) {
                        newPostList = entity.list;
                        newPostAdapter = new NewPostAdapter(this, newPostList);
                        messageListView.setAdapter(newPostAdapter);
                        
                    }
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Errors only hide the loading view and show no message.
     */
    @Override
    public void onDataError(int requestCode, VolleyError error) {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDataAuthorizedFailed(QMBaseEntity response) {
        
    }

}
