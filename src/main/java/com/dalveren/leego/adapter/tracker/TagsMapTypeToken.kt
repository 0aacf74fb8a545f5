package com.dalveren.leego.adapter.tracker

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for the tags (string to string) a script adds to an error report.
 */
class TagsMapTypeToken : TypeToken<HashMap<String, String>>()
