/*
 * Checks that ChatSearchView tells its listeners of each real text change once and ignores a
 * repeat of the same text. The close button shows while there is text; clicking it clears the text
 * with one more change, and then the button hides.
 */
package com.dalveren.android.pluginchat.ui.common;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import com.dalveren.br.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatSearchViewTest {

    @Test
    public void listenersHearEachRealChangeOnceAndTheCloseButtonClearsOnce() {
        // An AppCompat light theme wraps the application context that the view is inflated with.
        ChatSearchView view = new ChatSearchView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light), null);
        List<String> heard = new ArrayList<>();
        view.getListeners().add(new ChatSearchView.SearchTextListener() {
            @Override
            public void onTextChanged2(String text) {
                heard.add("changed:" + text);
            }

            @Override
            public void onSearchSubmitted(String text) {
                heard.add("submitted:" + text);
            }
        });
        EditText input = view.findViewById(R.id.searchText);
        assertEquals("Search", input.getHint().toString());
        view.setText("shoes");
        // Setting the same text again must not notify the listeners a second time.
        view.setText("shoes");
        View close = view.findViewById(R.id.close_btn);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        // No submit is heard, and clearing counts as a single change to the empty string.
        assertEquals(List.of("changed:shoes", "changed:"), heard);
        assertEquals("", view.getText());
        assertEquals(View.GONE, close.getVisibility());
    }
}
