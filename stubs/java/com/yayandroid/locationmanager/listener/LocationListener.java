// Stand-in for LocationManager 2.x (com.yayandroid.locationmanager), of which registries serve
// only the incompatible 1.0.4: the callbacks LocationManager delivers to its base classes.
package com.yayandroid.locationmanager.listener;

import android.location.Location;

public interface LocationListener {

    void onProcessTypeChanged(int processType);

    void onLocationChanged(Location location);

    void onLocationFailed(int failType);
}
