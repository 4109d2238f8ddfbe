// Stand-in for the UMeng update SDK: there is no update service; update() returns at once.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    /**
     * The SDK checks for updates and may prompt here.
     */
    public static void update(Context context) {
    }
}
