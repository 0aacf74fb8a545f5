package com.dalveren.sz.mediasdk.widget.highlight;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HighlightEditTextViewTest {

    private HighlightEditTextView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new HighlightEditTextView(activity, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(600, 400));
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 400);
    }

    @Test
    public void anEmptyLineSplitsTheHighlightIntoBlocks() {
        view.setText("ab\n\ncd\nef");
        view.setRadius(8f);
        view.setHighlightBgColor(Color.RED);
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 400);

        view.onDraw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));

        HighlightPainter painter = view.getHighlightPainter();
        assertEquals(2, painter.blocks.size());
        assertEquals(1, painter.blocks.get(0).lineRects.size());
        assertEquals(2, painter.blocks.get(1).lineRects.size());
    }

    @Test
    public void aBatchEditReportsOnlyItsLastSelection() {
        view.setText("hello");
        List<int[]> seen = new ArrayList<>();
        view.listeners.add((start, end) -> seen.add(new int[] {start, end}));

        view.onBeginBatchEdit();
        view.setSelection(1);
        view.setSelection(2, 4);
        assertEquals(0, seen.size());
        view.onEndBatchEdit();

        assertEquals(1, seen.size());
        assertEquals(2, seen.get(0)[0]);
        assertEquals(4, seen.get(0)[1]);
    }
}
