/*
 * Lists posts by title and date. When a key is set, the key appears in a colored span before each
 * title. Tapping a row opens the post detail screen with the post's articleId. Both setData
 * overloads replace the list reference and do not notify; the one-argument form keeps whatever key
 * was set before.
 */
package com.norderia.userclient.adapter.post;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.activity.post.PostDetailActivity;
import com.norderia.userclient.entity.post.PostEntity;

import java.util.ArrayList;

public class MyPostAdapter extends BaseAdapter {

	private Activity mContext;
	private String key;

	private ArrayList<PostEntity> collectionList = new ArrayList<PostEntity>();

	public MyPostAdapter(Activity context) {

		mContext = context;
	}

	public void setData(ArrayList<PostEntity> collList) {

		collectionList = collList;
	}

	/**
	 * Clears the list object itself, which is the caller's list from setData, then redraws.
	 */
	public void clearData() {

		collectionList.clear();
		notifyDataSetChanged();
	}

	/**
	 * The key applies to every row bound after this until setData with a key is called again.
	 */
	public void setData(ArrayList<PostEntity> collList, String key) {

		collectionList = collList;
		this.key = key;
	}

	@Override
	public int getCount() {

		// The list must not be null; setData(null) would make this throw.
		return collectionList.size();
	}

	@Override
	public Object getItem(int position) {

		return collectionList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyPostAdapter.ViewHolder holder = null;

		if (convertView == null || convertView.getTag() == null) {

			convertView = View.inflate(mContext, R.layout.view_post_my_item, null);

			holder = new ViewHolder();

			holder.postTitle = (TextView) convertView.findViewById(R.id.tv_post_title);
			holder.postDate = (TextView) convertView.findViewById(R.id.tv_post_date);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		if (collectionList.size() > 0) {

			PostEntity entity = collectionList.get(position);

			bindView(holder, entity, convertView);
		}

		return convertView;
	}

	private void bindView(MyPostAdapter.ViewHolder holder, final PostEntity entity, View convertView) {

		if (TextUtils.isEmpty(key)) {

			holder.postTitle.setText(entity.title);
		} else {

			// key and title are inserted into the HTML unescaped, so any markup characters in them
			// are read as tags by Html.fromHtml.
			String format = "<font color=\"#f08b00\">%s</font><font color=\"#626262\">%s</font>";
			String temp = String.format(format, key, entity.title);
			holder.postTitle.setText(Html.fromHtml(temp));
		}

		// Takes the first ten characters, e.g. "yyyy-MM-dd" becomes "yyyy.MM.dd". A createTime
		// shorter than ten characters throws StringIndexOutOfBoundsException.
		String timestamp = entity.createTime.substring(0, 10).replace("-", ".");
		holder.postDate.setText(timestamp);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PostDetailActivity.startPostDetailActivity(mContext, entity.articleId);
			}
		});
	}

	public class ViewHolder {

		TextView postTitle;
		TextView postDate;
	}

}
