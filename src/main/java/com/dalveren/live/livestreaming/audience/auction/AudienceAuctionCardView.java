/*
 * Shows an auction card on the viewer's side that turns AuctionEvent updates into states of an
 * embedded AuctionView. initView builds that view and loads the seconds suffix, and the event and
 * timer handlers depend on both. onAuctionEvent switches on the round state. States 0 to 3 first
 * refill the title, price and image through bindAuctionInfo. They then set the progress button's
 * state and label, and states 0 and 1 send a tracking event. onJoinStateChanged and onTimerUpdate
 * only touch the button or the timer. Hiding the card goes through the overridden setVisibility,
 * which passes each change on to the flexbox visibility listener.
 */
package com.dalveren.live.livestreaming.audience.auction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.biometric.a0;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.audience.flexbox.BoxViewVisibleListener;
import com.dalveren.live.livestreaming.audience.flexbox.FlexBoxItem;
import com.dalveren.live.livestreaming.common.view.roundedimageview.RoundedImageView;
import com.dalveren.live.livestreaming.feature.auction.base.AuctionEvent;
import com.dalveren.live.livestreaming.feature.auction.base.IAuctionCard;
import com.dalveren.live.livestreaming.feature.auction.network.data.AuctionRankingListInfoEntity;
import com.dalveren.live.livestreaming.feature.auction.view.AuctionView;
import com.dalveren.live.livestreaming.feature.auction.view.BaseAuctionCardView;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.ToastUtils;
import com.dalveren.live.livestreaming.util.shopee.ShopeeRegionUtils;
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sz.image.ImageRequestBuilder;
import com.dalveren.sz.livelogreport.UrlUtils;

public class AudienceAuctionCardView extends BaseAuctionCardView implements IAuctionCard, FlexBoxItem {

    public static final int anchorState = 0;
    public AuctionView auctionView;
    public FragmentManager fragmentManager;
    /**
     * This suffix is appended after the whole-second count in the countdown label. It is loaded in
     * initView.
     */
    public String pollingSecondText;

    /**
     * joinState 1 puts the button in state 3, 2 shows it as joined, and 3 returns it to want-it.
     * Any other value changes nothing.
     */
    @Override
    public final void onJoinStateChanged(AuctionEvent info) {
        int state = info.joinState;
        if (1 == state) {
            auctionView.getProgressBtn().setState(3);
        } else if (2 == state) {
            setJoinedState(true);
        } else if (3 == state) {
            setJoinedState(false);
        }
    }

    /**
     * true gives button state 1 with the joined label. false gives state 2 with the want-it label,
     * which has its own Philippines variant.
     */
    public final void setJoinedState(final boolean isDisable) {
        if (isDisable) {
            auctionView.getProgressBtn().setState(1); // 已加入状态
            String want = ResourceUtils.getString(R.string.live_streaming_viewer_auction_joined);
            auctionView.getProgressBtn().setText(want);
        } else {
            auctionView.getProgressBtn().setState(2);  //可以on want it
            String want = ResourceUtils.getString(ShopeeRegionUtils.isPhilippines()
                    ? R.string.live_streaming_viewer_auction_want_it_ph : R.string.live_streaming_viewer_auction_want_it);
            auctionView.getProgressBtn().setText(want);
        }
    }

    /**
     * For timer type 0 the button label becomes the want-it text, "(", the whole seconds,
     * pollingSecondText and ")". The seconds are truncated, so 5900 ms shows 5. Type 1 refreshes
     * the timer view, and other types are ignored.
     */
    @Override
    public final void onTimerUpdate(int timerType, long remainTime) {
        if (timerType == 0) {
            String want = ResourceUtils.getString(ShopeeRegionUtils.isPhilippines()
                    ? R.string.live_streaming_viewer_auction_want_it_ph : R.string.live_streaming_viewer_auction_want_it);
            auctionView.getProgressBtn()
                    .setText(a0.d(want, "(").append((int) (remainTime / 1000)).append(pollingSecondText).append(")").toString());
        } else {
            if (timerType == 1) {
                auctionView.getTimerView().refreshCountDown(remainTime);
            }
        }
    }

    /**
     * This is the host that receives join taps. While it is null, a tap only switches the card to
     * its joined look.
     */
    public IAuctionCard.Listener listener;

