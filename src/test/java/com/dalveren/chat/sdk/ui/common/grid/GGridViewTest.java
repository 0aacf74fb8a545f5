/*
 * Checks that GGridView's onClick reads the item position from the clicked view's tag and passes
 * the view and that position to the item click listener, while a view without a tag is ignored.
 */
package com.dalveren.chat.sdk.ui.common.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GGridViewTest {

    @Test
    public void itemClickReportsThePositionFromTheTag() {
        GGridView grid = new GGridView(RuntimeEnvironment.getApplication(), null);
        // One-element arrays let the lambda store results the test reads afterwards, since a Java
        // lambda can only capture effectively final locals.
        View[] clicked = new View[1];
        int[] position = {-1};
        grid.setOnItemClickListener((view, pos) -> {
            clicked[0] = view;
            position[0] = pos;
        });
        View item = new View(RuntimeEnvironment.getApplication());

        grid.onClick(item); // no tag: ignored
        assertEquals(-1, position[0]);

        // Of the three semicolon-separated fields in "0;1;5", the third, 5, is the one reported as
        // the position.
        item.setTag("0;1;5");
        grid.onClick(item);
        assertSame(item, clicked[0]);
        assertEquals(5, position[0]);
    }
}
