/*
 * Feeds a list of message rows from its own list of MessageEntity items, which setData replaces
 * with a shallow copy and addData appends to. getView reuses a row's Holder tag or inflates
 * view_message_item, then bindView fills the name, unread marker, text, date and picture. A type 0
 * entry at the first position becomes a notice row that opens SystemNoticeActivity. Every other
 * row loads the patient's head picture through ImageLoader and clears its unread flag when tapped.
 * Neither setData nor addData calls notifyDataSetChanged, so callers refresh the list themselves.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.SystemNoticeActivity;
import com.norderia.userclient.entity.MessageEntity;
import com.norderia.userclient.entity.clinic.StaffEntity;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	
	private Activity mContext;
	
	private ArrayList<MessageEntity> messageList = new ArrayList<MessageEntity>();
	
	private LayoutInflater mInflater; 
	
	
	public MessageAdapter(Activity context){
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Empties the current list before swapping in a shallow clone of list. Later changes to list
	 * itself do not show, and a list obtained earlier from getMessageEntities is left empty.
	 */
	public void setData(ArrayList<MessageEntity> list) {
		messageList.clear();
		messageList = (ArrayList<MessageEntity>) list.clone();
	}
	
	
	
	public ArrayList<MessageEntity> getMessageEntities(){
		return messageList;
	}
	
	
	public void addData(MessageEntity messageEntity) {
		messageList.add(messageEntity);
	}

	@Override
	public int getCount() {
		return messageList != null ? messageList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messageList != null ? messageList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		
		// A recycled view with no tag is inflated afresh, since bindView needs the Holder stored
		// in the tag.
		if (convertView == null || convertView.getTag()==null) {
			
			convertView = mInflater.inflate(R.layout.view_message_item, parent, false);
			holder = new Holder();
			holder.rootView = (RelativeLayout) convertView.findViewById(R.id.id_message_rootview);
			holder.messageNew = (ImageView) convertView.findViewById(R.id.id_message_new);
			holder.userPic = (ImageView) convertView.findViewById(R.id.id_message_pic);
			holder.messageName = (TextView) convertView.findViewById(R.id.id_message_name);
			holder.messageContent = (TextView) convertView.findViewById(R.id.id_message_content);
			holder.messageDate = (TextView) convertView.findViewById(R.id.id_message_date);
			
			convertView.setTag(holder);
			
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		QMLog.log_d("BannerAdapter", "getView()");
		
		// A position past the end of the list leaves the row unbound instead of throwing.
		if(messageList != null && messageList.size() > position){
			final MessageEntity entity = messageList.get(position);
			bindView(holder, entity, position);
		}
		return convertView;
		
	}
	
	private void bindView (final Holder holder, final MessageEntity entity, final int position) {
		if (entity != null) {
			
			// Resets the picture first because a recycled row may still show the previous row's
			// image or the notice icon.
			holder.userPic.setImageResource(R.drawable.icon_user_head_default);
			String paitentName = entity.getPatientName();
			// Falls back to getEasemobId() when the patient name is null or empty.
			if(TextUtils.isEmpty(paitentName)){
				paitentName = entity.getEasemobId();
			}
			holder.messageName.setText(paitentName);
			if(entity.isNewMessage){
				holder.messageNew.setVisibility(View.VISIBLE);
			}else{
				holder.messageNew.setVisibility(View.INVISIBLE);
			}
			holder.messageContent.setText(entity.getMessageContent());
			holder.messageDate.setText(entity.getMessageDate());
			// Only a type 0 entry at position 0 is the notice row; a type 0 entry at any other
			// position is bound as a chat row. A listener is set in both branches, so a recycled
			// row never keeps the other kind's click action.
			if (entity.getType() == 0 && position == 0) {	//系统通知
				holder.userPic.setImageResource(R.drawable.icon_notice_pic);
				holder.rootView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						SystemNoticeActivity.startSystemNoticeActivity(mContext);
					}
				});
				
			} else {	//聊天信息
				if (entity.getPatientHeadPic() != null && !TextUtils.isEmpty(entity.getPatientHeadPic())) {
					ImageLoader.getInstance().displayImage(entity.getPatientHeadPic(), holder.userPic, QMUtility.getDisplayImageOptions(15));
				}
				holder.rootView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						StaffEntity staffEntity = new StaffEntity();
						staffEntity.doctorPic = entity.getPatientHeadPic();
						staffEntity.doctorName = entity.getPatientName();
						staffEntity.easemodId = entity.getEasemobId();
						// Hides the marker at once and clears isNewMessage, so the row stays read
						// when it is bound again.
						holder.messageNew.setVisibility(View.INVISIBLE);
						entity.isNewMessage = false;
					}
				});
			}
		}
	}
	
	

	public class Holder {
		RelativeLayout rootView;
		ImageView messageNew;
		ImageView userPic;
		TextView messageName;
		TextView messageContent;
		TextView messageDate;
	}

}
