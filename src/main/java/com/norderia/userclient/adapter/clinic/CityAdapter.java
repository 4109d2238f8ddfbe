/*
 * Fills the city list in one of two modes, each rebuilding the adapter's own copy of the rows. The
 * first shows all cities with the located one moved to the top; the second shows only cities whose
 * names contain a search string. Each row shows the name, plus a tip on the located city. Tapping
 * a row posts that city on the default EventBus and closes the hosting Activity. Neither setter
 * calls notifyDataSetChanged, so the caller must.
 */
package com.norderia.userclient.adapter.clinic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.entity.EventEntity;
import com.norderia.userclient.entity.clinic.ClinicCityEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 城市列表：定位城市排在最前；点击城市通过EventBus通知诊所列表并关闭页面
 */
public class CityAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Owned list: both setters clear and refill it, so the adapter never alters the list the
     * caller passes in.
     */
    private ArrayList<ClinicCityEntity> cityList = new ArrayList<ClinicCityEntity>();
    private String locationCity;

    public CityAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 显示全部城市，定位城市(按名称匹配)放在第一行
     */
    public void setLocationCity(ArrayList<ClinicCityEntity> list, String city) {
        locationCity = city;
        cityList.clear();
        if (list == null) {
            return;
        }
        for (ClinicCityEntity entity : list) {
            if (entity.cityName != null && entity.cityName.equals(city)) {
                // Each match goes to index 0, so [A, B, C] with city B becomes [B, A, C]. If
                // several cities share the name, the last one found ends up first.
                cityList.add(0, entity);
            } else {
                cityList.add(entity);
            }
        }
    }

    /**
     * 只显示名称包含搜索内容的城市
     */
    public void setSearchCity(String text, ArrayList<ClinicCityEntity> list) {
        cityList.clear();
        if (list == null) {
            return;
        }
        for (ClinicCityEntity entity : list) {
            // An empty search string is contained in every name, so it lists all cities.
            // locationCity is left as it was, so the tip still marks the located city among the
            // results.
            if (entity.cityName != null && entity.cityName.contains(text)) {
                cityList.add(entity);
            }
        }
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_city_item, parent, false);
        }
        final ClinicCityEntity entity = cityList.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.id_city_name);
        TextView tipView = (TextView) convertView.findViewById(R.id.id_city_tip);
        nameView.setText(entity.cityName);
        // A null or empty locationCity means no row shows the tip.
        boolean located = !TextUtils.isEmpty(locationCity) && locationCity.equals(entity.cityName);
        tipView.setVisibility(located ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the whole city entity. The Activity passed to the constructor
                // is closed right after posting.
                EventBus.getDefault().post(new EventEntity(entity));
                mContext.finish();
            }
        });
        return convertView;
    }
}
