/*
 * Shows the sign pictures passed in the intent, one per page, in a pager that opens at the
 * requested position. parseIntentParams fills signDayList and currentPos before the adapter is
 * attached, because getCount and instantiateItem read them. Each page loads a mid-size picture
 * through ImageLoader and is stored in cacheView by position. MyListener then shows or hides the
 * loading view of the page at currentPos, which the page-change listener keeps current.
 * dispatchTouchEvent watches single-finger gestures over the whole window and asks isPicZoomed
 * whether a vertical drag may close the screen.
 */
package com.norderia.userclient.activity.my.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.zoomImageView.PhotoView;
import com.norderia.framework.view.zoomImageView.ViewPagerFixed;
import com.norderia.userclient.R;
import com.norderia.userclient.base.QMBaseTitleActivity;
import com.norderia.userclient.entity.sign.SignPicNightDayEntity;
import com.norderia.userclient.view.QMLoadingView;

import java.util.ArrayList;

/**
 * Full-screen pager over sign pictures; a vertical single-finger swipe of more than 200 pixels
 * closes it while the picture is not zoomed.
 */
public class ZoomSignPicActivity extends QMBaseTitleActivity  {

	/**
	 * Pager whose adapter is built in onCreate; isPicZoomed scans its children to find the page on
	 * screen.
	 */
	private ViewPagerFixed viewPager;

	/**
	 * Pictures shown, one per page; replaced by the "picList" extra in parseIntentParams.
	 */
	private ArrayList<SignPicNightDayEntity> signDayList = new ArrayList<>();

	/**
	 * Page views keyed by position. Only an empty slot is filled, so a page built again after
	 * being destroyed is not stored a second time.
	 */
	private SparseArray<View> cacheView;

	/**
	 * Holds the time label of the page instantiated most recently, which is not necessarily the
	 * one on screen.
	 */
	private TextView picTime;

	/**
	 * Index of the selected page: seeded from the "position" extra and updated on each page
	 * selection. MyListener reads it to find whose loading view to change.
	 */
	private int currentPos = 0;

	/**
	 * Y of the single finger at ACTION_DOWN, compared with endY at ACTION_UP.
	 */
	private float startY;

	private float endY;

	/**
	 * Set when a second finger lands or when the gesture starts on a zoomed picture; recomputed at
	 * the next single-finger ACTION_DOWN.
	 */
	private boolean swipeIgnored;

