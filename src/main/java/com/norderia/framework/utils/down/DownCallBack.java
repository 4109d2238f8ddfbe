/*
 * Receives progress and completion events for a file download through the xUtils callback
 * interfaces, shows progress in a ProgressDialog, and on success opens the system package
 * installer for the file at the stored path. setProgressDialog must be called before the download
 * starts, because onLoading, onError and onSuccess use the dialog without a null check. The
 * context passed in must be an Activity, since onSuccess casts it.
 */
package com.norderia.framework.utils.down;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.xutils.common.Callback;

public class DownCallBack implements Callback.CommonCallback<File>, Callback.ProgressCallback<File>{
	private Context mContext;
	private String mFileName;
	/**
	 * Injected through setProgressDialog rather than the constructor, so it stays null until that
	 * call.
	 */
	ProgressDialog mProgressDialog; 
	public DownCallBack(Context context,String filename){
		mContext = context;
		mFileName = filename;
	}
	public void setProgressDialog(ProgressDialog pr){
		mProgressDialog = pr;
	}
	@Override
	public void onCancelled(Callback.CancelledException arg0) {

	}

	@Override
	public void onError(Throwable arg0, boolean arg1) {
		mProgressDialog.dismiss();;
	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onSuccess(File arg0) {
		// The installer is started before the dialog is dismissed, and it reads mFileName, not the
		// File handed to this callback.
		installAPK((Activity)mContext);
		mProgressDialog.dismiss();;
	}
	

	protected void installAPK(Activity context) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		Uri uri;
		// The path comes from the constructor argument, so it must match where the download was
		// saved.
		uri = Uri.fromFile(new File(mFileName));
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);;
	}

	@Override
	public void onLoading(long total, long current, boolean isDownloading) {
        //当前在LOADING
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Progress and max are both reset on every event, and show() is called each time, so the
		// first progress event makes the dialog visible.
		mProgressDialog.setProgress((int)current);
		mProgressDialog.setMax((int)total);
		mProgressDialog.show();
	}

	@Override
	public void onStarted() {
		
	}

	@Override
	public void onWaiting() {
		
	}
}
