/*
 * Auction result card that switches among three displays: a waiting message, a no-one-joined
 * notice, and the top entry's name and avatar with a capped ranking count. The constructor looks
 * up seven child views, builds the binding and starts in the waiting display; bindRankingList then
 * replaces it with a result, and showWaitingState can return to waiting. Each display sets the
 * visibility of all four toggled views, so switching in any order leaves no stale view showing.
 */
package com.dalveren.live.livestreaming.feature.auction.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.common.view.polygon.CircleImageView;
import com.dalveren.live.livestreaming.databinding.LiveStreamingLayoutAuctionShrinkCardResultViewBinding;
import com.dalveren.live.livestreaming.feature.auction.network.data.AuctionRankingBean;
import com.dalveren.live.livestreaming.feature.auction.network.data.AuctionRankingListInfoEntity;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sz.image.ImageRequestBuilder;
import com.dalveren.sz.livelogreport.UrlUtils;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

public class AuctionResultView extends LinearLayout {

    public LiveStreamingLayoutAuctionShrinkCardResultViewBinding binding;

    public AuctionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view =
            LayoutInflater.from(getContext()).inflate(R.layout.live_streaming_layout_auction_shrink_card_result_view, this, false);
        // The inflated root is added as this view's only child and must be a ConstraintLayout for
        // the binding cast below.
        this.addView(view);
        int missingId;
        // Children are checked in a fixed order and the first missing one sets missingId; the
        // binding is built only when all seven are found.
        CircleImageView ivAvatar = view.findViewById(R.id.iv_avatar);
        if (ivAvatar == null) {
            missingId = R.id.iv_avatar;
        } else {
            LinearLayout llTopOneInfo = view.findViewById(R.id.ll_top_one_info);
            if (llTopOneInfo == null) {
                missingId = R.id.ll_top_one_info;
            } else {
                LinearLayout llTopTenEntry = view.findViewById(R.id.ll_top_ten_entry);
                if (llTopTenEntry == null) {
                    missingId = R.id.ll_top_ten_entry;
                } else {
                    RobotoTextView tvNoOne = view.findViewById(R.id.tv_no_one);
                    if (tvNoOne == null) {
                        missingId = R.id.tv_no_one;
                    } else {
                        RobotoTextView tvNumber = view.findViewById(R.id.tv_number);
                        if (tvNumber == null) {
                            missingId = R.id.tv_number;
                        } else {
                            RobotoTextView tvTopOneName = view.findViewById(R.id.tv_top_one_name);
                            if (tvTopOneName == null) {
                                missingId = R.id.tv_top_one_name;
                            } else {
                                RobotoTextView tvWaitForResult = view.findViewById(R.id.tv_wait_for_result);
                                if (tvWaitForResult == null) {
                                    missingId = R.id.tv_wait_for_result;
                                } else {
                                    this.binding = new LiveStreamingLayoutAuctionShrinkCardResultViewBinding((ConstraintLayout) view,
                                        ivAvatar, llTopOneInfo, llTopTenEntry, tvNoOne, tvNumber, tvTopOneName, tvWaitForResult);
                                    // Showing the waiting state here means a freshly created card
                                    // never shows the result views before data is bound.
                                    showWaitingState();
                                    // Returning skips the throw below, which is reached only when
                                    // a child view is missing.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingIdName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    public void setEntryClickListener(OnClickListener listener) {
        // Attaches the listener to the top-ten entry row through the SDK helper.
        ShopeeSdk.setClickListener(binding.llTopTenEntry, listener);
    }

    @SuppressLint("SetTextI18n")
    public final void bindRankingList(AuctionRankingListInfoEntity entity) {
        // A null entity, null ranks or an empty list all take the empty branch, which keeps the
        // entry row visible and shows the count "0".
        if (entity == null || entity.getRanks() == null || entity.getRanks().size() == 0) {
            binding.tvWaitForResult.setVisibility(GONE);
            binding.llTopOneInfo.setVisibility(GONE);
            binding.llTopTenEntry.setVisibility(VISIBLE);
            binding.tvNoOne.setVisibility(VISIBLE);
            binding.tvNoOne.setText(ResourceUtils.getString(R.string.live_streaming_host_auction_no_one_joined));
            binding.tvNumber.setText("0");
        } else {
            binding.tvWaitForResult.setVisibility(GONE);
            binding.llTopOneInfo.setVisibility(VISIBLE);
            binding.llTopTenEntry.setVisibility(VISIBLE);
            binding.tvNoOne.setVisibility(GONE);
            // The first element of the ranks list is shown as the top entry; no sorting happens
            // here.
            AuctionRankingBean rankingBean = entity.getRanks().get(0);
            binding.tvTopOneName.setText(rankingBean.getUsername());
            // A non-empty avatar url is converted and loaded with the default portrait as
            // placeholder; no error image is set on this request.
            if (!TextUtils.isEmpty(rankingBean.getAvatar())) {
                ImageRequestBuilder<Drawable> b = ImageLoaderHolder.getImageLoader().with(getContext())
                    .load(UrlUtils.toImageUrl(rankingBean.getAvatar()));
                b.placeholder(R.drawable.live_streaming_ic_default_portrait);
                b.into(binding.ivAvatar);
            } else {
                CircleImageView avatarView = binding.ivAvatar;
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_default_portrait);
                // The portrait is set only when the view does not show it already (isSameDrawable
                // returns false).
                if (!DrawableSetUtils.isSameDrawable(drawable, avatarView)) {
                    avatarView.setImageDrawable(drawable);
                }
            }

            // The count shows the list size capped at 10: 25 ranks give "10", 3 ranks give "3".
            binding.tvNumber.setText("" + Math.min(entity.getRanks().size(), 10));
        }
    }

    /**
     * Shows only the waiting text and hides the result views, so it can reset the card after
     * bindRankingList.
     */
    public final void showWaitingState() {
        binding.tvWaitForResult.setVisibility(VISIBLE);
        binding.llTopOneInfo.setVisibility(GONE);
        binding.llTopTenEntry.setVisibility(GONE);
        binding.tvNoOne.setVisibility(GONE);
        binding.tvWaitForResult.setText(ResourceUtils.getString(R.string.live_streaming_host_auction_wait_result));
    }

}
