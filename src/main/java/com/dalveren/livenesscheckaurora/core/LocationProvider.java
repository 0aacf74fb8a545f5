package com.dalveren.livenesscheckaurora.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location for the liveness photo's EXIF data, from the GPS provider or
 * else the network provider; not enabled when neither is on or location may not be read.
 */
public class LocationProvider {

    public boolean isEnabled;
    public Location lastLocation;
    public Double latitudeValue;
    public Double longitudeValue;

    public LocationProvider(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    isEnabled = true;
                    lastLocation = manager.getLastKnownLocation(provider);
                    if (lastLocation != null) {
                        return;
                    }
                }
            }
        } catch (SecurityException e) {
            isEnabled = false;
        }
    }
}
