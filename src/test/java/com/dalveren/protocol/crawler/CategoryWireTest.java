/*
 * Serializes a Category with five fields set through Wire and parses it back. It checks equality,
 * a string field and a Long field.
 */
package com.dalveren.protocol.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.wire.Wire;
import org.junit.Test;

public class CategoryWireTest {

    @Test
    public void categoryRoundTripsThroughTheWireFormat() throws Exception {
        Category sent = new Category.Builder()
                .category_id("c-1").category_name("Phones").platform(2).mtime(1700000000L).shard(3)
                .build();

        Category read = new Wire().parseFrom(sent.toByteArray(), Category.class);

        assertEquals(sent, read);
        assertEquals("Phones", read.category_name);
        assertEquals(Long.valueOf(1700000000L), read.mtime);
        // The field that was never set comes back as null, not as an empty default.
        assertNull(read.url);
    }
}
