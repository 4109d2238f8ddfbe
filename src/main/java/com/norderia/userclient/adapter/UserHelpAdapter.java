/*
 * Lists help entries by name. Tapping a row opens the entry's URL in ActiveWebActivity, with the
 * entry's name as the page title. The list is held by reference, and setList does not notify the
 * list view.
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
import com.norderia.userclient.activity.home.ActiveWebActivity;
import com.norderia.userclient.entity.UserHelpEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户帮助列表，点击一行在网页中打开该帮助
 */
public class UserHelpAdapter extends BaseAdapter {

    /**
     * Kept as an Activity because the row click starts a new screen from it.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<UserHelpEntity> helpList = new ArrayList<UserHelpEntity>();

    public UserHelpAdapter(Activity context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<UserHelpEntity> list) {
        helpList = list;
    }

    @Override
    public int getCount() {
        // A null list stored through setList shows as an empty list.
        return helpList != null ? helpList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return helpList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.view_user_help_item, parent, false);
            holder = new Holder();
            holder.nameView = (TextView) convertView.findViewById(R.id.id_user_help_item_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The entity is final so the click listener captures this row's entry. The listener is set
        // again on every bind, so a recycled row opens the entry it shows now, not the one it
        // showed before.
        final UserHelpEntity entity = helpList.get(position);
        holder.nameView.setText(entity.name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveWebActivity.startActiveWebActivity(mContext, entity.url, entity.name);
            }
        });
        return convertView;
    }

    public class Holder {
        TextView nameView;
    }
}
