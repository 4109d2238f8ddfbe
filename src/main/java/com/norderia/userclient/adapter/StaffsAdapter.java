/*
 * Lists clinic staff, showing each one's picture, name, treated-patient count and star rating.
 * Tapping a row opens the staff detail screen with the staff id and the clinic name set through
 * setClinicName. setData appends and resetData replaces the list with a copy; neither notifies the
 * list. getView reuses recycled rows through their Holder tag and binds each entity in bindView.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.clinic.StaffDetailActivity;
import com.norderia.userclient.entity.clinic.StaffEntity;

import java.util.ArrayList;

public class StaffsAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Activity mContext = null;
    private ArrayList<StaffEntity> staffList = new ArrayList<>();
    private String clinicName;

    public StaffsAdapter(Activity mContext) {
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<StaffEntity> list) {
        if (staffList == null) {
            staffList = new ArrayList();
        }
        // Appends to the current list; the list passed in must not be null.
        staffList.addAll(list);
    }

    public void resetData(ArrayList<StaffEntity> list) {
        staffList.clear();
        // Shallow copy, so later additions or removals in the caller's list do not reach this
        // adapter.
        staffList = (ArrayList<StaffEntity>) list.clone();
    }

    /**
     * The name is read when a row is tapped, not when it is bound, so a later call also applies to
     * rows already shown.
     */
    public void setClinicName(String s) {
        clinicName = s;
    }

    @Override
    public int getCount() {
        return staffList != null ? staffList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return staffList != null ? staffList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A view without a holder tag is inflated afresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.view_staff_item, parent, false);

            holder = new Holder();
            holder.mLayoutParent = (RelativeLayout) convertView.findViewById(R.id.id_staff_layout);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.id_staff_pic);
            holder.staffNameView = (TextView) convertView.findViewById(R.id.id_staff_name);
            holder.clinicPatientView = (TextView) convertView.findViewById(R.id.id_clinic_patient);
            holder.staffRatingBar = (RatingBar) convertView.findViewById(R.id.id_staff_ratingbar);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        QMLog.log_d("BannerAdapter", "getView()");
        if (staffList != null && staffList.size() > position) {
            final StaffEntity staff = staffList.get(position);
            bindView(holder, staff);
        }
        return convertView;
    }

    private void bindView(Holder holder, final StaffEntity entity) {
        // Resets to the placeholder first, so recycled rows don't show the previous staff picture
        // while loading or when the URL is empty.
        holder.mImageView.setImageResource(R.drawable.icon_clinic_pic);
        QMLog.log_d("BannerAdapter", "bindView url=" + entity.doctorPic);
        if (!TextUtils.isEmpty(entity.doctorPic)) {
            ImageLoader.getInstance().displayImage(
                    entity.doctorPic, holder.mImageView,
                    QMUtility.getDisplayImageOptions(15));
        }
        holder.staffNameView.setText(entity.doctorName);
        // With doctorPatient 12 the label reads "已治疗12位儿童".
        holder.clinicPatientView.setText("已治疗" + entity.doctorPatient + "位儿童");
        holder.staffRatingBar.setRating(entity.doctorStar);
        // The listener is set again on every bind, so a recycled row always opens the staff member
        // it now shows.
        holder.mLayoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaffDetailActivity.startStaffDetailActivity(mContext, entity.doctorId, clinicName);
            }
        });
    }

    public class Holder {
        RelativeLayout mLayoutParent = null;
        ImageView mImageView = null;
        TextView staffNameView;
        TextView clinicPatientView;
        RatingBar staffRatingBar;
    }

}
