/*
 * Shows the host's compact lucky-draw status card. The card has an icon plus either a countdown,
 * the played and left counts, or a final state message, depending on the current LuckyDrawState.
 * The constructor inflates the layout and builds the view binding, and the LuckyDrawView callbacks
 * then drive the card. onRefreshView switches state and sets any state text, onCountDown fills the
 * countdown, onGetDrawType picks the icon, and updateCounts stores and renders the counts.
 * updateViewsForState turns the state into child and card visibility, and each visibility change
 * of the card is reported to an optional listener.
 */
package com.dalveren.live.livestreaming.anchor.luckydraw;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.flexbox.BoxViewVisibleListener;
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.databinding.SnapshotViewBinding;
import com.dalveren.live.livestreaming.feature.luckydraw.LuckyDrawState;
import com.dalveren.live.livestreaming.feature.luckydraw.LuckyDrawView;
import com.dalveren.live.livestreaming.log.LogConfig;
import com.dalveren.live.livestreaming.log.LiveLogger;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils;

import kotlin.text.StringsKt;

public final class AnchorLuckyDrawSnapshotView extends ConstraintLayout implements LuckyDrawView {
    public SnapshotViewBinding binding;
    /**
     * Last state applied by onRefreshView; it starts as UNDEFINED and selects which children
     * updateViewsForState shows.
     */
    public LuckyDrawState state;
    /**
     * Latest counts from updateCounts, kept so that a later switch to ANCHOR_PLAYING can redraw
     * them; both start at 0.
     */
    public long playingCount;
    public long leftCount;

    public BoxViewVisibleListener visibilityListener;

    public AnchorLuckyDrawSnapshotView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates without attaching and then adds the root as the only child, so this view wraps the
     * layout's root ConstraintLayout.
     */
    public AnchorLuckyDrawSnapshotView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View rootView = LayoutInflater.from(context).inflate(
                R.layout.live_streaming_layout_anchor_lucky_draw_snapshot_view, this, false
        );

        addView(rootView);

