/*
 * Backs the list of top-level comments ("floors") under a post: getView reuses or inflates a row,
 * and bindView fills in the avatar, name, floor number, text, date, up to five images and a nested
 * list of reverts served by a RevertAdapter. Whether the row shows a delete or a reply control
 * depends on whether the comment's author is the logged-in user. Tapping the row or one of its
 * reverts opens PostFloorActivity. A delete goes through a confirm dialog, then deleteReply posts
 * the request and records the position in index, and onDataReady removes that row when the server
 * returns STATUS_OK.
 */
package com.norderia.userclient.adapter.post;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.utils.QMDialogUtils;
import com.norderia.framework.utils.QMDipUtil;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.QMToast;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.post.PostFloorActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.entity.post.PostReplyEntity;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.SendPostView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostCommentAdapter extends BaseAdapter implements
		QMNetworkRespone, OnClickListener {

	/**
	 * Compared against entity.showMore to decide whether the "more reverts" view is shown.
	 */
	private static final int SHOWMORE = 1;
	private static final int NOSHOWMORE = 0;
	/**
	 * This adapter passes itself as the network callback, so this code only has to be distinct
	 * within this class.
	 */
	private static final int REQUEST_DELETE_REPLY = 0;
	private Activity mContext;
	private ArrayList<PostReplyEntity> postReplylist = new ArrayList<PostReplyEntity>();
	private SendPostView replyLayout;
	/**
	 * Read once when the adapter is built and used by bindView to decide which rows get a delete
	 * button; deleteReply reads it again before sending.
	 */
	private String userId = PersonalPreference.getInstance().getUserId();
	/**
	 * A single holder shared by every getView call and overwritten each time; bindView receives it
	 * as a parameter rather than reading this field.
	 */
	ViewHolder holder = null;
	private static int request_activity_postdetail = 0;
	private static int request_activity_actiondetail = 1;
	/**
	 * Tells the host screen apart. It is handed unchanged to each RevertAdapter and to
	 * PostFloorActivity.
	 */
	private int request_activity_code;
	/**
	 * Position of the comment whose delete request is pending; onDataReady removes this row, and a
	 * later delete overwrites it before an earlier response arrives.
	 */
	private int index;
	private String postUserId;

	public PostCommentAdapter(Activity context, SendPostView replyLayout,
			int request_activity_code) {
		this.mContext = context;
		this.replyLayout = replyLayout;
		this.request_activity_code = request_activity_code;
	}

	/*
	 * 设置评论数据源
	 */
	public void setData(ArrayList<PostReplyEntity> list) {
		// Keeps the caller's list itself rather than a copy and does not refresh the view, so the
		// caller calls notifyDataSetChanged afterwards.
		postReplylist = list;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty rather than throwing.
		return postReplylist != null ? postReplylist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return postReplylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it carries a ViewHolder tag; otherwise the row is
		// inflated without a parent and its child views are looked up once and cached on the tag.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.view_post_comment_item, null);
			holder = new ViewHolder();
			holder.commentHeader = (ImageView) convertView
					.findViewById(R.id.iv_comment_pic);
			holder.commentName = (TextView) convertView
					.findViewById(R.id.tv_comment_name);
			holder.commentFloor = (TextView) convertView
					.findViewById(R.id.tv_comment_floor);
			holder.commentContent = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			holder.commentDate = (TextView) convertView
					.findViewById(R.id.tv_comment_date);
			holder.commentReply = (TextView) convertView
					.findViewById(R.id.tv_comment_reply);
			holder.commentDetele = (TextView) convertView
					.findViewById(R.id.tv_comment_delete);
			holder.revertLisitView = (ListView) convertView
					.findViewById(R.id.lv_reverts);
			holder.moreRevert = (TextView) convertView
					.findViewById(R.id.iv_more_revert);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.ll_imageview);
			holder.commentImage1 = (ImageView) convertView.findViewById(R.id.iv_comment_imageview1);
			holder.commentImage2 = (ImageView) convertView.findViewById(R.id.iv_comment_imageview2);
			holder.commentImage3 = (ImageView) convertView.findViewById(R.id.iv_comment_imageview3);
			holder.commentImage4 = (ImageView) convertView.findViewById(R.id.iv_comment_imageview4);
			holder.commentImage5 = (ImageView) convertView.findViewById(R.id.iv_comment_imageview5);
			convertView.setTag(holder);
		}
		// Rows with a null entity keep whatever a recycled view last showed.
		if (postReplylist.size() > 0) {
			final PostReplyEntity entity = postReplylist.get(position);
			if (entity != null) {
				bindView(convertView, holder, entity, position);
			}
		}
		return convertView;
	}

	private void bindView(View convertView, ViewHolder holder,
			final PostReplyEntity entity, final int position) {
		// 设置头像
		holder.commentHeader.setImageResource(R.drawable.icon_user_head_default);
		// The default head is set first, so a recycled row never keeps the previous user's avatar
		// while a new one loads or when there is no URL.
		if (entity.basicPatientInfo != null && !TextUtils.isEmpty(entity.basicPatientInfo.headPicUrl)) {
			ImageLoader.getInstance().displayImage(entity.basicPatientInfo.headPicUrl, holder.commentHeader, QMUtility.getDisplayImageOptions(10));
		}
		if (entity.basicPatientInfo != null) {
			holder.commentName.setText(entity.basicPatientInfo.nickName);
		}
		// 获取当前楼层
		String floor = "<font color=\"#29a6b6\">%s</font><font color=\"#626262\">楼</font>";
		floor = String.format(floor, String.valueOf(position + 1));
		holder.commentFloor.setText(Html.fromHtml(floor));

		holder.commentContent.setText(entity.comment);
		holder.commentDate.setText(entity.createTime);
		
		// Rows without pictures hide the whole image strip, because a recycled row may still hold
		// images from another comment.
		if (entity.picInfos != null && entity.picInfos.size() > 0) {
			holder.imageLayout.setVisibility(View.VISIBLE);
			initImageView(holder, entity);
		}else {
			holder.imageLayout.setVisibility(View.GONE);
		}

		// 删除按钮
		if (!TextUtils.isEmpty(entity.authorId) && !TextUtils.isEmpty(userId)&& entity.authorId.equals(userId)) {
			holder.commentDetele.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.LEFT_OF, R.id.tv_comment_delete);
			params.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_comment_delete);
			params.setMargins(0, 0, 10, 0);
			holder.commentReply.setLayoutParams(params);
			holder.commentReply.setVisibility(View.GONE);
		}else{
			holder.commentDetele.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.BELOW, R.id.ll_imageview);
			holder.commentReply.setLayoutParams(params);
			holder.commentReply.setVisibility(View.VISIBLE);
		}
		// The listener captures this row's replyId and position, so the confirm dialog deletes the
		// comment that was tapped.
		holder.commentDetele.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除评论
				showDeleteDiaglog(entity.replyId, position);
			}
		});

		if (entity.socialReverts != null && entity.socialReverts.size() > 0) {
			holder.revertLisitView.setVisibility(View.VISIBLE);
			// A new RevertAdapter is built on every bind with this comment's replyId, so any
			// revert sent from the nested list is attached to this comment.
			RevertAdapter adapter = new RevertAdapter(mContext, request_activity_code, replyLayout,entity.replyId);
			holder.revertLisitView.setAdapter(adapter);
			adapter.setData(entity.socialReverts);
			// The adapter and its data are set before the height is computed, because the nested
			// ListView is sized to fit all of its rows.
			QMUtility.setListViewHeightBasedOnChildren(holder.revertLisitView);
			holder.revertLisitView
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,View view, int revertPosition,
								long id) {
							// Opens the floor screen at this comment's one-based floor number and
							// the tapped revert's index, then raises the shared input box.
							PostFloorActivity.startPostFloorActivity(mContext, entity, position + 1,revertPosition, request_activity_code);
							replyLayout.showInputSoft();
						}
					});
		} else {
			holder.revertLisitView.setVisibility(View.GONE);
		}

		// A showMore value other than 1 or 0 leaves the visibility a recycled row already had.
		if (SHOWMORE == entity.showMore) {
			holder.moreRevert.setVisibility(View.VISIBLE);
		} else if (NOSHOWMORE == entity.showMore) {
			holder.moreRevert.setVisibility(View.GONE);
		}
		// Tapping anywhere else on the row opens the floor screen without a revert index.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PostFloorActivity.startPostFloorActivity(mContext, entity, position + 1, request_activity_code);
			}
		});
	}

	private void initImageView(ViewHolder holder,PostReplyEntity entity){
		// All five slots are hidden first, so each picture gets its slot by its index in picInfos
		// and stale slots from a recycled row disappear.
		holder.commentImage1.setVisibility(View.GONE);
		holder.commentImage2.setVisibility(View.GONE);
		holder.commentImage3.setVisibility(View.GONE);
		holder.commentImage4.setVisibility(View.GONE);
		holder.commentImage5.setVisibility(View.GONE);
		
		// Only indexes 0 to 4 have a matching case; later pictures are measured but never shown.
		for (int i = 0; i < entity.picInfos.size(); i++) {
			PostImageEntity postImageEntity = entity.picInfos.get(i);
			String picUrl = postImageEntity.url;
			// An empty URL or the literal text "null" leaves that slot hidden without shifting
			// later pictures into it.
			if (TextUtils.isEmpty(picUrl) || "null".equals(picUrl)) {
				continue;
			}
			String pixel = postImageEntity.pixel;
			// pixel holds width and height joined by an underscore. For example, "800_600" on a
			// 1080-pixel-wide screen gives a width of 540, a ratio of 1.333 and a height of 405.
			String[] pixelStr = pixel.split("_");
			int imageWidth=QMDipUtil.getScreenWidth(mContext)/2;
			double imageWH = Double.valueOf(pixelStr[0]) / Double.valueOf(pixelStr[1]);
			double imageHeight = imageWidth / imageWH;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, (int)imageHeight);
			// The bottom margin of 20 separates stacked pictures.
			params.setMargins(0, 0, 0, 20);
			switch (i) {
			case 0:
				holder.commentImage1.setVisibility(View.VISIBLE);
				holder.commentImage1.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(QMUtility.getMiddlePicUrl(picUrl), holder.commentImage1, QMUtility.getImageOptions(R.drawable.icon_default_bg));
				break;
			case 1:
				holder.commentImage2.setVisibility(View.VISIBLE);
				holder.commentImage2.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(QMUtility.getMiddlePicUrl(picUrl), holder.commentImage2, QMUtility.getImageOptions(R.drawable.icon_default_bg));
				break;
			case 2:
				holder.commentImage3.setVisibility(View.VISIBLE);
				holder.commentImage3.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(QMUtility.getMiddlePicUrl(picUrl), holder.commentImage3, QMUtility.getImageOptions(R.drawable.icon_default_bg));
				break;
			case 3:
				holder.commentImage4.setVisibility(View.VISIBLE);
				holder.commentImage4.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(QMUtility.getMiddlePicUrl(picUrl), holder.commentImage4, QMUtility.getImageOptions(R.drawable.icon_default_bg));
				break;
			case 4:
				holder.commentImage5.setVisibility(View.VISIBLE);
				holder.commentImage5.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(QMUtility.getMiddlePicUrl(picUrl), holder.commentImage5, QMUtility.getImageOptions(R.drawable.icon_default_bg));
				break;
			}
		}
		
	}
	// 删除评论
	protected void showDeleteDiaglog(final String replyId, final int position) {
		// Only the first button sends the delete; the second only closes the dialog.
		QMDialogUtils.showCommonDialog(mContext, "删除提醒", "您确定要删除您的回复吗?",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteReply(replyId, position);
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/*
	 * 删除评论
	 */
	private void deleteReply(String replyId, int position) {
		// The user id is re-read here so the request carries whoever is logged in now, not the
		// value captured at construction.
		userId = PersonalPreference.getInstance().getUserId();
		try {
			Map<String, String> deleteMap = new HashMap<String, String>();
			deleteMap.put("replyId", replyId);
			deleteMap.put("userId", userId);

			QMBaseEntity entity = new QMBaseEntity();
			// The request is posted with this adapter as callback, and the code comes back in
			// onDataReady to pick the branch.
			entity.requestCode = REQUEST_DELETE_REPLY;
			entity.requestUrl = BasicConfig.URL_DELETE_REPLY;
			QMNetworkRequest.getInstance().stringRequest_post(mContext, entity, deleteMap, new CommonParseInfo(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The position is saved so onDataReady knows which row to drop once the server confirms.
		this.index = position;
	}

	@Override
	public void onDataReady(QMBaseEntity response) {
		switch (response.requestCode) {
		case REQUEST_DELETE_REPLY:
			CommonResponeEntity comm = (CommonResponeEntity) response.responeObject;
			// On STATUS_OK the saved row is removed from the shared list and the list is redrawn;
			// any other code only shows a failure toast.
			if (comm.responeCode == QMNetworkResponeCode.STATUS_OK) {
				this.postReplylist.remove(index);
				notifyDataSetChanged();
				QMToast.makeText(mContext, "删除评论成功", Toast.LENGTH_SHORT).show();
			} else {
				QMToast.makeText(mContext, "删除评论失败,请重试!", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDataError(int requestCode, VolleyError error) {
	}

	@Override
	public void onDataAuthorizedFailed(QMBaseEntity response) {
	}

	public void setPostUserId(String postUserId) {
		this.postUserId = postUserId;
	}

	public class ViewHolder {
		ImageView commentHeader;
		TextView commentName;
		TextView commentFloor;
		TextView commentContent;
		TextView commentDate;
		TextView commentReply;
		TextView commentDetele;
		ListView revertLisitView;
		TextView moreRevert;
		LinearLayout imageLayout;
		ImageView commentImage1,commentImage2,commentImage3,commentImage4,commentImage5;
	}
}
