/*
 * Backs the right-hand list of the area picker. It holds the caller's business-zone list by
 * reference, draws each zone name and shades the row at selectPosition. A null list gives a count
 * of 0, so nothing is drawn. The caller must call notifyDataSetChanged after either setter.
 */
package com.norderia.userclient.adapter.clinic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.entity.clinic.ClinicDistrictEntity;

import java.util.ArrayList;

/**
 * 区域选择弹框右侧的商圈列表，选中行高亮；列表为null时不显示
 */
public class DistrictAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ClinicDistrictEntity> districtList;
    /**
     * -1 matches no position, so no row is shaded until one is chosen.
     */
    private int selectPosition = -1;

    public DistrictAdapter(Activity context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 换一组商圈时清掉原来的选中
     */
    public void setDistrict(ArrayList<ClinicDistrictEntity> list) {
        // Lists are compared by reference. A different list object clears the selection to -1,
        // while the same object keeps it.
        if (list != districtList) {
            selectPosition = -1;
        }
        districtList = list;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
    }

    @Override
    public int getCount() {
        return districtList != null ? districtList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return districtList.get(position);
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
        nameView.setText(districtList.get(position).businessZoneName);
        // The colour is set on each bind so recycled rows lose an old shade. Here the selected row
        // is grey and the rest white, the reverse of the area list.
        convertView.setBackgroundColor(position == selectPosition ? 0xffe8e8e8 : 0xffffffff);
        return convertView;
    }
}
