/*
 * Hosts video playback for a player of type p: a render view chosen by surfaceType, a buffering
 * indicator and an optional PlaybackControlView set up from the layout. setPlayer must run on the
 * main thread; it passes the nested PlayerListener to the old player's h and the new player's F,
 * attaches a render view and wires the controller. The listener's e0 body refreshes the buffering
 * indicator and reshows the controller, and its f body pushes scaled video dimensions to the
 * render view. Touch, trackball, click and key input all lead into showController, which decides
 * whether the controller stays up or hides after a timeout.
 */
package com.dalveren.video_player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.d2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.p;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.t0;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.util.Assertions;
import com.dalveren.br.R;
import com.dalveren.shopeexlog.config.LogConfig;

import java.util.List;

public class SSZPlayerCloudVideoView extends FrameLayout {
    public static final int UNSET = 0;
    /**
     * One listener object is given to each player and registered with the controller, so the
     * instance passed to the old player's h in setPlayer is the same one passed to F earlier.
     */
    public final PlayerListener playerListener;
    /**
     * Holds a SurfaceRenderView or TextureRenderView built by attachRenderView; it stays null
     * until a player is set, or when surfaceType is neither 1 nor 2. Every use casts it to
     * ReleasableVideoView.
     */
    public View renderView;
    public p player;
    /**
     * 2 selects a SurfaceRenderView that is rebuilt on every attach, and 1 a TextureRenderView
     * that is built once; the default of 2 holds unless the XML attribute overrides it.
     */
    public int surfaceType;
    /**
     * Defaults to false. While it is false, updateBufferingVisibility does nothing and
     * showController never shows the controller.
     */
    public boolean bufferingEnabled;
    public boolean controllerEnabled;
    /**
     * Set by a touch-down and consumed by the matching touch-up, so a click fires only for a
     * down/up pair that this view saw.
     */
    public boolean touchPending;
    public PlaybackControlView controller;
    public SSZProgressbar bufferingIndicator;
    public boolean tapToToggleController;
    /**
     * 2 lets the buffering indicator show whatever d() returns, 1 only when d() is true, and any
     * other value never; the constructor fixes it at 2.
     */
    public int autoShowMode;
    /**
     * Auto-hide delay that showController applies when the controller is not kept up indefinitely.
     */
    public int controllerShowTimeoutMs;
    public boolean controllerAutoShow;
    /**
     * Filled in by PlayerListener.f, and videoWidth already includes the pixel aspect ratio.
     */
    public int videoHeight;
    public int videoWidth;

    /**
     * Reads the styled attributes, inflates the view layout, then picks or builds the controller.
     * The controller is hidden before the listener is registered, and the visibility listener is
     * added only when a controller exists.
     */
    public SSZPlayerCloudVideoView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.playerListener = new PlayerListener();
        this.surfaceType = 2;
        int resourceId = R.layout.shopee_videoplayer_controlview;
        if (attributeSet != null) {
            // Index 0 is the controller layout, 1 surfaceType, 2 bufferingEnabled and 3
            // controllerEnabled; each read falls back to the value the field already holds.
            final TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, androidx.core.e.y, 0, 0);

