/*
 * Supplies list rows that each show one banner picture at full screen width. getView reuses a row
 * through its Holder tag or inflates a new one, sizing the image once at inflation. It then calls
 * bindView to start loading the banner's picture and attaches the banner to the row under a keyed
 * tag. setData swaps in a shallow copy of the given list and leaves refreshing to the caller.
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
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.entity.BannerEntity;

import java.util.ArrayList;

public class HomeBannerAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<BannerEntity> bannerList = new ArrayList<BannerEntity>();

    public HomeBannerAdapter(Activity context){
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Clears the previous copy and keeps a shallow clone, so later changes to the caller's list do
     * not reach the rows; a null list throws.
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
                // Inflated against parent without attaching it, so the row gets layout parameters
                // from its XML while the list view adds it itself.
                convertView = mInflater.inflate(R.layout.view_banners, parent, false);
                holder = new Holder();
                holder.mLayoutParent   = (LinearLayout)convertView.findViewById(R.id.id_adview_adapter_layout);
                holder.mImageView = (ImageView)convertView.findViewById(R.id.id_banner_item);
                // The image is sized only when a row is created, and recycled rows keep that size;
                // the ratio is height over width, so 0.625 matches 675 over 1080.
                QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth, holder.mImageView, 0.625f);
                convertView.setTag(holder);
            }
        } else {
            convertView = mInflater.inflate(R.layout.view_banners, parent, false);
            holder = new Holder();
            holder.mLayoutParent   = (LinearLayout)convertView.findViewById(R.id.id_adview_adapter_layout);
            holder.mImageView = (ImageView)convertView.findViewById(R.id.id_banner_item);
            
            QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth, holder.mImageView, 0.625f);
            convertView.setTag(holder);
        }
        
        QMLog.log_d("BannerAdapter", "getView()");
        if(bannerList != null && bannerList.size() > position){
            final BannerEntity entity = bannerList.get(position);
            bindView(holder, entity);
            // setTag(int, Object) needs a resource id as its key, and R.string.app_name serves
            // only as that key, leaving the plain tag for the Holder. Code holding the row reads
            // the banner back with getTag(R.string.app_name).
            convertView.setTag(R.string.app_name, entity);      
        }
        return convertView;
    }
    
    private void bindView(Holder holder, final BannerEntity entity){
        QMLog.log_d("BannerAdapter", "bindView url="+entity.activeUrl);
        // When the picture URL is empty, no load is started.
        if(!TextUtils.isEmpty(entity.activePic)) {
            ImageLoader.getInstance().displayImage(entity.activePic, holder.mImageView);
        }
    }

    /**
     * Cached view lookups for one row, stored as the row's plain tag.
     */
    public class Holder{
        LinearLayout  mLayoutParent = null;
        ImageView     mImageView = null;
    }
}
