/*
 * Hosts the live-stream video surfaces in two stacked children: an anchor container that fills the
 * view and an audience container pinned to the bottom. Co-stream events from
 * VideoContainerListener are moved onto the main thread. They shift player views between the two
 * children and then post a layout reset. liveType picks which child getPlayerView reads, while the
 * interaction and enable checks defer to injected callbacks. restoreToParent puts the view back
 * into a saved parent at a saved index.
 */
package com.dalveren.live.livestreaming.common.view.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalveren.app.marketplacecomponents.adapters.ActivityCallbackAdapter;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity;
import com.dalveren.live.livestreaming.anchor.costreaming.CoStreamController;
import com.dalveren.live.livestreaming.feature.costream.CoStreamCallType;
import com.dalveren.wrapperview.ViewWrapper;

public class LiveVideoContainer extends FrameLayout implements ViewWrapper, VideoContainerListener
{

    /**
     * The saved parent, index and layout params are consumed by restoreToParent, which clears
     * parentContainer, so a second restore does nothing.
     */
    public ViewGroup parentContainer;
    public int savedIndex;
    public ViewGroup.LayoutParams savedLayoutParams;
    public OnInteractCallback interactCallback;
    public final AnchorVideoContainer anchorContainer;
    public final AudienceVideoContainer audienceContainer;
    /**
     * These are the same objects the two children are laid out with, and resetLayoutParams mutates
     * them in place.
     */
    public final FrameLayout.LayoutParams anchorLayoutParams;
    public final FrameLayout.LayoutParams audienceLayoutParams;
    public OnEnableCallback enableCallback;
    /**
     * 0 makes getPlayerView read the audience container; any other value reads the anchor
     * container.
     */
    public int liveType = 0;
    /**
     * restoreToParent checks these to decide on the portrait-to-landscape icon; a zero in either
     * hides it.
     */
    public float videoWidth;
    public float videoHeight;

    public LiveVideoContainer(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    @Override
    public void onViewAdded(View view, long coStreamCallType)
    {
        // Detaches the view from any parent, makes sure the anchor no longer holds it, then hands
        // it to the audience container; the reset is posted so it runs after the current
        // main-thread task.
        runOnMainThread(() ->
        {
            if (view.getParent() != null && view.getParent() instanceof ViewGroup)
                ((ViewGroup)view.getParent()).removeView(view);
            removeFromAnchor(view, true);
            audienceContainer.addPlayerView(view);
            post(() -> resetLayoutParams(getHeight()));
        });
    }

    @Override
    public void onViewRemoved(View view, int coStreamState)
    {
        runOnMainThread(() ->
        {
            removeFromAnchor(view, true);
            audienceContainer.removePlayerView(view);
            post(() -> resetLayoutParams(getHeight()));
        });
    }


    @Override
    public void onVideoPlayed(long coStreamingType)
    {
        runOnMainThread(() ->
        {
            // Type 0 moves the audience player view into the anchor and drops the audience
            // reference, so getPlayerView in live type 0 then returns null; other types take both
            // player views out of the anchor.
            if (coStreamingType == 0L)
            {
                addToAnchor(audienceContainer.playerView);
                audienceContainer.playerView = null;
            } else
            {
                removeFromAnchor(anchorContainer.getPlayerView(), true);
                removeFromAnchor(audienceContainer.playerView, true);
            }
            post(() -> resetLayoutParams(getHeight()));
        });
    }

    /**
     * 添加到主播容器
     */
    public final void addToAnchor(View newView)
    {
        anchorContainer.addPlayerView(newView, -1L, -1);
    }

    /**
     * 从主播容器移除
     */
    public final void removeFromAnchor(View child, boolean playerViewToNull)
    {
        anchorContainer.removePlayerView(child);
    }

    public void setLiveType(int liveType)
    {
        this.liveType = liveType;
        anchorContainer.setLiveType(liveType);
        audienceContainer.setLiveType(liveType);
    }

    public AnchorVideoContainer getAnchorVideoContainer()
    {
        return anchorContainer;
    }

    public AudienceVideoContainer getAudienceVideoContainer()
    {
        return audienceContainer;
    }

    public interface OnInteractCallback
    {
        boolean onInteract(long coStreamingType);
    }

    public interface OnEnableCallback
    {
    }

    public void setOnInteractCallback(OnInteractCallback interactCallback)
    {
        this.interactCallback = interactCallback;
    }


    @Override
    public final boolean isInteractAt(long coStreamingType)
    {
        // Type 0 always counts as interactive; other types are answered by the callback, or false
        // when there is none.
        if (coStreamingType == 0L)
            return true;
        return interactCallback != null && interactCallback.onInteract(coStreamingType);
    }


    public void setOnEnableCallback(final OnEnableCallback enableCallback)
    {
        this.enableCallback = enableCallback;
    }

    @Override
    public final boolean isEnabledAt(long coStreamingType)
    {
        // A non-null callback is cast to ActivityCallbackAdapter and its activity to
        // LiveStreamingAnchorActivity; the answer is whether that activity's co-stream controller
        // is co-streaming at the given type, false when it has no controller.
        if (enableCallback != null)
        {
            Object activity = ((ActivityCallbackAdapter) enableCallback).activity;
            CoStreamController coStreamController = ((LiveStreamingAnchorActivity) activity).coStreamController;
            return coStreamController != null && coStreamController.isCoStreamingAt(coStreamingType);
        }
        return false;
    }

    public void setOnSwitchViewListener(OnSwitchViewListener listener)
    {
    }

    @Override
    public final View getPlayerView()
    {
        // In live type 0 the audience player view is returned only when its video_view_type_tag is
        // the Integer 0; a missing or different tag detaches that view from its parent, clears the
        // field and returns null.
        if (liveType == 0)
        {
            View view = audienceContainer.playerView;
            int playerViewType = -1;
            if (view != null && view.getTag(R.id.video_view_type_tag) instanceof Integer)
                playerViewType = ((Integer) view.getTag(R.id.video_view_type_tag));
            if (playerViewType == 0)
                view = audienceContainer.playerView;
            else
            {
                if (audienceContainer.playerView != null && audienceContainer.playerView.getParent() instanceof ViewGroup)
                    ((ViewGroup) audienceContainer.playerView.getParent()).removeView(audienceContainer.playerView);
                view = audienceContainer.playerView = null;
            }
            return view;
        } else
            return anchorContainer.getPlayerView();
    }

    public final void runOnMainThread(Runnable runnable)
    {
        // Runs inline when already on the main looper, so the work is done before the caller
        // continues; otherwise it is queued on this view's handler.
        if (Looper.getMainLooper() == Looper.myLooper())
            runnable.run();
        else
            post(runnable);
    }

    public float getVideoHeight()
    {
        return videoHeight;
    }

    public float getVideoWidth()
    {
        return videoWidth;
    }

    public LiveVideoContainer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, 0);
        CoStreamCallType coStreamCallType = CoStreamCallType.NONE;
        anchorContainer = new AnchorVideoContainer(context);
        anchorContainer.setId(R.id.first_player_layout);
        audienceContainer = new AudienceVideoContainer(context);
        audienceContainer.setId(R.id.second_player_layout);


