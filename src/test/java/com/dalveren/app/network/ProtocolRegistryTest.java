/*
 * Feeds serialized protocol responses in by command number and checks their effects: the coin and
 * cart counts that MeCounter reads back, the cart item ids in preferences, and the events the
 * dispatcher and bus log. The registry maps command 230 to GetCoinProcessor, whose parse gives the
 * request id as the pair's first value. Each MeCounter is made fresh, so the checked values are
 * ones stored by the application, not held in one instance.
 */
package com.dalveren.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.beetalklib.network.a.c.c_2;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.MeCounter;
import com.dalveren.app.network.response.GetCoinProcessor;
import com.dalveren.protocol.action.Coin;
import com.dalveren.protocol.action.ResponseCartAllOrders;
import com.dalveren.protocol.action.ResponseCoin;
import com.dalveren.protocol.action.ResponseCommon;
import com.dalveren.protocol.action.ResponseItemCmtList;
import com.dalveren.protocol.action.CartItemInfo;
import com.dalveren.protocol.action.ShopOrder;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProtocolRegistryTest {

    /**
     * Builds a coin response with the given request id, error code and available amount, and
     * returns its wire bytes.
     */
    private static byte[] coin(String requestId, int errcode, long amount) {
        ResponseCoin.Builder res = new ResponseCoin.Builder();
        res.requestid = requestId;
        res.errcode = errcode;
        Coin.Builder coin = new Coin.Builder();
        coin.available_amount = amount;
        res.coin = coin.build();
        return res.build().toByteArray();
    }

    @Test
    public void coinResponseGoesThroughItsProcessorIntoTheMeCounter() throws Exception {
        // The launch graph registered the processors: command 230 is the coin processor's.
        ShopeeApplication app = (ShopeeApplication) RuntimeEnvironment.getApplication();
        assertTrue(ProtocolRegistry.getHandler(230) instanceof GetCoinProcessor);
        // A command with no processor registered gives null.
        assertNull(ProtocolRegistry.getHandler(231));
        byte[] body = coin("42", 0, 1500);
        Pair<String, ?> parsed = ProtocolRegistry.getHandler(230).parse(body);
        assertEquals("42", parsed.first);

        // The packet is passed with its command number and its length in bytes.
        c_2.a().onPacket(230, body, body.length);
        assertEquals(1500, new MeCounter(app).getCoinCount());

        // A refused response leaves the count as it was.
        byte[] refused = coin("43", 5, 9);
        // Error code 5 marks the response refused, so its amount of 9 is not stored.
        c_2.a().onPacket(230, refused, refused.length);
        assertEquals(1500, new MeCounter(app).getCoinCount());
    }

    @Test
    public void cartOrdersKeepTheServersCountAndOnlyPositiveOffers() throws Exception {
        ShopeeApplication app = (ShopeeApplication) RuntimeEnvironment.getApplication();
        CartItemInfo.Builder good = new CartItemInfo.Builder();
        good.offerid = 7L;
        CartItemInfo.Builder none = new CartItemInfo.Builder();
        // An offer id of 0 is not positive, so this item is left out of the stored ids.
        none.offerid = 0L;
        ShopOrder.Builder order = new ShopOrder.Builder();
        order.iteminfos = Arrays.asList(good.build(), none.build());
        ResponseCartAllOrders.Builder res = new ResponseCartAllOrders.Builder();
        res.errcode = 0;
        res.shoporders = Arrays.asList(order.build());
        res.unique_cart_item_count = 3;
        byte[] body = res.build().toByteArray();

        c_2.a().onPacket(86, body, body.length);

        // The count is the server's unique_cart_item_count of 3, not the 2 items in the order.
        assertEquals(3, new MeCounter(app).getCartCount());
        // Only offer 7 is stored, as the text [7].
        assertEquals("[7]", app.getSharedPreferences("cart_item_store", 0).getString("item_ids", null));
    }

    @Test
    public void aReturnCancelledAfterItsRequestWentAndACommentPageWithoutErrcodeStillSucceed() throws Exception {
        ResponseCommon.Builder cancel = new ResponseCommon.Builder();
        cancel.requestid = "gone";
        cancel.errcode = 0;
        // The answer's request id, gone, is not one this test sent, yet the cancel is still logged
        // as succeeded.
        byte[] body = cancel.build().toByteArray();
        c_2.a().onPacket(107, body, body.length);
        ResponseItemCmtList.Builder page = new ResponseItemCmtList.Builder();
        page.requestid = "c1";
        // The comment page sets no errcode and is still reported as updated.
        byte[] comments = page.build().toByteArray();
        c_2.a().onPacket(69, comments, comments.length);

        // Success shows up as log lines under the event dispatcher's and the event bus's tags.
        assertTrue(ShadowLog.getLogsForTag("EventDispatcher").stream().anyMatch(l -> l.msg.equals("CANCEL_RETURN_SUCCESS on NETWORK_BUS")));
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().anyMatch(l -> l.msg.equals("ITEM_COMMENTS_UPDATED")));
    }
}
