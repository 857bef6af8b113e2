/* Stand-in for the Baidu location SDK (not served): LocationClient reporting a given fix (setFix or -Dcalvenor.location), else a failure. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * start() and requestLocation() report, on the main looper, the fix given by {@link #setFix(BDLocation)};
 * when none is given, the one in the system property {@code calvenor.location} ("lat,lng[,city[,country]]",
 * reported as a network fix, 161); when neither, a BDLocation with locType 167 (failure).
 */
public class LocationClient {

    /** The system property a run can give a fix in. */
    public static final String FIX_PROPERTY = "calvenor.location";

    private static volatile BDLocation fix;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** The fix every client reports from now on; null goes back to the property or to failure. A locType of 0 is reported as 161. */
    public static void setFix(BDLocation location) {
        fix = location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        report();
        return 0;
    }

    private void report() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = currentFix();
                for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation currentFix() {
        BDLocation given = fix;
        if (given != null) {
            if (given.getLocType() == 0) {
                given.setLocType(BDLocation.TypeNetWorkLocation);
            }
            return given;
        }
        BDLocation location = new BDLocation();
        String property = System.getProperty(FIX_PROPERTY);
        if (!TextUtils.isEmpty(property)) {
            String[] parts = property.split(",");
            try {
                location.setLatitude(Double.parseDouble(parts[0].trim()));
                location.setLongitude(Double.parseDouble(parts[1].trim()));
                if (parts.length > 2) {
                    location.setCity(parts[2].trim());
                }
                if (parts.length > 3) {
                    location.setCountry(parts[3].trim());
                }
                location.setLocType(BDLocation.TypeNetWorkLocation);
                return location;
            } catch (RuntimeException badProperty) {
                location = new BDLocation();
            }
        }
        location.setLocType(BDLocation.TypeServerError);
        return location;
    }
}
