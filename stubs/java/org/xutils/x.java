// Stand-in for xUtils3's entry class x: Ext.init/setDebug and x.http() for file downloads.
package org.xutils;

import android.app.Application;

public final class x {

    private static final HttpManager HTTP = new HttpManager();
    static Application app;

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }

        /**
         * Does nothing in this stub; in xUtils it switches debug logging on or off.
         */
        public static void setDebug(boolean debug) {
        }
    }
}
