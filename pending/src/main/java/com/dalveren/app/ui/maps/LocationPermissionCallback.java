/*
 * Routes the location prompt's outcomes to HmsMapLocationSelectView: permissionAction requests the
 * current location, onPopupNegative shows the unavailable message, and onPopupPositive hands a
 * LocationPermissionCheckRunnable to g.c().b with 10000.
 */
package com.dalveren.app.ui.maps;

import com.dalveren.app.helper.PermissionHelper;

class LocationPermissionCallback implements PermissionHelper.PermissionCallback {
    public final HmsMapLocationSelectView owner;

    public LocationPermissionCallback(HmsMapLocationSelectView owner) {
        this.owner = owner;
    }

    @Override
    public void onPopupNegative() {
        HmsMapLocationSelectView.onLocationUnavailable(owner);
    }

    @Override
    public void onPopupPositive() {
        // Re-check the permission once the user had time to change the settings
        com.garena.android.appkit.thread.g.c().b(new LocationPermissionCheckRunnable(this), 10000);
    }

    @Override
    public void permissionAction() {
        HmsMapLocationSelectView.requestCurrentLocation(owner);
    }
}
