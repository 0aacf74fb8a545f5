/*
 * Auction card that reacts to auction state and countdown callbacks by switching an embedded
 * AuctionView between info, in-progress and result displays. initView must run first: it creates
 * the AuctionView inside the base binding's auctionContainer, loads the seconds suffix used in
 * countdown text and pins the header 14dp below the top. onAuctionStateChanged dispatches on
 * info.state, and showAuctionInfo fills title, price, cover and rule from info.showMsg.
 * onCountdownTick formats stage-0 text itself and passes stage-1 ticks to the timer view.
 * Visibility changes are reported to a box-view listener.
 */
package com.dalveren.live.livestreaming.anchor.auction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintSet;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.audience.flexbox.BoxViewVisibleListener;
import com.dalveren.live.livestreaming.common.view.roundedimageview.RoundedImageView;
import com.dalveren.live.livestreaming.feature.auction.base.AuctionCardContract;
import com.dalveren.live.livestreaming.feature.auction.base.AuctionStatus;
import com.dalveren.live.livestreaming.feature.auction.network.data.AuctionRankingListInfoEntity;
import com.dalveren.live.livestreaming.feature.auction.view.AuctionView;
import com.dalveren.live.livestreaming.feature.auction.view.BaseAuctionCardView;
import com.dalveren.live.livestreaming.feature.im.entity.ShowAuctionMsg;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.shopee.ShopeeRegionUtils;
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sz.image.ImageRequestBuilder;
import com.dalveren.sz.livelogreport.UrlUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class AnchorAuctionCardView extends BaseAuctionCardView implements AuctionCardContract {
    public AuctionView auctionView;
    public String secondsSuffix;
    public AuctionCardContract.Listener listener;

    public AnchorAuctionCardView(Context context) {
        super(context);
    }

    public AnchorAuctionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initView() {
        super.initView();
        // Every other method dereferences auctionView, so any call made before initView would
        // throw a NullPointerException.
        auctionView = new AuctionView(getContext());
        binding.auctionContainer.addView(auctionView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        setupViews();

        secondsSuffix = ResourceUtils.getString(R.string.live_streaming_host_polling_second);

        // The set is cloned from contentLayout's current constraints after the views exist.
        // applyTo then writes all of them back with only the header's top edge changed.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.contentLayout);
        constraintSet.connect(binding.headerView.getId(), ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) DensityUtils.dpToPx(14.0F));
        constraintSet.applyTo(binding.contentLayout);
    }

    @Override
    public final void onCountdownTick(int tickStage, long tick) {
        // Stage 0 shows whole seconds, truncated: a tick of 5999 ms gives "(5" plus the suffix
        // plus ")". If initView has not run, secondsSuffix is null and the text ends in "null)".
        // Stages other than 0 and 1 are ignored.
        if (tickStage == 0) {
            auctionView.getProgressBtn().setText(ResourceUtils.getString(R.string.live_streaming_host_auction_coming_soon) +
                    "(" + (int) (tick / 1000L) + secondsSuffix + ")");
        } else if (tickStage == 1) {
            auctionView.getTimerView().refreshCountDown(tick);
        }
    }

    @Override
    public final void onAuctionStateChanged(AuctionStatus info) {
        // States not listed fall to default and leave the card unchanged.
        switch (info.state) {
            case 0:
                showAuctionInfo(info);
                break;
            case 1:
                // showAuctionInfo sets the progress button to state 0, so the state-1 settings
                // below must come after that call.
                showAuctionInfo(info);
                auctionView.showInProgress();
                auctionView.getProgressBtn().setState(1);
                auctionView.getProgressBtn().setText(ResourceUtils.getString(R.string.live_streaming_host_auction_in_progress));
                break;
            case 2:
                setCloseBtnVisible(false);
                auctionView.showResult();
                auctionView.getResultView().showWaitingState();
                auctionView.getProgressBtn().setState(4);
                auctionView.getProgressBtn().setText(ResourceUtils.getString(R.string.live_streaming_host_auction_end_round));
                break;
            case 3:
                // The same countdown value is captured by both the ranking-entry listener and the
                // action-area listener.
                long countdown = info.countdownMs;
                AuctionRankingListInfoEntity ranking = info.ranking;
                auctionView.showResult();
                auctionView.getResultView().bindRankingList(ranking);
                auctionView.getResultView().setEntryClickListener(new b(this, countdown));
                ShopeeSdk.setClickListener(binding.actionArea, new c(this, countdown));
                break;
            case -1:
                // States -1 and 4 both replace the action-area listener and then call reset. Only
                // -1 also hides the close controls.
                setCloseBtnVisible(false);
                ShopeeSdk.setClickListener(binding.actionArea, new a(this, info, 0));
                reset();
                break;
            case 4:
                ShopeeSdk.setClickListener(binding.actionArea, new d(this, info));
                reset();
                break;
            case 5:
                // Goes through the overridden setVisibility, so the box-view listener is told the
                // card is gone.
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAuctionInfo(AuctionStatus info) {

    }

    @SuppressLint("SetTextI18n")
    public final void showAuctionInfo(AuctionStatus info) {
        // The close controls are shown even when showMsg is null, and the close button's listener
        // captures this info.
        setCloseBtnVisible(true);
        resetCard();
        binding.closeBtn.setOnClickListener(new com.dalveren.addon.commonerrorhandler.impl.ui.network.c(this, info, 2));
        ShowAuctionMsg showAuctionMsg = info.showMsg;
        if (showAuctionMsg != null) {
            binding.tvTitle.setText(showAuctionMsg.title);
            String price = info.showMsg.price;
            if (!TextUtils.isEmpty(price)) {
                // In these regions commas become dots before formatting, so "1,500" becomes
                // "1.500", and then the currency symbol is prepended. An empty or null price is
                // set as it is, with no symbol.
                if (ShopeeRegionUtils.isIndonesia() || ShopeeRegionUtils.isVietnam() || ShopeeRegionUtils.isBrazil()) {
                    price = price.replaceAll(",", ".");
                }
                price = CurrencyUtils.getCurrencySymbol() + CurrencyUtils.formatPrice(price);
            }
            binding.tvPrice.setText(price);

            // With no image URL the bundled illustration is used, and it is set only when the view
            // does not already show the same drawable. Otherwise the URL is loaded with that
            // illustration as the placeholder.
            if (TextUtils.isEmpty(showAuctionMsg.image)) {
                RoundedImageView target = binding.ivCover;
                Drawable d = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_auction_illustration);
                if (!DrawableSetUtils.isSameDrawable(d, target)) {
                    target.setImageDrawable(d);
                }
            } else {
                ImageRequestBuilder<Drawable> requestBuilder = ImageLoaderHolder.getImageLoader()
                        .with(getContext())
                        .load(UrlUtils.toImageUrl(showAuctionMsg.image));
                requestBuilder.placeholder(R.drawable.live_streaming_ic_auction_illustration);
                requestBuilder.into(binding.ivCover);
            }
        }

        if (showAuctionMsg != null) {
            // A null rule_wording is concatenated as the text "null".
            auctionView.setRule(ResourceUtils.getString(R.string.live_streaming_host_auction_rule_card) + ":" + showAuctionMsg.rule_wording);
        }
        // The button is reset to state 0 even when showMsg is null.
        auctionView.getProgressBtn().setState(0);
        auctionView.getProgressBtn().setText(ResourceUtils.getString(R.string.live_streaming_host_auction_start_about));
    }

    private void setCloseBtnVisible(boolean visible) {
        binding.closeIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.closeBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Read into a local so the null check and the call use the same reference. With no
        // listener set, only the visibility change itself is applied.
        BoxViewVisibleListener boxViewVisibleListener = this.boxViewVisibleListener;
        if (boxViewVisibleListener != null) {
            boxViewVisibleListener.onVisibilityChanged(this, visibility);
        }
    }

    public void setOnBoxViewVisibleListener(BoxViewVisibleListener listener) {
        this.boxViewVisibleListener = listener;
    }

    @Override
    public void setListener(AuctionCardContract.Listener listener) {
        this.listener = listener;
    }
}
