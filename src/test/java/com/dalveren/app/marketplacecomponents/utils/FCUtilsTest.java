/*
 * Checks the date and price formatters with fixed inputs: dates built from seconds in UTC, and
 * prices built from cents with the currency sign, with an empty string for inputs of the wrong
 * kind.
 */
package com.dalveren.app.marketplacecomponents.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FCUtilsTest {
    @Test
    public void formatTakesSecondsAndAnswersEmptyForOtherValues() {
        TimeZone zone = TimeZone.getDefault();
        // 86460 seconds is one day and 60 seconds, hence 1970-01-02 00:01 in UTC; the old zone is
        // put back in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            FCDateUtils dates = new FCDateUtils();
            assertEquals("1970-01-02 00:01", dates.format(86460, "yyyy-MM-dd HH:mm"));
            // A double, JSON null or the invalid pattern qq each give an empty string.
            assertEquals("", dates.format(86460.0, "yyyy"));
            assertEquals("", dates.format(JSONObject.NULL, "yyyy"));
            assertEquals("", dates.format(86460, "qq"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void priceIsFormattedInCentsWithItsSignInFront() {
        FCPriceUtils prices = new FCPriceUtils();
        assertEquals("-R$1.500,25", prices.formatPrice(-150025L));
        // 150025 cents is 1500,25; the minus goes before the sign, and false drops the thousands
        // dot.
        assertEquals("R$1500,25", prices.formatPrice(150025, false));
        assertEquals("", prices.formatPrice("150025"));
        assertEquals("R$", prices.getCurrencySymbol("brl"));
    }
}
