/*
 * Lists saved post drafts, each with its title and save time. Tapping a row reopens that draft in
 * SendPostActivity. setData appends to the adapter's own list rather than replacing it.
 */
package com.norderia.userclient.adapter.post;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.activity.post.SendPostActivity;
import com.norderia.userclient.entity.post.PostCacheEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyDraftAdapter extends BaseAdapter {

	private Activity mContext;

	private ArrayList<PostCacheEntity> mycacheList = new ArrayList<PostCacheEntity>();

	public MyDraftAdapter(Activity context) {

		mContext = context;
	}

	/**
	 * Appends, so calling this twice with the same list shows each draft twice. It does not notify
	 * the view, and a null list throws from addAll.
	 */
	public void setData(ArrayList<PostCacheEntity> cacheList) {

		mycacheList.addAll(cacheList);
	}

	@Override
	public int getCount() {

		return mycacheList.size();
	}

	@Override
	public Object getItem(int position) {

		return mycacheList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyDraftAdapter.ViewHolder holder = null;

		if (convertView == null || convertView.getTag() == null) {

			convertView = View.inflate(mContext, R.layout.view_post_my_item, null);

			holder = new ViewHolder();

			holder.postTitle = (TextView) convertView.findViewById(R.id.tv_post_title);
			holder.postDate = (TextView) convertView.findViewById(R.id.tv_post_date);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Binds only when the list has items; getCount already returns 0 for an empty list.
		if (mycacheList.size() > 0) {

			PostCacheEntity entity = mycacheList.get(position);

			bindView(holder, entity, convertView);
		}

		return convertView;
	}

	private void bindView(MyDraftAdapter.ViewHolder holder, final PostCacheEntity entity,
			View convertView) {

		// getTimestamp must be a decimal count of milliseconds since the epoch, or Long.parseLong
		// throws NumberFormatException. The time is formatted in the device's default time zone,
		// and a new formatter is built on every bind.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(Long.parseLong(entity.getTimestamp()));
		String timestamp = formatter.format(date);
		holder.postDate.setText(timestamp);

		holder.postTitle.setText(entity.getPostTitle());
		// The listener goes on the whole row view and captures this row's entity, so each rebind
		// replaces it.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SendPostActivity.startSendPostActivity(mContext, entity);
			}
		});
	}

	public class ViewHolder {

		TextView postTitle;
		TextView postDate;
	}

}
