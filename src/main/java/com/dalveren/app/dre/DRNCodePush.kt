package com.dalveren.app.dre

import com.dalveren.leego.codepush.CPProfile
import com.google.gson.Gson

/**
 * Code push as the debug screen drives it: a code-push config given by hand ({"asset": {…}}, as the
 * remote config holds it) in place of the remote one, applied even when not newer when forceApply
 * is on, the local asset used in place of a download, and the modules whose code push applies in
 * memory (all when none is named).
 */
class DRNCodePush private constructor() {
    var forceApply = false

    private var useLocalAsset = false

    /** The config given by hand; null until one parses. */
    private var mockProfile: CPProfile? = null

    /** The modules code push applies to in memory; null for all. */
    private var memoryModules: Set<String>? = emptySet()

    fun setUseLocalAsset(use: Boolean) {
        useLocalAsset = use
    }

    /** Takes content as the code-push config; content that does not parse leaves the config as it was. */
    fun updateMockContent(content: String) {
        val profile = try {
            Gson().fromJson(content, CPProfile::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        profile.orgStr = content
        mockProfile = profile
    }

    fun debugModules(moduleName: String?) {
        memoryModules = if (moduleName == null) null else memoryModules?.plus(moduleName)
    }

    companion object {
        private val codePush by lazy { DRNCodePush() }

        @JvmStatic
        fun getInstance(): DRNCodePush = codePush
    }
}
