/*
 * Checks how SPTextView puts a loaded left icon into its text as an ImageSpan. loaderOf() builds
 * an ImageLoader that answers every request at once with a given drawable. iconSpans() then waits,
 * running the main looper, until the view's text holds an image span. The tests check the span's
 * position, the icon's bounds, and that an animated icon keeps running after its view is taken off
 * screen and put back.
 */
package com.dalveren.leego.virtualview.views.sptext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.FrameLayout;

import com.dalveren.leego.vaf.virtualview.Helper.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SPTextViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    // 40 x 20 pixels: an icon twice as wide as it is high.
    private final Drawable icon = new BitmapDrawable(context.getResources(),
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));

    /** The host's image loader, answering every url with the icon. */
    private final ImageLoader loader = loaderOf(icon);

    /**
     * Calls onImageLoadSuccess straight away on the calling thread. It ignores the url, the
     * placeholder, the error url and the requested size.
     */
    private ImageLoader loaderOf(Drawable answer) {
        return new ImageLoader(context) {
            @Override
            public void getBitmap(String uri, String placeholderUri, String errorUri, int reqWidth, int reqHeight,
                                  Listener listener) {
                listener.onImageLoadSuccess(answer);
            }
        };
    }

    /**
     * Polls every 10 ms for up to 5 seconds, idling the main looper each time. It stops at the
     * first ImageSpan and returns an empty array on timeout.
     */
    private ImageSpan[] iconSpans(SPTextView view) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 5000;
        ImageSpan[] spans = new ImageSpan[0];
        while (spans.length == 0 && SystemClock.uptimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Spanned text = (Spanned) view.getText();
            spans = text.getSpans(0, text.length(), ImageSpan.class);
        }
        return spans;
    }

    @Test
    public void loadedLeftIconIsDrawnBeforeTheTextAtTheAskedHeight() throws InterruptedException {
        SPTextView view = new SPTextView(context, loader);
        view.setSrcText("Free shipping");
        view.setLeftIcon(new SPTextView.IconAttributes("https://icon", null, 30));

        ImageSpan[] spans = iconSpans(view);
        assertEquals(1, spans.length);
        // The text gains one leading character, "X", which carries the span at position 0. Asking
        // for a height of 30 on the 40 by 20 icon gives a width of 40 / 20 × 30 = 60.
        assertEquals("XFree shipping", view.getText().toString());
        assertEquals(0, ((Spanned) view.getText()).getSpanStart(spans[0]));
        assertSame(icon, spans[0].getDrawable());
        // Only the height is asked: the width follows the icon's own proportions.
        assertEquals(new Rect(0, 0, 60, 30), icon.getBounds());
    }

    /** An animated icon whose view leaves the screen mid-animation turns on once the view is back. */
    @Test
    public void animatedIconTurnsAgainWhenItsViewIsBackOnScreen() throws InterruptedException {
        // The animation has two frames of 100 ms each, so 100 ms of looper time is enough for the
        // frame to change.
        AnimationDrawable animated = new AnimationDrawable();
        animated.addFrame(icon, 100);
        animated.addFrame(new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)), 100);
        FrameLayout list = new FrameLayout(context);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(list);
        SPTextView view = new SPTextView(context, loaderOf(animated));
        list.addView(view);
        view.setSrcText("Free shipping");
        view.setLeftIcon(new SPTextView.IconAttributes("https://icon.gif", null, 30));
        iconSpans(view);
        animated.start();

        list.removeView(view);
        // The frame that comes due off screen asks for the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Drawable shown = animated.getCurrent();
        list.addView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The frame shown after reattaching differs from the one recorded while detached, so the
        // animation has carried on.
        assertNotSame(shown, animated.getCurrent());
    }
}
