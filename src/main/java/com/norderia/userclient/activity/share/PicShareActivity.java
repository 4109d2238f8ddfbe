/*
 * Photo share screen, opened after the occlusion upload succeeds. It shows the cropped photo
 * passed in as a Bitmap extra. It skins the background, corner icon and animated share button by
 * check tier, then shares through the base screen.
 */
package com.norderia.userclient.activity.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norderia.userclient.R;
import com.norderia.userclient.core.DictInfo;
import com.norderia.userclient.entity.ShareEntity;

/**
 * 图片分享页面
 */
public class PicShareActivity extends BaseShareActivity {

	private RelativeLayout rootLayout;
	private ImageView picImage;
	private ImageView picIcon;
	private Bitmap bitmap;

	public static void startPicShareActivity(Context activity,
			ShareEntity shareEntity, Bitmap bitmap) {
		try {
			Intent intent = new Intent(activity, PicShareActivity.class);
			intent.putExtra("shareEntity", shareEntity);
			// The bitmap travels inside the intent as a Parcelable, and getParams_2 reads it back
			// under the same "bitmap" key.
			intent.putExtra("bitmap", bitmap);
			activity.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_share);
	}

	@Override
	public void getParams_2() {
		intent = getIntent();
		if (intent != null) {
			shareEntity = (ShareEntity) intent.getSerializableExtra("shareEntity");
			// Read together with the entity so both are ready before the superclass onCreate runs.
			bitmap = intent.getParcelableExtra("bitmap");
		}
	}

	@Override
	protected void findView() {
		super.findView();
		picIcon = (ImageView) findViewById(R.id.id_pic_icon);
		picImage = (ImageView) findViewById(R.id.id_pic_imageview);
		rootLayout = (RelativeLayout) findViewById(R.id.id_root_layout);
	}

	@Override
	protected void initView() {
		// Without a bitmap the image view keeps whatever the layout gives it.
		if (bitmap != null) {
			picImage.setImageBitmap(bitmap);
		}
		// The skin is chosen before super.initView so the base starts the tier's share button
		// animation; the 100 tier passes a color resource, not a drawable, as the background.
		if (shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.CHECK30_TYPE) {
			setImageRerouce(R.drawable.pic30_share_bg,
					R.drawable.pic30_share_icon, R.drawable.pic30_animbtn);
		} else if (shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.CHECK60_TYPE) {
			setImageRerouce(R.drawable.pic60_share_bg,
					R.drawable.pic60_share_icon, R.drawable.pic60_animbtn);
		} else if (shareEntity.shareType == DictInfo.DICTINFO_SHARE_TYPE.CHECK100_TYPE) {
			setImageRerouce(R.color.color_000000,
					R.drawable.pic100_share_icon, R.drawable.pic100_animbtn);
		}
		super.initView();
	}

	/**
	 * Sets one tier's root background, corner icon and share button image; the image must be an
	 * AnimationDrawable for the base initView cast.
	 */
	public void setImageRerouce(int bg, int icon, int image) {
		rootLayout.setBackgroundResource((bg));
		picIcon.setImageResource((icon));
		shareImage.setImageResource((image));
	}

}
