/*
 * Checks that a drag over the colour picker reports a start, one picked colour and an end, in that
 * order. The view is measured and laid out by hand at 20 by 110 pixels and fed raw touch events,
 * so no window or activity is involved.
 */
package com.dalveren.sz.mediasdk.album.preview.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SSZPreviewColorPickerViewTest {

    @Test
    public void aDragPicksColoursInsideTheMarginsOnly() {
        SSZPreviewColorPickerView picker = new SSZPreviewColorPickerView(RuntimeEnvironment.getApplication(), null);
        // The view is never attached to a window, so without these two calls it would have zero
        // width and height.
        picker.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(110, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 20, 110);
        List<String> events = new ArrayList<>();
        picker.setOnColorPickListener(new SSZPreviewColorPickerView.ColorPickListener() {
            @Override public void onPickStart() { events.add("start"); }
            @Override public void onColorPicked(int color) { events.add(Integer.toHexString(color)); }
            @Override public void onPickEnd() { events.add("end"); }
        });

        // A down at the middle height 55, a move to y 2 and an up at y 108, each of the last two 2
        // pixels from an edge, all at x 10, the centre of the width. Only one colour is expected
        // across these three touches.
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 55, 0));
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 2, 0));
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 108, 0));

        // Compared as hex text; Color.rgb makes an opaque colour, so the string has eight digits
        // and starts with ff.
        String picked = Integer.toHexString(Color.rgb(0xE5, 0x39, 0x35));
        assertEquals(List.of("start", picked, "end"), events);
    }
}
