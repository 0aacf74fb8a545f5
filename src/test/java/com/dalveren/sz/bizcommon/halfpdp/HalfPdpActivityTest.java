/*
 * Tests HalfPdpActivity under Robolectric: open() starts it through Navigator the way a caller
 * would, with a JSON payload, then idles the main looper so the opening animation settles before
 * any state is read. One test checks the layout after opening; the other sends synthetic drags to
 * the decor view and checks where the sheet ends up and whether the page finishes. Positions are
 * checked as translationY of nativeContainer against the screen height, within one pixel.
 */
package com.dalveren.sz.bizcommon.halfpdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HalfPdpActivityTest {
    /** Opens the page as the navigator opens a screen with its data, the middle stage at half the screen. */
    private static HalfPdpActivity open() {
        // A started caller activity is needed for Navigator to start from; the Intent it fires is
        // then captured from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject data = new JsonObject();
        data.addProperty("itemId", 42);
        // The value 0.5 is what the first test expects as the sheet's resting translation, as a
        // fraction of screen height.
        data.addProperty("C", 0.5);
        new Navigator().navigateWithData(caller, NavigationPath.fromActivity(HalfPdpActivity.class), data);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        HalfPdpActivity page = Robolectric.buildActivity(HalfPdpActivity.class, intent).setup().get();
        // Advancing the looper clock by 500 ms lets posted and delayed work, such as the opening
        // animation, run to its end.
        idle(500);
        return page;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int height(Activity page) {
        return page.getResources().getDisplayMetrics().heightPixels;
    }

    @Test
    public void opensToTheMiddleStageOverADimmedMaskWithTheProductPageInItsRoundedSheet() {
        HalfPdpActivity page = open();

        // For a screen 800 px high the sheet should rest at 400 px.
        assertEquals(height(page) * 0.5f, page.nativeContainer.getTranslationY(), 1f);
        assertEquals(0x66000000, ((ColorDrawable) page.activityContainer.getBackground()).getColor());
        assertFalse(page.isAnimating);
        assertNotNull(page.reactViewHost);
        assertEquals("@shopee-rn/lucky-video/PRODUCT_PAGE", page.reactViewHost.moduleName);
        assertEquals(42.0, page.reactViewHost.props.getDouble("itemId"), 0);
        ViewGroup rnContainer = page.findViewById(R.id.pdp_rn_container);
        assertSame(page.reactViewHost.view, rnContainer.getChildAt(0));
        CornersFrameLayout sheet = (CornersFrameLayout) rnContainer;
        // 12 dp converted to pixels; only the two top corners are rounded, so the other radii must
        // sum to zero.
        float corner = 12 * page.getResources().getDisplayMetrics().density;
        assertEquals(corner, sheet.topLeftRadius, 0.01f);
        assertEquals(corner, sheet.topRightRadius, 0.01f);
        assertEquals(0f, sheet.bottomLeftRadius + sheet.bottomRightRadius + sheet.cornerRadius, 0f);
    }

    /**
     * Presses at fromY, moves in five equal steps 100 ms apart and lifts at 600 ms; from 640 to
     * 240 on an 800 px screen the moves are 560, 480, 400, 320 and 240.
     */
    private static void drag(HalfPdpActivity page, float fromY, float toY) {
        View window = page.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            float y = fromY + (toY - fromY) * i / 5;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 100, toY, 0));
        idle(500);
    }

    @Test
    public void aDragUpOpensTheSheetFullyAndADragDownPastItsStagesClosesThePage() {
        HalfPdpActivity page = open();
        int h = height(page);

        // An upward drag is expected to open the sheet fully, to translation 0, without finishing
        // the page.
        drag(page, h * 0.8f, h * 0.3f);
        assertEquals(0f, page.nativeContainer.getTranslationY(), 1f);
        assertFalse(page.isFinishing());

        // A drag over nearly the whole height is expected to push the sheet off screen, to
        // translation equal to the height, and finish the page.
        drag(page, h * 0.05f, h * 0.95f);
        assertEquals(h, page.nativeContainer.getTranslationY(), 1f);
        assertTrue(page.isFinishing());
    }
}
