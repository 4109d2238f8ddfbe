/*
 * Lists banners as tappable pictures from a list the caller shares by reference, so the caller's
 * later edits appear once the list view is refreshed. getView inflates or reuses a row. bindView
 * then sets a click that opens a web screen with the banner's activeUrl, sizes the image with
 * imageScale and loads activePic. getItem and getItemId return fixed values, so taps are handled
 * only by the image's own listener.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMLog;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.home.ActiveWebActivity;
import com.norderia.userclient.entity.BannerEntity;

import java.util.ArrayList;

public class HomeListViewAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Height-to-width ratio for every row image; it is 0 until setImageScale is called and is read
     * on each bind, so a new value applies to rows bound after the change.
     */
    private float imageScale = 0;
    private ArrayList<BannerEntity> bannerList;
    
    public HomeListViewAdapter(Activity context, ArrayList<BannerEntity> bannerList){
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bannerList = bannerList;
    }
    
    public void setImageScale(float scale) {
        imageScale = scale;
    }
    @Override
    public int getCount() {
        return bannerList != null ? bannerList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // This always returns null, so an item-click handler on the list cannot get a banner from
        // here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView != null) {
            if(convertView.getTag() != null){
                holder = (Holder)convertView.getTag();
            }else{
                // Inflated with parent for its layout parameters but not attached, because the
                // list view adds the row.
                convertView = mInflater.inflate(R.layout.view_home_listview_item, parent, false);
                holder = new Holder();
                holder.bannerImageView = (ImageView)convertView.findViewById(R.id.id_home_listview_item);
                convertView.setTag(holder);
            }
        } else {
            convertView = mInflater.inflate(R.layout.view_home_listview_item, parent, false);
            holder = new Holder();
            holder.bannerImageView = (ImageView)convertView.findViewById(R.id.id_home_listview_item);
            convertView.setTag(holder);
        }
        
        if (bannerList != null && bannerList.size() > position) {
            final BannerEntity entity = bannerList.get(position);
            bindView(holder, entity);
        }
        return convertView;
    }
    
    private void bindView(Holder holder, final BannerEntity entity) {
        // A new listener is set on every bind, so a recycled row opens the URL of the banner it
        // now shows.
        holder.bannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveWebActivity.startActiveWebActivity(mContext, entity.activeUrl, null);
            }
        });
        
                
        // Sizing is redone on every bind rather than once at inflation, so rows follow the current
        // imageScale.
        QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth, holder.bannerImageView, imageScale);
        ImageLoader.getInstance().displayImage(entity.activePic, holder.bannerImageView);
        QMLog.log_d("xxxxxx", "entity.activePic="+entity.activePic);
    }
    
    /**
     * Cached image lookup for one row, stored as the row's tag.
     */
    public class Holder{
        ImageView bannerImageView;
    }
    
}
