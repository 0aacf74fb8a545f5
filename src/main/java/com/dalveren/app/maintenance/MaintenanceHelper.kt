package com.dalveren.app.maintenance

import javax.inject.Inject

/**
 * Injected into the maintenance screen by its activity component.
 */
class MaintenanceHelper @Inject constructor()
