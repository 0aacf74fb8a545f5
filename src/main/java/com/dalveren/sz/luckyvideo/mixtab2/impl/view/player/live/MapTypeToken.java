/*
 * Captures the generic Map<String, Object> type so Gson can deserialize JSON objects into maps.
 */
package com.dalveren.sz.luckyvideo.mixtab2.impl.view.player.live;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

class MapTypeToken extends TypeToken<Map<String, Object>> {
}
