// Stand-in for the Baidu location SDK's client, a stand-in device: start() and requestLocation() (while started)
// each deliver one BDLocation to the registered listeners on the main looper. The fix comes from system
// properties baidu.location.lat / .lng / .city / .district / .street (default: central Beijing); with
// baidu.location.fail=true the result is a failure (TypeServerError, no coordinates or address).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns only 0 or 1 in this stub; the Baidu client also returns 2 without a listener and 6
     * for too-frequent requests.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        final BDLocation location;
        if ("true".equals(System.getProperty("baidu.location.fail"))) {
            location = new BDLocation(BDLocation.TypeServerError, 0, 0, null, null, null);
        } else {
            boolean address = option == null || option.needAddress;
            location = new BDLocation(BDLocation.TypeNetWorkLocation,
                    Double.parseDouble(System.getProperty("baidu.location.lat", "39.9042")),
                    Double.parseDouble(System.getProperty("baidu.location.lng", "116.4074")),
                    address ? System.getProperty("baidu.location.city", "北京市") : null,
                    address ? System.getProperty("baidu.location.district", "东城区") : null,
                    address ? System.getProperty("baidu.location.street", "东长安街") : null);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener l : listeners) {
                        l.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
