package com.norderia.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class QMImageUtil {
    /** getCompressedImage解码后的最长边上限(px) */
    private static final int MAX_SIDE = 1280;

    /**
     * JPEG编码(质量90)
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * 按JPEG大小缩小图片：超过maxSizeKb时按比例缩小宽高
     */
    public static Bitmap imageCompressWithSize(Bitmap bitmap, double maxSizeKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        double sizeKb = out.size() / 1024.0;
        if (sizeKb <= maxSizeKb) {
            return bitmap;
        }
        double scale = Math.sqrt(sizeKb / maxSizeKb);
        return imageZoom(bitmap, Math.max(1, (int) (bitmap.getWidth() / scale)),
                Math.max(1, (int) (bitmap.getHeight() / scale)));
    }

    /**
     * 解码图片文件，最长边不超过MAX_SIDE
     */
    public static Bitmap getCompressedImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap imageZoom(Bitmap bitmap, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
