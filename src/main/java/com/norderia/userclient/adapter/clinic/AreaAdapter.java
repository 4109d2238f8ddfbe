/*
 * Backs the left-hand list of the area picker. It holds the caller's list of districts by
 * reference and draws each row's area name. The row at selectPosition gets a different background.
 * Neither setter calls notifyDataSetChanged, so the caller must call it after setArea or
 * setSelectPosition.
 */
package com.norderia.userclient.adapter.clinic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.entity.clinic.ClinicAreaEntity;

import java.util.ArrayList;

/**
 * 区域选择弹框左侧的行政区列表，选中行高亮
 */
public class AreaAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ClinicAreaEntity> areaList;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selectPosition = 0;

    public AreaAdapter(Activity context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 换一组行政区时选中回到第一行(弹框先显示第一个区的商圈)
     */
    public void setArea(ArrayList<ClinicAreaEntity> list) {
        // Lists are compared by reference. Passing the same list object again keeps the
        // highlighted row. Any other list, even one with equal contents, resets the highlight to
        // row 0.
        if (list != areaList) {
            selectPosition = 0;
        }
        areaList = list;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
    }

    @Override
    public int getCount() {
        return areaList != null ? areaList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_location_item, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.id_location_name);
        nameView.setText(areaList.get(position).area);
        // The background is set on every bind so a recycled row never keeps the highlight of the
        // row it showed before. White marks the selected row and grey the rest.
        convertView.setBackgroundColor(position == selectPosition ? 0xffffffff : 0xfff2f2f2);
        return convertView;
    }
}
