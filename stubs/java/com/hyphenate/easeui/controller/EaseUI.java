// Stand-in for the EaseUI module (Hyphenate's UI kit): init, whether an activity of the app is in the
// foreground (counted through the Application's activity callbacks), and the new-message notifier.
package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private EaseNotifier notifier;
    private int resumed;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /**
     * Only creates the notifier and starts counting resumed activities, ignoring options. EaseUI's
     * own init also initializes EMClient with these options and returns false outside the app's
     * main process.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        Context app = context.getApplicationContext();
        notifier = new EaseNotifier(app);
        resumed = 0;
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityResumed(Activity a) {
                    resumed++;
                }

                public void onActivityPaused(Activity a) {
                    resumed--;
                }

                public void onActivityCreated(Activity a, Bundle b) {
                }

                public void onActivityStarted(Activity a) {
                }

                public void onActivityStopped(Activity a) {
                }

                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }

                public void onActivityDestroyed(Activity a) {
                }
            });
        }
        return true;
    }

    public boolean hasForegroundActivies() {
        return resumed > 0;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
