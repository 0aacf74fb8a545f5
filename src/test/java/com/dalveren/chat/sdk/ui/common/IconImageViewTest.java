/*
 * Checks that IconImageView takes its tint from the iconColor attribute, falling back to the
 * primary colour resource, and that the drawable given by android:src is drawn in that tint.
 */
package com.dalveren.chat.sdk.ui.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.dalveren.br.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class IconImageViewTest {
    @Test
    public void tintColourComesFromTheAttributeElseThePrimaryColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        IconImageView tinted = new IconImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.iconColor, "#FF00FF00").build());
        // The field color is read directly. The attribute string "#FF00FF00" parses to the ARGB
        // int 0xFF00FF00.
        assertEquals(0xFF00FF00, tinted.color);
        IconImageView plain = new IconImageView(activity, Robolectric.buildAttributeSet().build());
        assertEquals(activity.getResources().getColor(R.color.primary), plain.color);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theIconOfTheLayoutIsDrawnInTheTintColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The source and the tint are different colours, so the pixel read below equals the tint
        // only if tinting was applied.
        IconImageView icon = new IconImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "#FFFFFFFF")
                .addAttribute(R.attr.iconColor, "#FF00FF00").build());
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The bounds cover the whole 2x2 bitmap, so pixel (1,1) lies inside the drawn area.
        icon.getDrawable().setBounds(0, 0, 2, 2);
        icon.getDrawable().draw(new Canvas(bitmap));
        assertEquals(0xFF00FF00, bitmap.getPixel(1, 1));
    }
}
