/*
 * An immutable quality level made through its Builder. The builder's setters chain, and build
 * copies its current values into final fields, so later builder calls do not change a level that
 * is already built.
 */
package com.dalveren.sz.yasea;

/** One quality level of the push: its place in the level list and its bitrates (bps). */
public class SSZQosBitrateConfig {
    public final boolean recommend;
    public final int index;
    public final int minBitrate;
    public final int pinBitrate;
    public final int maxBitrate;

    private SSZQosBitrateConfig(Builder builder) {
        recommend = builder.recommend;
        index = builder.index;
        minBitrate = builder.minBitrate;
        pinBitrate = builder.pinBitrate;
        maxBitrate = builder.maxBitrate;
    }

    /**
     * Fields left unset stay false or 0. Neither the setters nor build check that min, pin and max
     * are in order.
     */
    public static class Builder {
        private boolean recommend;
        private int index;
        private int minBitrate;
        private int pinBitrate;
        private int maxBitrate;

        public Builder setRecommend(boolean recommend) {
            this.recommend = recommend;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setMinBitrate(int minBitrate) {
            this.minBitrate = minBitrate;
            return this;
        }

        public Builder setPinBitrate(int pinBitrate) {
            this.pinBitrate = pinBitrate;
            return this;
        }

        public Builder setMaxBitrate(int maxBitrate) {
            this.maxBitrate = maxBitrate;
            return this;
        }

        /**
         * The builder can be reused: each call makes a new level from whatever values are set at
         * that moment.
         */
        public SSZQosBitrateConfig build() {
            return new SSZQosBitrateConfig(this);
        }
    }
}
