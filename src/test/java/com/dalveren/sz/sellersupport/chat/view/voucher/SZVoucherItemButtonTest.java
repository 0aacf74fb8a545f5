/*
 * Checks that showStamp returns the same button, so calls can be chained, and leaves the stamp
 * image as the only visible one of its four child views.
 */
package com.dalveren.sz.sellersupport.chat.view.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SZVoucherItemButtonTest {

    @Test
    public void showStampLeavesOnlyTheStampVisible() {
        // A null attribute set is passed, as when the button is built in code rather than
        // inflated.
        SZVoucherItemButton button = new SZVoucherItemButton(RuntimeEnvironment.getApplication(), null);
        assertSame(button, button.showStamp());
        assertEquals(View.GONE, button.activeButton.getVisibility());
        assertEquals(View.GONE, button.useButtonLayout.getVisibility());
        assertEquals(View.GONE, button.loadingImage.getVisibility());
        assertEquals(View.VISIBLE, button.stampImage.getVisibility());
    }
}
