package com.dalveren.addon.notify.bridge

/**
 * Takes the events that pages send to the app; the app's implementation is handed to the pages'
 * notify modules.
 */
interface NotifyProvider
