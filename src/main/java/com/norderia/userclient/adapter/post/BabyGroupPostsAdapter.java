/*
 * Lists group posts with a type label, title, author, comment count and a date shortened to suit
 * how recent it is. Tapping a row opens the post detail screen with the post's articleId. setData
 * keeps the caller's list reference and does not notify, so the caller refreshes the view.
 */
package com.norderia.userclient.adapter.post;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.framework.view.DateUtil;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.post.PostDetailActivity;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.entity.post.GroupPostsEntity;

import java.util.ArrayList;

public class BabyGroupPostsAdapter extends BaseAdapter {

	private final String tag="BabyGroupPostsAdapter";
	private Activity mContext;
	/**
	 * setData can make this null; getCount then reports 0 rows.
	 */
	private ArrayList<GroupPostsEntity> groupPostsEntities = new ArrayList<GroupPostsEntity>();

	public BabyGroupPostsAdapter(Activity context) {

		mContext = context;
	}

	public void setData(ArrayList<GroupPostsEntity> postList) {
		groupPostsEntities = postList;
	}

	@Override
	public int getCount() {
		return groupPostsEntities != null ? groupPostsEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return groupPostsEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view with no holder tag is inflated again rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(mContext, R.layout.view_group_post_item, null);
			holder = new ViewHolder();
			holder.rootView = (RelativeLayout) convertView.findViewById(R.id.id_post_root);
			holder.postTypeView = (TextView) convertView
					.findViewById(R.id.id_post_type);
			holder.postTitleView = (TextView) convertView
					.findViewById(R.id.id_post_title);
			holder.postAuthorView = (TextView) convertView
					.findViewById(R.id.id_post_author);
			holder.postCommentsView = (TextView) convertView.findViewById(R.id.id_post_comments);
           
			holder.postDateView = (TextView) convertView.findViewById(R.id.id_post_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final GroupPostsEntity entity = groupPostsEntities.get(position);
		
		// A null entry leaves the recycled view showing the previous row's content.
		if(entity!=null){
			bindView(holder, entity, position);
		}
		return convertView;
	}

	private void bindView(ViewHolder holder, final GroupPostsEntity entity, int position){
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				PostDetailActivity.startPostDetailActivity(mContext, entity.articleId);
			}
		});
		
		// Only POST_TYPE_TOP shows the label; POST_TYPE_NULL and every other value hide it.
		if(entity.label == DictInfo.DictInfo_Post_Type.POST_TYPE_NULL){
			
			holder.postTypeView.setVisibility(View.GONE);
		}else if(entity.label == DictInfo.DictInfo_Post_Type.POST_TYPE_TOP){
			
			holder.postTypeView.setVisibility(View.VISIBLE);
			holder.postTypeView.setText("置顶");
		}else{
			
			holder.postTypeView.setVisibility(View.GONE);
		}
		
		holder.postTitleView.setText(entity.title);
		holder.postAuthorView.setText(entity.nickName);
		holder.postCommentsView.setText(String.valueOf(entity.commentCount));
		setPostDate(holder, entity);
	}
	
	public class ViewHolder{
		RelativeLayout rootView;
		/**帖子类型*/
		TextView postTypeView;
		/**帖子标题*/
		TextView postTitleView;
		/**帖子作者*/
		TextView postAuthorView;
		/**评论数*/
		TextView postCommentsView;
		/**发表时间*/
		TextView postDateView;
	}
	
	private void setPostDate(ViewHolder holder, GroupPostsEntity entity){
		// createTime must look like "yyyy-MM-dd HH:mm…", with the year at 0-3, month at 5-6 and
		// day at 8-9. A shorter or non-numeric string throws an exception that nothing here
		// catches.
		int year = Integer.parseInt(entity.createTime.substring(0, 4));
		int month = Integer.parseInt(entity.createTime.substring(5, 7));
		int day = Integer.parseInt(entity.createTime.substring(8, 10));
		int currentYear = DateUtil.getYear();
		int currentMonth = DateUtil.getMonth();
		int currectDay = DateUtil.getCurrentMonthDay();
		// Same day shows characters 10 to 15, a space then HH:mm. Same year shows "MM.dd". Any
		// other year shows "yyyy.MM.dd" through getPostTime.
		if(currentYear == year && currentMonth == month && currectDay == day){
			holder.postDateView.setText(entity.createTime.subSequence(10, 16));
		}else if(currentYear == year){
			
			holder.postDateView.setText(entity.createTime.substring(5, 10).replace("-", "."));
		}else{
			
			holder.postDateView.setText(getPostTime(entity.createTime));
		}
	}
	
	/**
	 * Returns the first ten characters with dashes turned to dots. If substring throws, the
	 * exception is printed and the input comes back unchanged.
	 */
	private String getPostTime(String time){
		
		try{
			
			time = time.substring(0, 10);
			time = time.replace("-", ".");
		}catch(Exception e){
			
			e.printStackTrace();
		}
		
		return time;
	}

}
