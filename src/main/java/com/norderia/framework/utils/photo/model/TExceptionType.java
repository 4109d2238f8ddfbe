package com.norderia.framework.utils.photo.model;

/**
 * 拍照/压缩失败的原因
 */
public enum TExceptionType {
    TYPE_NO_CAMERA("没有可用的相机"),
    TYPE_NO_FIND("拍照的图片不存在"),
    TYPE_COMPRESS_FAILED("图片压缩失败");

    private final String stringValue;

    TExceptionType(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
