/*
 * Inflates the audience replay page and keeps typed references to its player container, its texts,
 * its controller and two panels. inflate builds the view detached and attaches it only when asked.
 * It then hands the view to the private constructor, which finds each child by id.
 */
package com.dalveren.live.livestreaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.player.VideoLayout;

/** View binding of {@code live_streaming_fragment_audience_replay}, as the binding generator makes it. */
public final class LiveStreamingFragmentAudienceReplayBinding {
    public final FrameLayout root;
    public final VideoLayout playerContainer;
    public final TextView tvTitle;
    public final TextView tvAnchorName;
    public final TextView tvReplayError;
    public final View controller;
    public final FrameLayout productPanel;
    public final FrameLayout clipPanel;

    /**
     * The child lookups are stored without a presence check, so an id absent from the layout
     * leaves its field null.
     */
    private LiveStreamingFragmentAudienceReplayBinding(FrameLayout root) {
        this.root = root;
        playerContainer = root.findViewById(R.id.replay_player_container);
        tvTitle = root.findViewById(R.id.tv_replay_title);
        tvAnchorName = root.findViewById(R.id.tv_replay_anchor_name);
        tvReplayError = root.findViewById(R.id.tv_replay_error);
        controller = root.findViewById(R.id.replay_controller);
        productPanel = root.findViewById(R.id.product_panel);
        clipPanel = root.findViewById(R.id.clip_panel);
    }

    public static LiveStreamingFragmentAudienceReplayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflating with attachToRoot false returns the layout's own root, which the FrameLayout
        // cast below needs; with true the call would return parent instead. When attach is true,
        // parent must be non-null for addView.
        View view = inflater.inflate(R.layout.live_streaming_fragment_audience_replay, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return new LiveStreamingFragmentAudienceReplayBinding((FrameLayout) view);
    }
}
