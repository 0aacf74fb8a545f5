/*
 * Header view that shows the anchor's portrait, name and member count, together with a follow
 * button. Portrait and name go through AnchorInfoPresenter, and clicks on them reach the
 * InfoClickListener. A follow click passes through a login check with FollowClickAction.
 * setViewModelProvider subscribes a FollowStatusObserver to the follow-status LiveData.
 * updateFollowButton maps followingStatus to the button's text, colors, background, clickability
 * and visibility, and FOLLOWING hides the button again after one second through
 * hideFollowRunnable.
 */
package com.dalveren.live.livestreaming.audience.anchorinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.coin.settingpanel.CoinSettingPanelLogs;
import com.dalveren.live.livestreaming.audience.follow.FollowState;
import com.dalveren.live.livestreaming.audience.follow.FollowStatusViewModel;
import com.dalveren.live.livestreaming.audience.follow.FollowViewModel;
import com.dalveren.live.livestreaming.audience.follow.entity.FollowStatusEntity;
import com.dalveren.live.livestreaming.audience.follow.view.FollowStatusView;
import com.dalveren.live.livestreaming.audience.viewmodel.AudienceViewModelProvider;
import com.dalveren.live.livestreaming.common.data.UserInfoEntity;
import com.dalveren.live.livestreaming.databinding.LiveStreamingAudienceInfoBinding;
import com.dalveren.live.livestreaming.feature.anchorinfo.AnchorInfoPresenter;
import com.dalveren.live.livestreaming.log.LiveLog;
import com.dalveren.live.livestreaming.util.LoginHelper;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

import java.util.Objects;

public class AudienceInfoView extends ConstraintLayout implements FollowStatusView, View.OnClickListener {

    public static final int INITIAL_STATE = 0;

    public final LiveStreamingAudienceInfoBinding binding;
    /**
     * NONE is not one of updateFollowButton's named cases, so it gets the default look: a hidden
     * button with a plus icon.
     */
    public FollowState followingStatus = FollowState.NONE;
    public long memberCount;
    /**
     * Chooses the campaign icon over the plus icon in showFollowIcon, which only the NOT_FOLLOW
     * state uses; resetFollowState clears it.
     */
    public boolean isCampaignActive = false;
    public UserInfoEntity userInfo;
    /**
     * Cleared by bindUserInfo when the shop changes; read by getFollowingCheckResult.
     */
    public FollowStatusEntity followStatus;
    public InfoClickListener infoClickListener;
    public FollowViewModel followViewModel;
    public FollowStatusViewModel viewModel;
    public final AnchorInfoPresenter anchorInfoPresenter;
    /**
     * A single instance lets updateFollowButton cancel a pending hide with removeCallbacks.
     */
    private final Runnable hideFollowRunnable = () -> setBtnVisible(GONE);

    /**
     * The spacer is 10dp wide when the button is GONE and 4dp when it is VISIBLE. Other values,
     * such as INVISIBLE, leave the width as it is, and null layout params skip the width change
     * entirely.
     */
    private void setBtnVisible(int visible) {
        ViewGroup.LayoutParams params = binding.spaceFollow.getLayoutParams();
        if (params != null) {
            if (visible == GONE)
                params.width = (int) DensityUtils.dpToPx(10);
            if (visible == VISIBLE)
                params.width = (int) DensityUtils.dpToPx(4);
            binding.spaceFollow.setLayoutParams(params);
        }
        binding.btnFollow.setVisibility(visible);
    }

