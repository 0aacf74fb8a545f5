/*
 * Builds a RoundedFrameLayout from an attribute set that gives its four corner attributes the
 * distinct values 1 to 4 px. It checks that each getter returns its own value. Any swap in the
 * attribute-to-corner mapping would therefore fail.
 */
package com.dalveren.plugins.chat.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import com.dalveren.br.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundedFrameLayoutTest {
    @Test
    public void readsEachCornerFromItsOwnAttribute() {
        // create() alone is enough here, since the activity only serves as a context.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rfl_a_top_left_radius, "1px")
                .addAttribute(R.attr.rfl_b_top_right_radius, "2px")
                .addAttribute(R.attr.rfl_c_bottom_right_radius, "3px")
                .addAttribute(R.attr.rfl_d_bottom_left_radius, "4px")
                .build();
        RoundedFrameLayout layout = new RoundedFrameLayout(activity, attrs);
        // Pixel values come back unchanged as integers, 1px read as 1.
        assertEquals(1, layout.getTopLeftCornerRadius());
        assertEquals(2, layout.getTopRightCornerRadius());
        assertEquals(3, layout.getBottomRightCornerRadius());
        assertEquals(4, layout.getBottomLeftCornerRadius());
    }
}
