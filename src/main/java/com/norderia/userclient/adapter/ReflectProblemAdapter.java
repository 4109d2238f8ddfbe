/*
 * Binds each problem string into id_problem_text and makes the whole row open
 * ReflectProblemActivity with that row's position.
 */
package com.norderia.userclient.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.norderia.framework.base.QMBaseAdapter;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.setting.ReflectProblemActivity;

public class ReflectProblemAdapter extends QMBaseAdapter<String>{

	public ReflectProblemAdapter(Activity context, int itemLayoutId) {
		super(context, itemLayoutId);
	}

	@Override
	public void bindView(ViewHolder holder, String problem, final int position) {
		TextView problemText = (TextView) holder.getView(R.id.id_problem_text);
		problemText.setText(problem);
		View view = holder.getConvertView();
		// The listener is replaced on every bind, so a recycled row always passes its current
		// position.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ReflectProblemActivity.startReflectProblemActivity(mContext,position);
			}
		});
	}

}