    public AudienceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudienceInfoView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, INITIAL_STATE);
        binding = (LiveStreamingAudienceInfoBinding) com.chinanetcenter.wcs.android.entity.c.q(context, this, new InfoViewInflater(context, 0));
        // The presenter owns the anchor layout, portrait and name views that are bound by
        // bindUserInfo.
        anchorInfoPresenter = new AnchorInfoPresenter(binding.layoutAnchor, binding.ivAnchorPortrait, binding.tvAnchorName);
        // Children may draw outside this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        binding.btnFollow.setOnClickListener(this);
        binding.ivAnchorPortrait.setOnClickListener(this);
        binding.tvAnchorName.setOnClickListener(this);
    }

    public View getFollowView() {
        return binding.btnFollow;
    }

    public int getInfoWidth() {
        Objects.requireNonNull(anchorInfoPresenter);
        return 0;
    }

    public int getFollowingCheckResult() {
        // A null status or a null isFollowed gives 0; true gives 1 and false gives 0.
        if (followStatus == null || followStatus.isFollowed() == null) return 0;
        return followStatus.isFollowed() ? 1 : 0;
    }

    public long getMemberCount() {
        return memberCount;
    }

    @Override
    public void onClick(View v) {
        // Portrait and name share one handler, which needs both userInfo and a listener before it
        // does anything.
        if (v.getId() == R.id.iv_anchor_portrait ||
                v.getId() == R.id.tv_anchor_name) {
            if (userInfo != null && infoClickListener != null) {
                infoClickListener.onAnchorInfoClick(userInfo.getShopId(), userInfo.getUserId());
            }
        } else if (v.getId() == R.id.btn_follow) {
            if (followingStatus.canDoClickFollow()) {
                // The view's context must be an Activity, or this cast throws.
                LoginHelper.checkLogin((Activity) getContext(), new FollowClickAction(this));
            }
        }
    }

    public void setOnInfoClickListener(InfoClickListener listener) {
        this.infoClickListener = listener;
    }

    public void setFollowingStatus(FollowState status) {
        try {
            // An unchanged state returns early, so repeated updates do not cancel or re-post the
            // FOLLOWING hide timer; exceptions while updating are swallowed.
            if (followingStatus == status) {
                return;
            }
            followingStatus = status;
            updateFollowButton();
        } catch (Throwable throwable) {}
    }

    public void setViewModelProvider(AudienceViewModelProvider viewModelProvider) {
        viewModel = viewModelProvider.getFollowStatusViewModel();
        viewModel.getFollowStatus().observe(viewModelProvider.getLifecycleOwner(), new FollowStatusObserver(this, viewModelProvider));
    }

    public final void resetFollowState() {
        isCampaignActive = false;
        // If the state is already NONE, setFollowingStatus returns without touching the button, so
        // the button is hidden explicitly afterwards.
        setFollowingStatus(FollowState.NONE);
        setBtnVisible(GONE);
    }

    public final void bindUserInfo(UserInfoEntity userEntity) {
        // followStatus is kept on the first bind and for the same shop, and dropped only when the
        // shop id changes; userEntity must not be null.
        if (userInfo != null && userInfo.getShopId() != userEntity.getShopId()) followStatus = null;
        userInfo = userEntity;
        anchorInfoPresenter.setUserInfo(userEntity);
    }

    public final void updateFollowButton() {
        // Cancels a pending hide so that an earlier FOLLOWING timer cannot hide the button after
        // it has moved to a new state.
        binding.btnFollow.removeCallbacks(hideFollowRunnable);
        switch (followingStatus) {
            case FOLLOWING:
                hideLoadingIndicator();
                setFollowButtonClickable(false);
                // Restores WRAP_CONTENT because LOADING pins the width.
                binding.btnFollow.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                binding.btnFollow.setText(ResourceUtils.getString(R.string.live_streaming_viewer_btn_following));
                binding.btnFollow.setTextColor(ResourceUtils.getColor(R.color.white));
                binding.btnFollow.setCompoundDrawables(null, null, null, null);
                binding.btnFollow.setBackgroundResource(R.drawable.live_streaming_bg_follow_disabled);
                setBtnVisible(VISIBLE);
                // "Following" shows for 1000 ms and then hideFollowRunnable hides the button.
                binding.btnFollow.postDelayed(hideFollowRunnable, 1000);
                break;
            case FOLLOWED:
                binding.btnFollow.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                hideLoadingIndicator();
                // FOLLOWED hides the button at once with no timer.
                setBtnVisible(GONE);
                setFollowButtonClickable(false);
                binding.btnFollow.setText(ResourceUtils.getString(R.string.live_streaming_viewer_btn_following));
                binding.btnFollow.setTextColor(ResourceUtils.getColor(R.color.white));
                binding.btnFollow.setCompoundDrawables(null, null, null, null);
                binding.btnFollow.setBackgroundResource(R.drawable.live_streaming_bg_follow_disabled);
                break;
            case NOT_FOLLOW:
                binding.btnFollow.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                hideLoadingIndicator();
                setFollowButtonClickable(true);
                // The icon depends on isCampaignActive.
                showFollowIcon();
                binding.btnFollow.setTextColor(ResourceUtils.getColor(R.color.white));
                binding.btnFollow.setBackgroundResource(R.drawable.live_streaming_bg_follow);
                setBtnVisible(VISIBLE);
                break;
            case LOADING:
                setFollowButtonClickable(false);
                // Pins the current measured width so that swapping the label for the progress bar
                // does not resize the button; the bar stays visible until a later state calls
                // hideLoadingIndicator.
                binding.btnFollow.getLayoutParams().width = binding.btnFollow.getWidth();
                binding.btnFollow.setBackgroundResource(R.drawable.live_streaming_bg_follow_normal);
                binding.btnFollow.setTextColor(ResourceUtils.getColor(R.color.main_color));
                binding.btnFollow.setText(ResourceUtils.getString(R.string.live_streaming_viewer_btn_follow));
                binding.btnFollow.setCompoundDrawables(null, null, null, null);
                setBtnVisible(VISIBLE);
                LiveLog.log(CoinSettingPanelLogs.FOLLOW_LOADING);
                binding.pbFollowLoading.setVisibility(VISIBLE);
                break;
            // Reached by NONE and any state without its own case.
            default:
                hideLoadingIndicator();
                binding.btnFollow.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_follow_plus_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                binding.btnFollow.setText(ResourceUtils.getString(R.string.live_streaming_viewer_btn_follow));
                binding.btnFollow.setTextColor(ResourceUtils.getColor(R.color.white));
                binding.btnFollow.setCompoundDrawables(drawable, null, null, null);
                binding.btnFollow.setBackgroundResource(R.drawable.live_streaming_bg_follow);
                setBtnVisible(GONE);
                break;
        }
    }

    public final void showMemberCount(long memberCount) {
        this.memberCount = memberCount;
        // The presenter formats the displayed text, while the raw count is stored for
        // getMemberCount.
        binding.tvMemberCount.setText(anchorInfoPresenter.formatMemberCount(memberCount));
        binding.tvMemberCount.setVisibility(VISIBLE);
    }

    public final void showFollowIcon() {
        if (isCampaignActive) {
            Drawable campagin = ResourceUtils.getDrawable(R.drawable.live_streaming_campaign_icon);
            campagin.setBounds(0, 0, campagin.getIntrinsicWidth(), campagin.getIntrinsicHeight());
            binding.btnFollow.setCompoundDrawablePadding((int) DensityUtils.dpToPx(2));
            binding.btnFollow.setCompoundDrawables(campagin, null, null, null);
            binding.btnFollow.setText(ResourceUtils.getString(R.string.live_streaming_viewer_btn_follow));
        } else {
            Drawable plus = ResourceUtils.getDrawable(R.drawable.live_streaming_follow_plus_icon);
            plus.setBounds(0, 0, plus.getIntrinsicWidth(), plus.getIntrinsicHeight());
            binding.btnFollow.setCompoundDrawablePadding((int) DensityUtils.dpToPx(2));
            binding.btnFollow.setCompoundDrawables(plus, null, null, null);
            binding.btnFollow.setText(ResourceUtils.getString(R.string.live_streaming_viewer_btn_follow));
        }
    }

    public final void hideLoadingIndicator() {
        binding.pbFollowLoading.setVisibility(GONE);
    }

    private void setFollowButtonClickable(boolean clickable) {
        // Clickable, enabled and focusable always change together, so a disabled button ignores
        // both touch and focus.
        binding.btnFollow.setClickable(clickable);
        binding.btnFollow.setEnabled(clickable);
        binding.btnFollow.setFocusable(clickable);
    }

    public interface InfoClickListener {
        void onAnchorInfoClick(long shopId, long uid);

        void onFollowed();
    }
}
