/*
 * Captures the generic type List<Long> so Gson keeps the element type.
 */
package com.dalveren.android.pluginchat.data.store

import com.google.gson.reflect.TypeToken

class LongListTypeToken: TypeToken<List<Long>>()
