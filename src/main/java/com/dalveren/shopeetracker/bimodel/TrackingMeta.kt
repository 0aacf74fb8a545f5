package com.dalveren.shopeetracker.bimodel

/**
 * The app's identity that the tracker's attribution requests carry (ids, version, locale, platform).
 */
class TrackingMeta {
    var advertising_id: String? = null
    var appId: String? = null
    var app_version: String? = null
    var locale: String? = null
    var finger_print: String? = null
    var platform: String? = null
    var mmp_pre_install_name: String? = null
    var af_pre_install_name: String? = null
}
