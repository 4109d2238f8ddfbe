/*
 * Shows the clinic list. setData copies the given clinics into an owned list. getView binds each
 * clinic's picture, name, distance, star rating, treated count and address into a row. A Holder
 * cached in the row's tag means each inflated row's views are looked up only once. Tapping a row
 * opens the detail screen for that clinic's id. setData does not notify, so callers follow it with
 * notifyDataSetChanged.
 */
package com.norderia.userclient.adapter.clinic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.clinic.ClinicDetailActivity;
import com.norderia.userclient.entity.clinic.ClinicEntity;

import java.util.ArrayList;

/**
 * 诊所列表，点击一行进入诊所详情
 */
public class ClinicsAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Owned list: setData copies items in, so later adds or removes on the caller's list don't
     * show here.
     */
    private ArrayList<ClinicEntity> clinicList = new ArrayList<ClinicEntity>();

    public ClinicsAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 用列表的内容替换当前数据
     */
    public void setData(ArrayList<ClinicEntity> list) {
        clinicList.clear();
        if (list != null) {
            clinicList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return clinicList.size();
    }

    @Override
    public Object getItem(int position) {
        return clinicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row without a Holder tag is inflated afresh, so the cast below only ever sees
        // a Holder set by this method.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.view_clinic_item, parent, false);
            holder = new Holder();
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.id_clinic_item_layout);
            holder.picView = (ImageView) convertView.findViewById(R.id.id_clinic_pic);
            holder.nameView = (TextView) convertView.findViewById(R.id.id_clinic_name);
            holder.distanceView = (TextView) convertView.findViewById(R.id.id_clinic_distance);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.id_clinic_ratingbar);
            holder.patientView = (TextView) convertView.findViewById(R.id.id_clinic_patient);
            holder.addressView = (TextView) convertView.findViewById(R.id.id_clinic_address_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ClinicEntity entity = clinicList.get(position);
        // Reset to the placeholder before loading. Otherwise a recycled row would show the
        // previous clinic's picture while the new one loads, or whenever this clinic has no
        // picture.
        holder.picView.setImageResource(R.drawable.icon_clinic_pic);
        if (!TextUtils.isEmpty(entity.clinicHeadPic)) {
            ImageLoader.getInstance().displayImage(entity.clinicHeadPic, holder.picView,
                    QMUtility.getDisplayImageOptions(15));
        }
        holder.nameView.setText(entity.clinicName);
        // A null or empty distance shows as blank text.
        holder.distanceView.setText(TextUtils.isEmpty(entity.clinicDistance) ? "" : entity.clinicDistance);
        holder.ratingBar.setRating(entity.clinicStar);
        // Reads "treated N children", with the count concatenated as is.
        holder.patientView.setText("已治疗" + entity.clinicPatientCureNum + "位儿童");
        holder.addressView.setText(entity.clinicAddress);
        // The listener is replaced on each bind because it captures this position's entity.
        // Without that, a recycled row would open the clinic it showed before.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClinicDetailActivity.startClinicDetailActivity(mContext, entity.clinicId);
            }
        });
        return convertView;
    }

    class Holder {
        RelativeLayout rootView;
        ImageView picView;
        TextView nameView;
        TextView distanceView;
        RatingBar ratingBar;
        TextView patientView;
        TextView addressView;
    }
}
