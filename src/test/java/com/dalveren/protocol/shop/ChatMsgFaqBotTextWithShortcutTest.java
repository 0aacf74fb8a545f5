/*
 * Round-trips a FAQ bot message whose meta info carries only a varint field the app does not read,
 * along with text, two shortcuts and a click count. After checking equality, list order and the
 * count, it serializes the parsed message again. Byte equality then shows that the unread field
 * was kept through parsing.
 */
package com.dalveren.protocol.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.squareup.wire.Wire;

import java.util.Arrays;

import org.junit.Test;

public class ChatMsgFaqBotTextWithShortcutTest {

    @Test
    public void faqBotMessageSurvivesTheWire() throws Exception {
        ChatbotMetaInfo.Builder meta = new ChatbotMetaInfo.Builder();
        meta.addVarint(7, 42L); // a field this app does not read
        ChatMsgFaqBotTextWithShortcut sent = new ChatMsgFaqBotTextWithShortcut.Builder()
                .meta_info(meta.build())
                .text("How can I help?")
                .shortcuts(Arrays.asList(new BotShortcut("Track order"), new BotShortcut("Refund")))
                .clicked_shortcuts_number(1)
                .buildTyped();

        byte[] bytes = sent.toByteArray();
        // Parsed with a fresh Wire instance, so nothing from the sending side is reused.
        ChatMsgFaqBotTextWithShortcut got = new Wire().parseFrom(bytes, ChatMsgFaqBotTextWithShortcut.class);

        assertEquals(sent, got);
        assertEquals("Refund", got.shortcuts.get(1).name);
        assertEquals(Integer.valueOf(1), got.clicked_shortcuts_number);
        // Identical bytes require that the unread field 7 in meta_info was kept during parsing and
        // written out again.
        assertArrayEquals(bytes, got.toByteArray());
    }
}
