package com.dalveren.live.livestreaming.audience.fragment;

import android.view.View;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.anchorinfo.AudienceInfoView;
import com.dalveren.live.livestreaming.audience.entity.LiveSessionEntity;
import com.dalveren.live.livestreaming.audience.view.BottomSwipeGuideView;
import com.dalveren.live.livestreaming.audience.view.CleanableLayout;
import com.dalveren.live.livestreaming.audience.view.FlowLikeLayout;
import com.dalveren.live.livestreaming.audience.viewmodel.AudienceViewModelProvider;
import com.dalveren.live.livestreaming.common.data.UserInfoEntity;
import com.dalveren.live.livestreaming.util.ScreenUtils;

/**
 * The room's own views on a session's page: the streamer's info with the follow button, the likes that flow up
 * at a tap on the page, the clean layout that hides them (its button, and the resume button that brings them
 * back) and the swipe guide, shown a while after a live session opens; the voucher card ({@link AudienceVoucherViews}).
 */
public final class AudienceRoomViews {
    /** The like a viewer's tap sends: one of the room's like icons. */
    public static final String FREE_IMAGE = "FREE_IMAGE";
    /** How long a live session shows before the swipe guide may. */
    public static final long SWIPE_GUIDE_DELAY_MS = 3000L;

    private AudienceRoomViews() {
    }

    public static void bind(SessionFragment fragment, LiveSessionEntity session) {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        final CleanableLayout cleanLayout = root.findViewById(R.id.live_clean_layout);
        AudienceInfoView infoView = root.findViewById(R.id.live_audience_info);
        final FlowLikeLayout likeLayout = root.findViewById(R.id.live_flow_like);
        View cleanButton = root.findViewById(R.id.tv_live_clean_mode);
        BottomSwipeGuideView guide = root.findViewById(R.id.live_bottom_swipe_guide);
        if (cleanLayout.isCleanableEmpty()) {
            View resume = root.findViewById(R.id.iv_resume_btn);
            cleanLayout.addCleanableView(infoView);
            cleanLayout.addCleanableView(likeLayout);
            cleanLayout.addCleanableView(cleanButton);
            cleanLayout.cleanView = resume;
            cleanLayout.setPageSize(ScreenUtils.getScreenWidth(root.getContext(), 0));
            cleanLayout.setOnShowCleanBubbleCallback(new SessionCleanBubbleCallback(fragment, resume));
            cleanLayout.setOnClickListener(v -> likeLayout.startLikeAnimation(FREE_IMAGE));
            cleanButton.setOnClickListener(v -> cleanLayout.enterCleanMode(true));
            resume.setOnClickListener(v -> cleanLayout.exitCleanMode());
            infoView.setViewModelProvider(new AudienceViewModelProvider(fragment));
        }
        infoView.bindUserInfo(new UserInfoEntity(session.streamer_id, session.shop_id, session.nickname, session.portrait));
        infoView.viewModel.load(session.shop_id);
        if (session.status == LiveSessionEntity.STATUS_LIVE && !guide.canShow) {
            guide.canShow = true;
            guide.handler.postDelayed(guide.showRunnable, SWIPE_GUIDE_DELAY_MS);
        }
        AudienceVoucherViews.bind(fragment, session);
    }
}
