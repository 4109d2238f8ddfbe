/*
 * Feeds a list view with achievement rows, each showing a name, a picture and a small key icon.
 * setList fills a list the adapter owns, refresh removes one row and redraws, and getView binds
 * rows through a reused ViewHolder. Row 0 loads its picture from a URL and hides the key. Every
 * other row clears the picture and picks medal and key drawables from its needHeartNum. Row taps
 * are passed to the listener given to setOnClickListener, along with the row position.
 */
package com.norderia.userclient.adapter.incentive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderia.framework.utils.QMUtility;
import com.norderia.userclient.R;
import com.norderia.userclient.entity.incentive.ToothAchievementEntity;

import java.util.ArrayList;
import java.util.List;

public class ToothAchievementAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
    private List<ToothAchievementEntity.AchievementListBean> mList;
	private String childId;
	
	/**
	 * Callback that receives the position of the tapped row.
	 */
	public interface  OnClickListener{
		public void onClick(int position);
	}
    /**
     * Must be set before any row is tapped, because the row click handler calls it with no null
     * check.
     */
    OnClickListener onClickListener;
	
	public ToothAchievementAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList=new ArrayList<>();
	}

	/**
	 * Copies the items into the adapter's own list, so later adds or removes on the caller's list
	 * do not reach the adapter. It does not call notifyDataSetChanged, so the caller must do that.
	 */
	public void setList(List<ToothAchievementEntity.AchievementListBean> list,String childId){
        this.childId=childId;
		this.mList.clear();
		this.mList.addAll(list);
	}

	/**
	 * The position must be between 0 and size-1, or List.remove throws IndexOutOfBoundsException.
	 */
	public void refresh(int position){
		if(mList!=null){
			mList.remove(position);
			notifyDataSetChanged();
		}
	}
	

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mList.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tooth_achievement_lv_item,
					null);
			holder.allRelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.id_tooth_achievement_lv_rl);
			// Keeps the layout's original background as a ConstantState, because
			// setBackgroundColor on finished rows replaces it and a recycled row must get it back.
			// A layout with no background keeps null.
			holder.defaultBackground = holder.allRelativeLayout.getBackground() == null ? null
					: holder.allRelativeLayout.getBackground().getConstantState();
			holder.pic = (ImageView) convertView
					.findViewById(R.id.id_tooth_achievement_lv_pic);
			holder.name = (TextView) convertView
					.findViewById(R.id.id_tooth_achievement_lv_name);
			holder.key = (ImageView) convertView
					.findViewById(R.id.id_tooth_achievement_lv_key);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(mList.get(position).getName());
		boolean isFinished = mList.get(position).isFinished();
		String picUrl = mList.get(position).getPicUrl();
		// Only finished rows get a white background; other rows get the layout's own background
		// back.
		if (isFinished) {
			holder.allRelativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			// newDrawable gives each rebind its own Drawable instead of one instance shared across
			// rows.
			holder.allRelativeLayout.setBackgroundDrawable(holder.defaultBackground == null ? null
					: holder.defaultBackground.newDrawable());
		}
		// Only row 0 loads its picture from the URL; other rows get their icon from setMedalIcon. A
		// recycled row 0 with an empty URL keeps the old image.
		if (position == 0 && !TextUtils.isEmpty(picUrl)) {
				ImageLoader.getInstance().displayImage(picUrl, holder.pic,
						QMUtility.getDisplayImageOptions(35));
		}
		if(isFinished){
			holder.allRelativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		int needHeartNum = mList.get(position).getNeedHeartNum();
		if (position == 0) {
			holder.key.setVisibility(View.GONE);
		} else {
			// Cancels any pending URL load on this recycled picture view, so an image started for
			// row 0 cannot arrive after the medal is set. The old image is then cleared because
			// the medal is drawn as the view's background, and an image drawable would cover it.
			ImageLoader.getInstance().cancelDisplayTask(holder.pic);
			holder.pic.setImageDrawable(null);
			// 设置小勋章图标
			setMedalIcon(isFinished, holder.pic, needHeartNum);
			// If needHeartNum is none of the six handled values, the key keeps whatever visibility
			// and background the recycled view last had.
			setIcoStata(isFinished, needHeartNum, holder.key);
		}
		
		// A new listener is made on every bind so the captured position always matches the row
		// this view now shows.
		holder.allRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onClick(position);
			}
		});

		return convertView;
	}

	public void setOnClickListener(OnClickListener listener){
		this.onClickListener=listener;
	}

	// 设置相应图标状态
	private void setIcoStata(boolean isFinished, int needCoin,
			ImageView imageView) {
		// Maps needHeartNum to a pair of key drawables. For example, 15 gives img_achievement_152
		// when unfinished and img_achievement_151 when finished. Any other value leaves the view
		// unchanged.
		if (needCoin == 7) {
			setIcoBackground(isFinished, imageView,
					R.drawable.img_achievement_72,
					R.drawable.img_achievement_71);
		} else if (needCoin == 15) {
			setIcoBackground(isFinished, imageView,
					R.drawable.img_achievement_152,
					R.drawable.img_achievement_151);
		} else if (needCoin == 21) {
			setIcoBackground(isFinished, imageView,
					R.drawable.img_achievement_212,
					R.drawable.img_achievement_211);
		} else if (needCoin == 30) {
			setIcoBackground(isFinished, imageView,
					R.drawable.img_achievement_302,
					R.drawable.img_achievement_301);
		} else if (needCoin == 60) {
			setIcoBackground(isFinished, imageView,
					R.drawable.img_achievement_602,
					R.drawable.img_achievement_601);
		} else if (needCoin == 100) {
			setIcoBackground(isFinished, imageView,
					R.drawable.img_achievement_1002,
					R.drawable.img_achievement_1001);
		}
	}

	// 设置相应图标
	private void setIcoBackground(boolean isFinished,ImageView ico, int redId,int greenId) {
		// Making the view visible here lets a key hidden while the view showed row 0 reappear. The
		// first resource is used for unfinished rows and the second for finished rows.
		ico.setVisibility(View.VISIBLE);
		if (!isFinished) {
			ico.setBackgroundResource(redId);
		} else {
			ico.setBackgroundResource(greenId);
		}
	}

	// 设置相应图标状态
	private void setMedalIcon(boolean isFinished, ImageView imageView, int needCoin) {
		// Same mapping as setIcoStata, but for the medal on the picture view. For example, 60 with
		// finished true gives tooth_achievement_xiaomingxing1.
		if (needCoin == 7) {
			setIcoBackground(isFinished, imageView,
					R.drawable.tooth_achievement_xinshou2,
					R.drawable.tooth_achievement_xinshou1);
		} else if (needCoin == 15) {
			setIcoBackground(isFinished, imageView,
					R.drawable.tooth_achievement_xiaonengshou2,
					R.drawable.tooth_achievement_xiaonengshou1);
		} else if (needCoin == 21) {
			setIcoBackground(isFinished, imageView,
					R.drawable.tooth_achievement_biaobing2,
					R.drawable.tooth_achievement_biaobing1);
		} else if (needCoin == 30) {
			setIcoBackground(isFinished, imageView,
					R.drawable.tooth_achievement_xinxing2,
					R.drawable.tooth_achievement_xinxing1);
		} else if (needCoin == 60) {
			setIcoBackground(isFinished, imageView,
					R.drawable.tooth_achievement_xiaomingxing2,
					R.drawable.tooth_achievement_xiaomingxing1);
		} else if (needCoin == 100) {
			setIcoBackground(isFinished, imageView,
					R.drawable.tooth_achievement_juxing2,
					R.drawable.tooth_achievement_juxing1);
		}
	}

	/**
	 * Caches the view lookups and the original background state so rebinding a recycled row needs
	 * no findViewById.
	 */
	class ViewHolder {
		RelativeLayout allRelativeLayout;
		Drawable.ConstantState defaultBackground;
		ImageView pic;
		TextView name;
		ImageView key;
	}
}
