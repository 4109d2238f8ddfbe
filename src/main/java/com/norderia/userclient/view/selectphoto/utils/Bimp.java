/*
 * Holds the selected-image list that the photo screens share and its size limit, and decodes an
 * image file shrunk by a power of two.
 */
package com.norderia.userclient.view.selectphoto.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 发帖/评论时选中的图片，各页面共用；离开页面时由页面清空
 */
public class Bimp {
    /** 最多可选图片数 */
    public static final int MAX_PIC = 6;
    /** 相册本次已选入的图片数，页面退出时清零 */
    public static int max = 0;
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    /**
     * 按路径读图，缩小到长边不超过1000像素
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and reads no pixels; the stream is
        // then opened again for the real decode.
        options.inJustDecodeBounds = true;
        InputStream in = new FileInputStream(path);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        // For a 3000x2000 file the sample grows from 1 to 2 to 4, because 3000 and then 1500
        // exceed 1000 but 750 does not. The bitmap therefore decodes to about 750x500.
        while ((options.outWidth / sample) > 1000 || (options.outHeight / sample) > 1000) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
