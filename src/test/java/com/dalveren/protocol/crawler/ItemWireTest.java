/*
 * Round-trips an Item whose description is a bytes field holding UTF-8 text.
 */
package com.dalveren.protocol.crawler;

import static org.junit.Assert.assertEquals;

import com.squareup.wire.Wire;
import okio.ByteString;
import org.junit.Test;

public class ItemWireTest {

    @Test
    public void bytesFieldsRoundTripAndFallBackToEmpty() throws Exception {
        Item sent = new Item.Builder().itemid("i-1")
                .description(ByteString.encodeUtf8("two phones")).price_micros(990000L).build();

        Item read = new Wire().parseFrom(sent.toByteArray(), Item.class);

        assertEquals(sent, read);
        assertEquals("two phones", read.description.utf8());
        // extinfo was never set, so Wire.get falls back to Item.DEFAULT_EXTINFO, which is expected
        // to equal ByteString.EMPTY.
        assertEquals(ByteString.EMPTY, Wire.get(read.extinfo, Item.DEFAULT_EXTINFO));
    }
}
