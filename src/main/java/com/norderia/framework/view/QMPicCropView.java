/*
 * Inflates a picture-source view and exposes its camera and gallery child views. Both constructors
 * share one setup path, so callers can act on either child.
 */
package com.norderia.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norderia.framework.R;

public class QMPicCropView extends FrameLayout
{
	private View mRootView;
	private View cameraView;
	private View galleryView;


	public QMPicCropView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public QMPicCropView(Context context)
	{
		super(context);
		initView(context);
	}

	private void initView(Context context)
	{
		// Because the layout is attached to this view, the returned view is this layout itself,
		// and the children are looked up under it.
		mRootView = LayoutInflater.from(context).inflate(R.layout.qm_view_pic_crop, this, true);

		cameraView = mRootView.findViewById(R.id.id_camera);
		galleryView = mRootView.findViewById(R.id.id_gallery);
		
		}




	/**
	 * Returns the view found under id_camera, or null if the layout has none.
	 */
	public View getCamaraView()
	{
		return cameraView;
	}

	public View getGalleryView()
	{
		return galleryView;
	}
	
	

}
