/*
 * Lists activity registrants, each as a head picture plus a name. setDate stores the caller's list
 * itself rather than a copy, so the rows follow that list once notifyDataSetChanged is called. A
 * null list gives zero rows.
 */
package com.norderia.userclient.adapter.post;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.R;
import com.norderia.userclient.entity.post.ActionUserEntity;

import java.util.List;

/**
 * 活动报名人：头像加名字
 */
public class RegistUserAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ActionUserEntity> userList;

    public RegistUserAdapter(Activity context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the reference only. Call notifyDataSetChanged afterwards, since this method doesn't.
     */
    public void setDate(List<ActionUserEntity> list) {
        userList = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused without a holder, so both views are looked up again on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_regist_user_item, parent, false);
        }
        ImageView headView = (ImageView) convertView.findViewById(R.id.id_regist_user_pic);
        TextView nameView = (TextView) convertView.findViewById(R.id.id_regist_user_name);
        ActionUserEntity entity = userList.get(position);
        // The default head is set before loading so a recycled row never shows another user's
        // picture. Users without a picture URL keep the default.
        headView.setImageResource(R.drawable.icon_user_head_default);
        if (!TextUtils.isEmpty(entity.userHeadPic)) {
            ImageLoader.getInstance().displayImage(entity.userHeadPic, headView, QMUtility.getDisplayImageOptions(10));
        }
        nameView.setText(entity.userName);
        return convertView;
    }
}
