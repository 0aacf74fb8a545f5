/*
 * Gson model whose "assets" JSON array maps to the item-card asset list.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import com.google.gson.annotations.SerializedName

class EmbeddedItemCardAssetConfig {
    @SerializedName("assets")
    var embeddedAssets: List<ItemCardAsset>? = null
}
