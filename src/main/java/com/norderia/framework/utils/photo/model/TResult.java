package com.norderia.framework.utils.photo.model;

/**
 * 拍照结果
 */
public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
