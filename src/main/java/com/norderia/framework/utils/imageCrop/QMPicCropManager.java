/*
 * Connects the camera and gallery views in a QMPicCropConfig to system intents started from an
 * Activity, and turns their results into a Bitmap or Uri callback. installPicCropConfig sets the
 * click listeners and stores a result handler in config.mIActivitResultCb, and the Activity must
 * pass its onActivityResult calls to it. Control goes from the camera or gallery, through the
 * system crop activity when cropping is on, to setPicToView, which calls the Uri callback in
 * preference to the Bitmap one. The three request codes tell the handler which step a result
 * belongs to.
 */
package com.norderia.framework.utils.imageCrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class QMPicCropManager {
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";

	/**
	 * These codes must not clash with other request codes the host Activity handles, since the
	 * handler matches on them alone.
	 */
	private static final int REQUEST_CODE_CAMERA = 10000;
	private static final int REQUEST_CODE_GALLERY = 10001;
	private final static int REQUEST_CODE_CROP = 10002;

	/**
	 * Shared by all callers; it holds the last image decoded by the Intent overload of
	 * setPicToView.
	 */
	private static Bitmap bitmap;

	private static String tag = "photo";

	public static void installPicCropConfig(final Activity activity, final QMPicCropConfig config) {
		// With a null argument nothing is installed, and mIActivitResultCb keeps its previous
		// value.
		if (activity == null || config == null) {
			return;
		}
		if (config.getCameraView() != null) {
			config.getCameraView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Kept so the result handler can fall back to it when the camera returns no
					// data Uri.
					config.cameraPicUri = QMPicCropManager.startCameraPick(activity, config.getStoreName());
				}
			});

		}
		if (config.getGalleryView() != null) {
			config.getGalleryView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					QMPicCropManager.startGalleryPick(activity);
				}
			});
		}
		config.mIActivitResultCb = new QMPicCropConfig.IActivitResultCb() {
			// Lives as long as the handler, so a value set by one result is still there for the
			// next.
			Uri uri = null;

			@Override
			public void onActivityResultCb(int requestCode, int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK) {
					switch (requestCode) {
					case REQUEST_CODE_CAMERA:
						try {
							// 不沿用上一次选择留下的图片
							uri = null;
							if (data != null && data.getData() != null) {
								uri = data.getData();
							}
							// Example: a camera that saved to EXTRA_OUTPUT and returned null data
							// still yields the file Uri stored at launch.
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
							if (config.isCrop()) {
								// With cropping on and no Uri returned, the result is dropped
								// without any callback.
								if (data != null && data.getData() != null) {
									uri = data.getData();
									startPhotoZoom(activity, config, uri);
								}
							} else {
								// The whole Intent goes to the Intent overload, which reads the
								// Uri or extras from it.
								setPicToView(activity, config, data);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						break;
					case REQUEST_CODE_CROP:
						// The crop result is delivered only when the crop activity returns a data
						// Uri.
						if (data != null && data.getData() != null) {
							setPicToView(activity, config, data.getData());
						}
						break;
					default:
						break;
					}
				}
			}
		};
	}

	/**
	 * 
	 * 启动相机拍照
	 */
	public static Uri startCameraPick(Activity activity, String storeName) {
		// Returns the Uri of the file the camera is asked to write, or null when there is no
		// Activity.
		Uri imageUri = null;
		if (activity == null) {
			return imageUri;
		}
		Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera is opened only to switch the flash off and is released before the capture
		// intent starts; Camera.open throws a RuntimeException when the camera cannot be
		// connected.
		Camera m_Camera = Camera.open(); // 打开摄像头，并将其赋值给m_camera
		Camera.Parameters mParameters; // 定义一个摄像头参数设置类的对象
		mParameters = m_Camera.getParameters(); // 获得相机参数
		mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // 关闭闪光灯
		m_Camera.setParameters(mParameters); // 给相机设置参数
		m_Camera.stopPreview(); // 停止预览
		m_Camera.release(); // 释放相机
		// The file sits in the root of external storage, so a second capture with the same store
		// name overwrites the first.
		imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), storeName));
		takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(takeIntent, REQUEST_CODE_CAMERA);

		return imageUri;
	}

	public static void startGalleryPick(Activity activity) {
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
	private static void startPhotoZoom(Activity activity, QMPicCropConfig config, Uri uri) {
		// Exceptions, such as no activity handling the crop action, are only logged, so the
		// callbacks are not called.
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");

			intent.setDataAndType(uri, "image/*");
			// 设置裁剪
			intent.putExtra("crop", true);
			// Only when both values are -1 does 1:1 apply; with aspectX 4 and aspectY -1, both 4
			// and -1 are sent as given.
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

			// The cropped image is not asked for in the result extras.
			intent.putExtra("return-data", false);

			activity.startActivityForResult(intent, REQUEST_CODE_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns without work when neither callback is set. When a Uri callback exists and picdata is
	 * not null, it gets picdata's data Uri. Otherwise the Bitmap comes from the "data" extra when
	 * cropping, or is decoded from the data Uri; these paths dereference picdata, so it must be
	 * non-null.
	 */
	private static void setPicToView(Activity activity, QMPicCropConfig config, Intent picdata) {
		if (config.iQMPicCorpCallback == null && config.iQMPicCorpCallbackUri == null) {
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
				// A crop result without extras still notifies, with a null Bitmap.
				config.iQMPicCorpCallback.onQMPicCropCallback(null);
			}
		} else {
			Uri uri = picdata.getData();
			try {
				bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
				config.iQMPicCorpCallback.onQMPicCropCallback(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The Uri callback wins when both are set; otherwise the image is decoded from the content
	 * resolver, and a read failure is logged with no callback.
	 */
	private static void setPicToView(Activity activity, QMPicCropConfig config, Uri uri) {
		if (config.iQMPicCorpCallback == null && config.iQMPicCorpCallbackUri == null) {
			return;
		}
		if (config.iQMPicCorpCallbackUri != null) {
			config.iQMPicCorpCallbackUri.onQMPicCropCallbackForUri(uri);
		} else {
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
				config.iQMPicCorpCallback.onQMPicCropCallback(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
