// Stand-in for LocationManager 2.x (com.yayandroid.locationmanager), of which registries serve
// only the incompatible 1.0.4. The location device behind it is a plain stand-in: its fix comes
// from the setting "location.fix" ("latitude,longitude", a Java system property) or from a test's
// own call to setFix, and a request delivers it to onLocationChanged one required time interval
// later. With no fix within the wait period the request fails with 1 (timeout); without the
// location permissions it fails with 2.
package com.yayandroid.locationmanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.yayandroid.locationmanager.configuration.Defaults;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

public class LocationManager {

    private static final int FAIL_TIMEOUT = 1;
    private static final int FAIL_PERMISSION_DENIED = 2;
    private static final int PROCESS_GPS_PROVIDER = 3;

    private static Location sFix = parseFix(System.getProperty("location.fix"));

    private final Context context;
    private final LocationConfiguration configuration;
    private final LocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private boolean waiting;
    private long waited;

    public LocationManager(Context context, LocationConfiguration configuration, LocationListener listener) {
        this.context = context.getApplicationContext();
        this.configuration = configuration;
        this.listener = listener;
    }

    /** Sets the device's current fix; null leaves the device without one. */
    public static void setFix(Location fix) {
        sFix = fix;
    }

    private static Location parseFix(String setting) {
        if (setting == null || !setting.contains(",")) return null;
        String[] latLng = setting.split(",");
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(latLng[0].trim()));
        fix.setLongitude(Double.parseDouble(latLng[1].trim()));
        return fix;
    }

    public boolean isWaitingForLocation() {
        return waiting;
    }

    public void get() {
        for (String permission : Defaults.LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                listener.onLocationFailed(FAIL_PERMISSION_DENIED);
                return;
            }
        }
        if (waiting) return;
        waiting = true;
        waited = 0;
        listener.onProcessTypeChanged(PROCESS_GPS_PROVIDER);
        handler.postDelayed(tick, interval());
    }

    private long interval() {
        return Math.max(1000, configuration.defaultProviderConfiguration().requiredTimeInterval());
    }

    private void tick() {
        waited += interval();
        if (sFix != null) {
            Location fix = new Location(sFix);
            if (fix.getTime() == 0) fix.setTime(System.currentTimeMillis());
            waiting = configuration.keepTracking();
            if (waiting) handler.postDelayed(tick, interval());
            listener.onLocationChanged(fix);
        } else if (waited >= configuration.defaultProviderConfiguration().waitPeriod()) {
            waiting = false;
            listener.onLocationFailed(FAIL_TIMEOUT);
        } else {
            handler.postDelayed(tick, interval());
        }
    }

    public void onDestroy() {
        handler.removeCallbacks(tick);
        waiting = false;
    }
}
