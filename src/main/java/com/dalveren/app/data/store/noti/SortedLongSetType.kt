/*
 * Type token that lets Gson read a nullable sorted set of nullable Longs.
 */
package com.dalveren.app.data.store.noti

import com.google.gson.reflect.TypeToken
import java.util.SortedSet

class SortedLongSetType : TypeToken<SortedSet<Long?>?>()
