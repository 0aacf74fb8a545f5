/*
 * Captures Map<String, String> as a runtime generic type for Gson.
 */
package com.dalveren.app.react.modules.ui.navigator

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
