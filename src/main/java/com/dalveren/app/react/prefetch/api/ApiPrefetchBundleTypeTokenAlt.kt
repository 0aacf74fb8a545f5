/*
 * A second named TypeToken subclass capturing the same ApiPrefetchBundle type.
 */
package com.dalveren.app.react.prefetch.api

import com.google.gson.reflect.TypeToken

class ApiPrefetchBundleTypeTokenAlt :
    TypeToken<ApiPrefetchBundle>()
