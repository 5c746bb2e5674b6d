// Stand-in for the Baidu location client: start() reports the place named by system properties kitchen.lat / kitchen.lng / kitchen.city as a network fix, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Posts one fix built from the system properties for each start() call, instead of locating
     * the device as the Baidu client does.
     */
    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation,
                        Double.parseDouble(System.getProperty("kitchen.lat", "30.191313")),
                        Double.parseDouble(System.getProperty("kitchen.lng", "120.167924")),
                        System.getProperty("kitchen.city", "杭州市"));
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
