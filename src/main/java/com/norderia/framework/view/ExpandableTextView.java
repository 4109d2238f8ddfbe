/*
 * A FrameLayout that folds and unfolds a block of text, built from an inflated layout with two
 * TextViews and a toggle image. setContent writes the same text into both TextViews and shows
 * both. On the next pre-draw pass it compares their laid-out heights. If the long view is taller,
 * only the short one stays visible and the toggle appears. Otherwise only the long one stays and
 * the toggle stays hidden. Clicking the toggle swaps which view is visible and its icon.
 * isShowShortText tracks the current side, and isInit makes sure each setContent is measured once.
 */
package com.norderia.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderia.framework.R;

/**
 * 功能简介：可扩展缩小的多行文本控件
 */

public class ExpandableTextView extends FrameLayout{

	private TextView tv_desc_short;	//短的文本控件
	private TextView tv_desc_long;	//长的文本控件
	private ImageView bt_more;   //更多
	private FrameLayout fl_desc;
	
	/**
	 * False from setContent until the first pre-draw pass after it has compared the heights, so
	 * new text is always measured again.
	 */
	private boolean isInit = false;
	/**
	 * True while the short view is shown. Each toggle click flips it, and setContent resets it to
	 * true to match the visibility it restores.
	 */
	private boolean isShowShortText = true;	//默认显示短的文本控件
	
	private Context context;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context, attrs);
	}
	
	/**
	 * 设置多行文本控件的显示内容
	 * @param content 显示文本内容
	 */
	public void setContent(String content){
		// A null content leaves the current text, visibility and flags untouched.
		if (content != null) {
			tv_desc_short.setText(content);
			tv_desc_long.setText(content);
			// Both views are made visible so both get laid out with real heights before onPreDraw
			// compares them. The toggle stays hidden until that comparison finds overflow.
			tv_desc_short.setVisibility(View.VISIBLE);
			tv_desc_long.setVisibility(View.VISIBLE);
			bt_more.setVisibility(View.GONE);
			bt_more.setImageResource(R.drawable.ic_expand_large_holo_light);
			isShowShortText = true;
			isInit = false;
            ViewTreeObserver vto = fl_desc.getViewTreeObserver();
            // The listener is never removed, so each setContent call adds another one that runs on
            // every frame; only the first pass after each setContent measures, because isInit stays true until the next call.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            	
		        @Override
		        public boolean onPreDraw() {
		            if(!isInit){
						if(mesureDescription(tv_desc_short, tv_desc_long)){
							bt_more.setVisibility(View.VISIBLE);
						}
						isInit = true;
		            }
		            // Returning true lets the current frame draw; the visibility changes made
		            // above take effect on a later layout pass.
		            return true;
		        }
            });
        }
	}


	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.qm_expandable_textview, this, true);
		// The click handler reads tv_desc_short and tv_desc_long, which are assigned a few lines
		// below. This works because a click can only arrive after initView has returned.
		bt_more = (ImageView)findViewById(R.id.id_bt_more);
		bt_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isShowShortText){
					tv_desc_short.setVisibility(View.GONE);
					tv_desc_long.setVisibility(View.VISIBLE);
					bt_more.setImageResource(R.drawable.ic_collapse_large_holo_light);
				}else {
					tv_desc_short.setVisibility(View.VISIBLE);
					tv_desc_long.setVisibility(View.GONE);
					bt_more.setImageResource(R.drawable.ic_expand_large_holo_light);
				}
				isShowShortText = !isShowShortText;
			}
		});
		fl_desc = (FrameLayout)findViewById(R.id.id_fl_desc);
		tv_desc_short = (TextView)findViewById(R.id.tv_desc_short);
		tv_desc_long = (TextView)findViewById(R.id.tv_desc_long);
		
	}
	
	/**
	 * Returns true when the long view is taller. For example, short 60px and long 120px hides the
	 * long view and returns true. Equal heights of 60 and 60 hide the short view and return false.
	 */
	private boolean mesureDescription(TextView shortTextView, TextView longTextView) {
		boolean isOverflow = false;
		
	    int h1 = shortTextView.getHeight();
	    
	    int h2 = longTextView.getHeight();
	    if (h2 > h1) {
	        //放不下，隐藏长的文本控件
	    	shortTextView.setVisibility(View.VISIBLE);
	    	longTextView.setVisibility(View.GONE);
	    	isOverflow = true;
	    }else{
	        //放得下，隐藏短的文本控件
	    	shortTextView.setVisibility(View.GONE);
	    	longTextView.setVisibility(View.VISIBLE);
	    }
	    return isOverflow;
	}
	
	/**
	 * 设置字体大小
	 * @param size 字体大小
	 */
	public void setSize(float size){
		// Both views get the same size so the height comparison stays fair. The change is not
		// re-measured until the next setContent call.
		tv_desc_long.setTextSize(size);
		tv_desc_short.setTextSize(size);
	}
	
}
