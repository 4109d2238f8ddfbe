package com.norderia.framework.utils.photo.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norderia.framework.utils.photo.model.TException;
import com.norderia.framework.utils.photo.model.TExceptionType;
import com.norderia.framework.utils.photo.model.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 把图片压缩到config.getMaxSize()字节以内：先按边长采样，再逐步降低JPEG质量
 */
public class CompressImageImpl implements CompressImage {
    /** 解码时最长边的上限(px) */
    private static final int MAX_PIXEL = 1600;
    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressListener listener;

    public CompressImageImpl(CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public void compress() {
        try {
            for (TImage image : images) {
                image.setCompressPath(compress(image.getOriginalPath()));
            }
        } catch (TException e) {
            listener.onCompressFailed(images, e.getDetailMessage());
            return;
        }
        listener.onCompressSuccess(images);
    }

    private String compress(String path) throws TException {
        File src = new File(path);
        if (!src.isFile()) {
            throw new TException(TExceptionType.TYPE_NO_FIND);
        }
        if (src.length() <= config.getMaxSize()) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PIXEL) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new TException(TExceptionType.TYPE_COMPRESS_FAILED);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dst = config.isEnableReserveRaw() ? new File(src.getParentFile(), "compress_" + src.getName()) : src;
        try {
            FileOutputStream fos = new FileOutputStream(dst);
            fos.write(out.toByteArray());
            fos.close();
        } catch (Exception e) {
            throw new TException(TExceptionType.TYPE_COMPRESS_FAILED);
        }
        return dst.getPath();
    }
}
