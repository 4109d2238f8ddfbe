/*
 * Lists staff comments. Each row shows the commenter's picture, name, comment date and expandable
 * text, plus a marker on comments dated today. setData appends to the list and resetData replaces
 * it with a copy. Neither method notifies the list, so the caller must call notifyDataSetChanged
 * for rows to redraw. getView reuses recycled rows through their Holder tag and hands each comment
 * to bindView.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.DateUtil;
import com.norderia.framework.view.ExpandableTextView;
import com.norderia.userclient.R;
import com.norderia.userclient.entity.clinic.StaffCommentEntity;

import java.util.ArrayList;

public class StaffCommentAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Activity mContext = null;
    private ArrayList<StaffCommentEntity> commentList = new ArrayList<>();

    public StaffCommentAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<StaffCommentEntity> list) {
        if (commentList == null) {
            commentList = new ArrayList();
        }
        // Appends to the current list; the list passed in must not be null.
        commentList.addAll(list);
    }

    public void resetData(ArrayList<StaffCommentEntity> list) {
        commentList.clear();
        // Replaces the contents with a shallow copy of list, so later additions or removals in the
        // caller's list do not show here.
        commentList = (ArrayList<StaffCommentEntity>) list.clone();
    }

    @Override
    public int getCount() {
        return commentList != null ? commentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return commentList != null ? commentList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled view without a holder tag is treated like no view and inflated afresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.view_staff_comment_item, parent, false);

            holder = new Holder();
            holder.mLayoutParent = (RelativeLayout) convertView.findViewById(R.id.id_staff_layout);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.id_staff_pic);
            holder.staffNameView = (TextView) convertView.findViewById(R.id.id_staff_name);
            holder.commentTimeView = (TextView) convertView.findViewById(R.id.id_comment_time);
            holder.commentContentTextView = (ExpandableTextView) convertView.findViewById(R.id.id_clinic_patient);
            holder.newCommentIcon = (ImageView) convertView.findViewById(R.id.id_comment_new);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        QMLog.log_d("BannerAdapter", "getView()");
        // A position past the end is left unbound, and the row is returned as it was.
        if (commentList != null && commentList.size() > position) {
            final StaffCommentEntity comment = commentList.get(position);
            bindView(holder, comment);
        }
        return convertView;
    }

    private void bindView(Holder holder, final StaffCommentEntity info) {
        // Shows the default head first, so a recycled row never keeps the previous commenter's
        // picture while the new one loads or when the URL is empty.
        holder.mImageView.setImageResource(R.drawable.icon_user_head_default);
        QMLog.log_d("BannerAdapter", "bindView url=" + info.userPic);
        if (!TextUtils.isEmpty(info.userPic)) {
            ImageLoader.getInstance().displayImage(
                    info.userPic, holder.mImageView,
                    QMUtility.getDisplayImageOptions(15));
        }

        try {
            // Keeps the first ten characters, the date part: "2016-03-05 14:20" becomes
            // "2016-03-05". compareTo then matches it exactly against today's date in the same
            // format.
            String showTime = info.commentTime.substring(0, 10);
            int compareToToday = showTime.compareTo(DateUtil.getDateString("yyyy-MM-dd"));
            if (compareToToday == 0) {
                holder.newCommentIcon.setVisibility(View.VISIBLE);
            } else {
                holder.newCommentIcon.setVisibility(View.INVISIBLE);
            }
            holder.commentTimeView.setText(showTime);
        } catch (Exception e) {
        }
        holder.staffNameView.setText(info.userName);
        holder.commentContentTextView.setContent(info.userComment);
        holder.commentContentTextView.setSize(12.0f);
    }

    public class Holder {
        RelativeLayout mLayoutParent = null;
        ImageView mImageView = null;
        TextView staffNameView;
        TextView commentTimeView;
        ExpandableTextView commentContentTextView;
        ImageView newCommentIcon;
    }

}
