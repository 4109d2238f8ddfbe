// Stand-in for the UMeng share SDK: platform keys (no platform is contacted, so nothing is kept).
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
