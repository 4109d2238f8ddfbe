/*
 * Shows a list of medical records, each row giving the record's date and a counter label chosen by
 * record_type. Tapping a row opens RecordWebActivity with the record and the child id. setData
 * stores a shallow copy of the given list, and the child id is whatever setChildId last stored at
 * the moment of the tap.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.mycase.RecordWebActivity;
import com.norderia.userclient.entity.RecordEntity;

import java.util.ArrayList;

/**
 * 我的病历适配器类
 *
 */
public class MyCaseAdapter extends BaseAdapter {
	
	private Activity mContext;
	
	private ArrayList<RecordEntity> recordList = new ArrayList<RecordEntity>();
	
	private LayoutInflater mInflater; 
	
	public MyCaseAdapter(Activity context){
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Replaces the list with a shallow clone, so later changes to mycaseList are not seen; the
	 * caller triggers the redraw.
	 */
	public void setData(ArrayList<RecordEntity> mycaseList) {
		recordList.clear();
		recordList = (ArrayList<RecordEntity>) mycaseList.clone();
	}

	@Override
	public int getCount() {
		return recordList != null ? recordList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return recordList != null ? recordList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		
		if (convertView == null || convertView.getTag()==null) {
			
			convertView = mInflater.inflate(R.layout.view_mycase_item, parent, false);
			holder = new Holder();
			holder.caseTime = (TextView) convertView.findViewById(R.id.tv_case_time);
			holder.caseType = (TextView) convertView.findViewById(R.id.tv_case_type);
			convertView.setTag(holder);
			
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		if(recordList != null && recordList.size() > 0){
			final RecordEntity entity = recordList.get(position);
			bindView(holder, entity, position, convertView);
		}
		return convertView;
		
	}
	
	private void bindView (final Holder holder, final RecordEntity entity, final int position, final View converView) {
		// Shows the first 11 characters of create_time, so the value must be at least that long.
		holder.caseTime.setText(entity.create_time.substring(0, 11));
		// record_type 0, 1 and 2 pick the first-check, first-visit and return-visit counter. Any
		// other type leaves caseType as the recycled row last showed it.
		if(entity.record_type == 0){
			holder.caseType.setText("第" + entity.firstCheckNum + "次初次检查");
		}else if(entity.record_type == 1){
			holder.caseType.setText("第" + entity.firstVisitNum + "次初诊");
		}else if(entity.record_type == 2){
			holder.caseType.setText("第" + entity.returnVisitNum + "次复诊");
		}
		converView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(entity != null){
					RecordWebActivity.startRecordWebActivity(mContext, entity, childId);
				}
			}
		});
	}

	/**
	 * Read when a row is clicked, not when it is bound, so a later setChildId affects rows already
	 * on screen.
	 */
	private String childId;
	
	public void setChildId(String childId){
		this.childId = childId; 
	}

	public class Holder {
		TextView caseTime;
		TextView caseType;
	}

}
