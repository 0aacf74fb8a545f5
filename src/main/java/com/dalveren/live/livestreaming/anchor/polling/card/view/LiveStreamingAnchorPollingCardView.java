/*
 * Renders the anchor-side polling card and implements the presenter contract. The presenter pushes
 * the title, items, count-down and state, and this view maps them onto a collapsed icon and an
 * expanded panel that share one binding. updateCardState rewrites the state strip's ConstraintSet,
 * colors and visibilities for time-limited or unlimited polls, while buildCountdownText formats
 * the remaining seconds for both the strip and the collapsed label. Showing or toggling the card
 * goes through reportImpression, which sends a tracking event, syncs the waiting overlay and, when
 * asked, runs the collapse animation on the shared PollingAnimationHelper once both panels are
 * measured. updateCardView and reportImpression do nothing until setPresenter has been called.
 */
package com.dalveren.live.livestreaming.anchor.polling.card.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.s;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garena.android.appkit.thread.ThreadManager;
import com.garena.reactpush.task.ReactPushTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity;
import com.dalveren.live.livestreaming.anchor.polling.card.AnchorPollingCardContract;
import com.dalveren.live.livestreaming.anchor.polling.card.AnchorPollingCardPresenter;
import com.dalveren.live.livestreaming.anchor.polling.card.adapter.PollingCardAdapter;
import com.dalveren.live.livestreaming.anchor.polling.card.entity.AnchorPollingCardItemEntity;
import com.dalveren.live.livestreaming.databinding.LiveStreamingAnchorPollingCardBinding;
import com.dalveren.live.livestreaming.feature.polling.util.PollingAnimationEndListener;
import com.dalveren.live.livestreaming.feature.polling.util.PollingAnimationHelper;
import com.dalveren.live.livestreaming.feature.polling.util.PollingCardState;
import com.dalveren.live.livestreaming.feature.polling.util.PollingProgressListener;
import com.dalveren.live.livestreaming.feature.polling.util.PollingScaleListener;
import com.dalveren.live.livestreaming.feature.polling.view.PollingItemDecoration;
import com.dalveren.live.livestreaming.feature.tracking.TrackingHelper;
import com.dalveren.live.livestreaming.log.LiveLogger;
import com.dalveren.live.livestreaming.util.ToastUtils;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.shopee.ShopeeRegionUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;
import com.dalveren.addon.rnfloatingbubble.view.nativebubble.NativeBubbleClickListener;
import com.dalveren.app.ui.myaccount.SocialAccounts.cell.SocialAccountCellClickListener;
import com.dalveren.app.ui.auth2.signup.existeduser.v1.ExistingUserSignupClickListener;
import com.dalveren.sdk.ui.PollingCardCallback;

import java.util.List;

