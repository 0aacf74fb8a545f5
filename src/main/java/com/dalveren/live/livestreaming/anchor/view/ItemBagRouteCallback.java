/*
 * Reads the item bag page's result: when the data has an "item", it is turned into a product with
 * Gson, set as the bottom bar's product and, when the bar sits in the streamer's activity, bound
 * to its product card. Null data or a result without an item changes nothing.
 */
package com.dalveren.live.livestreaming.anchor.view;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.sdk.modules.ui.navigator.interfaces.NavigationResultListener;

/** The item bag page's answer: the product the streamer picked to show becomes the bar's product and shows on the page's card. */
final class ItemBagRouteCallback implements NavigationResultListener {
    private final LivePageBottomView bottomView;

    ItemBagRouteCallback(LivePageBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void onNavigationResult(int requestCode, String resultCode, com.google.gson.JsonObject data) {
        if (data == null) {
            return;
        }
        JsonElement json = JsonParser.parseString(data.toString());
        if (json.isJsonObject() && ((JsonObject) json).has("item")) {
            ProductInfoEntity product = new Gson().fromJson(((JsonObject) json).get("item"), ProductInfoEntity.class);
            // The bar takes the product first, whatever its context.
            bottomView.setUniqueId(product);
            // The card is reached only through the streamer's activity; in any other context only
            // the bar is updated.
            if (bottomView.getContext() instanceof LiveStreamingAnchorActivity) {
                ((LiveStreamingAnchorActivity) bottomView.getContext()).binding.productShow.bindProduct(product);
            }
        }
    }
}
