package com.dalveren.base

/**
 * A feature provider that brings an SDK into the app; started by the plugin manager like any provider.
 */
abstract class BaseSDKProvider : BaseAppProvider()
