package com.dalveren.app.util

/**
 * The app's event logger, as the component hands it to its screens (no member is called yet).
 */
class AppEventLogger
