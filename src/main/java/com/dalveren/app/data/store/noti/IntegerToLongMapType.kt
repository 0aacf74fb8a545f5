/*
 * Type token that lets Gson deserialize a map of Int keys to Long values.
 */
package com.dalveren.app.data.store.noti

import com.google.gson.reflect.TypeToken

class IntegerToLongMapType : TypeToken<Map<Int, Long>>()
