/*
 * Builds a clearable edit text at a fixed 400 by 100 size with a clear icon. It checks that the
 * icon shows only while there is text, and that a tap both starting and ending on the icon clears
 * the text.
 */
package com.dalveren.pluginaccount.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.br.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RobotoClearableEditTextTest {

    private RobotoClearableEditText editText;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The clearIcon attribute points at a stock platform drawable, so the view has an icon to
        // draw and hit-test.
        editText = new RobotoClearableEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.clearIcon, "@android:drawable/ic_delete")
                .build());
        editText.setLayoutParams(new ViewGroup.LayoutParams(400, 100));
        editText.setClearButtonEnabled(true);
        // Measuring and laying out at fixed bounds gives the icon a position at the right edge, so
        // x 395 lands on it and x 10 lands on the text.
        editText.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        editText.layout(0, 0, 400, 100);
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Every event is at y 50, the vertical middle of the 100-pixel view.
        editText.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 50f, 0));
    }

    @Test
    public void clearIconShowsWithTextAndClearsOnTap() {
        assertFalse(editText.isClearButtonVisible());
        editText.setText("alice");
        assertTrue(editText.isClearButtonVisible());

        touch(MotionEvent.ACTION_DOWN, 395f);
        touch(MotionEvent.ACTION_UP, 395f);

        assertEquals("", editText.getText().toString());
        assertFalse(editText.isClearButtonVisible());
    }

    @Test
    public void slidingOffTheIconKeepsTheText() {
        editText.setText("alice");

        touch(MotionEvent.ACTION_DOWN, 395f);
        // Down on the icon with up elsewhere, then down elsewhere with up on the icon: neither
        // pair starts and ends on the icon, so the text stays.
        touch(MotionEvent.ACTION_UP, 10f);
        touch(MotionEvent.ACTION_DOWN, 10f);
        touch(MotionEvent.ACTION_UP, 395f);

        assertEquals("alice", editText.getText().toString());
    }
}