public class LiveStreamingAnchorPollingCardView extends ConstraintLayout implements
        AnchorPollingCardContract {

    public static final int DEFAULT_STATE = 0;

    /**
     * Set through setPresenter. showWaitingForResult also writes its waitingState directly, and
     * reportImpression reads it back.
     */
    public AnchorPollingCardPresenter presenter;

    public LiveStreamingAnchorPollingCardBinding binding;
    /**
     * Owns the collapse and expand AnimatorSets that reset cancels and reportImpression replaces.
     */
    public PollingAnimationHelper animationHelper;
    /**
     * Created lazily by setItems. refreshItems does nothing while it is still null.
     */
    public PollingCardAdapter adapter;

    public LiveStreamingAnchorPollingCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStreamingAnchorPollingCardView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, 0);
        this.binding = (LiveStreamingAnchorPollingCardBinding) com.chinanetcenter.wcs.android.entity.c.q(
                context, this, new com.facebook.login.i(context));
        // Each listener below receives this view, and the click listeners also receive an integer
        // argument. What they do is defined in those listener classes.
        binding.rootView.setOnTouchListener(PollingCardTouchListener.INSTANCE);
        binding.collapseButton.setOnClickListener(new NativeBubbleClickListener(this, 4));
        binding.collapsedIcon.setOnClickListener(new SocialAccountCellClickListener(this, 2));
        binding.recyclerView.addItemDecoration(new PollingItemDecoration());
        binding.recyclerView.setLayoutManager(new PollingCardLayoutManager(getContext()));
        binding.stateView.setTerminateClickListener(new ExistingUserSignupClickListener(this, 3));
        // The helper is given both panels so its animators can scale and fade them. It must be
        // created after the binding exists.
        animationHelper = new PollingAnimationHelper(binding.collapsedView, binding.expandedView);
    }

    @Override
    public void setPresenter(AnchorPollingCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void scheduleLayout() {
        // The work is handed to a ReactPushTask that holds this view and posted through
        // ThreadManager, so it runs when that task runs, not during this call.
        ThreadManager.getInstance().post(new ReactPushTask(this, 15));
    }

    @Override
    public final void showToast(String content) {
        ToastUtils.showShortToast(LiveStreamingAnchorPollingCardView.this.getContext(), content);
    }

    @Override
    public final void setPollingTitle(String pollingTitle) {
        binding.titleText.setText(pollingTitle);
    }

    @Override
    public final void setLoading(boolean isLoading) {
        // The loading flag is passed to a PollingCardRunnable posted through ThreadManager, so it
        // takes effect when that task runs, not during this call.
        ThreadManager.getInstance().post(new PollingCardRunnable(this, isLoading));
    }

    @Override
    public final void setCountDown(long countDown) {
        // The raw count goes into the strip's number text. Unlike updateCountdown, no suffix or
        // span is added.
        binding.stateView.binding.rtvPollingNum.setText(String.valueOf(countDown));
    }

    @Override
    public final void onCardShown() {
        // Only an anchor activity exposes uiHelper. With any other context, or a null uiHelper,
        // the call is a no-op.
        if (getContext() instanceof LiveStreamingAnchorActivity) {
            PollingCardCallback uiHelper = ((LiveStreamingAnchorActivity) getContext()).uiHelper;
            if (uiHelper != null) {
                uiHelper.show();
            }
        }
    }

    @Override
    public final void updateCardState(PollingCardState state, boolean isFinish) {
        // A null state skips the layout switch entirely but still falls through to the padding
        // rules below, where it takes the non-unlimited branch.
        if (state != null) {
            switch (state) {
                case TIME_LIMITED:
                    // In ConstraintSet, side 1 is LEFT and 2 is RIGHT. The count-down is pinned
                    // between the background's left edge and the divider's right edge. The number
                    // runs from the divider's right edge to the background's right edge, with 8dp
                    // margins on both sides.
                    binding.stateView.constraintSet
                            .connect(binding.stateView.binding.rtvCountDown.getId(), 1,
                                    binding.stateView.binding.viewBg.getId(), 1);
                    binding.stateView.constraintSet
                            .connect(binding.stateView.binding.rtvCountDown.getId(), 2,
                                    binding.stateView.binding.viewCut.getId(), 2);
                    binding.stateView.constraintSet
                            .connect(binding.stateView.binding.rtvPollingNum.getId(), 1,
                                    binding.stateView.binding.viewCut.getId(), 2,
                                    (int) DensityUtils.dpToPx(8));
                    binding.stateView.constraintSet
                            .connect(binding.stateView.binding.rtvPollingNum.getId(), 2,
                                    binding.stateView.binding.viewBg.getId(), 2,
                                    (int) DensityUtils.dpToPx(8));
                    // Pushes the accumulated set onto the strip. Because the set persists between
                    // calls, these connections replace whatever UNLIMITED last wrote for the
                    // number's sides.
                    binding.stateView.constraintSet.applyTo(binding.stateView);

                    // Finished and ongoing polls use different divider and text colors;
                    // isFinish=true picks the end colors.
                    int lineColor = isFinish ? ResourceUtils.getColor(
                            R.color.color_live_streaming_anchor_polling_card_state_view_end_cut)
                            : ResourceUtils.getColor(
                                    R.color.color_live_streaming_anchor_polling_card_state_view_doing_cut);
                    int pollingIconColor = isFinish ? ResourceUtils.getColor(
                            R.color.color_live_streaming_anchor_polling_card_end_font)
                            : ResourceUtils.getColor(R.color.main_color);

                    binding.stateView.binding.viewBg
                            .setBackground(ResourceUtils.getDrawable(
                                    R.drawable.live_streaming_polling_card_state_time_limit_view_bg));
                    // Selected is true only while the poll runs, so state-based drawables and
                    // colors on these views can switch on it.
                    binding.stateView.binding.viewBg.setSelected(!isFinish);
                    binding.stateView.binding.viewCut.setBackgroundColor(lineColor);
                    binding.stateView.binding.rtvCountDown.setSelected(!isFinish);
                    binding.stateView.binding.rtvCountDown.setTextColor(pollingIconColor);
                    binding.stateView.binding.rtvPollingNum.setSelected(!isFinish);
                    binding.stateView.binding.rtvPollingNum.setTextColor(pollingIconColor);
                    binding.stateView.binding.rtvCountDown.setVisibility(View.VISIBLE);
                    binding.stateView.binding.viewCut.setVisibility(View.VISIBLE);
                    // The top view and the terminate button belong to the unlimited layout and are
                    // hidden here.
                    binding.stateView.binding.viewTop.setVisibility(View.GONE);
                    binding.stateView.binding.rtvPollingTerminate.setVisibility(GONE);
                    break;
                case UNLIMITED:
                    // With no countdown, the number is centered by tying both of its horizontal
                    // sides to the parent. The count-down's earlier constraints stay in the set,
                    // but that view is hidden below.
                    binding.stateView.constraintSet.connect(
                            binding.stateView.binding.rtvPollingNum.getId(), 1,
                            androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, 1);
                    binding.stateView.constraintSet.connect(
                            binding.stateView.binding.rtvPollingNum.getId(), 2,
                            androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, 2);
                    binding.stateView.constraintSet.applyTo(binding.stateView);

                    int pollingIconColor1;
                    int pollingIconColor2;
                    String string;
                    // A finished unlimited poll shows the end string and end colors on the button.
                    // A running one shows the terminate string in white.
                    if (isFinish) {
                        pollingIconColor1 = ResourceUtils.getColor(
                                R.color.color_live_streaming_anchor_polling_card_end_font);
                        pollingIconColor2 = ResourceUtils.getColor(
                                R.color.color_live_streaming_anchor_polling_card_terminate_end_font);
                        string = ResourceUtils.getString(R.string.live_streaming_host_polling_end);
                    } else {
                        pollingIconColor1 = ResourceUtils.getColor(R.color.main_color);
                        pollingIconColor2 = ResourceUtils.getColor(R.color.white);
                        string = ResourceUtils.getString(R.string.live_streaming_host_polling_terminate);
                    }

                    binding.stateView.binding.rtvCountDown.setVisibility(View.GONE);
                    binding.stateView.binding.viewCut.setVisibility(View.GONE);
                    binding.stateView.binding.viewBg.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                    binding.stateView.binding.rtvPollingTerminate.setVisibility(VISIBLE);
                    binding.stateView.binding.viewTop.setVisibility(VISIBLE);
                    binding.stateView.binding.rtvPollingNum.setSelected(!isFinish);
                    binding.stateView.binding.rtvPollingNum.setTextColor(pollingIconColor1);

                    binding.stateView.binding.rtvPollingTerminate.setSelected(!isFinish);
                    binding.stateView.binding.rtvPollingTerminate.setTextColor(pollingIconColor2);
                    binding.stateView.binding.rtvPollingTerminate.setText(string);
                    break;
            }
        }

        // Padding depends on both state and isFinish. An ongoing unlimited poll gives the
        // collapsed icon 6dp on all four sides and the label none. Every other case, including a
        // null state, drops the icon's bottom padding and gives the label 4dp at the bottom
        // instead.
        int defaultPadding = (int) DensityUtils.dpToPx(6);
        int bottomPadding = (int) DensityUtils.dpToPx(4);
        if (PollingCardState.UNLIMITED == state && !isFinish) {
            binding.collapsedIcon.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
            binding.countdownText.setPadding(0, 0, 0, 0);
        } else {
            binding.collapsedIcon.setPadding(defaultPadding, defaultPadding, defaultPadding, 0);
            binding.countdownText.setPadding(0, 0, 0, bottomPadding);
        }
    }

    @Override
    public final void updateCountdown(int pollingTime) {
        // Both texts come from the same number. The strip uses revert=false and the collapsed
        // label uses revert=true, and the two only differ once time has run out.
        LiveLogger.info(s.b("AnchorPollingCardView: %scountdown ", pollingTime));
        binding.stateView.binding.rtvCountDown.setText(buildCountdownText(false, pollingTime));
        binding.countdownText.setText(buildCountdownText(true, pollingTime));
    }

    /**
     * Returns the end string when no time is left, including negative values. Otherwise it returns
     * the number followed by the seconds suffix.
     */
    public final SpannableString buildCountdownText(boolean revert, int pollingTime) {
        SpannableString countdownText;
        if (pollingTime <= 0) {
            // Only the collapsed-label variant (revert=true) can swap in the alternate end string,
            // and only when isTaiwan() returns true.
            countdownText =
                    revert && ShopeeRegionUtils.isTaiwan() ? new SpannableString(
                            ResourceUtils.getString(R.string.live_streaming_viewer_polling_icon_end_tw))
                            : new SpannableString(ResourceUtils.getString(R.string.live_streaming_host_polling_end));
        } else {
            String time = pollingTime + ResourceUtils.getString(
                    R.string.live_streaming_host_polling_second);
            countdownText = new SpannableString(time);
            // Shrinks only the final character to 80% size. For 15 with a suffix of "s", the text
            // is "15s" and only the span from index 2 to 3 is reduced.
            countdownText.setSpan(new RelativeSizeSpan(0.8f), countdownText.length() - 1,
                    countdownText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return countdownText;
    }

    @Override
    public final void hideCard() {
        // Acts only when the card is VISIBLE; an INVISIBLE card is left unchanged.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    @Override
    public final void setItems(List<AnchorPollingCardItemEntity> pollingCardItems,
            boolean hasValidItemAfter) {
        // The adapter is built on first use and reused on every later call.
        if (adapter == null) {
            adapter = new PollingCardAdapter();
        }
        // A null list keeps the current items and the loadingMore flag, but canLoadMore is still
        // updated below.
        if (pollingCardItems != null) {
            adapter.items.clear();
            adapter.items.addAll(pollingCardItems);
            adapter.loadingMore = false;
        }
        adapter.canLoadMore = hasValidItemAfter;

        // The adapter is handed to the RecyclerView on every call: the first call attaches it, and
        // later calls re-attach the same instance.
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public final void showCard() {
        // The impression is reported only on a GONE-to-VISIBLE transition, without animation, so
        // repeated calls on a card that is already shown send nothing.
        if (getVisibility() == GONE) {
            reportImpression(false);
            setVisibility(VISIBLE);
        }
    }

    @Override
    public final void refreshItems(List<AnchorPollingCardItemEntity> pollingCardItems,
            boolean hasValidItemAfter) {
        // Before setItems has created the adapter this is a no-op, and the items passed here are
        // dropped.
        if (adapter != null) {
            if (pollingCardItems != null) {
                adapter.items.clear();
                adapter.items.addAll(pollingCardItems);
                adapter.loadingMore = false;
            }
            adapter.canLoadMore = hasValidItemAfter;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showWaitingForResult() {
        // Acts only while the expanded panel is hidden. The positive waitingState also makes later
        // reportImpression calls keep the waiting overlay visible.
        if (binding.expandedView.getVisibility() == GONE) {
            presenter.waitingState = 2;
            binding.waitingLayout.setVisibility(VISIBLE);
            binding.waitingText
                    .setText(String.format(ResourceUtils.getString(R.string.live_streaming_polling_ellipsis),
                            ResourceUtils.getString(R.string.live_streaming_host_polling_wait_for_result)));
        }
    }

    @Override
    public final void reset() {
        // Both animations are cancelled before scale and alpha are restored to 1, so a running
        // animator cannot overwrite the restored values.
        AnimatorSet collapseAnimatorSet = animationHelper.collapseAnimatorSet;
        if (collapseAnimatorSet != null) {
            collapseAnimatorSet.cancel();
        }
        AnimatorSet expandAnimatorSet = animationHelper.expandAnimatorSet;
        if (expandAnimatorSet != null) {
            expandAnimatorSet.cancel();
        }
        binding.collapsedView.setScaleX(1);
        binding.expandedView.setScaleX(1);
        binding.collapsedView.setScaleY(1);
        binding.expandedView.setScaleY(1);
        binding.expandedView.setAlpha(1);
        binding.collapsedView.setAlpha(1);
    }

    @Override
    public final void onCardDismissed() {
        if (getContext() instanceof LiveStreamingAnchorActivity) {
            PollingCardCallback uiHelper = ((LiveStreamingAnchorActivity) getContext()).uiHelper;
            if (uiHelper != null) {
                uiHelper.hide();
            }
        }
    }

    public final void updateCardView() {
        // Toggles the card. With the expanded panel hidden, it opens the panel. With the panel
        // shown, it reports an impression with needAnimation=true, which runs the collapse
        // animation.
        if (presenter != null) {
            if (isPollingHidden()) {

                // Only time-limited polls show the collapsed countdown label.
                if (presenter.isTimeLimited()) {
                    binding.countdownText.setVisibility(VISIBLE);
                } else {
                    binding.countdownText.setVisibility(GONE);
                }

                binding.expandedView.setVisibility(VISIBLE);
                // The listener is registered after the panel is made visible, so it fires on the
                // next draw pass with the panel's new layout in place.
                binding.expandedView.getViewTreeObserver().addOnPreDrawListener(new PollingCardPreDrawListener(this));
            } else {
                reportImpression(true);
            }
        }
    }

    public final boolean isPollingHidden() {
        return binding.expandedView.getVisibility() == GONE;
    }

    /**
     * Each call sends one viewed object holding ctx_streaming_id, is_ongoing and polling_type
     * inside viewed_objects, reported under section "polling" and target "polling_card".
     */
    public final void reportImpression(boolean needAnimation) {
        if (presenter != null) {
            Context context = getContext();
            boolean isOngoing =
                    !this.presenter.isEnded();
            int pollingType = this.presenter.getPollingType();
            JsonObject viewedObject = new JsonObject();
            viewedObject.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
            viewedObject.addProperty("is_ongoing", isOngoing);
            viewedObject.addProperty("polling_type", pollingType);
            JsonArray viewedObjects = new JsonArray();
            viewedObjects.add(viewedObject);
            JsonObject trackingData = new JsonObject();
            trackingData.add("viewed_objects", viewedObjects);
            TrackingHelper.reportImpression(context, "polling", "polling_card", trackingData);
            LiveLogger.info("AnchorPollCardTracking: %sreport impression page_section "
                    + "polling\n" + "  target_type terminate_popup_confirm\n" + " is_ongoing "
                    + isOngoing + " polling_type " + pollingType);

            // The failed-load toast is shown on every impression while the presenter reports a
            // failure, not just once.
            if (presenter.isLoadFailed()) {
                showToast(ResourceUtils.getString(R.string.live_streaming_host_polling_failed_load));
            }

            // Any positive waitingState, such as the 2 set by showWaitingForResult, keeps the
            // waiting overlay visible; zero or a negative value hides it.
            if (presenter.waitingState > 0) {
                binding.waitingLayout.setVisibility(VISIBLE);
            } else {
                binding.waitingLayout.setVisibility(GONE);
            }

            if (needAnimation) {
                // The collapsed panel is made visible first so it is measured before the one-shot
                // pre-draw callback reads its size.
                binding.collapsedView.setVisibility(VISIBLE);
                binding.collapsedView.getViewTreeObserver()
                        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public final boolean onPreDraw() {
                                // Removing itself first makes the callback run once per
                                // reportImpression call.
                                LiveStreamingAnchorPollingCardView.this.binding.collapsedView.getViewTreeObserver()
                                        .removeOnPreDrawListener(this);
                                // Both pivots sit at the panel's bottom-left corner, so scaling
                                // keeps that corner fixed.
                                setPivot(LiveStreamingAnchorPollingCardView.this,
                                        binding.collapsedView,
                                        binding.collapsedView.getHeight());
                                setPivot(LiveStreamingAnchorPollingCardView.this,
                                        binding.expandedView,
                                        binding.expandedView.getHeight());
                                PollingAnimationHelper helper = animationHelper;
                                int expandedWidth = binding.expandedView.getWidth();
                                int expandedHeight = binding.expandedView.getHeight();
                                int collapsedWidth = binding.collapsedView.getWidth();
                                int collapsedHeight = binding.collapsedView.getHeight();
                                // A zero dimension means a panel has not been laid out. In that
                                // case the animation is skipped, which also avoids the divisions
                                // by these sizes below.
                                if (expandedWidth != 0 && expandedHeight != 0 && collapsedWidth != 0
                                        && collapsedHeight != 0) {
                                    // The animation starts only when the expanded panel is showing
                                    // and neither animation is running, so repeated triggers
                                    // during a transition do nothing.
                                    if (helper.expandedView.getVisibility() != View.GONE) {
                                        AnimatorSet runningCollapse = helper.collapseAnimatorSet;
                                        if (runningCollapse == null || !runningCollapse.isRunning()) {
                                            AnimatorSet runningExpand = helper.expandAnimatorSet;
                                            if (runningExpand == null || !runningExpand.isRunning()) {
                                                helper.collapseAnimatorSet = new AnimatorSet();
                                                // Worked example: a 305x200 expanded panel gives
                                                // scaledWidth = (int)274.5 = 274, so scaleX is about
                                                // 0.898, while scaledHeight is 180 and scaleY is
                                                // 0.9. Because the int cast truncates, each ratio
                                                // can fall just under 0.9.
                                                float width = expandedWidth;
                                                float height = expandedHeight;
                                                float scaledWidth = (int) (width * 0.9f);
                                                float scaleX = scaledWidth / width;
                                                float scaledHeight = (int) (0.9f * height);
                                                float scaleY = scaledHeight / height;
                                                helper.expandedView.setVisibility(View.VISIBLE);
                                                helper.expandedView.setScaleX(scaleX);
                                                helper.expandedView.setScaleY(scaleY);
                                                ValueAnimator shrinkAnimator = helper.createScaleAnimator(
                                                        helper.expandedView, 1f, 1f, scaleX, scaleY);
                                                shrinkAnimator.setDuration(250L);
                                                ValueAnimator fadeAnimator = helper.createAlphaAnimator(
                                                        helper.expandedView, 1f, 0f);
                                                fadeAnimator.setDuration(250L);
                                                fadeAnimator.setInterpolator(new DecelerateInterpolator(4f));
                                                fadeAnimator.addUpdateListener(new PollingProgressListener(helper));
                                                // The collapsed panel is animated between the size
                                                // of the shrunk expanded panel and its own size. For
                                                // example, with scaledWidth 270 and a collapsed
                                                // panel 90px wide, the x scale spans 3.0 and 1.
                                                ValueAnimator growAnimator = helper.createScaleAnimator(
                                                        helper.collapsedView, scaledWidth / collapsedWidth,
                                                        scaledHeight / collapsedHeight, 1f, 1f);
                                                growAnimator.setDuration(250L);
                                                growAnimator.addUpdateListener(new PollingScaleListener(helper));
                                                // The fade and the resize run together after the
                                                // 250ms shrink, so the whole sequence lasts 500ms.
                                                Animator[] animators = {growAnimator, fadeAnimator};
                                                AnimatorSet togetherSet = new AnimatorSet();
                                                togetherSet.playTogether(animators);
                                                togetherSet.setInterpolator(new OvershootInterpolator(1.5f));
                                                helper.collapseAnimatorSet.playSequentially(shrinkAnimator, togetherSet);
                                                // The set is cancelled and its listener list cleared
                                                // before PollingAnimationEndListener is added, so
                                                // earlier listeners are not carried into this run.
                                                helper.collapseAnimatorSet.cancel();
                                                if (helper.collapseAnimatorSet.getListeners() != null) {
                                                    helper.collapseAnimatorSet.getListeners().clear();
                                                }
                                                helper.collapseAnimatorSet.addListener(new PollingAnimationEndListener());
                                                helper.collapseAnimatorSet.start();
                                            }
                                        }
                                    }
                                } else {
                                    helper.skipAnimation();
                                }
                                // Returning false cancels this frame's draw, so the first frame
                                // drawn shows the panels with the scales set above.
                                return false;
                            }
                        });
            } else {
                // Without animation, the helper's skipAnimation is used. This is the same call
                // taken when a panel has no size yet.
                animationHelper.skipAnimation();
            }
        }
    }

    /**
     * Sets pivot X to 0 and pivot Y to the given value. Callers pass the view's own height, which
     * anchors scaling at the bottom-left corner.
     */
    public static void setPivot(LiveStreamingAnchorPollingCardView view, View viewF, int top) {
        viewF.setPivotX(0f);
        viewF.setPivotY(top);
    }
}
