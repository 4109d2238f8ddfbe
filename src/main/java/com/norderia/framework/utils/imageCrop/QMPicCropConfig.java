/*
 * Holds the settings and callbacks that one picture-pick screen shares with the crop managers.
 * These include the views that start the camera or gallery, the camera file name, the crop size
 * and aspect, whether to crop at all, and the receivers for the result. A value of -1 for size or
 * aspect means unset, and the managers then use a 1:1 aspect and 150 pixels.
 */
package com.norderia.framework.utils.imageCrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

public class QMPicCropConfig {
	/**
	 * Written by the manager when the camera is launched, and read back when the camera result
	 * arrives without a data Uri.
	 */
	public Uri cameraPicUri;
	/**
	 * Fixed when the config is created, so every capture made through the same instance reuses
	 * this one name.
	 */
	private String storeName = "Epz_" + System.currentTimeMillis() + ".jpg";
	private String storePath;
	private int cropWidth = -1;
	private int cropHeight = -1;
	private View cameraView;
	private View galleryView;
	private int aspectX = -1;
	private int aspectY = -1;
	/**
	 * When false, camera and gallery results go straight to the callbacks, with no crop step.
	 */
	private boolean needCrop = true;

	/**
	 * Whenever iQMPicCorpCallbackUri is also set, the Uri overloads of setPicToView in both
	 * managers call only that one.
	 */
	public IQMPicCorpCallback iQMPicCorpCallback;
	/**
	 * Filled in by installPicCropConfig; the host screen has to forward its onActivityResult here,
	 * or results are never handled.
	 */
	public IActivitResultCb mIActivitResultCb;
	public IQMPicCallbackForUri iQMPicCorpCallbackUri;

	public int getAspectX() {
		return aspectX;
	}

	public void setAspectX(int aspectX) {
		this.aspectX = aspectX;
	}

	public int getAspectY() {
		return aspectY;
	}

	public void setAspectY(int aspectY) {
		this.aspectY = aspectY;
	}

	public boolean isCrop() {
		return needCrop;
	}

	public void setCrop(boolean crop) {
		this.needCrop = crop;
	}

	public interface IActivitResultCb {
		void onActivityResultCb(int requestCode, int resultCode, Intent data);
	}

	public interface IQMPicCorpCallback {
		void onQMPicCropCallback(Bitmap bitmap);
	}

	public interface IQMPicCallbackForUri {
		void onQMPicCropCallbackForUri(Uri uri);
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStorePath() {
		return storePath;
	}

	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public int getCropWidth() {
		return cropWidth;
	}

	public void setCropWidth(int width) {
		this.cropWidth = width;
	}

	public int getCropHeight() {
		return cropHeight;
	}

	public void setCropHeight(int height) {
		this.cropHeight = height;
	}

	public View getCameraView() {
		return cameraView;
	}

	public void setCameraView(View cameraView) {
		this.cameraView = cameraView;
	}

	public View getGalleryView() {
		return galleryView;
	}

	public void setGalleryView(View galleryView) {
		this.galleryView = galleryView;
	}

}
