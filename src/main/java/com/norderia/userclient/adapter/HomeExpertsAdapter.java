/*
 * Shows entries as wide pictures, one per row, each sized to the screen width. getView reuses a
 * row through its Holder tag or inflates a new one, sizing the image only at inflation. bindView
 * then attaches the entry to the row's inner layout and starts loading its picture. setData
 * replaces the content with a shallow copy of the given list, and the caller must refresh the list
 * view afterwards.
 */
package com.norderia.userclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.entity.BannerEntity;

import java.util.ArrayList;

public class HomeExpertsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<BannerEntity> bannerList = new ArrayList<BannerEntity>();

    public HomeExpertsAdapter(Context context){
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * The old copy is cleared and a clone is kept, so changes to the caller's list stay out of the
     * adapter; a null list throws.
     */
    public void setData(ArrayList<BannerEntity> list){
        bannerList.clear();
        bannerList = (ArrayList<BannerEntity>) list.clone();
    }
    
    @Override
    public int getCount() {
        return bannerList != null ? bannerList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return bannerList != null ? bannerList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView != null) {
            if(convertView.getTag() != null){
                holder = (Holder)convertView.getTag();
            }else{
                // Inflated with parent for its layout parameters but not attached, because the
                // list view adds the row itself.
                convertView = mInflater.inflate(R.layout.view_banners, parent, false);
                holder = new Holder();
                holder.mLayoutParent   = (LinearLayout)convertView.findViewById(R.id.id_adview_adapter_layout);
                holder.mImageView = (ImageView)convertView.findViewById(R.id.id_banner_item);
                // Only rows created here get sized; with the ratio taken as height over width, 0.4
                // pairs a 1080 width with a 432 height.
                QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth,holder.mImageView,0.4f);  // 比例为高度/宽度
                convertView.setTag(holder);
            }
        } else {
            convertView = mInflater.inflate(R.layout.view_banners, parent, false);
            holder = new Holder();
            holder.mLayoutParent   = (LinearLayout)convertView.findViewById(R.id.id_adview_adapter_layout);
            holder.mImageView = (ImageView)convertView.findViewById(R.id.id_banner_item);
            QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth,holder.mImageView,0.4f);  // 比例为高度/宽度
            convertView.setTag(holder);
        }
        
        QMLog.log_d("BannerAdapter", "getView()");
        if(bannerList != null && bannerList.size() > position){
            final BannerEntity entity = bannerList.get(position);
            bindView(holder, entity);
        }

        return convertView;
    }
    
    private void bindView(Holder holder, final BannerEntity entity){
        // The row's own tag already holds the Holder, so the entry goes on the inner layout's tag,
        // where code holding that layout can read it back.
        holder.mLayoutParent.setTag(entity);
        QMLog.log_d("BannerAdapter", "bindView url="+entity.activeUrl);
        // When the picture URL is empty, no load is started.
        if(!TextUtils.isEmpty(entity.activePic)) {
            ImageLoader.getInstance().displayImage(entity.activePic, holder.mImageView);
        }
    }

    /**
     * Cached view lookups for one row, stored as the row's tag.
     */
    public class Holder{
        LinearLayout  mLayoutParent = null;
        ImageView     mImageView = null;
    }
}
