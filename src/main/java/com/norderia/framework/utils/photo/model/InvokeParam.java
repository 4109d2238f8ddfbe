package com.norderia.framework.utils.photo.model;

/**
 * 交给InvokeListener检查权限的一次调用(目前没有需要携带的内容)
 */
public class InvokeParam {
}
