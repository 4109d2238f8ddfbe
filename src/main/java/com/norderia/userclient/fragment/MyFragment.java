/*
 * Shows the signed-in account's children as ViewPager pages, built from two POST requests: the
 * child list and the share list. Both replies reach onDataReady and are told apart by requestCode.
 * shareBoolean and childBoolean record which reply has succeeded, so the pages are built only once
 * both are in, in either order. Both lists are reloaded after activity creation, on a pull-down of
 * the empty-state layout, on the load-failed retry button and on a "getMyInfoList" bus event.
 */
package com.norderia.userclient.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.view.pulltorefresh.PullToRefreshBase;
import com.norderia.framework.view.pulltorefresh.PullToRefreshScrollView;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.sign.ChildInfoFragment;
import com.norderia.userclient.activity.share.BirthShareActivity;
import com.norderia.userclient.activity.share.FirstWearShareActivity;
import com.norderia.userclient.activity.share.OcclusionShareActivity;
import com.norderia.userclient.adapter.ChildInfoFragmentPagerAdapter;
import com.norderia.userclient.base.QMUserBaseFragment;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.entity.EventEntity;
import com.norderia.userclient.entity.ShareEntity;
import com.norderia.userclient.entity.ShareListEntity;
import com.norderia.userclient.entity.info.ChildListEntity;
import com.norderia.userclient.entity.info.UserResponeEntity;
import com.norderia.userclient.parser.ShareListParseInfo;
import com.norderia.userclient.parser.childsign.ChildListParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.QMLoadFailedView;
import com.norderia.userclient.view.QMLoadingView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFragment extends QMUserBaseFragment {
    private static final String TAG = MyFragment.class.getSimpleName();

    /**
     * Each request carries one of these codes so the shared onDataReady callback can route its
     * reply, so the two values must stay distinct.
     */
    private static final int REQUEST_CODE_SHARELIST = 1005;
    private static final int REQUEST_CODE_CHILDLIST = 1006;

    private List<ChildInfoFragment> fragments;
    private ViewPager viewPager;
    private QMLoadingView loadingView;
    private QMLoadFailedView loadFailedView;
    private ChildInfoFragmentPagerAdapter adapter;
    private ChildInfoFragment childInfoFragment;
    /**
     * Empty-state layout. It is made visible only when the child list comes back OK but empty, and
     * hidden when the list has entries.
     */
    private PullToRefreshScrollView defaultLayout;
    /**
     * Latest child list. It is set empty in onActivityCreated and replaced on each OK child reply,
     * so onDataError can tell whether any pages exist.
     */
    public ArrayList<UserResponeEntity> userList;

    private List<ShareEntity> shareList;
    /**
     * Set by an OK share reply or an OK child reply; the pages are built only when both are true.
     */
    private boolean shareBoolean;
    private boolean childBoolean;
    private ChildListEntity childListEntity;
    private static final int REMINDFLAG = 1;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy, so the bus drops this fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Created before any view exists, so findView can attach it to the pager and complete()
        // can ask it for the current page.
        adapter = new ChildInfoFragmentPagerAdapter(getFragmentManager());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userList = new ArrayList<>();
        // 获取宝宝个人资料
        getUserInfo();
        // 获取分享列表
        getShareList();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Another screen posts "getMyInfoList" to ask for a reload of what a pull-down reloads, the
     * child list and the share list, so the pager is rebuilt. Delivery is on the main thread
     * because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventEntity event) {
        if ("getMyInfoList".equals(event.what)) {
            getUserInfo();
            getShareList();
        }
    }

    /**
     * Sends the request only when a user id is stored. Without one nothing is sent, shareBoolean
     * stays false, and no pages are built from this round. Exceptions are printed and ignored.
     */
    public void getShareList() {
        String userId = PersonalPreference.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            try {
                Map<String, String> param = new HashMap<>();
                param.put("userId", userId);
                param.put("token", PersonalPreference.getInstance().getUserToken());
                QMBaseEntity entity = new QMBaseEntity();
                entity.requestUrl = BasicConfig.URL_GET_SHARE_LIST;
                entity.requestCode = REQUEST_CODE_SHARELIST;
                // The reply, parsed by ShareListParseInfo, comes back to onDataReady with
                // REQUEST_CODE_SHARELIST.
                QMNetworkRequest.getInstance().stringRequest_post(getActivity(), entity, param, new ShareListParseInfo(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void findView() {
        viewPager = (ViewPager) mRootView.findViewById(R.id.id_children_viewpager);
        defaultLayout = (PullToRefreshScrollView) mRootView.findViewById(R.id.id_default_layout);
        // Pulling from the top is the only refresh gesture here, and it reloads both lists just as
        // the retry button does.
        defaultLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        defaultLayout.setVisibility(View.GONE);

        defaultLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getUserInfo();
                getShareList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        viewPager.setAdapter(adapter);

        loadingView = (QMLoadingView) mRootView.findViewById(R.id.id_loading_view);
        loadFailedView = (QMLoadFailedView) mRootView.findViewById(R.id.id_loadingfail);
        // The retry button reloads both the child list and the share list.
        loadFailedView.setRefreshListener(new QMLoadFailedView.RefreshListener() {

            @Override
            public void refreshData() {
                getUserInfo();
                getShareList();
            }
        });
    }

    /**
     * Builds one ChildInfoFragment per entry and gives the whole list to the adapter, replacing
     * the old pages; nothing happens once the root view is gone. For example, three children give
     * positions 0, 1 and 2, each with size 3.
     */
    private void initViewPagerData(ArrayList<UserResponeEntity> userList) {
        if (mRootView != null) {
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            fragments.clear();
            for (int i = 0; i < userList.size(); i++) {
                UserResponeEntity userEntity = userList.get(i);
                // Ids are compared as strings with the stored user id. A match marks that entry
                // editable inside the passed list.
                if (String.valueOf(userEntity.userId).equals(PersonalPreference.getInstance().getUserId())) {
                    userEntity.isEditInfo = true;
                }
                childInfoFragment = new ChildInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("childInfo", userEntity);
                bundle.putInt("position", i);
                bundle.putInt("size", userList.size());
                // Before an OK share reply, shareList is null and the page gets no "shareList"
                // argument.
                if (shareList != null) {
                    bundle.putSerializable("shareList", (Serializable) shareList);
                }
                childInfoFragment.setArguments(bundle);
                childInfoFragment.setViewPager(viewPager);
                childInfoFragment.setFragment(MyFragment.this);
                fragments.add(childInfoFragment);
            }

            if (adapter != null && fragments != null) {
                adapter.setList(fragments);
            }
        }
    }

    /**
     * Shows the loading view, then requests the child list. userId is sent only when one is
     * stored; otherwise the parameter map is empty. The reply reaches onDataReady with
     * REQUEST_CODE_CHILDLIST. This must run after findView, which sets loadingView.
     */
    public void getUserInfo() {
        loadingView.setVisibility(View.VISIBLE);
        try {
            String userId = PersonalPreference.getInstance().getUserId();
            Map<String, String> param = new HashMap<>();
            if (!TextUtils.isEmpty(userId)) {
                param.put("userId", userId);
            }
            QMBaseEntity entity = new QMBaseEntity();
            entity.requestUrl = BasicConfig.URL_GET_PERSONAL_INFO;
            entity.requestCode = REQUEST_CODE_CHILDLIST;
            QMNetworkRequest.getInstance().stringRequest_post(getActivity(), entity, param, new ChildListParseInfo(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDataReady(QMBaseEntity response) {
        complete();
        loadingView.setVisibility(View.GONE);
        if (response != null) {
            switch (response.requestCode) {
                case REQUEST_CODE_SHARELIST:
                    ShareListEntity shareListEntity = (ShareListEntity) response.responeObject;
                    // Only an OK reply replaces shareList, opens the reminder screens and marks
                    // the share half done.
                    if (shareListEntity != null && shareListEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        shareList = shareListEntity.shareList;
                        showPop(shareList);
                        shareBoolean = true;
                    }
                    break;
                case REQUEST_CODE_CHILDLIST:
                    childListEntity = (ChildListEntity) response.responeObject;
                    if (childListEntity != null && childListEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
                        childBoolean = true;
                        if (childListEntity.userList != null && childListEntity.userList.size() > 0) {
                            PersonalPreference.getInstance().setImNickName(childListEntity.userList.get(0).name);
                            PersonalPreference.getInstance().setImAvatarURL(childListEntity.userList.get(0).headPath);
                            userList = childListEntity.userList;
                            defaultLayout.setVisibility(View.GONE);
                            // Counts the entries whose userId matches the stored id. For example,
                            // stored id 42 with entries 42, 42 and 7 gives 2.
                            int childSize = 0;
                            for (UserResponeEntity entity : userList) {
                                if (PersonalPreference.getInstance().getUserId().equals(String.valueOf(entity.userId))) {
                                    ++childSize;
                                }
                            }
                            PersonalPreference.getInstance().setChildSize(childSize);
                        } else {
                            // The reply was OK but empty, so the empty-state layout is shown and
                            // the user can pull down to reload.
                            userList = new ArrayList<>();
                            defaultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }

            // Example: the share reply arrives first, so only shareBoolean is true and nothing is
            // built; the child reply then makes both true and the pages are built. With an empty
            // child list the flags are not cleared.
            if (shareBoolean && childBoolean) {
                if (userList != null && userList.size() > 0) {
                    initViewPagerData(userList);
                    shareBoolean = false;
                    childBoolean = false;
                }
            }
        }
    }

    @Override
    public void onDataError(int requestCode, VolleyError error) {
        super.onDataError(requestCode, error);
        loadingView.setVisibility(View.GONE);
        if(userList == null || userList.size() == 0){
            loadFailedView.setVisibility(View.VISIBLE);
        }
        complete();
    }

    /**
     * Ends the refresh indicator on the adapter's current page, if there is one, and on the
     * empty-state layout if it is refreshing.
     */
    public void complete() {
        ChildInfoFragment childInfoFragment = (ChildInfoFragment) adapter.getCurrentFragment();
        if (childInfoFragment != null) {
            childInfoFragment.refreshComplete();
        }
        if (defaultLayout != null && defaultLayout.isRefreshing()) {
            defaultLayout.onRefreshComplete();
        }
    }

    /**
     * Starts one screen for each entry whose remindFlag equals REMINDFLAG, chosen by shareType:
     * birth, first wear, or any of the three check types for the occlusion screen. Other types are
     * skipped, and several flagged entries start several screens in list order.
     */
    public void showPop(List<ShareEntity> shareList) {
        if (shareList != null && shareList.size() > 0) {
            for (ShareEntity shareEntity : shareList) {
                if (shareEntity.remindFlag == REMINDFLAG) {
                    if (shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.BIRTH_TYPE) {
                        BirthShareActivity.startBirthShareActivity(getActivity(), shareEntity);
                    } else if (shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.FIRST_TYPE) {
                        FirstWearShareActivity.startFirstWearShareActivity(getActivity(), shareEntity);
                    } else if (shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.CHECK30_TYPE || shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.CHECK60_TYPE || shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.CHECK100_TYPE) {
                        OcclusionShareActivity.startOcclusionShareActivity(getActivity(), shareEntity);
                    }
                }
            }
        }
    }

}
