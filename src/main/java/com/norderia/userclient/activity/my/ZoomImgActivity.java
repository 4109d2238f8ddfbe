/*
 * Shows one or more images full screen in a swipeable pager of zoomable PhotoViews, opening at the
 * page whose URL matches the one passed in. A static starter puts the title, the main URL and an
 * optional URL list into the Intent. onCreate reads them, falls back to a one-page list, picks the
 * start page and installs an adapter that loads each page through the shared ImageLoader. A
 * listener shared by every page shows a loading view while the current page is still blank, and
 * hides it when a load ends.
 */
package com.norderia.userclient.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norderia.framework.view.zoomImageView.PhotoView;
import com.norderia.framework.view.zoomImageView.ViewPagerFixed;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.view.QMLoadingView;

import java.util.ArrayList;

/**
 * Description: 点击图片放大查看
 */
public class ZoomImgActivity extends QMBaseTitleActivity {

    private ViewPagerFixed viewPager;

    private QMLoadingView mLoadingView = null;

    private int currentPos = 0;

    private String picUrl = null;

    /**
     * Holds the first PhotoView built for each page position; the loading listener reads it to see
     * whether the current page already shows an image.
     */
    private SparseArray<View> cacheView;


    /**
     * Replaced by the Intent's list when one is passed; otherwise filled in onCreate with picUrl
     * alone.
     */
    private ArrayList<String> photoList = new ArrayList<>();


    /**
     * The list, if given, lets the user swipe between images; newsUrl picks the page shown first.
     */
    public static void startZoomImgActivity(Activity activity, String title, String newsUrl,ArrayList<String> list) {
        try {
            Intent i = new Intent(activity, ZoomImgActivity.class);
            i.putExtra("title", title);
            i.putExtra("newsUrl", newsUrl);
            i.putStringArrayListExtra("photoList",list);
            activity.startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void startZoomImgActivity(Activity activity, String title, String newsUrl) {
        try {
            Intent i = new Intent(activity, ZoomImgActivity.class);
            i.putExtra("title", title);
            i.putExtra("newsUrl", newsUrl);
            activity.startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so picUrl and photoList are known before the pager is
        // built.
        parseIntentParams(); // 获取传入intent数据
        setContentView(R.layout.activity_zoom_image);

        cacheView = new SparseArray<>();
        viewPager = (ViewPagerFixed) findViewById(R.id.id_zoom_viewpager);
        mLoadingView = (QMLoadingView) findViewById(R.id.id_activity_zoomimg_loadingview);



        // With no list passed, the pager gets a single page showing picUrl.
        if (photoList.size() == 0) {
            photoList.add(picUrl);
        }
        // Keeps the last match, so with ["a","b","a"] and picUrl "a" the pager opens on page 2;
        // with no match it stays on page 0.
        for (int i = 0; i < photoList.size(); i++) {
            if(picUrl.equals(photoList.get(i))) {
                currentPos = i;
            }
        }
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }

            @Override
            public int getCount() {
                return photoList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {

                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                PhotoView view = new PhotoView(ZoomImgActivity.this);
                // A new PhotoView is made on every call, but only the first one per position is
                // stored, so the cache keeps that first instance.
                if (cacheView.get(position) == null) {
                    cacheView.put(position, view);
                }
                ImageLoader.getInstance().displayImage(photoList.get(position), view, new MyListener());
                container.addView(view);
                return view;
            }

        });


        // Must follow setAdapter, since the pager ignores a current item while it has no adapter
        // or no pages.
        viewPager.setCurrentItem(currentPos);
        // Keeps up to two pages on each side of the current one alive, so nearby images are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);

    }

    private void parseIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            //photoList不为空，可以翻图，photoList只需要图片url列表即可
            picUrl = intent.getStringExtra("newsUrl");
            if (intent.getStringArrayListExtra("photoList") != null) {
                photoList = intent.getStringArrayListExtra("photoList");
            }
        }
    }


    /**
     * Every page load gets a new instance, but all of them act on the one shared loading view.
     */
    class MyListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String s, View view) {
            // Checks the page the user is on, not the view passed in, so a neighbouring page
            // starting to load shows the spinner only while the current page is still empty.
            if (cacheView.get(viewPager.getCurrentItem()) != null &&
                    ((PhotoView) cacheView.get(viewPager.getCurrentItem())).getDrawable() == null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // Failure, completion and cancellation all hide the loading view alike.
            mLoadingView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            mLoadingView.setVisibility(View.GONE);

        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            mLoadingView.setVisibility(View.GONE);

        }
    }



}
