// Stand-in for xUtils3's HttpManager: get() really downloads the URL on a background thread to the
// params' save path (or a temp file) and reports to the callback on the main thread.
package org.xutils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {

    /**
     * This returns nothing, unlike xUtils3, whose get returns a Callback.Cancelable, so a download
     * here can't be cancelled and onCancelled is never called. The result is always the downloaded
     * File, whatever T is, where xUtils3 converts the response to the callback's type.
     */
    public <T> void get(final RequestParams params, final Callback.CommonCallback<T> callback) {
        final Callback.ProgressCallback<T> progress =
                callback instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<T>) callback : null;
        if (progress != null) {
            progress.onWaiting();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    public void run() {
                        if (progress != null) progress.onStarted();
                    }
                });
                try {
                    File file = download(params, progress);
                    final T result = (T) file;
                    post(new Runnable() {
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Throwable e) {
                    post(new Runnable() {
                        public void run() {
                            // isOnCallback is always false here; xUtils3 passes true when the
                            // error was thrown inside one of the callbacks.
                            callback.onError(e, false);
                        }
                    });
                }
                post(new Runnable() {
                    public void run() {
                        callback.onFinished();
                    }
                });
            }
        }, "xutils-download").start();
    }

    private <T> File download(RequestParams params, final Callback.ProgressCallback<T> progress) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code + " for " + params.getUri());
            }
            File file = params.getSaveFilePath() != null ? device(params.getSaveFilePath())
                    : File.createTempFile("download", null, x.app != null ? x.app.getCacheDir() : null);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            final long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long current = 0, reported = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    current += n;
                    if (progress != null && (current - reported >= 65536 || current == total)) {
                        reported = current;
                        final long done = current;
                        post(new Runnable() {
                            public void run() {
                                progress.onLoading(total, done, true);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    /** As on a device, /sdcard/... is the external storage. */
    private static File device(String path) {
        return path.startsWith("/sdcard/") ? new File(Environment.getExternalStorageDirectory(), path.substring(8)) : new File(path);
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
