/*
 * Presents the shared Bimp.tempSelectBitmap list as grid cells and keeps no copy of it, so whoever
 * changes the list must call update to redraw the grid. While fewer than Bimp.MAX_PIC images are
 * chosen, one extra cell follows them as the add button.
 */
package com.norderia.userclient.view.selectphoto.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norderia.userclient.R;
import com.norderia.userclient.view.SelectImageLayout;
import com.norderia.userclient.view.selectphoto.utils.Bimp;

/**
 * 已选图片的网格，最后一格是添加按钮(选满后不再显示)
 */
public class GridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    public GridAdapter(Activity context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 已选图片变化后刷新
     */
    public void update() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = Bimp.tempSelectBitmap.size();
        // Three chosen images give four cells, the fourth being the add cell; six give six cells
        // and no add cell.
        return size < Bimp.MAX_PIC ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_select_image_grid_item, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.id_grid_image);
        // Recycled views are rebound on every call, so no old image is left in a cell. The add
        // cell shows SelectImageLayout.bimap when it is set and the post_pic_add drawable
        // otherwise.
        if (position < Bimp.tempSelectBitmap.size()) {
            imageView.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
        } else if (SelectImageLayout.bimap != null) {
            imageView.setImageBitmap(SelectImageLayout.bimap);
        } else {
            imageView.setImageResource(R.drawable.post_pic_add);
        }
        return convertView;
    }
}
