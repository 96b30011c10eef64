// Stand-in for LocationManager 2.x (com.yayandroid.locationmanager), of which registries serve
// only the incompatible 1.0.4: the permissions a location request needs.
package com.yayandroid.locationmanager.configuration;

import android.Manifest;

public final class Defaults {

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private Defaults() {
    }
}
