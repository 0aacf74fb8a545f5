/*
 * Keeps a one-time snapshot of the device location as a Service. The constructor gets a
 * LocationManager from the given context and checks whether two providers are enabled. It
 * registers itself for updates on each enabled provider, trying the second provider first and the
 * first only while no fix has been found. Each registration goes through requestUpdates, and the
 * last known fix is copied into lastLocation, latitude and longitude. The listener callbacks are
 * empty, so these fields are never refreshed after construction, and onDestroy unregisters the
 * listener.
 */
package com.dalveren.livenesscheckaurora.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.livenesscheckaurora.StringDecoder;
import com.dalveren.luban.module.power.business.monitor.sysservice.location.LocationRequestMonitor;
import com.dalveren.monitor.trace.TraceLogger;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

public class GPSTracker extends Service implements LocationListener {

  /**
   * Hook checked by the constructor, requestUpdates and onBind; when it reports a call as handled,
   * that method returns without doing its own work.
   */
  public static IAFz3z perfEntry;
  /**
   * Stays null until a provider returns a last known fix; latitude and longitude keep 0.0 while it
   * is null.
   */
  public Location lastLocation;
  public double latitude;
  public double longitude;
  //Flag for the first provider's status
  public boolean firstProviderEnabled = false;
  //Flag for whether any provider is enabled
  public boolean hasProvider = false;
  //Declaring a Location Manager
  public LocationManager locationManager;

  public GPSTracker(final Context context) {
    IAFz3z perfEntry = GPSTracker.perfEntry;
    if (perfEntry != null) {
      // If the hook reports the call handled (result[0] true), the constructor returns at once,
      // leaving locationManager null and every flag false.
      Object[] result = ShPerfB.perf(new Object[0], this, perfEntry, false, 4, new Class[0], Location.class);
      if ((Boolean) result[0]) {
        Location location = (Location) result[1];
        return;
      }
    }
    // Any exception thrown here is swallowed, so the fields may be only partly set, for example
    // hasProvider true while lastLocation is still null.
    try {
      //Get location service
      locationManager =
          (LocationManager) context.getSystemService(StringDecoder.decode(""));

      firstProviderEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
      //getting the second provider's status
      boolean secondProviderEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
      if (firstProviderEnabled || secondProviderEnabled) {
        this.hasProvider = true;
        // Example with both providers enabled: the second registers first, and if it yields a fix
        // the block below is skipped; if it yields none, the first provider is registered too.
        if (secondProviderEnabled) {
          // 1000 * 60 gives a minimum interval of 60000 ms between updates, with a minimum
          // distance of 10 metres.
          requestUpdates(locationManager, StringDecoder.decode(""), 1000 * 60, 10, this);
          StringDecoder.decode("");
          StringDecoder.decode("");
          if (locationManager != null) {
            lastLocation = locationManager.getLastKnownLocation(StringDecoder.decode(""));
            if (lastLocation != null) {
              latitude = lastLocation.getLatitude();
              longitude = lastLocation.getLongitude();
            }
          }
        }

        // Only reached as a fallback when the second provider gave no fix or was disabled.
        if (firstProviderEnabled && lastLocation == null) {
          requestUpdates(locationManager, StringDecoder.decode(""), 1000 * 60, 10, this);
          StringDecoder.decode("");
          StringDecoder.decode("");
          if (locationManager != null) {
            lastLocation = locationManager.getLastKnownLocation(StringDecoder.decode(""));
            if (lastLocation != null) {
              latitude = lastLocation.getLatitude();
              longitude = lastLocation.getLongitude();
            }
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * The request is recorded with LocationRequestMonitor before it is passed to the manager, so
   * every registration made through here is seen by the monitor first.
   */
  public static void requestUpdates(
      LocationManager locationManager,
      String provider,
      long minTime,
      float minDistance,
      LocationListener listener) {
    if (ShPerfC.checkNotNull(GPSTracker.perfEntry)
        && ShPerfC.on(new Object[]{locationManager, provider, minTime, minDistance, listener}, null,
            GPSTracker.perfEntry, true, 568847,
            new Class[]{LocationManager.class, String.class, long.class, float.class, LocationListener.class},
            void.class)) {
      ShPerfC.perf(new Object[]{locationManager, provider, minTime, minDistance, listener}, null,
          GPSTracker.perfEntry, true, 568847,
          new Class[]{LocationManager.class, String.class, long.class, float.class, LocationListener.class},
          void.class);
      return;
    }

    LocationRequestMonitor.recordRequest(provider, listener);
    locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
  }

  @Override
  public IBinder onBind(Intent intent) {
    // ShPerfA.perf is called even when perfEntry is null; if its model is on, its result is
    // returned, otherwise binding is refused with null.
    AFz2aModel model = ShPerfA.perf(new Object[]{intent}, this, perfEntry, false, 6,
        new Class[]{Intent.class}, IBinder.class);
    if (model.on) {
      return (IBinder) model.result;
    }
    TraceLogger.begin("onBind", "com/dalveren/livenesscheckaurora/core/GPSTracker", "service");
    TraceLogger.end("onBind", "com/dalveren/livenesscheckaurora/core/GPSTracker", "service");
    return null;
  }

  @Override
  public void onDestroy() {
    // locationManager is null when the constructor was short-circuited or failed before the
    // assignment.
    if (locationManager != null) {
      locationManager.removeUpdates(this);
    }
    super.onDestroy();
  }

  /**
   * Empty, so incoming locations never update lastLocation, latitude or longitude.
   */
  @Override
  public void onLocationChanged(Location location) {
  }

  @Override
  public void onProviderDisabled(String provider) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }
}