    @Override
    public void setListener(IAuctionCard.Listener listener) {
        this.listener = listener;
    }

    /**
     * Dispatches on msg.state from -1 to 5, and unknown values are ignored. States 0 to 3 call
     * bindAuctionInfo first, which also enters the active state. States -1 and 4 end the card, and
     * state 5 hides it.
     */
    @Override
    public final void onAuctionEvent(AuctionEvent msg) {
        switch (msg.state) {
            case -1: {
                // cancelled
                ToastUtils.showLongToast(getContext(), ResourceUtils.getString(R.string.live_streaming_host_auction_canceled));
                // A cancel shows a toast and then reaches the same ended state as state 4.
                showEndedState(msg.auctionId);
                break;
            }
            case 0: {
                // about to start
                bindAuctionInfo(msg);
                auctionView.setRule(ResourceUtils.getString(R.string.live_streaming_host_auction_rule_card) + ":" + msg.auctionMsg.rule_wording);
                auctionView.getProgressBtn().setState(0);
                auctionView.getProgressBtn().setText(ResourceUtils.getString(R.string.live_streaming_host_auction_start_about));
                Context context = getContext();
                long auctionNo = msg.auctionNo;
                // The payload is one "viewed_objects" entry holding the streaming id, auction
                // number, in-stream source and location. State 1 builds the same shape.
                JsonObject params = new JsonObject();
                params.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
                params.addProperty("auction_no", auctionNo);
                params.addProperty("instream_source", LiveContextHolder.getInstance().instreamSource);
                params.addProperty("location",
                        androidx.browser.a.c(LiveContextHolder.getInstance().instreamId, params, "instream_id").location);
                JsonArray viewedObjects = new JsonArray();
                viewedObjects.add(params);
                JsonObject data = new JsonObject();
                data.add("viewed_objects", viewedObjects);
                // The start_count_down event is sent when the state-0 event arrives, not on any
                // user action.
                AuctionTracker.track(context, "start_count_down", data);
                break;
            }
            case 1: {
                // bidding open
                bindAuctionInfo(msg);
                auctionView.showInProgress();
                auctionView.getProgressBtn().setState(2);
                String want = ResourceUtils.getString(ShopeeRegionUtils.isPhilippines()
                        ? R.string.live_streaming_viewer_auction_want_it_ph : R.string.live_streaming_viewer_auction_want_it);
                auctionView.getProgressBtn().setText(want);
                // A tap goes to the card's host, which joins the viewer; without a host it only marks the card joined.
                ShopeeSdk.setClickListener(auctionView.getProgressBtn(), data -> {
                    if (listener != null) {
                        listener.onJoinClick(msg);
                    } else {
                        setJoinedState(true);
                    }
                });
                Context context = getContext();
                long auctionNo = msg.auctionNo;
                JsonObject params = new JsonObject();
                params.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
                params.addProperty("auction_no", auctionNo);
                params.addProperty("instream_source", LiveContextHolder.getInstance().instreamSource);
                params.addProperty("location",
                        androidx.browser.a.c(LiveContextHolder.getInstance().instreamId, params, "instream_id").location);
                JsonArray viewedObjects = new JsonArray();
                viewedObjects.add(params);
                JsonObject data = new JsonObject();
                data.add("viewed_objects", viewedObjects);
                // The want_it event is logged when the bidding-open event arrives, not when the
                // button is tapped.
                AuctionTracker.track(context, "want_it", data);
                break;
            }
            case 2: {
                // host stopped the round
                bindAuctionInfo(msg);
                auctionView.showResult();
                auctionView.getResultView().showWaitingState();
                // Button state 4 with the end-round label marks the round as stopped while the
                // result view waits.
                auctionView.getProgressBtn().setState(4);
                auctionView.getProgressBtn().setText(ResourceUtils.getString(R.string.live_streaming_host_auction_end_round));
                break;
            }
            case 3: {
                // result available
                bindAuctionInfo(msg);
                AuctionRankingListInfoEntity rankingListInfo = msg.rankingListInfo;
                auctionView.showResult();
                auctionView.getResultView().bindRankingList(rankingListInfo);
                // Here both the entry click and the close button hide only the inner auctionView.
                // The ended state instead hides the whole card.
                auctionView.getResultView().setEntryClickListener((view) -> {
                    auctionView.setVisibility(View.GONE);
                });
                ShopeeSdk.setClickListener(binding.closeButton, data -> {
                    auctionView.setVisibility(View.GONE);
                });
                // Read after bindRankingList so it reflects the info just bound; 0 means the result
                // card (the top bidder's) is shown, 1 means it is not.
                boolean resultCardShown = auctionView.getResultView().binding.llTopOneInfo.getVisibility() == View.VISIBLE;
                if (resultCardShown) {
                    AuctionTracker.trackResult(getContext(), 0);
                } else {
                    AuctionTracker.trackResult(getContext(), 1);
                }
                break;
            }
            case 4: {
                // Ends the card like a cancel, but without a toast.
                showEndedState(msg.auctionId);
                break;
            }
            case 5: {
                // Hides the whole card. Through the overridden setVisibility, the flexbox listener
                // is told as well.
                setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Both the entry click and the close button hide the whole card here. Because this goes
     * through setVisibility, the flexbox listener hears about it.
     */
    public final void showEndedState(long auctionId) {
        this.enterEndState();
        auctionView.getResultView().setEntryClickListener(view -> {
            setVisibility(View.GONE);
        });
        ShopeeSdk.setClickListener(binding.closeButton, data -> {
            setVisibility(View.GONE);
        });
    }

    @Override
    public final void initView() {
        super.initView();
        auctionView = new AuctionView(this.getContext());
        // The auction view fills the content container, and initChildViews runs after it has been
        // added.
        binding.contentContainer.addView(auctionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initChildViews();
        pollingSecondText = ResourceUtils.getString(R.string.live_streaming_host_polling_second);
    }

    /**
     * enterActiveState runs even when auctionMsg is null. In that case the title, price and image
     * keep their previous values.
     */
    public final void bindAuctionInfo(AuctionEvent msg) {
        enterActiveState();
        if (msg.auctionMsg != null) {
            binding.titleText.setText(msg.auctionMsg.title);
            String price = msg.auctionMsg.price;
            if (!TextUtils.isEmpty(price)) {
                // For these regions commas become dots before formatting. For example, "1,500"
                // becomes "1.500", and then the currency symbol is put in front. An empty or null
                // price is set unchanged.
                if (ShopeeRegionUtils.isIndonesia() || ShopeeRegionUtils.isVietnam()
                        || ShopeeRegionUtils.isBrazil()) {
                    price = price.replaceAll(",", ".");
                }
                price = CurrencyUtils.getCurrencySymbol() + CurrencyUtils.formatPrice(price);
            }
            binding.priceText.setText(price);
            String imgUrl = msg.auctionMsg.image;
            if (TextUtils.isEmpty(imgUrl)) {
                RoundedImageView imgView = binding.coverImage;
                Drawable defaultDrawable = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_auction_illustration);
                // The default illustration is set only if the image view doesn't already show it,
                // which avoids reassigning it on every bind.
                if (!DrawableSetUtils.isSameDrawable(defaultDrawable, imgView)) {
                    imgView.setImageDrawable(defaultDrawable);
                }
            } else {
                ImageRequestBuilder<Drawable> drawable =
                        ImageLoaderHolder.getImageLoader().with(getContext()).load(UrlUtils.toImageUrl(imgUrl));
                // The illustration stays visible until the remote image loads.
                drawable.placeholder(R.drawable.live_streaming_ic_auction_illustration);
                drawable.into(binding.coverImage);
            }

        }
    }

    public void setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    @Override
    public final int getItemHeight(View view) {
        // Returns the laid-out height of the given view, not of this card, which is 0 before
        // layout.
        return view.getHeight();
    }

    @Override
    public final void onReset() {
        // DO nothing
    }

    @Override
    public final void onLayoutUpdate(int height, int width) {
        // DO nothing

    }

    /**
     * Every visibility change, including from state 5 and the ended-state buttons, is reported to
     * the flexbox listener when one is set.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (onBoxViewVisibleListener != null) {
            this.onBoxViewVisibleListener.onVisibilityChanged(this, visibility);
        }
    }

    public void setOnBoxViewVisibleListener(BoxViewVisibleListener visibleListener) {
        this.onBoxViewVisibleListener = visibleListener;
    }

    public AudienceAuctionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
