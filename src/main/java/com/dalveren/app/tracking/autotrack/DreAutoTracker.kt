package com.dalveren.app.tracking.autotrack

import com.dalveren.autotracker.interfaces.IAutoTracker

/** The auto tracker of a DRE page shown in a view: the page's name and the props it opened with. */
class DreAutoTracker(val pageName: String, val propsString: String?) : IAutoTracker
