/*
 * Lists authorised users with their name and phone. Each row has edit and cancel actions that
 * report the row position to one listener. The list is held by reference, and refresh removes a
 * row from that same list. Neither setList nor refresh notifies the list view, so the caller has
 * to call notifyDataSetChanged to show the change.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.entity.empower.EmpowerUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已授权用户列表。与调用方共用同一个list对象，refresh(position)删除的行调用方的list里也随之删除
 */
public class EmpowerMemberAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Starts empty so getCount is 0 before setList; setList may later store null, which getCount
     * also treats as empty.
     */
    private List<EmpowerUserEntity> userList = new ArrayList<EmpowerUserEntity>();
    private CancalAndEditListener listener;

    public interface CancalAndEditListener {
        void cancalOnclick(int position);

        void editOnclick(int position);
    }

    public EmpowerMemberAdapter(Activity context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnlickListener(CancalAndEditListener listener) {
        this.listener = listener;
    }

    public void setList(List<EmpowerUserEntity> list) {
        // Stores the caller's list object, not a copy, so later changes by either side are seen by
        // both.
        userList = list;
    }

    /**
     * 删除一行
     */
    public void refresh(int position) {
        // Negative or out-of-range positions are ignored. A valid one shifts later rows up; e.g.
        // removing position 1 from [A, B, C] leaves [A, C], with C now at 1.
        if (userList != null && position >= 0 && position < userList.size()) {
            userList.remove(position);
        }
    }

    @Override
    public int getCount() {
        return userList != null ? userList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row without a holder tag is inflated fresh; otherwise the holder stored on the
        // recycled row is reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.view_empower_member_item, parent, false);
            holder = new Holder();
            holder.nameView = (TextView) convertView.findViewById(R.id.id_empower_member_item_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.id_empower_member_item_phone);
            holder.editView = (TextView) convertView.findViewById(R.id.id_empower_member_item_edit);
            holder.cancelView = (TextView) convertView.findViewById(R.id.id_empower_member_item_cancel);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        EmpowerUserEntity entity = userList.get(position);
        holder.nameView.setText(entity.name);
        holder.phoneView.setText(entity.phone);
        // 按当前位置重新绑定，复用的行回调的是它现在的位置
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives the click.
                if (listener != null) {
                    listener.editOnclick(position);
                }
            }
        });
        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancalOnclick(position);
                }
            }
        });
        return convertView;
    }

    public class Holder {
        TextView nameView;
        TextView phoneView;
        TextView editView;
        TextView cancelView;
    }
}
