package com.dalveren.sdk.routing

/**
 * A router of a plug-in's pages that the app's SDK is handed.
 */
interface SdkRouter
