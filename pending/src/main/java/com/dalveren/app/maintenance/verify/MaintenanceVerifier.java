/*
 * Declares an asynchronous check of a maintenance setting whose outcome is passed to a callback
 * taking a Boolean, not returned.
 */
package com.dalveren.app.maintenance.verify;

import com.dalveren.app.maintenance.model.MaintenanceSetting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface MaintenanceVerifier
{
    void checkMaintenanceStatus(
        @NotNull MaintenanceSetting maintenanceSetting,
        @NotNull Function1<? super Boolean, Unit> onReady);
}
