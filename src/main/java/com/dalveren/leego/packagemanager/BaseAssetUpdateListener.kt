package com.dalveren.leego.packagemanager

/**
 * An asset update listener for Java callers, who override only the events they need.
 */
open class BaseAssetUpdateListener : AssetUpdateListener
