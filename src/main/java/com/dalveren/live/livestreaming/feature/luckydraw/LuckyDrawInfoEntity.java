package com.dalveren.live.livestreaming.feature.luckydraw;

import androidx.annotation.Keep;

/**
 * The room's lucky draw, as the live server gives it: its type, its state (1 counting down, 2 playing,
 * 3 ended, 4 fully claimed; else none), the count-down and the play and left counts.
 */
@Keep
public class LuckyDrawInfoEntity {
    public int type;
    public int state;
    public String count_down = "";
    public long playing_count;
    public long left_count;

    public LuckyDrawState getState() {
        LuckyDrawState[] states = LuckyDrawState.values();
        return state > 0 && state < states.length ? states[state] : LuckyDrawState.UNDEFINED;
    }
}
