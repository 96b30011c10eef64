// Stand-in for LocationManager 2.x (com.yayandroid.locationmanager), of which registries serve
// only the incompatible 1.0.4: the type of LocationConfiguration.Builder.useGooglePlayServices.
package com.yayandroid.locationmanager.configuration;

public class GooglePlayServicesConfiguration {
}
