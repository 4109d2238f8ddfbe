/*
 * Defines an image compression contract: compress() works on the chosen images and reports back
 * through CompressListener, passing the images on success, or the images plus a message on
 * failure.
 */
package com.norderia.framework.utils.photo.compress;

import com.norderia.framework.utils.photo.model.TImage;

import java.util.ArrayList;

public interface CompressImage {
    // 压缩选中的 image
    void compress();

    interface CompressListener {
        // 成功的结果
        void onCompressSuccess(ArrayList<TImage> images);
        // 失败的结果
        void onCompressFailed(ArrayList<TImage> images, String msg);
    }
}
