package com.dalveren.leego.adapter.tracker

/**
 * Reports the engine's tracking events.
 */
interface ITrackerAdapter