        // i tracks the id being looked up, so when a lookup returns null the nested checks fall
        // through with i naming that view. For example, if tv_left_count is absent, the exception
        // names R.id.tv_left_count. Every required view must exist, or construction fails.
        int i = R.id.img_icon;
        ImageView imgIcon = rootView.findViewById(R.id.img_icon);
        if (imgIcon != null) {
            i = R.id.ll_text;
            LinearLayout llText = rootView.findViewById(R.id.ll_text);
            if (llText != null) {
                i = R.id.tv_count_down;
                LSRobotoTextView tvCountDown = rootView.findViewById(R.id.tv_count_down);
                if (tvCountDown != null) {
                    i = R.id.tv_left_count;
                    LSRobotoTextView tvLeftCount = rootView.findViewById(R.id.tv_left_count);
                    if (tvLeftCount != null) {
                        i = R.id.tv_player_count;
                        LSRobotoTextView tvPlayerCount = rootView.findViewById(R.id.tv_player_count);
                        if (tvPlayerCount != null) {
                            i = R.id.tv_state;
                            LSRobotoTextView tvState = rootView.findViewById(R.id.tv_state);
                            if (tvState != null) {
                                final SnapshotViewBinding viewBinding = new SnapshotViewBinding((ConstraintLayout) rootView, imgIcon,
                                        tvCountDown, tvLeftCount, tvPlayerCount, tvState);

                                this.binding = viewBinding;
                                // A new view starts UNDEFINED, but nothing here hides it; it keeps
                                // its inflated visibility until updateViewsForState runs.
                                this.state = LuckyDrawState.UNDEFINED;
                                return;
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshView(LuckyDrawState state) {
        // Repeat calls with the same state are ignored, so texts and visibility are applied once
        // per change; a first call with UNDEFINED therefore does nothing.
        if (state == this.state) {
            LiveLogger.info("LuckyDraw onRefreshView no change " + state);
            return;
        }
        this.state = state;
        LiveLogger.info("LuckyDraw onRefreshView " + state);
        // ANCHOR_COUNT_DOWN and UNDEFINED set no text here; the countdown text comes from
        // onCountDown.
        switch (state) {
            case ANCHOR_PLAYING:
                // Redraws the stored counts. Because state is already ANCHOR_PLAYING,
                // setPlayingCount also runs updateViewsForState before the call after the switch
                // runs it again.
                this.setPlayingCount(playingCount, leftCount);
                break;
            case ANCHOR_TERMINATED:
                this.binding.tvState.setText(ResourceUtils.getString(R.string.live_streaming_lucky_draw_host_terminated));
                break;
            case ANCHOR_FULL_CLAIM:
                this.binding.tvState.setText(ResourceUtils.getString(R.string.live_streaming_lucky_draw_host_fullyclaimed));
                break;
        }
        updateViewsForState();
    }

    @Override
    public void onCountDown(String second) {
        // Ticks outside ANCHOR_COUNT_DOWN are dropped with an error log, so
        // onRefreshView(ANCHOR_COUNT_DOWN) has to come first.
        if (state == LuckyDrawState.ANCHOR_COUNT_DOWN) {
            SpannableString s = new SpannableString(second);
            this.binding.tvCountDown.setText(ResourceUtils.formatString(R.string.live_streaming_lucky_draw_host_countdown, s));
        } else {
            LiveLogger.error("LuckyDraw onCountDown error state = " + state);
        }
    }

    @Override
    public void onGetDrawType(int type) {
        LiveLogger.info("LuckyDraw onGetDrawType " + type);
        // Types 1 and 3 share the card icon and types 2 and 4 share the box icon; any other type
        // leaves the current icon in place.
        switch (type) {
            case 1:
            case 3: 
                ImageView imageView = this.binding.imgIcon;
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_anchor_lucky_draw_card);
                // Skips setImageDrawable when DrawableSetUtils reports that the same drawable is
                // already shown.
                if (!DrawableSetUtils.isSameDrawable(drawable, imageView)) {
                    imageView.setImageDrawable(drawable);
                }
                break;
            case 2:
            case 4: 
                ImageView imageView2 = this.binding.imgIcon;
                Drawable drawable2 = ResourceUtils.getDrawable(R.drawable.live_streaming_lucky_box_anchor_snapshot);
                if (!DrawableSetUtils.isSameDrawable(drawable2, imageView2)) {
                    imageView2.setImageDrawable(drawable2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateCounts(long playingCount, long leftCount) {
        // Stored whatever the current state, so a later switch to ANCHOR_PLAYING shows them; the
        // text views are updated now as well.
        this.playingCount = playingCount;
        this.leftCount = leftCount;
        this.setPlayingCount(playingCount, leftCount);
    }

    /**
     * Formats each count into its string resource and bolds where the number's digits first
     * appear. For example, playingCount 12 gives "12"; if the formatted text holds it at index 5,
     * the bold span covers 5 to 7.
     */
    public void setPlayingCount(long playingCount, long leftCount) {
        LiveLogger.info("LuckyDraw setPlayingCount " + playingCount + leftCount);
        String user = String.valueOf(playingCount);
        final String userCountString = ResourceUtils.formatString(R.string.live_streaming_lucky_draw_host_times_played, user);
        // indexOf returns the first match, so if the resource text contains those digits before
        // the inserted number, that earlier run is the one bolded.
        int userStart = StringsKt.indexOf(userCountString, user, 0, false);
        int userEnd = user.length() + userStart;
        SpannableStringBuilder userCountSpan = new SpannableStringBuilder();
        try {
            userCountSpan.append(userCountString);
            // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. If the digits are not found, userStart
            // is -1 and setSpan throws; the catch logs it, and the already appended text is still
            // shown without bold.
            userCountSpan.setSpan(new StyleSpan(Typeface.BOLD), userStart, userEnd, 17);
        } catch (final Throwable it) {
            if (LogConfig.enabled) {
                String message;
                try {
                    String stackTraceString = Log.getStackTraceString(it);
                    message = stackTraceString != null ? stackTraceString : "";
                } catch (final Throwable logError) {
                    message = "LSLog error " + logError;
                }
                // the trailing 2 is the default-argument mask
                LogConfig.Logger.log(message, null, LogConfig.Level.ERROR, false, 2);
            }
        }
        this.binding.tvPlayerCount.setText(userCountSpan);

        // Same formatting and bolding for the remaining count.
        String left = String.valueOf(leftCount);
        final String leftCountString = ResourceUtils.formatString(R.string.live_streaming_lucky_draw_host_times_left, left);
        int leftStart = StringsKt.indexOf(leftCountString, left, 0, false);
        int leftEnd = left.length() + leftStart;
        SpannableStringBuilder leftCountSpan = new SpannableStringBuilder();
        try {
            leftCountSpan.append(leftCountString);
            leftCountSpan.setSpan(new StyleSpan(Typeface.BOLD), leftStart, leftEnd, 17);
        } catch (final Throwable it) {
            if (LogConfig.enabled) {
                String message;
                try {
                    String stackTraceString = Log.getStackTraceString(it);
                    message = stackTraceString != null ? stackTraceString : "";
                } catch (final Throwable logError) {
                    message = "LSLog error " + logError;
                }
                LogConfig.Logger.log(message, null, LogConfig.Level.ERROR, false, 2);
            }
        }
        this.binding.tvLeftCount.setText(leftCountSpan);

        // Visibility is refreshed only while playing; in other states the texts change but stay
        // hidden.
        if (state == LuckyDrawState.ANCHOR_PLAYING) {
            updateViewsForState();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Each visibility change of the card, including those made by updateViewsForState, reaches
        // the listener after the change is applied.
        super.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visibility);
        }
    }

    public void setOnBoxViewVisibleListener(BoxViewVisibleListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Sets child visibilities for the current state. In the visible states the children are set
     * before the card is shown, so the listener, which fires inside setVisibility, sees the final
     * layout; UNDEFINED and the default branch hide the card first.
     */
    public void updateViewsForState() {
        switch (state) {
            case UNDEFINED:
                this.setVisibility(View.GONE);
                this.binding.tvCountDown.setVisibility(View.GONE);
                this.binding.tvPlayerCount.setVisibility(View.GONE);

                this.binding.tvLeftCount.setVisibility(View.GONE);
                this.binding.tvState.setVisibility(View.GONE);
                break;
            case ANCHOR_COUNT_DOWN:
                this.binding.tvCountDown.setVisibility(View.VISIBLE);
                this.binding.tvPlayerCount.setVisibility(View.GONE);

                this.binding.tvLeftCount.setVisibility(View.GONE);
                this.binding.tvState.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
            case ANCHOR_PLAYING:
                this.binding.tvCountDown.setVisibility(View.GONE);
                this.binding.tvPlayerCount.setVisibility(View.VISIBLE);

                this.binding.tvLeftCount.setVisibility(View.VISIBLE);
                this.binding.tvState.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
            // Both end states show only tvState, whose text onRefreshView sets just before calling
            // this.
            case ANCHOR_TERMINATED:
            case ANCHOR_FULL_CLAIM:
                this.binding.tvCountDown.setVisibility(View.GONE);
                this.binding.tvPlayerCount.setVisibility(View.GONE);

                this.binding.tvLeftCount.setVisibility(View.GONE);
                this.binding.tvState.setVisibility(View.VISIBLE);
                this.setVisibility(View.VISIBLE);
                break;
            default:
                this.setVisibility(View.GONE);
                this.binding.tvCountDown.setVisibility(View.GONE);
                this.binding.tvPlayerCount.setVisibility(View.GONE);

                this.binding.tvLeftCount.setVisibility(View.GONE);
                this.binding.tvState.setVisibility(View.GONE);
                break;
        }
    }
}
