package com.dalveren.live.livestreaming.feature.luckydraw;

/** The lucky draw's kinds: 1 and 2 give coins, 3 and 4 a ShopeePay bonus. */
public final class LuckyDrawUtils {
    private LuckyDrawUtils() {
    }

    public static boolean isCoinsType(int drawType) {
        return drawType == 1 || drawType == 2;
    }
}
