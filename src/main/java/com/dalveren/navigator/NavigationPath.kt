package com.dalveren.navigator

import android.app.Activity

/**
 * The path of a page the navigator opens; a leading "/" is not part of it.
 */
class NavigationPath private constructor(val path: String, val activity: Class<out Activity>? = null) {
    companion object {
        /** The push data of a result that carries none. */
        const val EMPTY_DATA = "{}"

        /** The page of the screen itself, opened with no route. */
        @JvmStatic
        fun fromActivity(activity: Class<out Activity>): NavigationPath = NavigationPath(activity.name, activity)

        /** The page a route registered under the URL opens; a null URL names none. */
        @JvmStatic
        fun fromUrl(url: String?): NavigationPath = NavigationPath(url.orEmpty().trimStart('/'))

        @JvmStatic
        fun of(path: String): NavigationPath = NavigationPath(path.trimStart('/'))
    }
}
