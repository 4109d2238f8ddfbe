// Stand-in for Tencent Bugly: crash reporting is off (its native part and server can't be had); init does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    /**
     * Unlike Bugly, no crash handler is installed.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
