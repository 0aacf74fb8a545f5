/*
 * Drives the trailing-label text view through its attributes and checks the text its TextView ends
 * up showing. The label follows the content after one space. It moves whole to a new line when it
 * would not fit, and it comes after an ellipsis when the content is cut. It is left out when
 * hidden. Native graphics mode lets Paint measure real glyph widths, and the width-based cases
 * depend on that.
 */
package com.dalveren.leego.vaf.virtualview.view.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.vaf.virtualview.core.ViewCache;
import com.dalveren.leego.vaf.virtualview.event.EventData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrailingLabelTextViewTest {
    /**
     * These are the attribute keys passed to setAttribute for the content, the label and whether
     * the label is shown.
     */
    private static final int CONTENT = -389150394;
    private static final int TRAILING = 1899064169;
    private static final int SHOW_TRAILING = 515442438;

    private VafContext context;
    private ViewBase view;
    private TextView text;

    @Before
    public void setUp() {
        context = new VafContext(RuntimeEnvironment.getApplication());
        view = new TrailingLabelTextView.Builder().build(context, new ViewCache());
        text = (TextView) view.getNativeView();
    }

    /**
     * Sets both texts and puts the TextView, at the given width, into a shown activity. It runs
     * the looper, finishes parsing, then runs the looper again. The returned text is what the view
     * shows after that second pass.
     */
    private String bind(String content, String label, int width) {
        view.setAttribute(CONTENT, content);
        view.setAttribute(TRAILING, label);
        // The label is laid out once the native view, at its width, is on screen.
        FrameLayout screen = new FrameLayout(RuntimeEnvironment.getApplication());
        screen.addView(text, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(screen);
        shadowOf(Looper.getMainLooper()).idle();
        view.onParseValueFinished();
        shadowOf(Looper.getMainLooper()).idle();
        return text.getText().toString();
    }

    private ClickableSpan[] spans() {
        Spanned shown = (Spanned) text.getText();
        return shown.getSpans(0, shown.length(), ClickableSpan.class);
    }

    @Test
    public void labelFollowsTheContentAndItsClickIsTheViewsClickEvent() {
        EventData[] clicked = new EventData[1];
        // Collects the data emitted as event 12. Clicking the span must deliver it with the view
        // itself as mVB.
        context.getEventManager().register(12, data -> {
            clicked[0] = data;
            return true;
        });

        assertEquals("Fresh apples Promo", bind("Fresh apples", "Promo", 2000));
        ClickableSpan[] spans = spans();
        assertEquals(1, spans.length);
        // 13 is the length of "Fresh apples" (12) plus the separating space. So the single
        // clickable span covers only the label.
        assertEquals(13, ((Spanned) text.getText()).getSpanStart(spans[0]));
        spans[0].onClick(text);
        assertSame(view, clicked[0].mVB);
    }

    @Test
    public void labelThatWouldBreakTheLastLineGoesWholeToANewLine() {
        // A width just four pixels wider than the content leaves no room on that line for the
        // space and the label.
        int width = (int) text.getPaint().measureText("Fresh apples") + 4;
        assertEquals("Fresh apples\nPromo", bind("Fresh apples", "Promo", width));
    }

    @Test
    public void contentBeyondTheLineLimitIsEllipsizedBeforeTheLabel() {
        text.setMaxLines(1);
        String shown = bind("Fresh apples from the orchard, picked this morning", "Promo", 300);
        assertTrue(shown, shown.endsWith("\u2026 Promo"));
        // The span starts five characters from the end, which is exactly where the label begins,
        // so the ellipsis stays outside it.
        assertEquals(shown.length() - 5, ((Spanned) text.getText()).getSpanStart(spans()[0]));
    }

    @Test
    public void hiddenLabelAndExpressionContentAreNotShown() {
        view.setAttribute(SHOW_TRAILING, 0);
        assertEquals("Fresh apples", bind("Fresh apples", "Promo", 2000));
        assertEquals(0, spans().length);

        // setUp() builds a fresh view, so the hidden-label setting does not carry over. Content
        // written as "${title}" shows as nothing, which leaves only the space and the label.
        setUp();
        assertEquals(" Promo", bind("${title}", "Promo", 2000));
    }
}
