/*
 * Feeds a ViewPager with page views built by the caller, one per image URL at the same index. Each
 * page's key object is the View itself. instantiateItem adds the View to the container and returns
 * it, isViewFromObject matches by identity, and destroyItem removes it. The same View is therefore
 * reused whenever its page comes back.
 */
package com.norderia.userclient.adapter.clinic;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.QMUserApplication;
import com.norderia.userclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊所详情顶部图片；每页是一个view_banners，与图片地址一一对应
 */
public class ClinicDetailPagerAdapter extends PagerAdapter {
    private List<View> mImageViewList;
    private ArrayList<String> picList;

    public ClinicDetailPagerAdapter(Activity context, List<View> imageViewList, ArrayList<String> picList) {
        mImageViewList = imageViewList;
        this.picList = picList;
    }

    /**
     * Replaces only the pages; picList stays as given. The pager needs notifyDataSetChanged to
     * pick up the new count.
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
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mImageViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mImageViewList.get(position);
        ImageView imageView = (ImageView) page.findViewById(R.id.id_banner_item);
        // Sizes the image from the screen width with factor 0.43 through QMUtility before anything
        // is shown.
        QMUtility.setImageViewScale(QMUserApplication.getInstance().mScreenWidth, imageView, 0.43f);
        // The placeholder is set first and stays on pages that have no URL at their index. For
        // example, four pages with two URLs leave pages 2 and 3 on the placeholder.
        imageView.setImageResource(R.drawable.icon_clinic_pic);
        if (picList != null && picList.size() > position) {
            ImageLoader.getInstance().displayImage(picList.get(position), imageView);
        }
        container.addView(page);
        return page;
    }
}
