/*
 * Wraps a KeyValueStore behind the Android SharedPreferences interface, so code written against
 * SharedPreferences reads and writes through the key-value store. Instances come only from the
 * companion getInstance methods. Constructing one first copies the same-named SharedPreferences
 * file into the store, records that with a flag key, and then deletes the old file on an IO
 * thread. Reads pass through safeGetRunner and writes through safeSetRunner, which log each call
 * and swallow any Throwable, returning the caller's default or this instance. The nested Editor
 * forwards each put straight to the owning DataStore, so writes land before commit or apply is
 * called.
 */
package com.dalveren.friends.bizcommon.datastore

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Parcelable
import com.garena.oktcp.internal.DataStoreValue
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStoreManager
import com.dalveren.core.datastore.KeyValueStore
import com.dalveren.core.datastore.config.DataStoreConfig
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.bizcommon.concurrent.runOnIoThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bizcommon.utils.BaseContextUtil
import java.io.File

class DataStore private constructor(
    private val dataStore: KeyValueStore,
    private val name: String
) : SharedPreferences {

    /**
     * Runs before the editor property below is initialised, so anything migration creates through
     * getEditor would be reset to null afterwards; migration only uses putBoolean, which avoids
     * the editor.
     */
    init {
        ensureMigrated()
    }

    private var editor: Editor? = null

    /**
     * Double-checked on the flag key: the unlocked read skips the lock once migrated, and the
     * locked re-read stops two threads from both copying. A return inside synchronized leaves the
     * whole method, so deleteSpFile runs only in the call that performed the copy. If migrateFrom
     * throws, the flag is never set and the next construction tries again.
     */
    @SuppressLint("CommitPrefEdits")
    private fun ensureMigrated() {
        try {
            if (dataStore.getBoolean(KEY_IS_MIGRATE, false)) {
                return
            }
            synchronized(this) {
                if (dataStore.getBoolean(KEY_IS_MIGRATE, false)) {
                    return
                }
                val sp: SharedPreferences = ContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE)
                Logger.log(TAG, "migrating from sp ($name), num of keys in sp: ${sp.all.size}")
                dataStore.migrateFrom(sp)
                putBoolean(KEY_IS_MIGRATE, true)
            }
            deleteSpFile()
            Logger.log(TAG, "migrated from sp ($name) successfully")
        } catch (e: Throwable) {
            Logger.e(e, "Error in ensureMigrate(), name = $name")
        }
    }

    /**
     * Lazily builds one Editor per DataStore and hands the same object to every edit() caller; the
     * lock keeps two threads from each creating one.
     */
    @Synchronized
    private fun getEditor(): Editor {
        if (editor == null) {
            editor = Editor(this)
        }
        return editor!!
    }

    /**
     * Any Throwable from the lookup yields the caller's default, e.g. getInt("k", 5) returns 5 if
     * the store throws.
     */
    private fun <T> safeGetRunner(key: String, default: T, block: (String, T) -> T): T {
        var result = default
        try {
            Logger.log(TAG, "safeGetRunner(dsName=$name, key=$key, default=$default)")
            val value = block.invoke(key, default)
            Logger.log(TAG, "result: $value")
            result = value
        } catch (e: Throwable) {
            Logger.e(e, "safeGetRunner(dsName=$name, key=$key, default=$result)")
            Logger.log(TAG, "result: $result (error default)")
        }
        return result
    }

    /**
     * Errors are logged and dropped, so a failed write is invisible to the caller; always returns
     * this so calls can be chained.
     */
    private fun safeSetRunner(msg: String = "", block: () -> Unit): DataStore {
        try {
            Logger.log(TAG, msg)
            block.invoke()
        } catch (e: Throwable) {
            Logger.e(e, "DataStore.Editor.safeSetRunner. $msg")
        }
        return this
    }

    /**
     * Dispatches on the runtime type. A null value matches the String? branch first and is stored
     * through putString. Types not listed are silently ignored and nothing is written.
     */
    fun <T> put(key: String?, value: T): DataStore {
        return when (value) {
            is String? -> putString(key, value)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is ByteArray -> putByteArray(key, value)
            is Parcelable -> putParcelable(key, value)
            else -> {
                this // do nothing
            }
        }
    }

    fun clear(): DataStore {
        // Both calls share one runner, so if clearAll throws, clearMemory is skipped.
        return safeSetRunner("clear()") {
            dataStore.clearAll()
            dataStore.clearMemory()
        }
    }

    override fun contains(key: String): Boolean {
        return dataStore.contains(key)
    }

    override fun edit(): SharedPreferences.Editor {
        return getEditor()
    }

    override fun getAll(): MutableMap<String, *> {
        return mutableMapOf()
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return safeGetRunner(key, defValue, dataStore::getBoolean)
    }

    /**
     * A null key array from the store becomes an empty array.
     */
    fun getAllKeys() = dataStore.getAllKeys() ?: arrayOf()

    fun getByteArray(key: String, defValue: ByteArray): ByteArray {
        // A null from the store is replaced by the default, keeping the non-null return type.
        return safeGetRunner(key, defValue) { k, v ->
            dataStore.getByteArray(k, v) ?: v
        }
    }

    fun getDouble(key: String, defValue: Double): Double {
        return safeGetRunner(key, defValue, dataStore::getDouble)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return safeGetRunner(key, defValue, dataStore::getFloat)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return safeGetRunner(key, defValue, dataStore::getInt)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return safeGetRunner(key, defValue, dataStore::getLong)
    }

    fun <T : Parcelable> getParcelable(key: String, tClass: Class<T>, defValue: T): T {
        // A null from the store falls back to defValue, the same way as getByteArray.
        return safeGetRunner(key, defValue) { k, v ->
            dataStore.getParcelable(k, tClass, v) ?: v
        }
    }

    override fun getString(key: String, defValue: String?): String? {
        // The store's lookup is given a non-null default, so when the caller passes null this
        // sentinel stands in for it. A missing key then comes back as the sentinel and is mapped
        // back to null: with defValue = null and no entry, the result is null. A non-null defValue
        // is passed through as is.
        val fakeDefault = "---fake_default---"
        return safeGetRunner(key, defValue) { k, v ->
            (dataStore.getString(k, v ?: fakeDefault) ?: defValue).let { if (v == null && it == fakeDefault) defValue else it }
        }
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return null
    }

    fun putBoolean(key: String?, value: Boolean): DataStore {
        return safeSetRunner("putBoolean(key=$key, value=$value)") {
            dataStore.put(key, DataStoreValue(value))
        }
    }

    fun putByteArray(key: String?, value: ByteArray): DataStore {
        return safeSetRunner("putByteArray(key=$key, value=$value)") {
            dataStore.put(key, DataStoreValue(value))
        }
    }

    fun putDouble(key: String?, value: Double): DataStore {
        return safeSetRunner("putDouble(key=$key, value=$value)") {
            dataStore.put(key, DataStoreValue(value))
        }
    }

    fun putFloat(key: String?, value: Float): DataStore {
        return safeSetRunner("putFloat(key=$key, value=$value)") {
            dataStore.put(key, DataStoreValue(value))
        }
    }

    fun putInt(key: String?, value: Int): DataStore {
        return safeSetRunner("putInt(key=$key, value=$value)") {
            dataStore.put(key, DataStoreValue(value))
        }
    }

    fun putLong(key: String?, value: Long): DataStore {
        return safeSetRunner("putLong(key=$key, value=$value)") {
            dataStore.put(key, DataStoreValue(value))
        }
    }

    fun putParcelable(key: String?, value: Parcelable): DataStore {
        return safeSetRunner("putParcelable(key=$key, value=$value)") {
            dataStore.put(key, DataStoreValue(value))
        }
    }

    fun putString(key: String?, value: String?): DataStore {
        return safeSetRunner("putString(key=$key, value=$value)") {
            dataStore.put(key, DataStoreValue(value))
        }
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
    }

    fun remove(key: String?): DataStore {
        return safeSetRunner("remove(key=$key)") {
            // A null key is ignored and nothing is removed.
            key?.let { dataStore.remove(it) }
        }
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
    }

    /**
     * Every setter writes straight through to the DataStore instead of staging changes, so values
     * are visible to readers as soon as each put returns.
     */
    class Editor(private val dataStore: DataStore) : SharedPreferences.Editor {

        override fun clear(): SharedPreferences.Editor {
            dataStore.clear()
            return this
        }

        override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
            dataStore.putLong(key, value)
            return this
        }

        fun putDouble(key: String?, value: Double): SharedPreferences.Editor {
            dataStore.putDouble(key, value)
            return this
        }

        fun putParcelable(key: String?, value: Parcelable): SharedPreferences.Editor {
            // Goes through the generic put, which dispatches on the value's type to putParcelable.
            dataStore.put(key, value)
            return this
        }

        fun putByteArray(key: String?, value: ByteArray): SharedPreferences.Editor {
            // Uses the generic put, which routes a ByteArray to putByteArray.
            dataStore.put(key, value)
            return this
        }

        override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor {
            return this
        }

        override fun remove(key: String?): SharedPreferences.Editor {
            dataStore.remove(key)
            return this
        }

        override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
            dataStore.putInt(key, value)
            return this
        }

        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
            dataStore.putBoolean(key, value)
            return this
        }

        override fun commit(): Boolean {
            return true
        }

        override fun apply() {
        }

        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
            dataStore.putFloat(key, value)
            return this
        }

        override fun putString(key: String?, value: String?): SharedPreferences.Editor {
            dataStore.putString(key, value)
            return this
        }
    }

    companion object {
        private const val TAG = "DataStore"

        /**
         * Flag stored inside the key-value store itself, so migration state follows the store and
         * not the old preferences file.
         */
        private const val KEY_IS_MIGRATE = "key_is_migrated"

        /**
         * Uses the shared BaseContext from BaseContextUtil; see the overload for the failure
         * cases.
         */
        @JvmStatic
        fun getInstance(name: String): DataStore {
            return getInstance(BaseContextUtil.baseContext, name)
        }

        /**
         * Throws if DataStoreManager has no provider yet, and the !! throws if the provider
         * returns no store. Each call builds a new DataStore, so the migration flag is rechecked
         * every time, but it copies only while the flag is unset.
         */
        @JvmStatic
        fun getInstance(baseContext: BaseContext, name: String): DataStore {
            val provider = DataStoreManager.provider ?: throw Exception("need to initialize first")
            val config = DataStoreConfig(name, 1, null, null)
            return DataStore(provider.getDataStore(baseContext, config)!!, name)
        }
    }

    /**
     * Deletion runs on the IO thread, so the file may still exist briefly after construction
     * returns.
     */
    private fun deleteSpFile() {
        runOnIoThread {
            // API 24 added Context.deleteSharedPreferences; older versions clear the preferences
            // and then remove the XML by path, e.g. name "settings" gives
            // dataDir/shared_prefs/settings.xml.
            if (Build.VERSION.SDK_INT >= 24) {
                ContextHolder.context.deleteSharedPreferences(name)
            } else {
                ContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply()

                val parent = File(ContextHolder.context.applicationInfo.dataDir, "shared_prefs")
                val file = File(parent, "$name.xml")
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }
}