            try {
                resourceId = attributes.getResourceId(0, resourceId);
                this.surfaceType = attributes.getInt(1, this.surfaceType);
                this.controllerEnabled = attributes.getBoolean(3, this.controllerEnabled);
                this.bufferingEnabled = attributes.getBoolean(2, this.bufferingEnabled);
            } catch (Exception ignored) {
                // Attributes that fail to load keep their defaults
            } finally {
                // Recycling in finally returns the TypedArray even when a read throws.
                attributes.recycle();
            }

        }
        // Inflation must come before the lookups below, which find the controller, the buffering
        // indicator and the placeholder among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.shopee_videoplayer_view, this);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        final PlaybackControlView existingController = this.findViewById(R.id.videopalyer_controller);
        bufferingIndicator = findViewById(R.id.videoplayer_buffering);
        autoShowMode = 2;
        controllerShowTimeoutMs = 5000;
        controllerAutoShow = true;
        tapToToggleController = true;
        final View placeholder = this.findViewById(R.id.videoplayer_controller_placeholder);
        // A controller already present in the layout is used first. Otherwise the placeholder is
        // swapped for a new controller at the same child index with the same layout params, which
        // keeps its place among siblings. If neither is found, the controller stays null.
        if (this.controllerEnabled) {
            if (existingController != null) {
                this.controller = existingController;
            } else if (placeholder != null) {
                // Replace the placeholder with a controller inflated from the configured layout
                (this.controller = new PlaybackControlView(context, resourceId)).setId(R.id.videopalyer_controller);
                this.controller.setLayoutParams(placeholder.getLayoutParams());
                final ViewGroup parent = (ViewGroup) placeholder.getParent();
                final int index = parent.indexOfChild(placeholder);
                parent.removeView(placeholder);
                parent.addView(this.controller, index);
            }
        } else {
            this.controller = null;
        }
        if (this.controller != null) {
            // The controller starts hidden, and showController is what first makes it visible.
            this.controller.hide();
        }
        if (this.controller != null) {
            this.controller.visibilityListeners.add(this.playerListener);
        }
    }

    /**
     * Mirrors the container's visibility onto the render view so the two change together.
     */
    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        final View renderView = this.renderView;
        if (renderView != null) {
            renderView.setVisibility(visibility);
        }
    }

    /**
     * Render mode and rotation go only to the current render view. Calls made before a render view
     * exists are dropped, and they are not replayed onto a view that attachRenderView builds
     * later.
     */
    public void setRenderMode(final int renderMode) {
        final View renderView = this.renderView;
        if (renderView != null) {
            ((ReleasableVideoView) renderView).setRenderMode(renderMode);
        }
    }

    public void setRenderRotation(final int renderRotation) {
        final View renderView = this.renderView;
        if (renderView != null) {
            ((ReleasableVideoView) renderView).setRenderRotation(renderRotation);
        }
    }

    public void setCustomErrorMessage(final CharSequence message) {
    }

    /**
     * Any trackball event forces the controller on and is consumed, once a player is set and the
     * controller is enabled.
     */
    @Override
    public final boolean onTrackballEvent(final MotionEvent motionEvent) {
        if (this.controllerEnabled && this.player != null) {
            this.showController(true);
            return true;
        }
        return false;
    }

    /**
     * Action 0 (ACTION_DOWN) arms touchPending and consumes the event, and action 1 (ACTION_UP)
     * turns a pending touch into performClick. Every other action returns false, as does every
     * touch while there is no player or the controller is disabled.
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        if (this.player != null && this.controllerEnabled) {
            final int action = motionEvent.getAction();
            if (action != 0) {
                if (action != 1) {
                    return false;
                }
                if (!this.touchPending) {
                    return false;
                }
                this.touchPending = false;
                performClick();
                return true;
            } else {
                return this.touchPending = true;
            }
        }
        return false;
    }

    /**
     * Toggles the controller: a hidden one is forced on, and a visible one is hidden only when
     * tapToToggleController is set. In either case the click is consumed.
     */
    @Override
    public final boolean performClick() {
        super.performClick();
        if (this.player != null && this.controllerEnabled) {
            if (!this.controller.isVisible()) {
                this.showController(true);
            } else if (this.tapToToggleController) {
                this.controller.hide();
            }
            return true;
        }
        return false;
    }

    /**
     * When the player's f() is true, keys go to normal dispatch and skip the controller entirely.
     */
    @Override
    public final boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        final p player = this.player;
        if (player != null && ((t0) player).f()) {
            return super.dispatchKeyEvent(keyEvent);
        }
        final int keyCode = keyEvent.getKeyCode();
        // D-pad navigation and center keys
        final boolean isDpadKey = keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
        // The first D-pad press on a hidden controller only reveals it and is consumed, so it
        // never reaches a focused child.
        if (isDpadKey && this.controllerEnabled && !this.controller.isVisible()) {
            this.showController(true);
        } else {
            // Otherwise the controller gets the key as a media key first, then normal dispatch
            // runs. If neither handles it, a D-pad key still brings the controller up, but false
            // is returned.
            if ((!this.controllerEnabled || !this.controller.dispatchMediaKeyEvent(keyEvent)) && !super.dispatchKeyEvent(keyEvent)) {
                if (isDpadKey && this.controllerEnabled) {
                    this.showController(true);
                }
                return false;
            }
            // A handled key calls showController again, and that call ends with hideAfterTimeout.
            if (this.controllerEnabled) {
                this.showController(true);
            }
        }
        return true;
    }

    /**
     * Must run on the main thread, and a non-null player's s_2 must be the main looper. Setting
     * the same player again skips the controller and buffering updates, but it still reattaches
     * the render view and passes the listener to F again; for surfaceType 2 this builds a new
     * SurfaceRenderView.
     */
    public void setPlayer(final p player) {
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
        Assertions.checkArgument(player == null || ((t0) player).s_2 == Looper.getMainLooper());
        final p oldPlayer = this.player;
        if (oldPlayer == player && player != null) {
            this.attachRenderView();
            ((ReleasableVideoView) this.renderView).setPlayer(player);
            ((t0) player).F((d2.c) this.playerListener);
            return;
        }
        // The outgoing player gets the listener through h before the field is replaced.
        if (oldPlayer != null) {
            ((t0) oldPlayer).h((d2.c) this.playerListener);
        }
        this.player = player;
        if (this.controllerEnabled) {
            this.controller.setPlayer(player);
        }
        // Runs before the render view is attached, and with a null player it sets the indicator to
        // GONE.
        this.updateBufferingVisibility();
        if (player != null) {
            this.attachRenderView();
            ((ReleasableVideoView) this.renderView).setPlayer(player);
            ((t0) player).F((d2.c) this.playerListener);
            if (this.controllerEnabled) {
                // Not forced, so the controller stays up only as far as showController's playback
                // checks allow.
                this.showController(false);
            }
        } else {
            final PlaybackControlView controller = this.controller;
            if (controller != null) {
                // Clearing the player hides the controller but leaves the render view attached.
                controller.hide();
            }
        }
    }

    /**
     * Builds the render view for the current surfaceType and adds it at child index 0, filling the
     * frame, so it sits beneath the inflated controller and indicator.
     */
    public final void attachRenderView() {
        final StringBuilder builder = android.support.v4.media.b.b(" mSurfaceType  ");
        builder.append(this.surfaceType);
        LogConfig.log("addplayerView", builder.toString());
        // Type 2 always removes the previous render view's view and builds a fresh
        // SurfaceRenderView.
        if (this.surfaceType == 2) {
            if (this.renderView != null) {
                this.removeView(((ReleasableVideoView) this.renderView).getView());
            }
            this.renderView = new SurfaceRenderView(this.getContext());
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.addView(((ReleasableVideoView) this.renderView).getView(), 0, layoutParams);
        } else if (this.surfaceType == 1 && this.renderView == null) {
            this.renderView = new TextureRenderView(this.getContext());
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.addView(((ReleasableVideoView) this.renderView).getView(), 0, layoutParams);
        }
    }

    /**
     * force shows the controller even when the playback checks would not keep it up. Every path
     * needs bufferingEnabled to be true.
     */
    public final void showController(final boolean force) {
        // A controller that is already visible with a timeout of 0 or less counts as pinned, so a
        // call that is not forced still refreshes it.
        final boolean alreadyShowingIndefinitely = this.controller.isVisible() && this.controller.getShowTimeoutMs() <= 0;
        final p player = this.player;
        // With no player, the controller is kept up indefinitely. With a player, it gets a timeout
        // when autoshow is off, or when e() is neither 1 nor 4 and d() is true; for example, e()
        // returning 3 with d() true gives the 5000 ms timeout.
        boolean showIndefinitely = true;
        if (player != null) {
            final int playbackState = ((t0) player).e();
            if (!this.controllerAutoShow || (playbackState != 1 && playbackState != 4 && ((t0) this.player).d())) {
                showIndefinitely = false;
            }
        }
        if ((force || alreadyShowingIndefinitely || showIndefinitely) && this.bufferingEnabled) {
            // While the indicator reports 0 (VISIBLE), the controller is not shown at all. For
            // SSZProgressbar this includes a show that is still waiting out its delay.
            if (this.bufferingIndicator.getVisibility() == 0) {
                return;
            }
            // A timeout of 0 keeps the controller up; otherwise controllerShowTimeoutMs applies.
            this.controller.setShowTimeoutMs(showIndefinitely ? 0 : this.controllerShowTimeoutMs);
            final PlaybackControlView controller = this.controller;
            // Only a hidden controller is made visible, its visibility listeners notified and its
            // contents refreshed and focused. hideAfterTimeout runs either way.
            if (!controller.isVisible()) {
                controller.setVisibility(View.VISIBLE);
                for (PlaybackControlView.ControlVisibilityListener listener : controller.visibilityListeners) {
                    listener.onVisibilityChange();
                }
                controller.updateAll();
                controller.requestPlayPauseFocus();
            }
            controller.hideAfterTimeout();
        }
    }

    /**
     * Shows the indicator only while a player is set, its e() is 2 and autoShowMode allows it;
     * every other case sets GONE. Nothing happens when there is no indicator or buffering is
     * disabled.
     */
    public final void updateBufferingVisibility() {
        if (this.bufferingIndicator == null || !this.bufferingEnabled) {
            return;
        }
        final p player = this.player;
        final boolean showBuffering = player != null && ((t0) player).e() == 2 && (this.autoShowMode == 2 || (this.autoShowMode == 1 && ((t0) this.player).d()));
        int visibility;
        if (showBuffering) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        this.bufferingIndicator.setVisibility(visibility);
    }

    /**
     * A single object that serves the player, text, layout and controller visibility callbacks.
     * Only e0 and f have bodies, and every other override is empty.
     */
    public final class PlayerListener implements d2.c, TextOutput, OnLayoutChangeListener, PlaybackControlView.ControlVisibilityListener {

        @Override
        public final void A(final MediaMetadata mediaMetadata) {
        }

        @Override
        public final void B(final boolean flag) {
        }

        @Override
        public final void C(final com.google.android.exoplayer2.Player.Commands commands) {
        }

        @Override
        public final void D(final int volume, final boolean muted) {
        }

        @Override
        public final void E(final int value) {
        }

        @Override
        public final void F() {
        }

        @Override
        public final void H(final PlaybackException error) {
        }

        @Override
        public final void J() {
        }

        @Override
        public final void L(final PlaybackException error) {
        }

        @Override
        public final void M(final com.google.android.exoplayer2.audio.AudioAttributes audioAttributes) {
        }

        @Override
        public final void O(final boolean flag, final int reason) {
        }

        @Override
        public final void R(final boolean flag) {
        }

        @Override
        public final void T(final int value) {
        }

        @Override
        public final void U(final d2.a info) {
        }

        @Override
        public final void V(final int value) {
        }

        @Override
        public final void W(final DeviceInfo deviceInfo) {
        }

        @Override
        public final void Y() {
        }

        @Override
        public final void Z(final PlaybackParameters parameters) {
        }

        @Override
        public final void a(final boolean flag) {
        }

        @Override
        public final void a0(final Tracks tracks) {
        }

        @Override
        public final void b0(final boolean flag) {
        }

        @Override
        public final void d0(final float value) {
        }

        /**
         * Refreshes the indicator first, because showController reads its visibility and skips
         * showing while it is VISIBLE.
         */
        @Override
        public final void e0(final boolean playWhenReady, final int playbackState) {
            SSZPlayerCloudVideoView.this.updateBufferingVisibility();
            if (SSZPlayerCloudVideoView.this.controllerEnabled) {
                SSZPlayerCloudVideoView.this.showController(false);
            }
        }

        /**
         * Stores the width scaled by the pixel aspect ratio and truncated, plus the raw height,
         * then passes both with the unapplied rotation to the render view. For example, a width of
         * 720 with a ratio of 1.3333 gives 959.
         */
        @Override
        public final void f(final VideoSize videoSize) {
            final int width = videoSize.width;
            final int height = videoSize.height;
            final int rotation = videoSize.unappliedRotationDegrees;
            final float pixelRatio = videoSize.pixelWidthHeightRatio;
            SSZPlayerCloudVideoView.this.videoWidth = (int) (width * pixelRatio);
            SSZPlayerCloudVideoView.this.videoHeight = height;
            if (SSZPlayerCloudVideoView.this.renderView != null) {
                ((ReleasableVideoView) SSZPlayerCloudVideoView.this.renderView).onVideoSizeChanged(SSZPlayerCloudVideoView.this.videoWidth, SSZPlayerCloudVideoView.this.videoHeight, rotation);
            }
        }

        @Override
        public final void f0(final int value) {
        }

        @Override
        public final void h0(final MediaItem mediaItem, final int reason) {
        }

        @Override
        public final void m(final Metadata metadata) {
        }

        @Override
        public final void onVisibilityChange() {
        }

        @Override
        public final void onCues(final List<com.google.android.exoplayer2.text.Cue> cues) {
        }

        @Override
        public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        }

        @Override
        public final void onPositionDiscontinuity() {
        }

        @Override
        public final void onSurfaceSizeChanged(final int width, final int height) {
        }

        @Override
        public final void onCues(final com.google.android.exoplayer2.text.CueGroup cueGroup) {
        }

        @Override
        public final void y(final com.google.android.exoplayer2.Player.PositionInfo oldPosition, final com.google.android.exoplayer2.Player.PositionInfo newPosition, final int reason) {
        }
    }
}
