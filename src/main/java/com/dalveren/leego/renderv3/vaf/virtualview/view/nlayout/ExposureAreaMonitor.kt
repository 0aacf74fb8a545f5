package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

/** A page's watcher of the areas its views are exposed in; it stops with the page. */
class ExposureAreaMonitor {
    fun destroy() {
    }
}
