/*
 * Gives bridge callers string-based reads, writes and removals over two key-value stores: Android
 * SharedPreferences through get, set and remove, and MMKV through getMMKV, setMMKV and removeMMKV.
 * A numeric type code, sent as a Double and truncated with toInt, picks the typed getter or
 * putter. Values always cross as strings: writes parse them, and reads format them or return ""
 * when the key is missing, the code is unknown or anything throws. Every method catches its own
 * exceptions, so callers never see a failure. An empty store name or id selects the default
 * preferences or the default MMKV instance.
 */
package com.dalveren.app.dre.instantmodule.codepush

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.instantmodule.CPPreferencesManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.tencent.mmkv.MMKV

@InstantModuleComponent(value = CPPreferencesManagerModule.MODULE_NAME )
class CPPreferencesManagerModule(context : InstantModuleContext): CPPreferencesManagerSpec(context){

    /**
     * Opens an editor on the MMKV instance for mmkvId, using the default instance when the id is
     * null or empty; returns null if opening throws, which makes setMMKV return without writing.
     */
    private fun getMMKVSPEditor(spName: String, mmkvId: String?): SharedPreferences.Editor? {
        return try {
            if (TextUtils.isEmpty(mmkvId)) {
                MMKV.defaultMMKV().edit()
            } else {
                MMKV.mmkvWithID(mmkvId).edit()
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * An empty name maps to the application's default preferences; any other name goes to the
     * application's named preferences.
     */
    private fun getSharedPreferences(spName: String): SharedPreferences? {
            return if (TextUtils.isEmpty(spName)) {
                PreferenceManager.getDefaultSharedPreferences(
                    ShopeeApplication.instance
                )
            } else {
                ShopeeApplication.getPreferences(spName)
            }
    }

    /**
     * A type code of 3.0 truncates to DATA_TYPE_INT; codes with no branch, including 7, give "". A
     * string set is joined with ", ", so {a, b} reads back as "a, b".
     */
    override fun get(key: String, type: Double, name: String?): String {
        try {
            val prefs = getSharedPreferences(name ?:"")
            // MIN_VALUE is used as the default to detect a missing entry
            val value: Any? = when(type.toInt()){
                DATA_TYPE_STRING -> prefs?.getString(key, null)
                DATA_TYPE_STRING_SET -> prefs?.getStringSet(key, null)?.joinToString()
                // A stored value equal to Int.MIN_VALUE is indistinguishable from an absent key
                // and also reads back as "".
                DATA_TYPE_INT -> prefs?.getInt(key, Int.MIN_VALUE).let { if (it != Int.MIN_VALUE) it.toString() else null }
                DATA_TYPE_LONG -> prefs?.getLong(key, Long.MIN_VALUE).let { if (it != Long.MIN_VALUE) it.toString() else null }
                DATA_TYPE_FLOAT -> prefs?.getFloat(key, Float.MIN_VALUE).let { if (it != Float.MIN_VALUE) it.toString() else null }
                DATA_TYPE_BOOLEAN -> {
                    prefs?.getBoolean(key, false).let {
                        // The comparison with true also covers a null prefs; a missing boolean
                        // reads as "false", never "".
                        if(it == true) "true" else "false"
                    }
                }
                else -> {
                    null
                }
            }
            return value.takeIf { it != null }?.toString() ?: ""
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Mirrors get against MMKV and adds DATA_TYPE_DOUBLE, which plain SharedPreferences cannot
     * store.
     */
    override fun getMMKV(key: String, type: Double, spName: String?, mmkvId: String?): String {
        try {
            val prefs = if (TextUtils.isEmpty(mmkvId)) {
                MMKV.defaultMMKV()
            } else {
                MMKV.mmkvWithID(mmkvId)
            }
            val value: Any? = when(type.toInt()){
                DATA_TYPE_STRING -> prefs?.getString(key, null)
                DATA_TYPE_STRING_SET -> prefs?.getStringSet(key, null)?.joinToString()
                DATA_TYPE_INT -> prefs?.getInt(key, Int.MIN_VALUE).let { if (it != Int.MIN_VALUE) it.toString() else null }
                DATA_TYPE_LONG -> prefs?.getLong(key, Long.MIN_VALUE).let { if (it != Long.MIN_VALUE) it.toString() else null }
                DATA_TYPE_FLOAT -> prefs?.getFloat(key, Float.MIN_VALUE).let { if (it != Float.MIN_VALUE) it.toString() else null }
                DATA_TYPE_BOOLEAN -> {
                    prefs?.getBoolean(key, false).let {
                        if(it == true) "true" else "false"
                    }
                }
                // Doubles are read with decodeDouble on the MMKV instance itself, reopened by the
                // same id rule, because the SharedPreferences interface has no double getter.
                DATA_TYPE_DOUBLE -> {
                    val v = if (TextUtils.isEmpty(mmkvId)) {
                        MMKV.defaultMMKV().decodeDouble(key, Double.MIN_VALUE)
                    } else {
                        MMKV.mmkvWithID(mmkvId).decodeDouble(key, Double.MIN_VALUE)
                    }
                    if (v != Double.MIN_VALUE) v.toString() else null
                }
                else -> {
                    null
                }
            }
            return value.takeIf { it != null }?.toString() ?: ""
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * A null key does nothing; otherwise the key is dropped from the chosen MMKV instance and any
     * error is ignored.
     */
    override fun removeMMKV(key: String?, value: String?, mmkvId: String?) {
        key?.let {
            try {
                if (TextUtils.isEmpty(mmkvId)) {
                    MMKV.defaultMMKV().remove(it)
                } else {
                    MMKV.mmkvWithID(mmkvId).remove(it)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Parses value per type code before committing synchronously; "abc" with code 3 throws
     * NumberFormatException, which is caught, so nothing is committed. A null value leaves the
     * editor empty, but commit still runs.
     */
    override fun set(key: String, value: String?, type: Double, spName: String?) {
        try {
            val prefs = getSharedPreferences(spName ?: "")
            prefs?.edit()?.also { edit->
                when(type.toInt()){
                    DATA_TYPE_STRING -> value?.let{ edit.putString(key, it) }
                    // Splitting on "," without trimming means "a, b", the format get produces,
                    // stores "a" and " b".
                    DATA_TYPE_STRING_SET -> value?.let{ edit.putStringSet(key, it.split(",").toSet())}
                    DATA_TYPE_INT -> value?.let{ edit.putInt(key, it.toInt()) }
                    DATA_TYPE_LONG -> value?.let{ edit.putLong(key, it.toLong()) }
                    DATA_TYPE_FLOAT -> value?.let{ edit.putFloat(key, it.toFloat()) }
                    // toBoolean yields true only for "true" in any letter case; every other string
                    // stores false.
                    DATA_TYPE_BOOLEAN -> value?.let{ edit.putBoolean(key, it.toBoolean()) }
                }
                edit.commit()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Stores types 1 to 6 through the MMKV editor and commits; a double is encoded straight onto
     * the instance, outside the editor.
     */
    override fun setMMKV(key: String, value: String?, type: Double, spName: String?, mmkvId: String?) {
        try {
            val prefs = getMMKVSPEditor(spName ?: "", mmkvId) ?: return
            prefs.apply {
                when (type.toInt()) {
                    DATA_TYPE_STRING -> value?.let { putString(key, it) }
                    DATA_TYPE_STRING_SET -> value?.let { putStringSet(key, it.split(",").toSet()) }
                    DATA_TYPE_INT -> value?.let { putInt(key, it.toInt()) }
                    DATA_TYPE_LONG -> value?.let { putLong(key, it.toLong()) }
                    DATA_TYPE_FLOAT -> value?.let { putFloat(key, it.toFloat()) }
                    DATA_TYPE_BOOLEAN -> value?.let { putBoolean(key, it.toBoolean()) }
                    DATA_TYPE_DOUBLE -> {
                        value?.let {
                            if (TextUtils.isEmpty(mmkvId)) {
                                MMKV.defaultMMKV().encode(key, it.toDouble())
                            } else {
                                MMKV.mmkvWithID(mmkvId).encode(key, it.toDouble())
                            }
                        }
                    }
                }
                commit()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The removal is committed synchronously; failures are swallowed like the other writers.
     */
    override fun remove(key: String, spName: String?) {
        try {
            val prefs = getSharedPreferences(spName ?: "")
            prefs?.edit()?.also { edit->
                edit.remove(key)?.commit()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Type codes shared with callers; 7 is handled only by the MMKV methods.
     */
    companion object{
        const val MODULE_NAME = "CPPreferencesManager"
        const val DATA_TYPE_STRING = 1
        const val DATA_TYPE_STRING_SET = 2
        const val DATA_TYPE_INT= 3
        const val DATA_TYPE_LONG = 4
        const val DATA_TYPE_FLOAT = 5
        const val DATA_TYPE_BOOLEAN = 6
        const val DATA_TYPE_DOUBLE = 7
    }
}
