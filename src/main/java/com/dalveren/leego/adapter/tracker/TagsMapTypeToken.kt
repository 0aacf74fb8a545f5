/*
 * Supplies Gson the full generic HashMap<String, String> type for parsing tag JSON.
 */
package com.dalveren.leego.adapter.tracker

import com.google.gson.reflect.TypeToken

class TagsMapTypeToken : TypeToken<HashMap<String, String>>()
