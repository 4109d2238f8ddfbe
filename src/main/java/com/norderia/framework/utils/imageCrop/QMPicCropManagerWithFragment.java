/*
 * Runs the same camera, gallery and crop flow as QMPicCropManager, but starts intents from a
 * support Fragment, so the Fragment must pass its onActivityResult calls to
 * config.mIActivitResultCb. The camera writes into a new MediaStore image row instead of a file
 * path. The crop activity is told to write its output back to the source Uri, and the crop result
 * then delivers that remembered Uri rather than the result's own data.
 */
package com.norderia.framework.utils.imageCrop;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QMPicCropManagerWithFragment {

	private static final int REQUEST_CODE_CAMERA = 10000;
	private static final int REQUEST_CODE_GALLERY = 10001;
	private final static int REQUEST_CODE_CROP = 10002;

	private static Bitmap bitmap;

	public static void installPicCropConfig(final Fragment activity, final QMPicCropConfig config) {
		if (activity == null || config == null) {
			return;
		}
		if (config.getCameraView() != null) {
			config.getCameraView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					config.cameraPicUri = QMPicCropManagerWithFragment.startCameraPick(activity, config.getStoreName());
				}
			});

		}
		if (config.getGalleryView() != null) {
			config.getGalleryView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					QMPicCropManagerWithFragment.startGalleryPick(activity);
				}
			});
		}
		config.mIActivitResultCb = new QMPicCropConfig.IActivitResultCb() {
			// Carries the camera or gallery Uri over to the later crop result, which has no other
			// way to learn it.
			private Uri uri = null;

			@Override
			public void onActivityResultCb(int requestCode, int resultCode, Intent data) {
				// Cancelled or failed results are ignored for every request code.
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				switch (requestCode) {
				case REQUEST_CODE_CAMERA:
					try {
						// 不沿用上一次拍照或选择留下的图片
						uri = null;
						if (data != null && data.getData() != null) {
							uri = data.getData();
						}
						if (uri == null && config != null && config.cameraPicUri != null) {
							uri = config.cameraPicUri;
						}
						if (config.isCrop()) {
							startPhotoZoom(activity, config, uri);
						} else {
							setPicToView(activity, config, uri);
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				case REQUEST_CODE_GALLERY:
					try {
						// 裁剪结果写回该图片，裁剪返回时使用
						uri = data.getData();
						if (config.isCrop()) {
							startPhotoZoom(activity, config, uri);
						} else {
							setPicToView(activity, config, uri);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				case REQUEST_CODE_CROP:
					// The result's data only gates delivery; the Uri delivered is the one kept
					// from the earlier step.
					if (data != null && uri != null) {
						setPicToView(activity, config, uri);
					}
					break;
				default:
					break;
				}
			}
		};
	}



	/**
	 * 
	 * 启动相机拍照，照片保存到媒体库新建的条目
	 */
	public static Uri startCameraPick(Fragment activity, String storeName) {
		// Returns the new MediaStore row's Uri, or null when there is no Fragment.
		Uri imageUri = null;
		if (activity == null) {
			return imageUri;
		}
		Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// The title is the current time formatted by the pattern, to the second.
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String title = timeStampFormat.format(new Date());
		
		
		ContentValues values = new ContentValues();     
		values.put(MediaStore.Images.Media.TITLE, title);     
		// getActivity() must be non-null here, so the Fragment has to be attached when the camera
		// view is clicked.
		imageUri = activity.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(takeIntent, REQUEST_CODE_CAMERA);


		return imageUri;
	}

	public static void startGalleryPick(Fragment activity) {
		if (activity == null) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_PICK, null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(i, REQUEST_CODE_GALLERY);
	}

	/**
	 * 裁剪
	 */
	private static void startPhotoZoom(Fragment activity, QMPicCropConfig config, Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");

			intent.setDataAndType(uri, "image/*");
			// 设置裁剪
			intent.putExtra("crop", "true");
			if ((config.getAspectX() == -1) && (config.getAspectY() == -1)) {
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
			} else {
				intent.putExtra("aspectX", config.getAspectX());
				intent.putExtra("aspectY", config.getAspectY());
			}

			if (config.getCropWidth() == -1) {
				intent.putExtra("outputX", 150);
			} else {
				intent.putExtra("outputX", config.getCropWidth());
			}
			if (config.getCropHeight() == -1) {
				intent.putExtra("outputY", 150);
			} else {
				intent.putExtra("outputY", config.getCropHeight());
			}

			intent.putExtra("scale", true);

			// The crop is written to the same Uri it reads, so with a gallery pick the cropped
			// image replaces the picked one.
			intent.putExtra("output", uri);
			intent.putExtra("return-data", false);

			activity.startActivityForResult(intent, REQUEST_CODE_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns early whenever the Bitmap callback is null, even if a Uri callback is set, unlike
	 * the Uri overload. When both exist and picdata is not null, only the Uri callback is called.
	 */
	private static void setPicToView(Fragment activity, QMPicCropConfig config, Intent picdata) {
		if (config.iQMPicCorpCallback == null) {
			return;
		}
		if ((config.iQMPicCorpCallbackUri != null) && (picdata != null)) {
			config.iQMPicCorpCallbackUri.onQMPicCropCallbackForUri(picdata.getData());
			return;
		}
		if (config.isCrop()) {
			Bundle extras = picdata.getExtras();
			if (extras != null) {
				// 取得返回的图片数据
				Bitmap photo = extras.getParcelable("data");
				config.iQMPicCorpCallback.onQMPicCropCallback(photo);
			} else {
				config.iQMPicCorpCallback.onQMPicCropCallback(null);
			}
		} else {
			Uri uri = picdata.getData();
			try {
				// Keeps the decoded image in the shared static field before handing it on.
				bitmap = MediaStore.Images.Media.getBitmap(activity.getActivity().getContentResolver(), uri);
				config.iQMPicCorpCallback.onQMPicCropCallback(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The Uri callback wins when both are set; decoding needs the Fragment attached, and read
	 * failures are only logged.
	 */
	private static void setPicToView(Fragment activity, QMPicCropConfig config , Uri uri) {
		if (config.iQMPicCorpCallback == null && config.iQMPicCorpCallbackUri == null){
			return;
		}
		if (config.iQMPicCorpCallbackUri != null) {
			config.iQMPicCorpCallbackUri.onQMPicCropCallbackForUri(uri);
		} else {
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getActivity().getContentResolver(), uri);
				config.iQMPicCorpCallback.onQMPicCropCallback(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
