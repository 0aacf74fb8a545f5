package com.dalveren.sz.luckyvideo.publishvideo.publish.data;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/** The coin rewards a post takes part in, by id; none gives no list. */
@Keep
public class CoinInfo {
    private final List<String> coinIds = new ArrayList<>();

    public JsonArray toJsonArray() {
        if (coinIds.isEmpty()) {
            return null;
        }
        JsonArray array = new JsonArray();
        for (String id : coinIds) {
            array.add(id);
        }
        return array;
    }
}
