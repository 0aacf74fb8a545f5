/*
 * Interface holding defaultValue, which initDefaultValue sets to 0 when the interface initializes.
 */
package com.dalveren.sz.luckyvideo.mediasdk.datasource.game;

public interface GameStateConstants {
    int defaultValue = GameStateConstants.initDefaultValue();

    static int initDefaultValue() {
        return 0;
    }
}
