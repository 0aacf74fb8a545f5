/*
 * On map setup success, binds the camera-idle listener, calls d() when a point exists and posts
 * the location permission request; on failure it only logs the message.
 */
package com.dalveren.app.ui.maps;

import com.dalveren.app.helper.PermissionHelper;
import com.dalveren.br.R;

class MapInitCallback {
    public final HmsMapLocationSelectView owner;

    public MapInitCallback(HmsMapLocationSelectView owner) {
        this.owner = owner;
    }

    public void onMapInitSuccess() {
        HmsMapLocationSelectView.bindCameraIdleListener(owner, owner.mapView);
        // Only when locationInfo is already set, for example the empty one left by a failed fix.
        if (owner.locationInfo != null) {
            owner.mapView.d();
        }
        com.garena.android.appkit.thread.g.c()
                .d(
                        () -> {
                            // Asks for fine and coarse location with request code 194, routing
                            // outcomes to LocationPermissionCallback, then calls a() on the map.
                            PermissionHelper.requestPermissions(owner.getActivity(),
                                    new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                                    194, R.string.msg_permission_location_nearby, R.string.sp_no_location_access,
                                    R.string.sp_to_allow_location_hint, new LocationPermissionCallback(owner));
                            owner.mapView.a();
                        });
    }

    public void onMapInitFailed(String errorMessage) {
        com.garena.android.appkit.logging.a.c(errorMessage);
    }
}
