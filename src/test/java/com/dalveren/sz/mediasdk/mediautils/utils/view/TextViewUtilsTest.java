/*
 * Checks two TextViewUtils helpers. getLimitString cuts text that runs past a length and appends
 * an ellipsis. The Burmese helper changes a RobotoTextView's typeface and size only when the
 * default locale is Burmese. The default locale is captured when the test class is constructed and
 * restored after each test.
 */
package com.dalveren.sz.mediasdk.mediautils.utils.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import com.dalveren.sz.szwidget.roboto.RobotoTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TextViewUtilsTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void limitStringCutsLongTextAndKeepsShortText() {
        // With a limit of 5, the 8-character input keeps its first 5 characters and gains "...".
        // Shorter inputs, including the empty string, come back unchanged.
        assertEquals("abcde...", TextViewUtils.getLimitString("abcdefgh", 5));
        assertEquals("abc", TextViewUtils.getLimitString("abc", 5));
        assertEquals("", TextViewUtils.getLimitString("", 5));
    }

    @Test
    public void burmeseBoldFaceOnlyUnderBurmese() {
        RobotoTextView view = new RobotoTextView(RuntimeEnvironment.getApplication());
        Typeface before = view.getTypeface();

        Locale.setDefault(Locale.ENGLISH);
        TextViewUtils.setBoldTextViewWhenBurmeseSize18(view);
        assertSame(before, view.getTypeface());

        // "my" is the ISO language code for Burmese. Only under this locale must the helper change
        // the typeface.
        Locale.setDefault(new Locale("my"));
        TextViewUtils.setBoldTextViewWhenBurmeseSize18(view);
        assertNotSame(before, view.getTypeface());
        // The 18 is scaled by the display density, so at density 2 the expected text size would be
        // 36 px.
        assertEquals(18f * view.getResources().getDisplayMetrics().density, view.getTextSize(), 0.01f);
    }
}
