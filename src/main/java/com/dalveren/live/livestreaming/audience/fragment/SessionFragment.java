package com.dalveren.live.livestreaming.audience.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.view.viewpager.CubePageItem;
import com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuEntity;

import java.util.ArrayList;
import java.util.List;

/** A page of the room's pager that shows one session, given as the argument {@link #ARG_SESSION_ID}. */
public abstract class SessionFragment extends Fragment implements CubePageItem {
    public static final String ARG_SESSION_ID = "session_id";

    /** The room page this session is shown in. */
    public AudienceBaseActivity sessionActivity;
    /** The session's streamer, once its data has come. */
    public long sessionData;
    /** The session's cover, shown over the pager until the session plays; null until it is had. */
    public Drawable roomCover;
    /** The lines of the session's chat, the newest last. */
    public final List<DanmakuEntity> danmakus = new ArrayList<>();
    /** The products added to the cart from this session, as {@code itemId_shopId}. */
    public final List<String> addedProducts = new ArrayList<>();
    /** How the page lays the session out (4: full screen). */
    public int screenMode;
    public int selectedPosition = -1;
    /** How far the pages are moved sideways now. */
    public static Float translationX = 0f;
    /** The tip bubbles shown over the page, if any. */
    public com.dalveren.live.livestreaming.common.bubble.BubblePopup primaryPopup;
    public com.dalveren.live.livestreaming.common.bubble.BubblePopup secondaryPopup;
    /** Set once the page let go of its session. */
    public boolean detached;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        sessionActivity = context instanceof AudienceBaseActivity ? (AudienceBaseActivity) context : null;
    }

    @Override
    public long getSessionId() {
        Bundle args = getArguments();
        return args != null ? args.getLong(ARG_SESSION_ID) : 0L;
    }

    public void addDanmaku(DanmakuEntity danmaku) {
        if (danmaku != null) {
            danmakus.add(danmaku);
        }
    }

    public void onProductAdded(long itemId, long shopId) {
        addedProducts.add(itemId + "_" + shopId);
    }

    public boolean isInFullScreenRoom() {
        return screenMode == 4;
    }

    public void setScreenMode(int mode) {
        screenMode = mode;
    }

    public void onPageSelected(int position) {
        selectedPosition = position;
    }

    /** The page lets go of its session before the room shows another in its place. */
    public void detachSession() {
        detached = true;
    }
}
