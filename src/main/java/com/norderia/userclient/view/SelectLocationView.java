/*
 * A two-column popup for choosing an area and then one of its districts, reporting the choice
 * through OnClickLocationListener. Given area data, the first area's districts show at once.
 * Picking an area without districts ends the choice with a null district; picking one with
 * districts fills the right column and waits for a district tap. Given null data, both lists hide
 * behind a reload link that posts a getCityData EventBus event. refreshAreaData fills the columns
 * once data is supplied.
 */
package com.norderia.userclient.view;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.adapter.clinic.AreaAdapter;
import com.norderia.userclient.adapter.clinic.DistrictAdapter;
import com.norderia.userclient.entity.EventEntity;
import com.norderia.userclient.entity.clinic.ClinicAreaEntity;
import com.norderia.userclient.entity.clinic.ClinicDistrictEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SelectLocationView extends PopupWindow implements View.OnClickListener {
    private ListView areaListView;        //行政区域列表
    private ListView districtListView;    //区县列表
    private AreaAdapter areaAdapter;
    private DistrictAdapter districtAdapter;
    private ArrayList<ClinicAreaEntity> areaList;
    private ArrayList<ClinicDistrictEntity> districtList;
    private Activity activity;
    /**
     * Set to the first area when it has districts, and to each area tapped; a district tap reports
     * it as that district's area.
     */
    private ClinicAreaEntity areaEntity;
    /**
     * Assigned only when the view starts without data, which is why refreshAreaData checks it for
     * null.
     */
    private TextView loadText;

    private OnClickLocationListener listener;
    private LinearLayout areaLayout;

    public SelectLocationView(Activity activity, ArrayList<ClinicAreaEntity> areaList) {
        this.areaList = areaList;
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.view_pop_select_address, null);

        areaListView = (ListView) view.findViewById(R.id.ll_area_list);
        districtListView = (ListView) view.findViewById(R.id.ll_district_list);
        areaAdapter = new AreaAdapter(activity);
        areaListView.setAdapter(areaAdapter);

        if (areaList != null) {
            notifyAdapter(activity, areaList);
        } else {

            areaListView.setVisibility(View.GONE);
            districtListView.setVisibility(View.GONE);
            loadText = (TextView) view.findViewById(R.id.tv_load_data);
            loadText.setVisibility(View.VISIBLE);
            String source = "<font color=\"#626262\">城市区域信息加载失败，请</font><font color=\"#29a6b6\"><u>重新加载</u></font>";
            loadText.setText(Html.fromHtml(source));
            loadText.setOnClickListener(this);
        }

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击屏幕外可以消失
        this.setOutsideTouchable(true);
        // Not focusable, so the window beneath keeps focus and key input while the popup shows.
        this.setFocusable(false);
    }


    /**
     * Replaces the area list and builds a new district adapter on each call, so a refresh drops
     * any earlier districts; both click listeners are set again. areaList must not be null, since
     * isEmpty is called on it.
     */
    private void notifyAdapter(Activity activity, ArrayList<ClinicAreaEntity> areaList) {
        this.areaList = areaList;
        areaAdapter.setArea(areaList);
        areaAdapter.notifyDataSetChanged();

        areaListView.setOnItemClickListener(new MyOnAreaClick());

        districtAdapter = new DistrictAdapter(activity);
        districtListView.setAdapter(districtAdapter);

        // Only the first area is checked: if it has districts, they show at once and the area list
        // narrows to 120 pixels. An empty list shows no districts.
        if (!areaList.isEmpty() && areaList.get(0).districtListEntity != null && areaList.get(0).districtListEntity.size() > 0) {
            //如果有直属区县显示出来
            areaListView.getLayoutParams().width = 120;
            districtListView.setVisibility(View.VISIBLE);
            areaEntity = areaList.get(0);
            districtList = areaList.get(0).districtListEntity;
            districtAdapter.setDistrict(districtList);
        } else {
            districtListView.setVisibility(View.GONE);
        }
        districtListView.setOnItemClickListener(new MyOnDistrictClick());
    }


    /**
     * 数据加载失败之后点击刷新
     */
    public void refreshAreaData(ArrayList<ClinicAreaEntity> areaList) {
        // Shows both lists first; notifyAdapter hides the district list again when the first area
        // has no districts. areaList must not be null.
        if (loadText != null)
            loadText.setVisibility(View.GONE);
        areaListView.setVisibility(View.VISIBLE);
        districtListView.setVisibility(View.VISIBLE);
        notifyAdapter(activity, areaList);
    }

    /**
     * Tag of the EventEntity posted when the reload link is tapped.
     */
    public static final String getCityData = "getCityData";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_load_data:
                // Only asks for data; the lists change once refreshAreaData is called with it.
                EventBus.getDefault().post(new EventEntity(getCityData));
                break;
        }
    }

    class MyOnAreaClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Saved before the branch, so the area is known whether the choice ends here or at a
            // later district tap.
            areaEntity = areaList.get(position);
            areaAdapter.setSelectPosition(position);
            areaAdapter.notifyDataSetChanged();

            // A null list and an empty list both end the choice here. The district column is
            // cleared, the popup closes, and the listener gets the area and then a null district.
            if (areaList.get(position).districtListEntity == null || areaList.get(position).districtListEntity.size() <= 0) {
                districtAdapter.setDistrict(null);
                districtAdapter.notifyDataSetChanged();

                SelectLocationView.this.dismiss();
                if (listener != null) {
                    listener.getAreaEntity(areaList.get(position));
                    listener.getDistrictEntity(null);
                }
            } else {
                // The district list shows as notifyAdapter shows it for the first area, which may have hidden it.
                areaListView.getLayoutParams().width = 120;
                districtListView.setVisibility(View.VISIBLE);
                districtList = areaList.get(position).districtListEntity;
                districtAdapter.setDistrict(districtList);
                districtAdapter.notifyDataSetChanged();

            }
        }
    }

    class MyOnDistrictClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Records the pick on the adapter; the popup closes straight after.
            districtAdapter.setSelectPosition(position);
            SelectLocationView.this.dismiss();
            // districtList comes from the last area selected or the first area, and areaEntity
            // matches it, so the district and its area are reported together; the district last,
            // so its id is the one the list is filtered by.
            if (listener != null && districtList.get(position) != null) {
                listener.getAreaEntity(areaEntity);
                listener.getDistrictEntity(districtList.get(position));
            }
        }
    }

    public void setOnClickLocationListener(OnClickLocationListener listener) {
        this.listener = listener;
    }


    /**
     * Each finished choice calls getAreaEntity first and getDistrictEntity second; the district is
     * null when the chosen area has no districts.
     */
    public interface OnClickLocationListener {
        public void getAreaEntity(ClinicAreaEntity entity);

        public void getDistrictEntity(ClinicDistrictEntity entity);
    }
}