	/**
	 * Passes the list as a Serializable extra under "picList" and the start index under
	 * "position". Any exception while starting is printed and swallowed.
	 */
	public static void startZoomSignPicActivity(Activity mActivity,
			ArrayList<SignPicNightDayEntity> picList, int position) {
		try{
			Intent intent = new Intent(mActivity, ZoomSignPicActivity.class);
			intent.putExtra("picList",picList);
			intent.putExtra("position",position);
			mActivity.startActivity(intent);
		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the adapter is attached, so signDayList and currentPos hold the intent
		// values when the pager first asks for its count and pages.
		parseIntentParams();
		setContentView(R.layout.activity_zoom_signpic);
		cacheView = new SparseArray<>();
		viewPager = (ViewPagerFixed) findViewById(R.id.id_zoom_viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page object returned by instantiateItem is the inflated view itself, so an
				// identity comparison matches a page to its view.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return signDayList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View)object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {

				final View view = View.inflate(ZoomSignPicActivity.this, R.layout.view_zoom_sign_pic, null);
				final PhotoView photoView  = (PhotoView)view.findViewById(R.id.pt_imageview);
				picTime = (TextView) view.findViewById(R.id.tv_pic_time);
				final QMLoadingView loadingView = (QMLoadingView)view.findViewById(R.id.id_zoomimg_loadingview);
				// Keeps the first view made for a position; later inflations for the same position
				// are added to the pager but not cached.
				if(cacheView.get(position) == null){
					cacheView.put(position, view);
				}

				// A null entry yields a page with no picture or time, but the page is still added
				// to the container.
				if(signDayList.get(position) != null) {
					// The URL passes through QMUtility.getMiddlePicUrl first. MyListener ignores
					// the view it is given and acts on the cached page at currentPos.
					ImageLoader.getInstance().displayImage(QMUtility.getMiddlePicUrl(signDayList.get(position).picUrl), photoView, new MyListener());

					picTime.setText(signDayList.get(position).signDate);
				}
				container.addView(view);
				return view;
			}

		});
		// Called after setAdapter so the pager has pages to move to; for example, position 3 in a
		// list of 5 opens the fourth picture.
		viewPager.setCurrentItem(currentPos);
		// Keeps two pages alive on each side, so up to five page views stay attached for
		// isPicZoomed to tell apart.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentPos = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void parseIntentParams() {
		Intent intent = getIntent();
		// A missing "position" extra falls back to page 0.
		if(intent != null) {
			currentPos = intent.getIntExtra("position",0);
			signDayList = (ArrayList<SignPicNightDayEntity>) intent.getSerializableExtra("picList");
		}
	}

	/**
	 * Toggles the loading view of the page at currentPos, looked up in cacheView; the imageUri and
	 * view arguments are unused.
	 */
	class  MyListener implements ImageLoadingListener{

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if(cacheView.get(currentPos) != null){
				PhotoView photoView = (PhotoView)cacheView.get(currentPos).findViewById(R.id.pt_imageview);
				// The indicator appears only while that page's PhotoView has no drawable, so a
				// page already showing an image gets no spinner.
				if(photoView!=null && photoView.getDrawable() == null){
					cacheView.get(currentPos).findViewById(R.id.id_zoomimg_loadingview).setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// Failure, completion and cancellation all hide the indicator in the same way.
			if(cacheView.get(currentPos) != null){
				cacheView.get(currentPos).findViewById(R.id.id_zoomimg_loadingview).setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if(cacheView.get(currentPos) != null){
				cacheView.get(currentPos).findViewById(R.id.id_zoomimg_loadingview).setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			if(cacheView.get(currentPos) != null){
				cacheView.get(currentPos).findViewById(R.id.id_zoomimg_loadingview).setVisibility(View.GONE);
			}
		}

	}
	
	  @Override
	    public boolean dispatchTouchEvent(MotionEvent ev){
	    	// A second finger at any point marks the gesture as not a swipe, so a pinch does not
	    	// close the screen even when one finger remains at release.
	    	if(ev.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN){
	    		swipeIgnored = true;
	    	}
	    	// ACTION_DOWN and a final ACTION_UP carry a single pointer, so both are handled here,
	    	// while events from the middle of a multi-touch gesture are skipped.
	    	if(ev.getPointerCount()==1){
	            switch(ev.getAction()){
	                case MotionEvent.ACTION_DOWN: //当屏幕检测到第一个触点按下之后就会触发到这个事件。
	                    startY = ev.getY();
	                    // A gesture that starts on a zoomed picture is ignored, so dragging inside
	                    // it pans the image instead of closing the screen.
	                    swipeIgnored = isPicZoomed();
	                    break;
	                case MotionEvent.ACTION_UP: //当屏幕上唯一的触点松开时就会触发该事件。
	                    endY = ev.getY();
	                    // Closes when the finger travelled more than 200 pixels up or down. For
	                    // example, down at 500 and up at 260 gives 240 and finishes; up at 350
	                    // gives 150 and stays.
	                    if(!swipeIgnored && Math.abs(endY - startY)>200){
	                    	finish();
	                    }
	                    break;
	                default:
	                    break;
	            }
	    	}
	        // The event is passed on in every case, so the pager and PhotoView still receive it,
	        // even after finish.
	        return super.dispatchTouchEvent(ev); 
	    }

	/**
	 * Picks the child whose left edge equals the pager's scroll offset, that is the page fully in
	 * view, and asks its PhotoView whether it is zoomed. Returns false when no child lines up,
	 * such as mid-scroll, or when that page has no PhotoView.
	 */
	private boolean isPicZoomed() {
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			View page = viewPager.getChildAt(i);
			if (page.getLeft() != viewPager.getScrollX()) continue;
			PhotoView pic = (PhotoView) page.findViewById(R.id.pt_imageview);
			return pic != null && pic.isZoomed();
		}
		return false;
	}

	@Override
	protected String getTitleName() {
		return null;
	}

}
