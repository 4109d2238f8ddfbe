/*
 * Backs a ViewPager of banner pages built from views the caller supplies, each containing an
 * id_banner_item image. bannerList is read at the same index as the page views, so the two lists
 * must line up and bannerList must be at least as long. instantiateItem wires a click that opens a
 * web screen with the banner's activeUrl, then sizes the image and loads its picture before adding
 * the page. destroyItem removes that page again.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.home.ActiveWebActivity;
import com.norderia.userclient.entity.BannerEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerPagerAdapter extends PagerAdapter {
    private Activity mContext;
    private List<View> mImageViewList;
    private ArrayList<BannerEntity> bannerList;
    /**
     * Height-to-width ratio applied to each page image; it stays 0 until setImageScale is called,
     * so it should be set before pages are created.
     */
    private float imageScale = 0;
    public HomeBannerPagerAdapter(Activity context, List<View> imageViewList, ArrayList<BannerEntity> bannerList) {
        mContext = context;
        mImageViewList = imageViewList;
        this.bannerList = bannerList;
    }
    
    public void setImageScale(float scale) {
        imageScale = scale;
    }
    
    /**
     * Swaps the page views without notifying the pager, so notifyDataSetChanged must follow.
     */
    public void setViewData(List<View> imageViewList) {
        mImageViewList = imageViewList;
    }
    
    @Override
    public int getCount() {
        return mImageViewList != null ? mImageViewList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so object identity decides the match.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mImageViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        int index = position % mImageViewList.size();
        
        ImageView imageView = (ImageView)mImageViewList.get(position).findViewById(R.id.id_banner_item);
        imageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ActiveWebActivity.startActiveWebActivity(mContext, bannerList.get(position).activeUrl, null);
            }
        });
        QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth, imageView, imageScale);
        ImageLoader.getInstance().displayImage(bannerList.get(position).activePic, imageView);
        container.addView(mImageViewList.get(position));
        // For any position below the list size, the modulo yields the same index, so this returns
        // the view just added.
        return mImageViewList.get(position % mImageViewList.size());
    }

}
