// Stand-in for the auto-tracking SDK's page interface (com.dalveren.autotracker), which no registry serves:
// a view or screen that gives its page's tracker.
package com.dalveren.autotracker.interfaces

interface IAutoTrackInitializer {
    fun getAutoTracker(): IAutoTracker?
}
