/*
 * Show, hide and refresh operations: hide takes no Context, and refresh requires a non-null one.
 */
package com.dalveren.app.maintenance.ui;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface MaintenanceScreen
{
    void showMaintenanceScreen(Context context);

    void hideMaintenanceScreen();

    void refreshMaintenanceScreen(@NotNull Context context);
}
