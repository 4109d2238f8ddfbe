/*
 * Saves a bitmap as a JPEG at quality 90 in a photo folder under the app's cache directory and
 * returns its absolute path.
 */
package com.norderia.userclient.view.selectphoto.utils;

import android.graphics.Bitmap;

import com.norderia.userclient.QMUserApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把拍到的照片存成jpg，放在应用缓存目录的photo下
 */
public class FileUtils {

    /**
     * @return 保存后的文件路径，失败时为null
     */
    public static String saveBitmap(Bitmap bm, String fileName) {
        if (bm == null) {
            return null;
        }
        // Any failure, including a folder that could not be made, prints the stack trace and
        // returns null. An existing file with the same name is overwritten.
        try {
            File dir = new File(QMUserApplication.getInstance().getCacheDir(), "photo");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
