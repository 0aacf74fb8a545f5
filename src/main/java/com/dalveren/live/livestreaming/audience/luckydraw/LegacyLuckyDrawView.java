/*
 * Shows a draw's state as one centred white line on a red box. Each callback stores its piece (the
 * state, the count-down text, the counts) in a field, and each one that can change the text
 * rebuilds the whole line through showState. Only onRefreshView changes visibility, so the box
 * stays hidden from construction until a state other than UNDEFINED arrives. The draw type is
 * stored but never changes the text.
 */
package com.dalveren.live.livestreaming.audience.luckydraw;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.flexbox.BoxView;
import com.dalveren.live.livestreaming.feature.luckydraw.LuckyDrawState;
import com.dalveren.live.livestreaming.feature.luckydraw.LuckyDrawView;

/**
 * The lucky-draw box of the room's column: the count-down before the draw, its play and left counts
 * while it plays, its end; hidden while there is no draw.
 */
public class LegacyLuckyDrawView extends BoxView implements LuckyDrawView {
    public final TextView tvState;
    public LuckyDrawState state = LuckyDrawState.UNDEFINED;
    public String countDown = "";
    public int drawType;
    public long playingCount;
    public long leftCount;

    public LegacyLuckyDrawView(Context context) {
        super(context, null);
        tvState = new TextView(context);
        tvState.setTextColor(0xFFFFFFFF);
        tvState.setGravity(Gravity.CENTER);
        // 6 dp in pixels: at density 3 this is 18 px on each side.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        tvState.setPadding(padding, padding, padding, padding);
        addView(tvState);
        setBackgroundColor(0xFFE53935);
        super.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshView(LuckyDrawState state) {
        // The state is stored before showState reads it, so the text always matches the newest
        // state.
        this.state = state;
        showState();
        setVisibility(state == LuckyDrawState.UNDEFINED ? GONE : VISIBLE);
    }

    @Override
    public void onCountDown(String second) {
        countDown = second;
        showState();
    }

    @Override
    public void onGetDrawType(int type) {
        drawType = type;
    }

    /**
     * The counts show only in ANCHOR_PLAYING; in other states they are kept until that state
     * comes.
     */
    @Override
    public void updateCounts(long playingCount, long leftCount) {
        this.playingCount = playingCount;
        this.leftCount = leftCount;
        showState();
    }

    private void showState() {
        switch (state) {
            case ANCHOR_COUNT_DOWN:
                tvState.setText(getResources().getString(R.string.live_streaming_lucky_draw_host_countdown, countDown));
                break;
            case ANCHOR_PLAYING:
                // Each phrase is formatted first and then placed in the counts template; counts 12
                // and 3 go in as the strings "12" and "3".
                tvState.setText(getResources().getString(R.string.live_streaming_lucky_draw_counts,
                        getResources().getString(R.string.live_streaming_lucky_draw_host_times_played, String.valueOf(playingCount)),
                        getResources().getString(R.string.live_streaming_lucky_draw_host_times_left, String.valueOf(leftCount))));
                break;
            case ANCHOR_TERMINATED:
                tvState.setText(R.string.live_streaming_lucky_draw_host_terminated);
                break;
            case ANCHOR_FULL_CLAIM:
                tvState.setText(R.string.live_streaming_lucky_draw_host_fullyclaimed);
                break;
            // UNDEFINED and any state not listed clear the text.
            default:
                tvState.setText("");
        }
    }
}
