/*
 * Backs the list of reverts under one comment, showing each as "name: text" or as "name 回复 target:
 * text", with a delete button only on the user's own reverts. On the floor screen
 * (request_activity_code 2), tapping a revert, or a preset replyPosition, points the shared
 * SendPostView's hint and send button at that revert so sendRevert targets it. Both network calls
 * report to onDataReady: a successful send clears the input and may ask the host activity to
 * reload through getReplyList, and a successful delete removes the row saved in index. The host
 * activity must match request_activity_code, because getReplyList casts mContext to that screen
 * type.
 */
package com.norderia.userclient.adapter.post;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.net.QMNetworkRequest;
import com.norderia.framework.net.QMNetworkRespone;
import com.norderia.framework.net.QMNetworkResponeCode;
import com.norderia.framework.utils.QMDialogUtils;
import com.norderia.framework.view.QMToast;
import com.norderia.framework.view.TextViewOnMeasure;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.post.ActionDetailActivity;
import com.norderia.userclient.activity.post.PostDetailActivity;
import com.norderia.userclient.activity.post.PostFloorActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.post.ReplyNumEntity;
import com.norderia.userclient.entity.post.RevertsEntity;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.post.ReplyNumParseInfo;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.SendPostView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RevertAdapter extends BaseAdapter implements QMNetworkRespone {

	private Activity mContext;

	private ArrayList<RevertsEntity> reverts = new ArrayList<RevertsEntity>();

	/**
	 * Request codes for the two calls this adapter makes; they only need to be distinct within
	 * this class because it is its own callback.
	 */
	private static final int REQUEST_REPLY_REVERT = 0;

	private static final int REQUEST_DELETE_REVERT = 1;

	/**
	 * Screen codes compared with request_activity_code: 0 is post detail, 1 is action detail and 2
	 * is the floor screen.
	 */
	private static int request_activity_postdetail = 0;

	private static int request_activity_actiondetail = 1;

	private static int request_activity_postfloor = 2;

	private int request_activity_code;

	private SendPostView replyLayout;

	private int index;

	/**
	 * Index of the revert that the send button targets when the floor screen opens; it starts at
	 * 0, and -1 turns the preset off.
	 */
	private int replyPosition;

	private String replyId;

	private String userId = PersonalPreference.getInstance().getUserId();
	
	/**
	 * Page size passed to the host when reverts are reloaded after a successful send.
	 */
	private int max=20;

	public RevertAdapter(Activity context) {
		mContext = context;
	}

	public RevertAdapter(Activity context, int request_activity_code,
			SendPostView replyLayout, String replyId) {
		this.mContext = context;
		this.request_activity_code = request_activity_code;
		this.replyLayout = replyLayout;
		this.replyId = replyId;
	}

	/*
	 * 设置回复数据
	 */
	public void setData(ArrayList<RevertsEntity> list) {
		this.reverts = list;
	}

	/**
	 * Used when a specific revert should be preselected as the reply target.
	 */
	public void setData(ArrayList<RevertsEntity> list, int position) {
		this.reverts = list;
		this.replyPosition = position;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return reverts != null ? reverts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return reverts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.view_post_revert_item, null);
			holder = new ViewHolder();
			holder.revertName = (TextViewOnMeasure) convertView.findViewById(R.id.tv_revert_name);
			holder.revertDate = (TextView) convertView.findViewById(R.id.tv_revert_date);
			holder.revertReply = (TextView) convertView.findViewById(R.id.tv_revert_reply);
			holder.revertDelete = (TextView) convertView.findViewById(R.id.tv_revert_delete);
			holder.revertLayout = (LinearLayout) convertView.findViewById(R.id.ll_revert_layout);
			convertView.setTag(holder);
		}

		// Each getView on the floor screen re-applies the hint and the send listener for
		// replyPosition, so the preset target stays in force until a row tap replaces it.
		if (reverts.size() > 0) {
			final RevertsEntity entity = reverts.get(position);
			if (entity != null) {
				bindView(convertView, holder, entity, position);
			}

			if (replyPosition != -1
					&& request_activity_postfloor == request_activity_code) {
				replyLayout.setEditHint("回复"
						+ reverts.get(replyPosition).basicPatientInfo.nickName);
				replyLayout.getSendBtn().setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								sendRevert(reverts.get(replyPosition));
							}
						});
			}
		}
		return convertView;
	}

	private void bindView(View convertView, ViewHolder holder,
			final RevertsEntity entity, final int position) {
		// Both an empty name and the literal text "null" mean a reply to the comment itself.
		// Example: "A" replying to "B" with "hi" renders as "A回复B:hi", and without a target as
		// "A:hi".
		if (TextUtils.isEmpty(entity.targetUserName) || "null".equals(entity.targetUserName)) {
			String revert = "<font color=\"#29a6b6\">%s</font><font color=\"#626262\">%s</font>";
			revert = String.format(revert, entity.basicPatientInfo.nickName + ":",
					entity.revertComment);
			holder.revertName.setText(Html.fromHtml(revert));
		} else {
			String revert = "<font color=\"#29a6b6\">%s</font><font color=\"#626262\">回复</font><font color=\"#29a6b6\">%s</font><font color=\"#626262\">%s</font>";
			revert = String.format(revert, entity.basicPatientInfo.nickName,
					entity.targetUserName + ":", entity.revertComment);
			holder.revertName.setText(Html.fromHtml(revert));
		}
		holder.revertDate.setText(entity.createTime);

		// Only the author of a revert sees delete; everyone else sees the reply label instead.
		if (!TextUtils.isEmpty(userId)&& entity.basicPatientInfo.userId.equals(userId)) {
			holder.revertDelete.setVisibility(View.VISIBLE);
			holder.revertReply.setVisibility(View.GONE);
		} else {
			holder.revertDelete.setVisibility(View.GONE);
			holder.revertReply.setVisibility(View.VISIBLE);
		}

		// Only on the floor screen does tapping a revert open the input, turn off the image button
		// and name that user in the hint.
		if (request_activity_postfloor == request_activity_code) {
			holder.revertLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					replyLayout.showInputSoft();
					replyLayout.setImageBtn(false);
					replyLayout.setEditHint("回复"
							+ entity.basicPatientInfo.nickName);
					// The shared send button gets a new listener on each tap, so the most recently
					// tapped revert is the one sendRevert answers.
					replyLayout.getSendBtn().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									sendRevert(entity);
								}
							});
				}
			});
		}

		holder.revertDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entity and position are captured so the dialog deletes this revert and later
				// removes this row.
				showDeleteDialog(entity, position);
			}
		});
	}

	protected void showDeleteDialog(final RevertsEntity entity, final int position) {
		QMDialogUtils.showCommonDialog(mContext, "删除提醒", "您确定要删除您的回复吗?",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteRevert(entity, position);
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
	}

	// 删除回复
	protected void deleteRevert(RevertsEntity entity, int position) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			// The user id is re-read so the request uses the current login.
			userId = PersonalPreference.getInstance().getUserId();
			map.put("revertId", entity.revertId);
			map.put("userId", userId);

			QMBaseEntity base = new QMBaseEntity();
			base.requestCode = REQUEST_DELETE_REVERT;
			base.requestUrl = BasicConfig.URL_DELETE_REVERT;
			QMNetworkRequest.getInstance().stringRequest_post(mContext, base, map, new CommonParseInfo(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The position is saved so onDataReady can drop this row when the server confirms.
		this.index = position;
	}

	/*
	 * 发表回复
	 */
	private void sendRevert(RevertsEntity entity) {
		userId = PersonalPreference.getInstance().getUserId();
		try {
			Map<String, String> map = new HashMap<String, String>();
			// The reply goes under this adapter's comment (replyId), aimed at the chosen revert
			// and its author, with the text currently in the shared input box.
			map.put("replyId", replyId);
			map.put("targetRevertId", entity.revertId);
			map.put("targetUserId", entity.basicPatientInfo.userId);// 回复用户Id
			map.put("comment", replyLayout.getReplyComment());// 评论
			map.put("userId", userId);// 用户Id

			QMBaseEntity base = new QMBaseEntity();
			base.requestCode = REQUEST_REPLY_REVERT;
			base.requestUrl = BasicConfig.URL_ADD_REPLY_REVERT;

			QMNetworkRequest.getInstance().stringRequest_post(mContext, base, map, new ReplyNumParseInfo(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDataReady(QMBaseEntity response) {
		switch (response.requestCode) {
		case REQUEST_REPLY_REVERT:
			ReplyNumEntity replyNumEntity = (ReplyNumEntity) response.responeObject;
			if (replyNumEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
				replyLayout.hiddenEditLayout();
				replyLayout.setEditText("");
				// Reloads only when a page of max starting after the shown reverts would cover the
				// server total: with 15 shown, max 20 and revertNum 30, 35 >= 30 fetches from
				// offset 15; with revertNum 50 nothing is reloaded.
				if(reverts.size()+max>=replyNumEntity.revertNum){
					getReplyList(reverts.size(),max);
				}
				QMToast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();

			} else {
				QMToast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_DELETE_REVERT:
			CommonResponeEntity commonEntity = (CommonResponeEntity) response.responeObject;
			if (commonEntity.responeCode == QMNetworkResponeCode.STATUS_OK) {
				// The row saved by deleteRevert is removed and the list redrawn; a failure only
				// shows a toast.
				reverts.remove(index);
				notifyDataSetChanged();
				QMToast.makeText(mContext, "删除评论成功", Toast.LENGTH_SHORT).show();
			} else {
				QMToast.makeText(mContext, "删除评论失败", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	// 重新获取评论
	public void getReplyList(int size, int max) {
		// Each branch casts mContext to the activity that the code names; the floor screen takes
		// only the offset, while the detail screens also take the page size.
		if (request_activity_code == request_activity_postdetail) {
			((PostDetailActivity) mContext).getPostReply(size, max);
		} else if (request_activity_code == request_activity_actiondetail) {
			((ActionDetailActivity) mContext).getPostReply(size, max);
		} else if (request_activity_code == request_activity_postfloor) {
			((PostFloorActivity) mContext).getMoreReverts(size);
		}
	}

	@Override
	public void onDataError(int requestCode, VolleyError error) {
	}

	@Override
	public void onDataAuthorizedFailed(QMBaseEntity response) {
	}

	public class ViewHolder {
		LinearLayout revertLayout;
		TextViewOnMeasure revertName;
		TextView revertDate;
		TextView revertReply;
		TextView revertDelete;
	}
}
