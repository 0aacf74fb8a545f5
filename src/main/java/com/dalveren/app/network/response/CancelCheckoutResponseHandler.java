/*
 * Updates local checkout and order data after the server accepts a checkout cancellation. The
 * handler parses the reply and passes it, with the original CancelCheckoutRequest found by request
 * id, to CancelCheckoutProcessor. On a zero errcode the processor drops the checkout from the
 * checkout stores and from the OrderKey(false, 9) list. It then sets status 5 on each cached order
 * of that checkout, files it under OrderKey(false, 4), requests fresh details for every order and
 * dispatches CANCEL_CHECKOUT_SUCCESS with the request id. A nonzero errcode or onError dispatches
 * CANCEL_CHECKOUT_ERROR with a ResponseError.
 */
package com.dalveren.app.network.response;

import com.garena.android.appkit.event.EventData;
import com.garena.android.appkit.event.EventDispatcher;
import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.app.data.store.CheckoutItemStore;
import com.dalveren.app.data.store.CheckoutStore;
import com.dalveren.app.data.store.OrderIdStore;
import com.dalveren.app.data.store.order.OrderDetailStore;
import com.dalveren.app.data.store.order.OrderKeyStore;
import com.dalveren.app.data.viewmodel.OrderKey;
import com.dalveren.app.database.orm.bean.DBCheckoutItem;
import com.dalveren.app.database.orm.bean.DBCheckoutOrder;
import com.dalveren.app.database.orm.bean.DBOrderDetail;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.network.request.CancelCheckoutRequest;
import com.dalveren.app.network.request.order.OrderDetailRequest;
import com.dalveren.app.network.response.error.ResponseError;
import com.dalveren.app.tracking.TrackingManager;
import com.dalveren.protocol.action.ResponseCommon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CancelCheckoutResponseHandler extends BaseProcessor {

    @Override
    public void onResponse(byte[] buffer, int len) throws IOException {
        ResponseCommon cancelCheckout = ProtocolRegistry.WIRE.parseFrom(buffer, 0, len, ResponseCommon.class);

        onResponseReceived(cancelCheckout.requestid);
        // The request lookup happens here because the processor only receives the reply; the cast
        // assumes the stored request is a CancelCheckoutRequest.
        getProcessor().onSuccess(cancelCheckout, (CancelCheckoutRequest) findRequest(cancelCheckout.requestid));
    }

    private CancelCheckoutProcessor getProcessor() {
        return ApplicationHolder.getInstance().getComponent().cancelCheckoutProcess();
    }

    @Override
    public void onError(String requestId) {
        ResponseCommon.Builder cancel = new ResponseCommon.Builder();
        cancel.errcode = -100;
        // onFailure is private to the nested class but still reachable here, because Java lets an
        // enclosing class call private members of its nested classes.
        getProcessor().onFailure(cancel.build());
    }

    @Override
    public int getCmdId() {
        return 124;
    }

    public static class CancelCheckoutProcessor {
        private final CheckoutStore checkoutStore;
        private final CheckoutItemStore checkoutItemStore;
        private final OrderDetailStore orderDetailStore;
        private final OrderKeyStore orderKeyStore;
        private final OrderIdStore orderStore;
        private final TrackingManager tracker;

        public CancelCheckoutProcessor(CheckoutStore checkoutStore, CheckoutItemStore checkoutItemStore, OrderDetailStore orderDetailStore, OrderKeyStore orderKeyStore, OrderIdStore orderStore, TrackingManager tracker) {
            this.checkoutStore = checkoutStore;
            this.checkoutItemStore = checkoutItemStore;
            this.orderDetailStore = orderDetailStore;
            this.orderKeyStore = orderKeyStore;
            this.orderStore = orderStore;
            this.tracker = tracker;
        }

        private void onSuccess(ResponseCommon cancel, CancelCheckoutRequest req) {
            if (!checkResult(cancel)) {
                return;
            }

            // Without the request there is no checkout id to act on, so the method returns without
            // any success event.
            if (req == null) {
                return;
            }

            // Despite its name, this variable holds the checkout id from the request, not the
            // network request id.
            long requestId = req.getCheckoutId();
            checkoutStore.remove(requestId);
            orderStore.remove(new OrderKey(false, 9), requestId);

            // This read must come before checkoutItemStore.remove further down; reversing the
            // order would lose the order list.
            DBCheckoutItem checkoutItem = checkoutItemStore.get(requestId);
            List<DBCheckoutOrder> orderList;
            if (checkoutItem != null && (orderList = checkoutItem.getOrders()) != null) {
                List<DBOrderDetail> orderDetails = new ArrayList<>();
                OrderKey orderKey = new OrderKey(false, 4);
                for (DBCheckoutOrder dbCheckoutOrder :
                        orderList) {
                    DBOrderDetail detail = orderDetailStore.get(dbCheckoutOrder.getOrderId());
                    // Orders not cached locally get no status change and no list entry, but they
                    // still get a detail request below.
                    if (detail != null) {
                        detail.setStatus(5);
                        orderDetails.add(detail);

                        orderKeyStore.add(orderKey, dbCheckoutOrder.getOrderId());
                        orderStore.add(orderKey, dbCheckoutOrder.getOrderId());
                    }
                    // A detail request is sent for every order, cached or not, so local data is
                    // refreshed from the server.
                    new OrderDetailRequest().send(dbCheckoutOrder.getOrderId(), dbCheckoutOrder.getShopId());
                }
                // The details are saved once after the loop; with no cached orders the list is
                // empty.
                orderDetailStore.saveAll(orderDetails);
            }

            // This runs whether or not a checkout item was found.
            checkoutItemStore.remove(requestId);
            EventDispatcher.dispatch("CANCEL_CHECKOUT_SUCCESS",
                    new EventData(
                            cancel.requestid),
                    EventDispatcher.BusType.NETWORK_BUS);
        }

        private boolean checkResult(ResponseCommon cancel) {
            if (cancel.errcode.intValue() == 0) {
                return true;
            }
            onFailure(cancel);
            return false;
        }

        private void onFailure(ResponseCommon cancel) {
            EventDispatcher.dispatch("CANCEL_CHECKOUT_ERROR",
                    new EventData(
                            new ResponseError(
                                    cancel.errcode.intValue(), cancel.err_message, cancel)),
                    EventDispatcher.BusType.NETWORK_BUS);
        }
    }
}
