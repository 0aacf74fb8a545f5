/*
 * Keeps the generic CookiePreferencesResponse type at runtime so Gson can deserialize to it.
 */
package com.dalveren.cookiesmanager.store

import com.google.gson.reflect.TypeToken
import com.dalveren.cookiesmanager.remote.response.CookiePreferencesResponse

class ResponseTypeToken :
    TypeToken<CookiePreferencesResponse>()
