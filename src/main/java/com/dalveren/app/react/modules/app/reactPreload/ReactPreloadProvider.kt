package com.dalveren.app.react.modules.app.reactPreload

/**
 * The app's React preload entries; this app prerenders no page, so it holds none.
 */
class ReactPreloadProvider
