/*
 * Refreshes the locally known cart contents from the server's full cart reply. The handler passes
 * the parsed reply straight to GetCartAllOrdersProcessor. On a zero errcode with shop orders
 * present, the processor collects the offer ids of every cart item across all shops. It then sets
 * the cart count from unique_cart_item_count, saves the ids to CartItemStore and sends
 * cartOrdersUpdated. This handler does not call onResponseReceived or override onError.
 */
package com.dalveren.app.network.response;

import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.app.data.store.CartItemStore;
import com.dalveren.app.data.viewmodel.MeCounter;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.proto.convert.ProtoConverter;
import com.dalveren.app.util.EventBus;
import com.dalveren.protocol.action.CartItemInfo;
import com.dalveren.protocol.action.ResponseCartAllOrders;
import com.dalveren.protocol.action.ShopOrder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetCartAllOrdersResponseHandler extends BaseProcessor {

    @Override
    public void onResponse(byte[] buffer, int len) throws IOException {
        ResponseCartAllOrders allOrders = ProtocolRegistry.WIRE.parseFrom(buffer, 0, len, ResponseCartAllOrders.class);

        getProcessor().onSuccess(allOrders);
    }

    private GetCartAllOrdersProcessor getProcessor() {
        return ApplicationHolder.getInstance().getComponent().getCartGetAllOrdersProcessor();
    }

    @Override
    public int getCmdId() {
        return 86;
    }

    public static class GetCartAllOrdersProcessor {
        private final EventBus eventBus;
        private final CartItemStore cartItemStore;
        private final MeCounter meCounter;

        public GetCartAllOrdersProcessor(EventBus eventBus, MeCounter meCounter, CartItemStore cartItemStore) {
            this.eventBus = eventBus;
            this.cartItemStore = cartItemStore;
            this.meCounter = meCounter;
        }

        public void onSuccess(ResponseCartAllOrders allOrders) {
            // A nonzero errcode returns without any event, so listeners get no failure notice.
            if(!checkResult(allOrders)) {
                return;
            }
            // A null shop list also returns early, leaving the cart count and the stored ids
            // unchanged.
            if(allOrders.shoporders == null) {
                return;
            }
            List<Long> itemIds = new ArrayList<>();

            long itemId;
            for(ShopOrder item : allOrders.shoporders) {
                if(item.iteminfos != null) {
                    for(CartItemInfo info : item.iteminfos) {
                        itemId = ProtoConverter.unbox(info.offerid);
                        // Ids that unbox to zero or less are skipped; for shops with offer ids [5,
                        // 0] and [7], itemIds becomes [5, 7].
                        if(itemId > 0) {
                            itemIds.add(itemId);
                        }
                    }
                }
            }
            // The count comes from the server field, not from itemIds.size(), so it can differ
            // from the number of saved ids.
            meCounter.setCartCount(ProtoConverter.unbox(allOrders.unique_cart_item_count));
            cartItemStore.save(itemIds);
            eventBus.getNotifications().cartOrdersUpdated.send();
        }

        private boolean checkResult(ResponseCartAllOrders allOrders) {
            return allOrders.errcode.intValue() == 0;
        }
    }
}
