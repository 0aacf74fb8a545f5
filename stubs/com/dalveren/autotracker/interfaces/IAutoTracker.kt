// Stand-in for the auto-tracking SDK's tracker type (com.dalveren.autotracker), which no registry serves:
// a page's tracker, with no members called.
package com.dalveren.autotracker.interfaces

interface IAutoTracker
