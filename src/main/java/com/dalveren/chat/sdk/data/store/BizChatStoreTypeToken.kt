/*
 * Captures the generic type Map<Long, MapStore.Item> for Gson deserialization.
 */
package com.dalveren.chat.sdk.data.store

import com.google.gson.reflect.TypeToken

class BizChatStoreTypeToken : TypeToken<Map<Long, MapStore.Item>>() {
}
