/*
 * Holds the file picker module's provider; FilePickerFactory's init hands back such a helper.
 */
package com.dalveren.addon.filepicker.bridge.react

import com.dalveren.addon.filepicker.FilePickerProvider
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class FilePickerHelper(val provider: FilePickerProvider) : ModuleHelper() {
    fun interface FilePickerFactory {
        fun init(): FilePickerHelper
    }
}
