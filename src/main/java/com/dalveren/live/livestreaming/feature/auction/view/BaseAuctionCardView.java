package com.dalveren.live.livestreaming.feature.auction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.flexbox.BoxViewVisibleListener;
import com.dalveren.live.livestreaming.databinding.LiveStreamingLayoutAuctionCardBinding;

/**
 * The auction card of the streamer and the viewer: the auctioned item's picture, title and price over the
 * auction's own content, and the ended label that replaces that content when the auction is over. The streamer's
 * card calls it by {@link #setupViews}, {@link #resetCard} and {@link #reset}; the viewer's by
 * {@link #initChildViews}, {@link #enterActiveState} and {@link #enterEndState}.
 */
public class BaseAuctionCardView extends FrameLayout {
    public LiveStreamingLayoutAuctionCardBinding binding;
    /** The streamer's card's box listener. */
    public BoxViewVisibleListener boxViewVisibleListener;
    /** The viewer's card's box listener. */
    public BoxViewVisibleListener onBoxViewVisibleListener;

    public BaseAuctionCardView(Context context) {
        this(context, null);
    }

    public BaseAuctionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /** Inflates the card; a card adds its content to the container after this. */
    public void initView() {
        binding = LiveStreamingLayoutAuctionCardBinding.inflate(LayoutInflater.from(getContext()), this);
    }

    /** The card's first look: an empty, active card. */
    public void setupViews() {
        resetCard();
    }

    public void initChildViews() {
        setupViews();
    }

    /** The auction's content shows, the ended label not. */
    public void enterActiveState() {
        binding.auctionContainer.setVisibility(VISIBLE);
        binding.tvEnded.setVisibility(GONE);
    }

    /** The auction is over: its content gives way to the ended label. */
    public void enterEndState() {
        binding.auctionContainer.setVisibility(GONE);
        binding.tvEnded.setVisibility(VISIBLE);
    }

    /** Clears the item's title and price, puts back the illustration and shows the active card. */
    public void resetCard() {
        binding.tvTitle.setText("");
        binding.tvPrice.setText("");
        binding.ivCover.setImageResource(R.drawable.live_streaming_ic_auction_illustration);
        enterActiveState();
    }

    /** Clears the card and shows it ended. */
    public void reset() {
        resetCard();
        enterEndState();
    }
}
