package com.dalveren.app.ui.common;

import java.math.BigDecimal;

public final class AmountLimits {
    /**
     * The long and BigDecimal limits both hold 100000 and are not final, so any change must update
     * both.
     */
    public static long AMOUNT_LIMIT = 100000;
    public static BigDecimal AMOUNT_LIMIT_DECIMAL = new BigDecimal(100000);
}
