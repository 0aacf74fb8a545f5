package com.dalveren.leego.adapter.tracker.impl

import com.dalveren.leego.adapter.tracker.ITrackerAdapter

/**
 * The tracker adapter used when the host sets none: it reports nothing.
 */
class EmptyTrackerAdapter : ITrackerAdapter
