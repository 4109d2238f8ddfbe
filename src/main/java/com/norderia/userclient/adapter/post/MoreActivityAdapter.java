/*
 * Lists activity cards, each with a working or finished status icon, a colored participant count
 * and a banner image sized from the screen width. Tapping a card opens ActionDetailActivity with
 * the entity's articleId. setData keeps the caller's list reference and does not notify the view.
 */
package com.norderia.userclient.adapter.post;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.userclient.core.DictInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.post.ActionDetailActivity;
import com.norderia.userclient.entity.post.ActivityEntity;

import java.util.ArrayList;

public class MoreActivityAdapter extends BaseAdapter{

	private Activity mContext;
	private ArrayList<ActivityEntity> activityList = new ArrayList<ActivityEntity>();

	public MoreActivityAdapter(Activity context) {

		mContext = context;
	}

	public void setData(ArrayList<ActivityEntity> activityList) {
		this.activityList = activityList;
	}

	@Override
	public int getCount() {
		// A null list from setData counts as empty.
		return activityList != null ? activityList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view with no holder tag is inflated again.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(mContext, R.layout.view_more_activity_item, null);
			holder = new ViewHolder();
			holder.rootView = (RelativeLayout) convertView.findViewById(R.id.id_activity_root);
			holder.activityNumsView = (TextView) convertView
					.findViewById(R.id.id_more_activity_num);
			holder.activityStatusView = (ImageView) convertView
					.findViewById(R.id.id_more_activity_status);
			holder.activityBgView = (ImageView) convertView
					.findViewById(R.id.id_more_activity_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ActivityEntity entity = activityList.get(position);

		
		// A null entry leaves the recycled view's previous content in place.
		if(entity!=null){
			bindView(holder, entity, position);
		}
		return convertView;
	}
	
	private void bindView(ViewHolder holder, final ActivityEntity entity, int position){
		
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ActionDetailActivity.startAcitonDetailActivity(mContext, entity.articleId);
			}
		});
		
		// Any status other than ACTIVITY_STATUS_WORKING shows the finished icon.
		if(entity.articleStatus == DictInfo.DictInfo_ACTIVITY_STATUS.ACTIVITY_STATUS_WORKING){
			
			holder.activityStatusView.setImageResource(R.drawable.icon_activity_status_working);
		}else{
			
			holder.activityStatusView.setImageResource(R.drawable.icon_activity_status_finish);
		}
		
		refreshJoinActivityNum(holder.activityNumsView, entity.commentCount);
		
		// Scaling runs on every bind, before any image load, so recycled views are resized too.
		QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth, holder.activityBgView, 
				0.41666666F);
		
		// Only the first picture is used. With no pictures or an empty URL, no load starts and a
		// recycled view keeps its earlier banner.
		if(entity.activityPicInfos!=null && entity.activityPicInfos.size()>0){
			String url=entity.activityPicInfos.get(0).url;
			if(!TextUtils.isEmpty(url)){
				ImageLoader.getInstance().displayImage(url, holder.activityBgView);
			}
		}
		

	}
	
	public class ViewHolder{
		
		RelativeLayout rootView;
		TextView activityNumsView;
		
		ImageView activityStatusView;
		
		ImageView activityBgView;
	}

	/**
	 * commentCount goes through %s into the first colored span, and the fixed text goes into the
	 * second span. Html.fromHtml turns the result into styled text. A null view is skipped.
	 */
	private void refreshJoinActivityNum(TextView mActivityNumView, int num){
		
		if(mActivityNumView!=null){
			
			String format="<font color=\"#5ecfd3\">%s</font><font color=\"#626262\">个妈妈正在参加讨论</font>";
			String temp = String.format(format, String.valueOf(num));
			mActivityNumView.setText(Html.fromHtml(temp));
		}
	}
}
