package com.dalveren.leego.adapter.packagermanager.impl

import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig
import com.dalveren.leego.dre.base.log.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The bundle data provider used when the host sets none: it fetches the asset config (a JSON
 * array of config entries) from the URL in the system property `dre.asset_config_url`. With no
 * URL set, no remote assets are offered.
 */
class DefaultDREDataProvider : IDREAssetDataProvider {

    @Volatile
    private var configMd5: String? = null

    override fun fetchAssets(): CopyOnWriteArrayList<DREAssetsConfig> {
        val result = CopyOnWriteArrayList<DREAssetsConfig>()
        val url = System.getProperty(CONFIG_URL_PROPERTY)
        if (url.isNullOrEmpty()) return result
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()?.string()
                if (!response.isSuccessful || body == null) return result
                configMd5 = MessageDigest.getInstance("MD5").digest(body.toByteArray())
                    .joinToString("") { "%02x".format(it) }
                Gson().fromJson(body, Array<DREAssetsConfig>::class.java)?.let { result.addAll(it) }
            }
        } catch (e: IOException) {
            // The config cannot be had now: no remote assets this round.
            LogUtils.ex("DefaultDREDataProvider", e)
        } catch (e: JsonParseException) {
            // The config cannot be read: no remote assets this round.
            LogUtils.ex("DefaultDREDataProvider", e)
        }
        return result
    }

    override fun getAssetConfigMd5(): String? = configMd5

    companion object {
        const val CONFIG_URL_PROPERTY = "dre.asset_config_url"
        private val client = OkHttpClient()
    }
}
