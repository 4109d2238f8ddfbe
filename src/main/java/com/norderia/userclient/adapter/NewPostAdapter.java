/*
 * Lists reply notifications for the user's posts, reading the list given to the constructor by
 * reference, so changes to it show after notifyDataSetChanged. Each entity's content holds a
 * four-character label followed by the message body. bindView splits the content, colours the
 * label by newsType and links the row to the post or floor screen. The title line is built as HTML
 * so the reply count stands out from the surrounding grey text.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.activity.post.PostDetailActivity;
import com.norderia.userclient.activity.post.PostFloorActivity;
import com.norderia.userclient.entity.post.PostReplyEntity;
import com.norderia.userclient.parser.post.NewPostEntity;

import java.util.ArrayList;

public class NewPostAdapter extends BaseAdapter {
	private static final int REQEUST_CODE_NEW_POST = 1001;

	private ArrayList<com.norderia.userclient.entity.post.NewPostEntity> newPostList;
	private Activity context;
	private PostReplyEntity entity;
	private String replyId;
	private NewPostEntity postEntity;
	private String userId;
	
	public NewPostAdapter(Activity context,
			ArrayList<com.norderia.userclient.entity.post.NewPostEntity> newPostList) {
		this.context = context;
		this.newPostList = newPostList;
	}

	@Override
	public int getCount() {
		return newPostList != null ? newPostList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return newPostList != null ? newPostList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.view_new_post_item,
					null);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(R.id.id_tv_new_post_title);
			holder.content = (TextView) convertView.findViewById(R.id.id_tv_new_post_content);
			holder.newsType = (TextView) convertView.findViewById(R.id.id_new_post_newsType);
			holder.newPost = (LinearLayout) convertView.findViewById(R.id.id_ll_new_post);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A position past the end of the list returns the row unbound.
		if (newPostList != null && newPostList.size() > position) {
			final com.norderia.userclient.entity.post.NewPostEntity newPostEntity = newPostList.get(position);
			bindView(holder, newPostEntity, position);
		}
		return convertView;
	}

	private void bindView(Holder holder, final com.norderia.userclient.entity.post.NewPostEntity newPostEntity,
			int position) {
		if (newPostEntity != null) {
			// Type 0 gets its label and a link to PostDetailActivity by targetId only when content
			// is longer than 4 characters. Otherwise, as for any type other than 0, 1 or 2, the
			// label and listener stay as the recycled row left them.
			if(newPostEntity.newsType == 0 && newPostEntity.content.length() > 4){
				holder.newsType.setText(newPostEntity.content.substring(0,4));
				holder.newsType.setTextColor(context.getResources().getColor(R.color.color_fcc001));
				holder.newPost.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PostDetailActivity.startPostDetailActivity(context, String.valueOf(newPostEntity.targetId));
					}
				});
			}
			// Types 1 and 2 both open PostFloorActivity, type 1 with targetId and type 2 with
			// replyId.
			if(newPostEntity.newsType == 1){
				holder.newsType.setText(newPostEntity.content.substring(0,4));
				holder.newsType.setTextColor(context.getResources().getColor(R.color.color_90c231));
				holder.newPost.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PostFloorActivity.startPostFloorActivity(context, String.valueOf(newPostEntity.targetId));
					}
				});
			}
			if(newPostEntity.newsType == 2){
				holder.newsType.setText(newPostEntity.content.substring(0,4));
				holder.newsType.setTextColor(context.getResources().getColor(R.color.color_53c08f));
				holder.newPost.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PostFloorActivity.startPostFloorActivity(context, String.valueOf(newPostEntity.replyId));
					}
				});
				
			}
			// Drops the four-character label, so content "ABCDhello" gives label "ABCD" and body
			// "hello".
			holder.content.setText(newPostEntity.content.substring(4, newPostEntity.content.length()));
			// Three font spans: the users in grey, the count highlighted, then fixed grey text.
			String source = "<font color=\"#959595\">%s</font><font color=\"#5ecfd3\">%s</font><font color=\"#959595\">人回复了您的帖子。</font>";
			// With reverseUsers "Ann" and reverseCount 3, the first two spans hold "Ann等" and "3".
			source = String.format(source, newPostEntity.reverseUsers+"等", String.valueOf(newPostEntity.reverseCount));
			holder.title.setText(Html.fromHtml(source));
		}
	}

	static class Holder {
		LinearLayout newPost;
		TextView title;
		TextView newsType;
		TextView content;
	}
}
