package com.hzy.facerecognition.common.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location updates from Android's GPS provider, handed to every registered listener on the main
 * thread between start and stop. start needs the location permissions.
 */
public class LocationService implements LocationListener {

    public interface ILocationListener {
        void onReceiveLocation(Location location);
    }

    private static final long MIN_TIME_MILLIS = 1000;

    private final LocationManager mLocationManager;
    private final List<ILocationListener> mListeners = new CopyOnWriteArrayList<>();

    public LocationService(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerListener(ILocationListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void unregisterListener(ILocationListener listener) {
        mListeners.remove(listener);
    }

    @SuppressLint("MissingPermission")
    public void start() {
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MILLIS, 0f, this, Looper.getMainLooper());
    }

    public void stop() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        for (ILocationListener listener : mListeners) {
            listener.onReceiveLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
