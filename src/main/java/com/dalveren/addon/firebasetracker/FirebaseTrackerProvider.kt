package com.dalveren.addon.firebasetracker

/**
 * The Firebase tracker add-on's provider, which the app hands to the pages' tracker module; the app's
 * implementation tracks their screens and actions.
 */
interface FirebaseTrackerProvider
