/*
 * Robolectric test that builds a ProductDiscountTagView with no attribute set and calls
 * setDiscountTagVisible with false and then true. After each call it checks that the tag image and
 * the tag text both switch between GONE and VISIBLE.
 */
package com.dalveren.app.ui.notification.ar;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductDiscountTagViewTest {

    @Test
    public void discountTagImageAndTextShowAndHideTogether() {
        ProductDiscountTagView view = new ProductDiscountTagView(RuntimeEnvironment.getApplication(), null);
        // Hiding first means the later VISIBLE checks prove the setter restores both views, not
        // just their starting state.
        view.setDiscountTagVisible(false);
        assertEquals(View.GONE, view.findViewById(R.id.productDiscountTagImageView).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.discountTagTextView).getVisibility());
        view.setDiscountTagVisible(true);
        assertEquals(View.VISIBLE, view.findViewById(R.id.productDiscountTagImageView).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.discountTagTextView).getVisibility());
    }
}
