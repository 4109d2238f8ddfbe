/*
 * Base for title-bar screens that take photos. Subclasses call getTakePhoto() to start a capture
 * and override takeSuccess to receive the result. Failures show their message as a short toast.
 */
package com.norderia.userclient.base;

import android.content.Intent;
import android.widget.Toast;

import com.norderia.framework.utils.photo.app.TakePhoto;
import com.norderia.framework.utils.photo.app.TakePhotoImpl;
import com.norderia.framework.utils.photo.model.TResult;
import com.norderia.framework.view.QMToast;

/**
 * 需要拍照的带标题栏Activity基类：getTakePhoto()拍照，结果回调takeSuccess
 */
public abstract class QMBasePhotoActivity extends QMUserBaseTitleActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    /**
     * Created on first use, so onActivityResult can hand results to it even if no capture started
     * in this instance.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
        QMToast.showText(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before the superclass call so the photo helper sees every result first.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
