/*
 * Plays a finished session's record on a replay page. newInstance keeps the params as a
 * Serializable argument. onViewCreated prepares the MMC player and a clip controller over it, then
 * runs fetchSession on an IO thread and hands its result to showSession, or its exception to
 * showError, on the main thread. showSession fills the views, plays the record and tells the
 * pager's replay manager whether playback started. onDestroyView disposes the pending request
 * before releasing the player and dropping the binding.
 */
package com.dalveren.live.livestreaming.audience.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.entity.ReplaySessionEntity;
import com.dalveren.live.livestreaming.audience.entity.param.AudienceReplayPageParams;
import com.dalveren.live.livestreaming.databinding.LiveStreamingFragmentAudienceReplayBinding;
import com.dalveren.live.livestreaming.feature.lptab.SessionListReplayNewManager;
import com.dalveren.live.livestreaming.feature.product.clip.replay.ClipReplayController;
import com.dalveren.live.livestreaming.player.PlayerViewHolder;
import com.dalveren.live.livestreaming.audience.network.ReplayApiService;
import com.dalveren.live.network.NetworkException;
import com.dalveren.live.network.ServiceProvider;
import com.dalveren.live.network.retrofit.entity.ApiResult;
import com.dalveren.sz.player.api.PlayerType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The replay of one finished session: it fetches the session from the live server
 * ({@code GET <live.server.url>/live/replay?session_id=<id>&record_id=<id>}, {@link ReplayApiService}), shows its title and
 * streamer and plays its record (the page's own record address when the server gives none) in its video layout.
 */
public class AudienceReplayFragment extends AudienceBaseFragment {
    /**
     * Argument key for the replay params, stored as a Serializable.
     */
    private static final String ARG_PARAMS = "replay_params";

    public LiveStreamingFragmentAudienceReplayBinding binding;
    public PlayerViewHolder player;
    public ClipReplayController clipReplayController;
    public ReplaySessionEntity session;
    public Throwable lastError;
    private Disposable request;

    /**
     * The session id is also stored under the shared session-id key, next to the full params.
     */
    public static AudienceReplayFragment newInstance(AudienceReplayPageParams params) {
        AudienceReplayFragment fragment = new AudienceReplayFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_SESSION_ID, params.sessionId);
        args.putSerializable(ARG_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Missing arguments, or a value of another type, give the empty params object rather than
     * null.
     */
    public AudienceReplayPageParams getParams() {
        Object params = getArguments() != null ? getArguments().getSerializable(ARG_PARAMS) : null;
        return params instanceof AudienceReplayPageParams ? (AudienceReplayPageParams) params
            : AudienceReplayPageParams.createEmptyObject();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LiveStreamingFragmentAudienceReplayBinding.inflate(inflater, container, false);
        return binding.root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page plays through its video layout, whose player the replay page keeps for all its pages.
        binding.playerContainer.getVideoView(PlayerType.MMC);
        binding.playerContainer.switchPlayer(PlayerType.MMC, true);
        player = binding.playerContainer.currentHolder;
        // The clip controller drives the same player holder the page plays through.
        clipReplayController = new ClipReplayController(player);
        // The params are read once on the main thread, so the IO task only uses this captured
        // copy.
        final AudienceReplayPageParams params = getParams();
        // Any exception fetchSession throws reaches showError. The Disposable is kept so
        // onDestroyView can cancel delivery.
        request = Observable.fromCallable(() -> fetchSession(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showSession, this::showError);
    }

    /**
     * The session from the live server; without a server, what the page was opened with. A failed
     * request, a refused one (a code other than 0) or one without data throws its
     * {@link NetworkException}.
     */
    static ReplaySessionEntity fetchSession(AudienceReplayPageParams params) throws NetworkException {
        // Without a service, only the ids are filled in; title, nickname and record_url stay
        // unset. showSession then plays the params' record address instead.
        ReplayApiService service = ServiceProvider.create(ReplayApiService.class);
        if (service == null) {
            ReplaySessionEntity local = new ReplaySessionEntity();
            local.session_id = params.sessionId;
            local.record_id = params.recordId;
            local.streamer_id = params.uid;
            return local;
        }
        Call<ApiResult<ReplaySessionEntity>> call = service.getReplay(params.sessionId, params.recordId);
        Response<ApiResult<ReplaySessionEntity>> response;
        try {
            // execute blocks, which is acceptable because this runs on the IO scheduler. Any
            // failure of the call is turned into a NetworkException by the shared factory.
            response = call.execute();
        } catch (Exception e) {
            throw NetworkException.FACTORY.toNetworkException(e, call);
        }
        // Checks run in order: HTTP status, then body, then business code, then data. For example,
        // an HTTP 200 whose body carries error code 5 throws BizFailure, with whatever data came
        // along.
        if (!response.isSuccessful()) {
            throw new NetworkException.ResponseNotSuccessNull(response.code(), response.message(), "");
        }
        ApiResult<ReplaySessionEntity> result = response.body();
        if (result == null) {
            throw new NetworkException.BodyNull(response.code(), "", "");
        }
        if (result.getErrorCode() != 0) {
            throw new NetworkException.BizFailure(result.getErrorCode(), result.getErrorMessage(), "", result.getData());
        }
        if (result.getData() == null) {
            throw new NetworkException.DataNull(result.getErrorCode(), result.getErrorMessage(), "");
        }
        return result.getData();
    }

    /**
     * A null binding means the view is already destroyed, so the result is dropped.
     */
    public void showSession(ReplaySessionEntity entity) {
        if (binding == null) {
            return;
        }
        session = entity;
        sessionData = entity.streamer_id;
        binding.tvReplayError.setVisibility(View.GONE);
        binding.tvTitle.setText(entity.title);
        binding.tvAnchorName.setText(entity.nickname);
        // A null or empty record_url falls back to the record address in the page params.
        String recordUrl = entity.record_url != null && !entity.record_url.isEmpty() ? entity.record_url : getParams().getRecordUrl();
        player.play(recordUrl);
        // Only a current session manager of type SessionListReplayNewManager is told the playing
        // state; any other manager is left alone.
        if (sessionActivity != null && sessionActivity.pager != null
            && sessionActivity.pager.getCurrentSessionManager() instanceof SessionListReplayNewManager) {
            ((SessionListReplayNewManager) sessionActivity.pager.getCurrentSessionManager()).setPlaying(player.playing);
        }
    }

    /** The replay could not be had: the page says so and plays nothing. */
    public void showError(Throwable error) {
        // The error is kept even without a view; the notice needs the binding.
        lastError = error;
        if (binding != null) {
            binding.tvReplayError.setVisibility(View.VISIBLE);
            binding.tvReplayError.setText(R.string.live_streaming_replay_load_failed);
        }
    }

    /** Lays the clip panel over the whole page ({@code full}) or back in its place at the bottom. */
    public void updateClipLayout(boolean full) {
        // Needs a live binding, so call it only between onCreateView and onDestroyView.
        ViewGroup.LayoutParams params = binding.clipPanel.getLayoutParams();
        params.height = full ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT;
        binding.clipPanel.setLayoutParams(params);
    }

    /** Shows the replay's controls, or hides them while a panel covers the page. */
    public void updateControllerVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden controls take no space while a panel covers
        // the page. Like updateClipLayout, it needs the binding.
        binding.controller.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing first stops a fetch that is still pending from calling showSession after the
        // player is released.
        if (request != null) {
            request.dispose();
        }
        if (player != null) {
            player.release();
        }
        binding = null;
    }
}
