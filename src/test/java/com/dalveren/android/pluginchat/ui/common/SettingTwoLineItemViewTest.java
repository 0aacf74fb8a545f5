package com.dalveren.android.pluginchat.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTwoLineItemViewTest {

    private SettingTwoLineItemView inflate(boolean checkboxVisible) {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        return new SettingTwoLineItemView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.stl_d_primary_text, "Read receipts")
                .addAttribute(R.attr.stl_b_action_text, "On")
                .addAttribute(R.attr.stl_h_secondary_text_visible, "true")
                .addAttribute(R.attr.stl_g_checkbox_visible, String.valueOf(checkboxVisible))
                .build());
    }

    @Test
    public void readsItsAttributesAndRoutesTapsToTheSwitchOrTheListener() {
        SettingTwoLineItemView toggleRow = inflate(true);
        assertEquals("Read receipts", toggleRow.primaryTextView.getText().toString());
        assertEquals(View.VISIBLE, toggleRow.actionTextView.getVisibility());
        assertEquals(View.VISIBLE, toggleRow.secondaryTextView.getVisibility());
        assertEquals(View.GONE, toggleRow.arrow.getVisibility());
        boolean[] clicked = {false};
        toggleRow.setOnClickListener(v -> clicked[0] = true);
        toggleRow.performClick();
        assertTrue(toggleRow.isChecked());
        assertFalse(clicked[0]);

        SettingTwoLineItemView linkRow = inflate(false);
        linkRow.setOnClickListener(v -> clicked[0] = true);
        linkRow.performClick();
        assertTrue(clicked[0]);
        assertFalse(linkRow.isChecked());
    }
}
