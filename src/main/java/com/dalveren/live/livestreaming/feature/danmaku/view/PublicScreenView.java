package com.dalveren.live.livestreaming.feature.danmaku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.live.livestreaming.audience.AudienceController;
import com.dalveren.live.livestreaming.databinding.LiveStreamingViewPublicScreenBinding;
import com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuOptEntity;
import com.dalveren.live.livestreaming.feature.danmaku.entity.HighLightEntity;
import com.dalveren.live.livestreaming.feature.danmaku.presenter.DanmakuPinPresenter;
import com.dalveren.live.livestreaming.feature.danmaku.presenter.DanmakuSeeMoreCallback;
import com.dalveren.live.livestreaming.log.LiveLogger;

/**
 * The live room's public screen: the comments, newest last, under the comment pinned on top (folded
 * to its first lines with "see more"). On the streamer's page (mode 18) and in a viewer's room (mode 20).
 */
public class PublicScreenView extends LinearLayout {
    public static final int LIVE_MODE_ANCHOR = 18;
    public static final int LIVE_MODE_AUDIENCE = 20;
    /** A tap on the pinned comment: the streamer's (unpins it), a viewer's, a moderator's (unpins it). */
    public static final int PIN_OPTION_ANCHOR = 256;
    public static final int PIN_OPTION_AUDIENCE = 257;
    public static final int PIN_OPTION_MODERATOR = 258;

    public final LiveStreamingViewPublicScreenBinding binding;
    public final DanmakuPinPresenter pinPresenter = new DanmakuPinPresenter();
    public final DanmakuSeeMoreCallback.CommentHolder pinHolder;
    public AudienceController audienceController;
    public boolean pinAnimating;
    public int liveMode = LIVE_MODE_ANCHOR;
    public long hostId;
    public HighLightCallback highLightCallback;
    /** What the pinned comment's last text change was (2 folded, 3 unfolded by a tap). */
    public int seeMorePosition;

    public PublicScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = LiveStreamingViewPublicScreenBinding.inflate(LayoutInflater.from(context), this);
        pinHolder = new DanmakuSeeMoreCallback.CommentHolder(binding.seeMoreTextView);
        pinHolder.seeMoreListener = position -> {
            seeMorePosition = position;
            binding.publicScreenScroll.post(() -> binding.publicScreenScroll.fullScroll(FOCUS_DOWN));
        };
        binding.seeMoreTextView.setOnExpandClickListener(new PublicScreenExpandListener(this));
        binding.seeMoreTextView.setOnSeeMoreTextViewCallback(new DanmakuSeeMoreCallback(pinHolder));
    }

    public void addComment(String text) {
        TextView line = new TextView(getContext());
        line.setTextColor(0xFFFFFFFF);
        line.setText(text);
        binding.publicScreenComments.addView(line);
        binding.publicScreenScroll.post(() -> binding.publicScreenScroll.fullScroll(FOCUS_DOWN));
    }

    public void setHighLightCallback(HighLightCallback callback) {
        highLightCallback = callback;
    }

    /** Pins the comment on top, folded, and tells the highlight callback. */
    public void pinComment(DanmakuOptEntity comment) {
        if (comment == null) {
            return;
        }
        pinPresenter.pinnedComment = comment;
        pinHolder.comment = comment;
        pinHolder.audience = liveMode == LIVE_MODE_AUDIENCE;
        binding.seeMoreTextView.setExpanded(false);
        binding.seeMoreTextView.setVisibility(VISIBLE);
        binding.seeMoreTextView.setText(comment.nickname + ": " + comment.content);
        if (highLightCallback != null) {
            highLightCallback.onHighLight(new HighLightEntity(comment, true));
        }
    }

    public void unpinComment() {
        DanmakuOptEntity comment = pinPresenter.pinnedComment;
        if (comment == null) {
            return;
        }
        pinPresenter.pinnedComment = null;
        pinHolder.comment = null;
        binding.seeMoreTextView.setVisibility(GONE);
        if (highLightCallback != null) {
            highLightCallback.onHighLight(new HighLightEntity(comment, false));
        }
    }

    /** A tap on the pinned comment: the streamer and a moderator take it down; a viewer's tap is only logged. */
    public void onPinClick(int option, DanmakuOptEntity comment) {
        LiveLogger.info("PublicScreenView pin click " + option + " " + comment.getId());
        if (option == PIN_OPTION_ANCHOR || option == PIN_OPTION_MODERATOR) {
            unpinComment();
        }
    }

    /** Told when the pinned comment's text was laid out again (folded or unfolded). */
    public interface SeeMoreListener {
        void onSeeMoreTextUpdated(int position);
    }

    /** Told when a comment is pinned on top of the screen or let go. */
    public interface HighLightCallback {
        void onHighLight(HighLightEntity hightLightEntity);
    }
}
