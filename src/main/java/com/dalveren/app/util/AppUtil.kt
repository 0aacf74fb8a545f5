package com.dalveren.app.util

/**
 * The app's general helpers, as the component hands them to its screens (no member is called yet).
 */
class AppUtil
