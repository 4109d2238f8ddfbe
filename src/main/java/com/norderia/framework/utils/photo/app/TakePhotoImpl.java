package com.norderia.framework.utils.photo.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.norderia.framework.utils.photo.compress.CompressConfig;
import com.norderia.framework.utils.photo.compress.CompressImage;
import com.norderia.framework.utils.photo.compress.CompressImageImpl;
import com.norderia.framework.utils.photo.model.TExceptionType;
import com.norderia.framework.utils.photo.model.TImage;
import com.norderia.framework.utils.photo.model.TResult;

import java.util.ArrayList;

/**
 * 用系统相机(ACTION_IMAGE_CAPTURE)拍照到指定的文件Uri，再按配置压缩
 */
public class TakePhotoImpl implements TakePhoto {
    public static final int RC_PICK_PICTURE_FROM_CAPTURE = 1003;
    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        try {
            activity.startActivityForResult(intent, RC_PICK_PICTURE_FROM_CAPTURE);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(null, TExceptionType.TYPE_NO_CAMERA.getStringValue());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE_FROM_CAPTURE || resultCode != Activity.RESULT_OK || outPutUri == null) {
            return;
        }
        final TImage image = new TImage(outPutUri.getPath());
        if (compressConfig == null) {
            image.setCompressPath(image.getOriginalPath());
            listener.takeSuccess(new TResult(image));
            return;
        }
        ArrayList<TImage> images = new ArrayList<TImage>();
        images.add(image);
        new CompressImageImpl(compressConfig, images, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                listener.takeSuccess(new TResult(image));
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                listener.takeFail(new TResult(image), msg);
            }
        }).compress();
    }
}
