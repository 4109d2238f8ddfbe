package com.norderia.userclient.activity.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMNetworkUtils;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.post.MyPostActivity;
import com.norderia.userclient.base.QMUserBaseFragment;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.db.QMDbManager;
import com.norderia.userclient.entity.post.ReplyNumEntity;
import com.norderia.userclient.parser.post.ReplyNumParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 讨论
 *
 */
public class MyGroupFragment extends QMUserBaseFragment implements View.OnClickListener{
    
    private RelativeLayout mypostLayout;
    private RelativeLayout mycommentLayout;
    private RelativeLayout mycollectionLayout;
    private RelativeLayout mydraftLayout;
    private TextView mypostNum;
    private TextView mycommentNum;
    private TextView mycollectionNum;
    private TextView mydraftNum;
    private ReplyNumEntity numEntity;
    
    /**
     * These values select which list MyPostActivity opens. They are not network request codes.
     */
    public class RequestCode {
        public static final int REQUESTCODE_MYPOST = 0;
        public static final int REQUESTCODE_MYCOMMENT = 1;
        public static final int REQUESTCODE_MYCOLLECTION =2;
        public static final int REQUESTCODE_MYDRAFT =3;
    }
    
    /**
     * Read once when the fragment instance is created. A later change of user id is not picked up
     * by this instance.
     */
    private String userId = PersonalPreference.getInstance().getUserId();
    
    private void getMyPostNum() {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", userId);
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_MYPOST_COUNT;
            QMNetworkRequest.getInstance().stringRequest_post(getActivity(), entity, param,
                    new ReplyNumParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mygroup_unit;
    }
    
    /**
     * Counts are reloaded on every resume. Drafts come from the local post cache and the other
     * three come from the server.
     */
    @Override
    public void onResume() {
        getMyPostNum();
        mydraftNum.setText(String.valueOf(QMDbManager.getPostCacheCount()));
        super.onResume();
    }

    @Override
    protected void findView() {
        mypostLayout = (RelativeLayout)mRootView.findViewById(R.id.rl_mypost_layout);
        mypostLayout.setOnClickListener(this);
        mycommentLayout = (RelativeLayout)mRootView.findViewById(R.id.rl_mycomment_layout);
        mycommentLayout.setOnClickListener(this);
        mycollectionLayout = (RelativeLayout)mRootView.findViewById(R.id.rl_mycollection_layout);
        mycollectionLayout.setOnClickListener(this);
        mydraftLayout = (RelativeLayout)mRootView.findViewById(R.id.rl_mydraft_layout);
        mydraftLayout.setOnClickListener(this);
        mypostNum = (TextView)mRootView.findViewById(R.id.tv_mypost_num);
        mycommentNum = (TextView)mRootView.findViewById(R.id.tv_mycomment_num);
        mycollectionNum = (TextView)mRootView.findViewById(R.id.tv_mycollection_num);
        mydraftNum = (TextView)mRootView.findViewById(R.id.tv_mydraft_num);
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        if (response != null) {
            // numEntity is replaced before the status check, so a non-OK reply still becomes the
            // entity that gates clicks, but its counts are not shown.
            numEntity = (ReplyNumEntity) response.responeObject;
            if(numEntity != null && numEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                refreshNum(numEntity);
            }
        }
    }
    
    /**
     * Draft count is absent because it never comes from this response.
     */
    private void refreshNum(ReplyNumEntity numEntity) {
        mypostNum.setText(String.valueOf(numEntity.myArticleNum));
        mycollectionNum.setText(String.valueOf(numEntity.myCollectNum));
        mycommentNum.setText(String.valueOf(numEntity.myReplyNum));
    }

    @Override
    public void onDataError(int urlTag, VolleyError error) {
        // Tells "no network" apart from a server-side failure for the message shown.
        if(!QMNetworkUtils.isNetworkConnected(getActivity())) {
            CustomToast.showText(getActivity(), R.string.network_invalid, 0);
        }else {
            CustomToast.showText(getActivity(), R.string.server_error, 0);
        }
        
    }

    /**
     * Each row opens its list only when its count is above 0. Until a server reply arrives,
     * numEntity is null and the post, comment and collection rows do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mypost_layout:
                if(numEntity != null && numEntity.myArticleNum>0) {
                    MyPostActivity.startlMyCollectionActivity(getActivity(), RequestCode.REQUESTCODE_MYPOST);
                }
                break;
            case R.id.rl_mycomment_layout:
                if(numEntity != null && numEntity.myReplyNum >0) {
                    MyPostActivity.startlMyCollectionActivity(getActivity(), RequestCode.REQUESTCODE_MYCOMMENT);
                }
                break;
            case R.id.rl_mycollection_layout:
                if(numEntity != null && numEntity.myCollectNum > 0) {
                    MyPostActivity.startlMyCollectionActivity(getActivity(), RequestCode.REQUESTCODE_MYCOLLECTION);
                }
                break;
            case R.id.rl_mydraft_layout:
                // The draft count is read from the database again at click time, not taken from
                // the label.
                if(QMDbManager.getPostCacheCount() > 0) {
                    MyPostActivity.startlMyCollectionActivity(getActivity(), RequestCode.REQUESTCODE_MYDRAFT);
                }
                
                break;

        }
        
    }
    
    
}