        // The anchor is added first so the audience container, added second, draws above it; the
        // audience starts at zero height, anchored to the bottom.
        anchorLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(anchorContainer, anchorLayoutParams);
        audienceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        audienceLayoutParams.gravity = Gravity.BOTTOM;
        addView(audienceContainer, audienceLayoutParams);
    }

    @Override
    public void onCloseRequested()
    {
        runOnMainThread(() ->
        {
            // Closing goes through the audience close view's own click listener rather than being
            // handled here.
            audienceContainer.getAudienceVideoClose().performClick();
        });
    }

    /**
     * 重新添加到保存的父容器
     */
    public final void restoreToParent()
    {
        if (parentContainer == null)
            return;
        // Detached first because a view that still has a parent cannot be added to another
        // ViewGroup.
        if (getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeView(this);
        if (parentContainer != null)
        {
            parentContainer.addView(this, savedIndex, savedLayoutParams);
            resetLayoutParams(parentContainer.getHeight());
            parentContainer = null;
        }
        getAudienceVideoContainer().setCloseViewVisibility(VISIBLE);
        getAnchorVideoContainer().setFloatMode(false);

        // The icon shows only for a known landscape-shaped video on a portrait device: 1920x1080
        // in portrait shows it, while 1080x1920 or 0x0 hides it, and any video hides it in
        // landscape.
        if (videoWidth >= videoHeight && videoWidth != 0 && videoHeight != 0 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            getAnchorVideoContainer().setPortraitToLandscapeIconVisibility(VISIBLE);
        else
            getAnchorVideoContainer().setPortraitToLandscapeIconVisibility(GONE);

    }


    private void setLabelColor(int color)
    {
        audienceContainer.getWrapLoadingView().setLabelColor(color);
        anchorContainer.getWrapLoadingView().setLabelColor(color);
    }

    public final void resetLayoutParams(int parentContainerHeight)
    {
        // Collapses the audience container to zero height and lets the anchor fill the whole view,
        // centred.
        audienceLayoutParams.height = 0;
        audienceLayoutParams.width = LayoutParams.MATCH_PARENT;
        audienceContainer.setLayoutParams(audienceLayoutParams);


        anchorLayoutParams.height = LayoutParams.MATCH_PARENT;
        anchorLayoutParams.width = LayoutParams.MATCH_PARENT;
        anchorLayoutParams.gravity = Gravity.CENTER;
        anchorContainer.setLayoutParams(anchorLayoutParams);
    }

    public interface OnSwitchViewListener
    {
    }

}
