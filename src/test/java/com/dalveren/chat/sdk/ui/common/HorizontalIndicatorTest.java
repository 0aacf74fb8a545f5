/*
 * Checks that HorizontalIndicator builds one dot child per count and marks the current position by
 * the dot's background drawable. The helper reads the resource id each background was created from
 * through the Robolectric shadow, so every assertion compares drawable resource ids.
 */
package com.dalveren.chat.sdk.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import org.robolectric.RuntimeEnvironment;
import com.dalveren.br.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalIndicatorTest {
    /**
     * Returns the resource id the dot's background drawable was created from, as recorded by the
     * Robolectric shadow.
     */
    private static int background(View dot) {
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    @Test
    public void marksOnlyTheCurrentDotAndIgnoresPositionsOutOfRange() {
        HorizontalIndicator indicator = new HorizontalIndicator(RuntimeEnvironment.getApplication(), null);
        indicator.setCount(3);
        assertEquals(3, indicator.getChildCount());

        indicator.setCurrentPosition(1);
        // With a count of 3 the valid positions are 0 to 2. The calls with 3 and -1 must leave dot
        // 1 marked, so out-of-range positions change nothing.
        indicator.setCurrentPosition(3);
        indicator.setCurrentPosition(-1);
        assertEquals(R.drawable.chat_sdk_bg_indicator_unselected, background(indicator.getChildAt(0)));
        assertEquals(R.drawable.chat_sdk_bg_indicator_selected, background(indicator.getChildAt(1)));
        assertEquals(R.drawable.chat_sdk_bg_indicator_unselected, background(indicator.getChildAt(2)));
    }

    @Test
    public void aNewCountLetsTheSamePositionBeMarkedAgain() {
        HorizontalIndicator indicator = new HorizontalIndicator(RuntimeEnvironment.getApplication(), null);
        indicator.setCount(3);
        indicator.setCurrentPosition(1);
        // Calling setCount again rebuilds the dots. The same position 1 must then be marked again
        // and not skipped as unchanged.
        indicator.setCount(3);
        indicator.setCurrentPosition(1);
        assertEquals(R.drawable.chat_sdk_bg_indicator_selected, background(indicator.getChildAt(1)));
    }
}
