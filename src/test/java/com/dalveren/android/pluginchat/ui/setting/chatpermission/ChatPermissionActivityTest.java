/*
 * Opens the chat permission screen and checks that it has a component and shows its title once. It
 * also checks that the action bar has a go-to-chat icon with a drawable, and that clicking the
 * view labelled Back finishes the screen.
 */
package com.dalveren.android.pluginchat.ui.setting.chatpermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatPermissionActivityTest {

    @Test
    public void opensWithItsTitleAndGoToChatIconAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPermissionActivity.class);
        ChatPermissionActivity screen = Robolectric.buildActivity(ChatPermissionActivity.class, intent).setup().get();
        assertNotNull(screen.getComponent());
        View root = screen.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // The whole decor view is searched, so the title is found wherever it is drawn, and it
        // must match exactly once.
        root.findViewsWithText(found, "Chat Permissions", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertNotNull(((ImageView) root.findViewWithTag("ACTION_BAR_GO_TO_CHAT")).getDrawable());
        found.clear();
        // The first view whose text is Back is taken as the back control.
        root.findViewsWithText(found, "Back", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertTrue(screen.isFinishing());
    }
}
