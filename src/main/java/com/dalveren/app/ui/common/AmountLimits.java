package com.dalveren.app.ui.common;

import java.math.BigDecimal;

public final class AmountLimits {
    /**
     * The long and BigDecimal limits both hold 100000 and are not final, so any change must update
     * both.
     */
    public static long AMOUNT_LIMIT = 100000;
    public static BigDecimal AMOUNT_LIMIT_DECIMAL = new BigDecimal(100000);

    /** Server amounts are in cents: this many to a whole unit of the currency. */
    public static final long PRICE_DIVISOR = 100;
}
