package com.dalveren.chat.sdk.data.store

/** A store of entries by id; [BizChatStoreTypeToken] reads its map of items. */
open class MapStore {
    class Item
}
