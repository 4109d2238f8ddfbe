/*
 * Plain holder for a selected image's file path and bitmap; the gallery and the grid read only the
 * bitmap, so the path may stay unset.
 */
package com.norderia.userclient.view.selectphoto.utils;

import android.graphics.Bitmap;

/**
 * 一张已选图片：本地路径(拍照得到的可为空)和缩小后的位图
 */
public class ImageItem {
    private String imagePath;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
