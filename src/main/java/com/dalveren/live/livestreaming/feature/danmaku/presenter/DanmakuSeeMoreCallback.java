package com.dalveren.live.livestreaming.feature.danmaku.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuOptEntity;
import com.dalveren.live.livestreaming.feature.danmaku.view.PublicScreenView;
import com.dalveren.live.livestreaming.feature.danmaku.view.RobotoSupportEmojiSeeMoreTextView;

/** The see-more text's callback for one comment row: the row that its folds and taps are about. */
public class DanmakuSeeMoreCallback implements RobotoSupportEmojiSeeMoreTextView.OnSeeMoreCallback {
    public final CommentHolder holder;

    public DanmakuSeeMoreCallback(CommentHolder holder) {
        this.holder = holder;
    }

    /** A comment's row: the comment, whether a viewer's room shows it, and who hears its text change. */
    public static class CommentHolder extends RecyclerView.ViewHolder {
        public DanmakuOptEntity comment;
        public boolean audience;
        public PublicScreenView.SeeMoreListener seeMoreListener;

        public CommentHolder(@NonNull View itemView) {
            super(itemView);
        }

        public boolean isAudience() {
            return audience;
        }
    }
}
