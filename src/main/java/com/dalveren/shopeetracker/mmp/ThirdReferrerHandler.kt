/*
 * Reads install-referrer data from other apps' content providers and serializes it to JSON for
 * tracking payloads. queryVivoReferrer always returns a model: either the column values of the
 * first row, or only a custom failure code. queryMetaReferrer needs a non-empty fb_app_id string
 * resource. It then queries the first of three provider authorities that resolves on the device,
 * returning null on any miss or exception. The two Data methods wrap the models as single-entry
 * maps.
 */
package com.dalveren.shopeetracker.mmp

import android.annotation.SuppressLint
import android.database.Cursor
import android.net.Uri
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.Logger

object ThirdReferrerHandler {

    @SuppressLint("Range")
    private fun queryVivoReferrer(): VivoReferrerModel {
        try {
            ShopeeTracker.getInstance().context.contentResolver.query(
                Uri.parse("content://com.vivo.attribution.provider"),
                null,
                "config_pt = ?",
                arrayOf("VIVO_CONFIG_PT_PLACEHOLDER"),
                null
            )?.use { cursor: Cursor ->
                return if (cursor.count > 0 && cursor.moveToNext()) {
                    VivoReferrerModel(
                        pkg = cursor.getColumnIndex("pkg").takeUnless(cursor::isNull)?.run(cursor::getString),
                        source_type = cursor.getColumnIndex("source_type").takeUnless(cursor::isNull)
                            ?.run(cursor::getString),
                        preload_id = cursor.getColumnIndex("preload_id").takeUnless(cursor::isNull)
                            ?.run(cursor::getString),
                        install_referrer = cursor.getColumnIndex("install_referrer").takeUnless(cursor::isNull)
                            ?.run(cursor::getString),
                        click_time = cursor.getColumnIndex("click_time").takeUnless(cursor::isNull)?.run(cursor::getInt),
                        down_time = cursor.getColumnIndex("down_time").takeUnless(cursor::isNull)?.run(cursor::getInt),
                        finish_time = cursor.getColumnIndex("finish_time").takeUnless(cursor::isNull)
                            ?.run(cursor::getInt),
                        install_version = cursor.getColumnIndex("install_version").takeUnless(cursor::isNull)
                            ?.run(cursor::getString),
                        code = cursor.getColumnIndex("code").takeUnless(cursor::isNull)?.run(cursor::getInt)
                    )
                } else {
                    // A reachable provider with no rows gives a model whose only value is the
                    // code.
                    VivoReferrerModel(code = VivoCustomCode.EMPTY_CURSOR)
                }
            } ?: return VivoReferrerModel(code = VivoCustomCode.VISIT_FAILED)
        } catch (e: Exception) {
            Logger.error(e)
            return VivoReferrerModel(code = VivoCustomCode.READ_FAILED)
        }
    }

    @SuppressLint("DiscouragedApi")
    fun queryMetaReferrer(): MetaReferrerModel? {
        try {
            val context = ShopeeTracker.getInstance().context
            val packageManager = context.packageManager
            // getIdentifier returns 0 for a missing resource; a missing or empty app id returns
            // null before any provider is queried.
            val fbAppId = context.resources.getIdentifier("fb_app_id", "string", context.packageName)
                .takeUnless { it == 0 }
                ?.run { context.getString(this) }
                ?.takeIf { it.isNotEmpty() }
                ?: return null
            val metaReferralUri = run {
                when {
                    packageManager.resolveContentProvider("com.facebook.katana.provider.InstallReferrerProvider", 0) != null -> {
                        Uri.Builder().scheme("content")
                            .authority("com.facebook.katana.provider.InstallReferrerProvider")
                            .appendPath(fbAppId)
                            .build()
                    }
                    packageManager.resolveContentProvider("com.instagram.contentprovider.InstallReferrerProvider", 0) != null -> {
                        Uri.Builder().scheme("content")
                            .authority("com.instagram.contentprovider.InstallReferrerProvider")
                            .appendPath(fbAppId)
                            .build()
                    }
                    packageManager.resolveContentProvider("com.facebook.lite.provider.InstallReferrerProvider", 0) != null -> {
                        Uri.Builder().scheme("content")
                            .authority("com.facebook.lite.provider.InstallReferrerProvider")
                            .appendPath(fbAppId)
                            .build()
                    }
                    else -> {
                        return null
                    }
                }
            }
            // getColumnIndexOrThrow throws when a projected column is absent, and the catch below
            // turns that into null.
            context.contentResolver.query(
                metaReferralUri,
                arrayOf("install_referrer", "is_ct", "actual_timestamp"),
                null,
                null,
                null,
            )?.use { cursor: Cursor ->
                if (cursor.moveToFirst()) {
                    return MetaReferrerModel(
                        referrer = cursor.getString(cursor.getColumnIndexOrThrow("install_referrer")),
                        timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("actual_timestamp")),
                        isCT = cursor.getInt(cursor.getColumnIndexOrThrow("is_ct"))
                    )
                } else {
                    return null
                }
            }
            // Reached only when the query returns a null cursor.
            return null
        } catch (e: Exception) {
            // Unlike the vivo query, exceptions here are dropped without logging.
            return null
        }
    }

    /**
     * Set by this handler in the model's code field, not read from the provider.
     */
    object VivoCustomCode {
        const val VISIT_FAILED = 300001
        const val EMPTY_CURSOR = 300002
        const val READ_FAILED = 300003
    }

    /**
     * An empty map when there is no referrer, so merging it adds no key.
     */
    fun queryMetaReferrerData(): Map<String, String> {
        val metaReferrer = queryMetaReferrer() ?: return emptyMap()
        return mapOf(
            "meta_install_referrer" to GsonUtils.toJson(metaReferrer, false)
        )
    }

    /**
     * Always one entry, since queryVivoReferrer never returns null; failures show up as the code
     * inside the JSON.
     */
    fun queryVivoReferrerData(): Map<String, Any> {
        return mapOf(
            "vivo_install_referrer" to GsonUtils.toJson(queryVivoReferrer(), false)
        )
    }
}
