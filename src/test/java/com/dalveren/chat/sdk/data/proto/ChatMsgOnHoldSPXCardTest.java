/*
 * Plain JUnit round trip of the on-hold parcel card through Wire. It encodes a card with text, a
 * title and two empty parcel items, parses the bytes back, and checks each field and the equality
 * of the whole message.
 */
package com.dalveren.chat.sdk.data.proto;

import static org.junit.Assert.assertEquals;

import com.dalveren.protocol.shop.ChatGeneralText;
import com.squareup.wire.Wire;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ChatMsgOnHoldSPXCardTest {

    @Test
    public void onHoldCardKeepsTitleTextAndParcels() throws Exception {
        // The text is built with an empty list and the title with null, and the final equality
        // check requires the parsed card to equal this one.
        ChatMsgOnHoldSPXCard sent = new ChatMsgOnHoldSPXCard(
                new ChatGeneralText("Your parcel is on hold", Collections.emptyList()),
                new ChatGeneralText("On hold", null),
                Arrays.asList(new SPXParcelItemInfo(), new SPXParcelItemInfo()));

        ChatMsgOnHoldSPXCard got = new Wire().parseFrom(sent.toByteArray(), ChatMsgOnHoldSPXCard.class);

        assertEquals("On hold", got.title.text);
        assertEquals("Your parcel is on hold", got.text.text);
        assertEquals(2, got.parcel_info_list.size());
        assertEquals(sent, got);
    }
}
