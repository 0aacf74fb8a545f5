package com.dalveren.live.livestreaming.audience.view.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;

/**
 * The live room's pager of sessions, as the room reaches it: set up with the room's params, the cube
 * pager and session list it shows now, where the viewer came in from (the in-stream place and source)
 * and the avatar of the session a swipe back returns to.
 */
public interface PagerContainer {
    void setup(FragmentManager fragmentManager, String sourceSessionId, AudiencePageParams params, BaseViewPager.Callback callback);

    CubePager getCurrentCubePager();

    SessionManager getCurrentSessionManager();

    /** The page shown now, else null. */
    PageItem getCurrentPage();

    long getCurrentSessionId();

    /** Whether the pager has a single page to show. */
    boolean isSinglePage();

    boolean isPagerIdle();

    int getCurInstreamId();

    void setCurInstreamId(int instreamId);

    String getCurInstreamSoure();

    void setCurInstreamSource(String source);

    void setBackPagerAvatarFromFull(String avatar);

    String getBackSessionAvatar();

    void showSwipeGuide();

    void onEnterPip();

    void updatePosition(int position, boolean smoothScroll);

    /** Tells the pages which position shows now. */
    void notifyPosition(int position, boolean smoothScroll);

    String getFragmentSource(Fragment fragment);

    int getFragmentPosition(Fragment fragment);
}
