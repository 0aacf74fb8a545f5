/*
 * A single-method contract that answers one yes-or-no question through isEnabled.
 */
package com.dalveren.app.maintenance.toggle;

public interface MaintenanceToggleCheck {
    boolean isEnabled();
}
