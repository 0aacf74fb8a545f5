/*
 * Named Gson TypeToken subclass that captures ApiPrefetchBundle as a reflective Type.
 */
package com.dalveren.app.react.prefetch.api

import com.google.gson.reflect.TypeToken

class ApiPrefetchBundleTypeToken :
    TypeToken<ApiPrefetchBundle>()
