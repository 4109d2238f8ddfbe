/*
 * Base for fragments that inflate their layout once and give back the same root view each time the
 * view is recreated. findView binds the views right after the first inflate, and initData runs on
 * the first onStart. isInited is never reset here, so later onStart calls skip initData.
 */
package com.norderia.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norderia.framework.utils.QMLog;

public abstract class QMBaseFragment extends Fragment {

	/**
	 * Set in onCreate from getActivity(), so it is null before then.
	 */
	public Activity activity;
	/**
	 * 数据是否已初始化
	 */
	protected boolean isInited = false;
	/**
	 * fragment view
	 */
	protected View mRootView;
	public Fragment fragment;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		onAttach((Context) activity);
	}
	/**
	 * support-v4 r7只有onAttach(Activity)，由它转到这里
	 */
	public void onAttach(Context context) {
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findView runs only on the first inflate, so view fields set there keep pointing at the
		// cached views.
		if(mRootView==null){
			mRootView=inflater.inflate(getFragmentLayoutId(), container,false);
			findView();
		}
		
		// The cached root may still sit in the container it was returned to earlier. It must be
		// detached, because Android throws IllegalStateException when a view that already has a
		// parent is added again.
		ViewGroup parentViewGroup=(ViewGroup) mRootView.getParent();
		if(parentViewGroup!=null){
			parentViewGroup.removeView(mRootView);
		}
		return mRootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		QMLog.log_d(this.getClass().toString(), "onResume");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		QMLog.log_d(this.getClass().toString(), "onStart");
		if(!isInited){
			isInited=true;
			initData();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		QMLog.log_d(this.getClass().toString(), "onStop");
	}
	/**
	 * 获取最外层根视图布局id
	 * @return 布局id
	 */
	protected abstract int getFragmentLayoutId();
	
	/**
	 * 初始化页面控件。请在子类中加入findViewById处理。
	 */
	protected void findView(){};
	/**
	 * 初始化数据，仅在首次onStart时调用一次。请在子类中覆写。
	 */
	protected void initData(){};
}
