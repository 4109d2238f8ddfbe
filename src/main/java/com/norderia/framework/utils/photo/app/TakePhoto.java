package com.norderia.framework.utils.photo.app;

import android.content.Intent;
import android.net.Uri;

import com.norderia.framework.utils.photo.compress.CompressConfig;
import com.norderia.framework.utils.photo.model.TResult;

/**
 * 拍照：拍到outPutUri，可选压缩，结果交给TakeResultListener
 */
public interface TakePhoto {
    /**
     * 启用压缩，showCompressDialog为是否显示压缩进度(压缩在当前线程完成，不显示)
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onPickFromCapture(Uri outPutUri);

    /**
     * 由Activity的onActivityResult转发
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);
    }
}
