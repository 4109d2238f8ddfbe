package com.norderia.framework.base;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 单一item布局的列表Adapter基类，子类只需实现bindView
 */
public abstract class QMBaseAdapter<T> extends BaseAdapter {
    protected Activity mContext;
    private final int itemLayoutId;
    private ArrayList<T> mData = new ArrayList<T>();

    public QMBaseAdapter(Activity context, int itemLayoutId) {
        this.mContext = context;
        this.itemLayoutId = itemLayoutId;
    }

    public void setData(ArrayList<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(itemLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return convertView;
    }

    public abstract void bindView(ViewHolder holder, T item, int position);

    public static class ViewHolder {
        private final View convertView;
        private final SparseArray<View> views = new SparseArray<View>();

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }

        public View getConvertView() {
            return convertView;
        }
    }
}
