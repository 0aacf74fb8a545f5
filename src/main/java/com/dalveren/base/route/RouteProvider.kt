package com.dalveren.base.route

import com.dalveren.navigator.routing.ApprlRoute

/**
 * A provider whose pages the navigator opens: its routes are registered when the provider starts.
 */
interface RouteProvider {
    fun provideApprlRoutes(): List<ApprlRoute>
}
