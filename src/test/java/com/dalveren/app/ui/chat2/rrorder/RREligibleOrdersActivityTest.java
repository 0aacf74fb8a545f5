/*
 * Checks that the eligible-orders screen copies its four launch extras into fields. A later
 * setIntent sets msgId while leaving convId as launched. A click on the header's close icon
 * finishes the screen.
 */
package com.dalveren.app.ui.chat2.rrorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RREligibleOrdersActivityTest {
    @Test
    public void extrasAreReadAndTheHeaderCloseIconClosesTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, RREligibleOrdersActivity_.class)
                .putExtra("convId", 42L).putExtra("shopId", 7L).putExtra("flowType", 2).putExtra("isFromNoti", true);
        RREligibleOrdersActivity_ activity = Robolectric.buildActivity(RREligibleOrdersActivity_.class, intent).setup().get();

        assertEquals(42L, activity.convId);
        assertEquals(7L, activity.shopId);
        assertEquals(2, activity.flowType);
        assertTrue(activity.isFromNoti);

        // The new intent carries only msgId, and convId stays 42, so extras absent from a later
        // intent do not reset the fields.
        activity.setIntent(new Intent(context, RREligibleOrdersActivity_.class).putExtra("msgId", 9L));
        assertEquals(9L, activity.msgId);
        assertEquals(42L, activity.convId);

        // The header is looked up by id as its generated view subclass; its close icon finishes
        // the whole screen, not just the header.
        RREligibleOrdersHeaderView_ header = activity.findViewById(com.dalveren.br.R.id.rr_orders_header);
        header.getCloseIcon().performClick();
        assertTrue(activity.isFinishing());
    }
}
