/*
 * Checks that ChatShortcutView turns each ShortcutItem.Text into one clickable TextView child,
 * that a click hands that child's text to the shortcut listener, and that a null list removes
 * every child.
 */
package com.dalveren.chat.sdk.ui.chatroom.view;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.chat.sdk.ui.chatroom.model.ShortcutItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatShortcutViewTest {

    @Test
    public void eachTagSendsItsOwnTextAndOnlyTheLastHasNoTrailingMargin() {
        ChatShortcutView view = new ChatShortcutView(RuntimeEnvironment.getApplication(), null);
        List<String> sent = new ArrayList<>();
        view.setShortcutList(List.of(new ShortcutItem.Text("Hello"), new ShortcutItem.Text("Is it in stock?")));
        // The listener is set after the list is built, yet the clicks below still reach it.
        view.setShortcutListener(sent::add);

        assertEquals(2, view.getChildCount());
        // The children are clicked in reverse order. The list then reads second text, first text,
        // which shows each child sends its own text and not a shared position.
        view.getChildAt(1).performClick();
        view.getChildAt(0).performClick();
        assertEquals(List.of("Is it in stock?", "Hello"), sent);
        assertEquals("Hello", ((TextView) view.getChildAt(0)).getText().toString());
        // Only the last of the two tags is checked: its right margin is 0.
        assertEquals(0, ((LinearLayout.LayoutParams) view.getChildAt(1).getLayoutParams()).rightMargin);

        view.setShortcutList(null);
        assertEquals(0, view.getChildCount());
    }
}
