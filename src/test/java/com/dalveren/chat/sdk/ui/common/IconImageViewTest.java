package com.dalveren.chat.sdk.ui.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.dalveren.br.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IconImageViewTest {
    @Test
    public void tintColourComesFromTheAttributeElseThePrimaryColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        IconImageView tinted = new IconImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.iconColor, "#FF00FF00").build());
        assertEquals(0xFF00FF00, tinted.color);
        IconImageView plain = new IconImageView(activity, Robolectric.buildAttributeSet().build());
        assertEquals(activity.getResources().getColor(R.color.primary), plain.color);
    }
}
