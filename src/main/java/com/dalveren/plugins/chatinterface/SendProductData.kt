package com.dalveren.plugins.chatinterface

import com.dalveren.plugins.chatinterface.product.ItemDetailData

/** The items a chat plugin page picked to send. */
class SendProductData(val items: List<ItemDetailData>?)
