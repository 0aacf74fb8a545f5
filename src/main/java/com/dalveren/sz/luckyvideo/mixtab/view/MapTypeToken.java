package com.dalveren.sz.luckyvideo.mixtab.view;

import java.util.Map;

// Type token for parsing JSON into Map<String, Object>
class MapTypeToken extends com.google.gson.reflect.TypeToken<Map<String, Object>> {
}
