package com.dalveren.friends.util

import com.dalveren.app.application.ShopeeApplication

/**
 * Where the friends module downloads an image: a full URL is used as it is, an image id is a file
 * on the app's server.
 */
object ImageUrlUtil {
    fun getImageUrl(url: String): String =
        if (url.startsWith("http://") || url.startsWith("https://")) url
        else ShopeeApplication.get().appComponent!!.apiHolder().baseUrl + "file/" + url
}
