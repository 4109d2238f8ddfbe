/*
 * Shows system notices as left-side chat bubbles, each with a fixed notice icon, its creation time
 * and its text. setData replaces the list with a copy of the given one. getView reuses recycled
 * rows through their Holder tag, and bindView fills them.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.entity.NoticeEntity;

import java.util.ArrayList;

public class SystemNoticeAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Activity mContext = null;
    private ArrayList<NoticeEntity> noticeList = new ArrayList<>();

    public SystemNoticeAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<NoticeEntity> list) {
        noticeList.clear();
        // Clears the old list, then holds a shallow copy of list. The list is not notified, so the
        // caller must call notifyDataSetChanged to redraw.
        noticeList = (ArrayList<NoticeEntity>) list.clone();
    }

    @Override
    public int getCount() {
        return noticeList != null ? noticeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return noticeList != null ? noticeList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A view without a holder tag is inflated afresh.
        if (convertView == null || convertView.getTag() == null) {
            holder = new Holder();
            // Inflated with no parent, so the layout_ parameters on the layout's root are not
            // applied.
            convertView = mInflater.inflate(R.layout.view_chat_item_left, null);
            holder.chatLayout = (RelativeLayout) convertView.findViewById(R.id.id_chat_layout_left);
            holder.chatContentView = (TextView) convertView.findViewById(R.id.id_chat_content_left);
            holder.userPicView = (ImageView) convertView.findViewById(R.id.id_chat_pic_left);
            holder.picContentView = (ImageView) convertView.findViewById(R.id.id_chat_piccontent_left);
            holder.chatTimeView = (TextView) convertView.findViewById(R.id.id_chat_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A position past the end is left unbound.
        if (noticeList != null && noticeList.size() > position) {
            NoticeEntity entity = noticeList.get(position);
            bindView(holder, entity, position);
        }
        return convertView;
    }

    private void bindView(Holder holder, NoticeEntity entity, int pos) {
        holder.chatTimeView.setText(entity.createTime);
        // Every notice gets the same fixed icon.
        holder.userPicView.setImageResource(R.drawable.icon_notice_pic);
        holder.chatContentView.setText(entity.content);
    }

    public class Holder {
        RelativeLayout chatLayout = null;
        ImageView userPicView;
        TextView chatContentView;
        ImageView picContentView;
        TextView chatTimeView;
    }

}
