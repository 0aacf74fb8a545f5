/*
 * Checks the text ProductCardView.bindProduct writes for prices. When price_min equals price_max,
 * it shows the price and the price before discount joined by a space; when they differ, it shows
 * "min ~ max", each with the currency symbol. It also checks that the sort label shows the entry's
 * id, the data group is visible and the streaming price tag is gone.
 */
package com.dalveren.live.livestreaming.feature.product.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.live.livewrapper.LiveWrapperConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductCardViewTest {

    @Test
    public void cardShowsOnePriceWithItsPriceBeforeDiscountOrElseTheRange() {
        Application application = RuntimeEnvironment.getApplication();
        LiveWrapperConstants.application = application;
        ProductCardView card = new ProductCardView(application, null);
        ProductInfoEntity info = new ProductInfoEntity();
        info.setId(3);
        info.setName("Lamp");
        // Min and max are both 1250, so the single-price form with 1500 is expected.
        info.setPrice("1250");
        info.setPrice_before_discount("1500");
        info.setPrice_min("1250");
        info.setPrice_max("1250");
        card.bindProduct(info);

        String symbol = CurrencyUtils.getCurrencySymbol();
        assertEquals(symbol + CurrencyUtils.formatPrice("1250") + " " + symbol + CurrencyUtils.formatPrice("1500"),
                card.binding.tvDiscount.getText().toString());
        assertEquals("3", card.binding.tvProductSort.getText().toString());
        assertEquals(View.VISIBLE, card.binding.dataGroup.getVisibility());
        assertEquals(View.GONE, card.binding.tvStreamingPriceTag.getVisibility());

        // Rebinding the same entity with a 1000 to 2000 range switches the text to the range form.
        info.setPrice_min("1000");
        info.setPrice_max("2000");
        card.bindProduct(info);
        assertEquals(symbol + CurrencyUtils.formatPrice("1000") + " ~ " + symbol + CurrencyUtils.formatPrice("2000"),
                card.binding.tvDiscount.getText().toString());
    }
}
