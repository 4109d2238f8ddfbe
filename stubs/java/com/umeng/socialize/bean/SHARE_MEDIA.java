// Stand-in for the UMeng share SDK: the share targets the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * The SDK's enum holds many more platforms.
     */
    WEIXIN, WEIXIN_CIRCLE
}
