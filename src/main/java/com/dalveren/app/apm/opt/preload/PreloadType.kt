/*
 * Launch preloads, each switched by its own remote toggle in PreloadSwitch.
 */
package com.dalveren.app.apm.opt.preload

enum class PreloadType {
    SETTING_CONFIG,
    WEBVIEW_PROVIDER,
    MMKV,
    SP
}
