/*
 * Turns a page's params into a playing live page. newInstance stores the params as JSON, and
 * getParams reads them back. onViewCreated prepares the MMC player, shares it with the room
 * context, picks the session view model and observes its session and error. Each session value
 * updates the global context holder, the room views and the host's LP tab manager before it plays
 * or shows the ended notice. onDestroyView releases the player and clears tvTitle, which
 * showSession uses as its sign that the view is gone.
 */
package com.dalveren.live.livestreaming.audience.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.AudienceController;
import com.dalveren.live.livestreaming.audience.activity.AudienceHost;
import com.dalveren.live.livestreaming.audience.entity.LiveSessionEntity;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.viewmodel.AudienceSessionViewModel;
import com.dalveren.live.livestreaming.feature.lptab.api.LpTabLiveManager;
import com.dalveren.live.livestreaming.feature.share.SharePanel;
import com.dalveren.live.livestreaming.player.PlayerViewHolder;
import com.dalveren.live.livestreaming.player.VideoLayout;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.sz.player.api.PlayerType;

/**
 * A viewer's page of a live session: the session comes from the room's session view model (its own
 * when the room has none for it), and the page shows its title and streamer and plays its stream in
 * its video layout; an ended session or a failed fetch says so and plays nothing.
 */
public class AudienceLiveFragment extends AudienceBaseFragment {
    /**
     * Argument key for the whole params object, kept as a gson JSON string.
     */
    private static final String ARG_PARAMS = "live_params";

    public VideoLayout playerContainer;
    public TextView tvTitle;
    public TextView tvAnchorName;
    public TextView tvError;
    public PlayerViewHolder player;
    public AudienceSessionViewModel sessionModel;
    public LiveSessionEntity session;
    public Throwable lastError;

    /** The live pages share nothing that outlives their room here, so closing the room releases nothing. */
    public static void release() {
    }

    /**
     * The session id gets its own argument entry besides the JSON, so it can be read without
     * parsing the params.
     */
    public static AudienceLiveFragment newInstance(AudiencePageParams params) {
        AudienceLiveFragment fragment = new AudienceLiveFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_SESSION_ID, params.sessionId);
        args.putString(ARG_PARAMS, LiveWrapperConstants.gson().toJson(params));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses the JSON on every call, and always returns an object: with no arguments or no JSON it
     * returns AudiencePageParams.createEmptyObject().
     */
    public AudiencePageParams getParams() {
        String json = getArguments() != null ? getArguments().getString(ARG_PARAMS) : null;
        AudiencePageParams params = json != null ? LiveWrapperConstants.gson().fromJson(json, AudiencePageParams.class) : null;
        return params != null ? params : AudiencePageParams.createEmptyObject();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_streaming_fragment_audience_live, container, false);
        playerContainer = root.findViewById(R.id.live_player_container);
        tvTitle = root.findViewById(R.id.tv_live_title);
        tvAnchorName = root.findViewById(R.id.tv_live_anchor_name);
        tvError = root.findViewById(R.id.tv_live_error);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The player is read from currentHolder only after switchPlayer, and the same holder is
        // set on the room context so room code drives this page's player.
        playerContainer.getVideoView(PlayerType.MMC);
        playerContainer.switchPlayer(PlayerType.MMC, true);
        player = playerContainer.currentHolder;
        roomContext.player = player;
        roomContext.shareHelper.sharePanel = new SharePanel(requireContext());
        // Without an AudienceHost activity there is no shared model, so the page builds one scoped
        // to itself, gives it the params and starts its load. A model the host returns is used as
        // it is, and load is not called here.
        AudienceHost host = sessionActivity instanceof AudienceHost ? (AudienceHost) sessionActivity : null;
        sessionModel = host != null ? host.getSessionViewModel(getSessionId()) : null;
        if (sessionModel == null) {
            sessionModel = new ViewModelProvider(this).get(AudienceSessionViewModel.class);
            sessionModel.host = host;
            sessionModel.params = getParams();
            sessionModel.load();
        }
        // Both observers are tied to the view's lifecycle, so they stop delivering once the view
        // is destroyed.
        sessionModel.session.observe(getViewLifecycleOwner(), this::showSession);
        sessionModel.error.observe(getViewLifecycleOwner(), this::showError);
        moderatorPermissionManager = AudienceController.bindRoomViews(this, view).moderatorController;
        bindProductShow(view, sessionModel.session);
    }

    /**
     * A null session is ignored. A null tvTitle means onDestroyView has run and the views are
     * gone.
     */
    public void showSession(LiveSessionEntity entity) {
        if (entity == null || tvTitle == null) {
            return;
        }
        session = entity;
        sessionData = entity.streamer_id;
        LiveContextHolder.getInstance().streamingId = entity.session_id;
        LiveContextHolder.getInstance().streamerId = entity.streamer_id;
        tvTitle.setText(entity.title);
        tvAnchorName.setText(entity.nickname);
        AudienceRoomViews.bind(this, entity);
        // The LP tab manager hears the live flag before the ended branch returns, so it learns of
        // ended sessions too.
        boolean live = entity.status == LiveSessionEntity.STATUS_LIVE;
        AudienceHost host = sessionActivity instanceof AudienceHost ? (AudienceHost) sessionActivity : null;
        LpTabLiveManager lpTab = host != null ? host.getLpTabLiveManager() : null;
        if (lpTab != null) {
            lpTab.updateSessionState(entity.session_id, live);
        }
        if (!live) {
            streamState = STREAM_STATE_ERROR;
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.live_streaming_live_ended);
            return;
        }
        tvError.setVisibility(View.GONE);
        // The session's play_url wins. If it is null or empty, the livePlayUrl from the page
        // params is played instead.
        player.play(entity.play_url != null && !entity.play_url.isEmpty() ? entity.play_url : getParams().livePlayUrl);
        // The playing flag is copied right after play, and the LP tab is told the session started
        // only if the player reports it is playing.
        playerReady = player.playing;
        liveStatus.playing = player.playing;
        if (lpTab != null && player.playing) {
            lpTab.onSessionStarted(entity.session_id);
        }
    }

    /** The session could not be had: the page says so and plays nothing. */
    public void showError(Throwable error) {
        // The error and the error stream state are recorded even when the view is already gone;
        // only the notice needs tvError.
        lastError = error;
        streamState = STREAM_STATE_ERROR;
        if (tvError != null) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.live_streaming_live_load_failed);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player this page switched on, and nulls tvTitle so a later showSession does
        // nothing.
        if (player != null) {
            player.release();
        }
        tvTitle = null;
    }
}
