/*
 * Product card for a live-stream list that switches between a data state, a loading state and a
 * load-retry state by toggling constraint layout groups. The constructor inflates the layout,
 * checks that every required child exists, builds the binding, styles the retry button and creates
 * the dispatcher handed to the countdown timers. bindProduct stores the entity and fills the sort
 * badge, image, name, sold-out mask and the tag for the first promotion label. showLoading and
 * showLoadRetry hide the data group and the sort badge.
 */
package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.dalveren.app.ui.myaccount.ClickListeners;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.common.view.roundedimageview.RoundedImageView;
import com.dalveren.live.livestreaming.databinding.LiveStreamingViewProductCardNewBinding;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.view.optimization.view.PromotionPspLabelTimerView;
import com.dalveren.live.livestreaming.feature.voucher.data.entity.PromotionLabelEntity;
import com.dalveren.live.livestreaming.feature.voucher.data.entity.PromotionLabelType;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils;
import com.dalveren.sz.image.ImageRequestBuilder;
import com.dalveren.sz.livelogreport.UrlUtils;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public final class ProductCardNewView extends ConstraintLayout implements IProductCardView {
    public LiveStreamingViewProductCardNewBinding viewBinding;
    /**
     * Created once per card with this view and 8, then passed to every countdown start in
     * bindProduct.
     */
    public final com.google.android.datatransport.runtime.scheduling.jobscheduling.j dispatcher;

    /**
     * Last entity passed to bindProduct; null until the first bind.
     */
    public ProductInfoEntity productInfo;
    public UpdateCardDataListener updateCardDataListener;

    public ProductCardNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductCardNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children directly to the card, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.live_streaming_view_product_card_new, this);
        // Holds the id currently being checked, so when the labelled block is left early the
        // exception can name the view that is absent.
        int missingId;
        // Every lookup leaves the block on null; views that are only checked and not kept, such as
        // the cover, loading placeholders and fail tip, must still be present or construction
        // fails.
        bindViews:
        {
            missingId = R.id.data_group;
            Group dataGroup = findViewById(missingId);
            if (dataGroup == null) break bindViews;
            missingId = R.id.iv_close;
            ImageView ivClose = findViewById(missingId);
            if (ivClose == null) break bindViews;
            missingId = R.id.iv_product_item;
            RoundedImageView ivProductItem = findViewById(missingId);
            if (ivProductItem == null) break bindViews;
            missingId = R.id.iv_product_item_cover;
            if ((ImageView) findViewById(missingId) == null) break bindViews;
            missingId = R.id.iv_product_item_loading;
            if ((RoundedImageView) findViewById(missingId) == null) break bindViews;
            missingId = R.id.loading_group;
            Group loadingGroup = findViewById(missingId);
            if (loadingGroup == null) break bindViews;
            missingId = R.id.loading_retry_group;
            Group loadingRetryGroup = findViewById(missingId);
            if (loadingRetryGroup == null) break bindViews;
            missingId = R.id.psp_streaming_price_tag;
            PromotionPspLabelTimerView pspStreamingPriceTag = findViewById(missingId);
            if (pspStreamingPriceTag == null) break bindViews;
            missingId = R.id.rt_product_item_empty_stock_mask;
            EmptyStockLayout emptyStockMask = findViewById(missingId);
            if (emptyStockMask == null) break bindViews;
            missingId = R.id.tv_discount_loading;
            if ((ImageView) findViewById(missingId) == null) break bindViews;
            missingId = R.id.tv_loading_fail_tip;
            if ((LSRobotoTextView) findViewById(missingId) == null) break bindViews;
            missingId = R.id.tv_name;
            RobotoTextView tvName = findViewById(missingId);
            if (tvName == null) break bindViews;
            missingId = R.id.tv_name_loading;
            if ((ImageView) findViewById(missingId) == null) break bindViews;
            missingId = R.id.tv_product_sort;
            LSRobotoTextView tvProductSort = findViewById(missingId);
            if (tvProductSort == null) break bindViews;
            missingId = R.id.tv_retry;
            LSRobotoTextView tvRetry = findViewById(missingId);
            if (tvRetry == null) break bindViews;
            missingId = R.id.tv_streaming_price_tag;
            ProductTimerTagView tvStreamingPriceTag = findViewById(missingId);
            if (tvStreamingPriceTag == null) break bindViews;
            missingId = R.id.tv_streaming_price_tag_loading;
            if ((ImageView) findViewById(missingId) == null) break bindViews;

            viewBinding = new LiveStreamingViewProductCardNewBinding(this, dataGroup, ivClose, ivProductItem,
                loadingGroup, loadingRetryGroup, pspStreamingPriceTag, emptyStockMask, tvName, tvProductSort,
                tvRetry, tvStreamingPriceTag);
            // Overwrites any layout params from XML: full parent width and height wrapping the
            // content.
            setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_retry_new);
            // Bounds must be set before setCompoundDrawables, which draws the drawable at the
            // bounds it already has; here that is a 16dp square.
            drawable.setBounds(0, 0, (int) DensityUtils.dpToPx(16), (int) DensityUtils.dpToPx(16));
            viewBinding.tvRetry.setCompoundDrawables(drawable, null, null, null);
            viewBinding.tvRetry.setCompoundDrawablePadding((int) DensityUtils.dpToPx(4));

            dispatcher = new com.google.android.datatransport.runtime.scheduling.jobscheduling.j(this, 8);
            // Returning here skips the throw below, so the exception is reached only after a
            // failed lookup.
            return;
        }
        // a view required by the layout is missing
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(missingId)));
    }

    /**
     * Field initialisers run before the constructor body, so this set is ready despite being
     * declared below it; bindProduct re-clones it from the live layout on every bind.
     */
    public final ConstraintSet constraintSet = new ConstraintSet();

    public static final int defaultValue = 0;


    public void setCloseVisibility(int visibility) {
        viewBinding.ivClose.setVisibility(visibility);
    }

    @Override
    public void setItemClickListener(@NonNull View.OnClickListener clickListener) {
        viewBinding.rootView.setOnClickListener(clickListener);
    }

    @Override
    public void setCloseClickListener(@NonNull View.OnClickListener clickListener) {
        viewBinding.ivClose.setOnClickListener(clickListener);
    }

    @Override
    public void setRetryClickListener(@NonNull View.OnClickListener clickListener) {
        viewBinding.tvRetry.setOnClickListener(clickListener);
    }

    @Override
    public void setTitleName(@NonNull CharSequence name) {
        viewBinding.tvName.setText(name);
    }

    @Override
    public void bindProduct(@NonNull ProductInfoEntity info) {
        this.productInfo = info;
        // The default listener is installed only when none is present, so a listener set earlier
        // through setItemClickListener is kept.
        if (!viewBinding.rootView.hasOnClickListeners()) {
            setItemClickListener(ClickListeners.DEFAULT_ITEM_CLICK);
        }
        // A positive id shows the sort badge, and zero or a negative id hides it. For example, id
        // 42 gives a 16dp black oval with no padding and the text "42"; id 150 gives a wrap-width
        // second oval with 2dp padding; id 12000 shows "9999+".
        if (info.getId() > 0) {
            viewBinding.tvProductSort.setVisibility(VISIBLE);
            constraintSet.clone(this);
            int customTagLayoutWidth;
            int customTagPadding;
            Drawable drawableBg;
            if (info.getId() < 100) {
                customTagLayoutWidth = (int) DensityUtils.dpToPx(16);
                drawableBg = ResourceUtils.getDrawable(R.drawable.live_streaming_bg_black_oval);
                customTagPadding = 0;
            } else {
                customTagLayoutWidth = LayoutParams.WRAP_CONTENT;
                customTagPadding = (int) DensityUtils.dpToPx(2);
                drawableBg = ResourceUtils.getDrawable(R.drawable.live_streaming_bg_second_oval);
            }
            constraintSet.constrainWidth(viewBinding.tvProductSort.getId(), customTagLayoutWidth);
            // The width change takes effect only once applyTo writes the set back to this layout;
            // cloning first keeps the other children's constraints as they were.
            constraintSet.applyTo(this);
            viewBinding.tvProductSort.setPadding(customTagPadding, 0, customTagPadding, 0);
            viewBinding.tvProductSort.setBackground(drawableBg);
            int count = info.getId();
            viewBinding.tvProductSort.setText(count > 9999 ? "9999+" : String.valueOf(count));
        } else {
            viewBinding.tvProductSort.setVisibility(GONE);
        }

        // When ListUtils reports the image empty, the default drawable is used instead. It is set
        // only if the view is not already showing it.
        if (!ListUtils.isEmpty(info.getImage())) {
            ImageRequestBuilder<Drawable> requestBuilder = ImageLoaderHolder.getImageLoader()
                .with(viewBinding.tvName.getContext())
                .load(UrlUtils.toImageUrl(info.getImage()));
            // Placeholder and error share the default image, so a failed load looks the same as a
            // product with no image.
            requestBuilder.placeholder(R.drawable.live_streaming_ic_list_product_default);
            requestBuilder.error(R.drawable.live_streaming_ic_list_product_default);
            RoundedImageView productImage = viewBinding.ivProductItem;
            requestBuilder.into(productImage);
        } else {
            RoundedImageView productImage = viewBinding.ivProductItem;
            Drawable defaultDrawable = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_list_product_default);
            if (!DrawableSetUtils.isSameDrawable(defaultDrawable, productImage)) {
                productImage.setImageDrawable(defaultDrawable);
            }
        }
        // The name gets two lines only when sp_flag is false and there is no label or no promotion
        // label list; otherwise one line leaves room for a tag. For example, sp_flag false with a
        // null label gives 2 lines, and sp_flag true gives 1.
        viewBinding.tvName.setMaxLines(((!info.isSp_flag() && (info.getLabel() == null || info.getLabel().promotionLabels == null))) ? 2 : 1);
        viewBinding.tvName.setText(info.getName());
        // Enters the data state. The sort badge visibility chosen above is left as is.
        viewBinding.dataGroup.setVisibility(VISIBLE);
        viewBinding.loadingGroup.setVisibility(GONE);
        viewBinding.loadingRetryGroup.setVisibility(GONE);
        if (info.needShowEmptyStockMask()) {
            viewBinding.rtProductItemEmptyStockMask.setVisibility(VISIBLE);
        } else {
            viewBinding.rtProductItemEmptyStockMask.setVisibility(GONE);
        }

        // Only the first promotion label is used. With no label, no list, an empty list or a null
        // first entry, both tag views are hidden and the method returns.
        if (info.getLabel() == null || info.getLabel().promotionLabels == null || info.getLabel().promotionLabels.size() <= 0 || info.getLabel().promotionLabels.get(0) == null) {
            viewBinding.tvStreamingPriceTag.setVisibility(View.GONE);
            viewBinding.pspStreamingPriceTag.setVisibility(View.GONE);
            return;
        }
        PromotionLabelEntity tag = info.getLabel().promotionLabels.get(0);
        // For a stream price label, the stock is shown and the countdown runs to the product's
        // sp_end_time rather than a time on the label; the mode returned by startCountdown is
        // applied to the same view.
        if (tag.getType() == PromotionLabelType.stream_price.getValue()) {
            viewBinding.tvStreamingPriceTag.setVisibility(View.VISIBLE);
            viewBinding.pspStreamingPriceTag.setVisibility(View.GONE);
            viewBinding.tvStreamingPriceTag.setLeftCount(tag.getStock());
            viewBinding.tvStreamingPriceTag.applyMode(viewBinding.tvStreamingPriceTag.startCountdown(info.getItem_id(), info.sp_end_time, dispatcher, null));
        } else if (tag.getType() == PromotionLabelType.upcoming_platform_stream_price.getValue()) {
            viewBinding.tvStreamingPriceTag.setVisibility(View.GONE);
            viewBinding.pspStreamingPriceTag.setVisibility(View.VISIBLE);
            // An upcoming label whose start time is positive and already past is hidden. A start
            // time of 0 or one in the future shows the upcoming price and counts down to that
            // start time.
            if (tag.getStart_time() > 0 && tag.getStart_time() < CurrencyUtils.currentTimeMillis()) {
                viewBinding.pspStreamingPriceTag.setVisibility(View.GONE);
            } else {
                // With empty label text the price stays "", so the upcoming string is formatted
                // with an empty price.
                String price = "";
                if (!TextUtils.isEmpty(tag.getText())) {
                    price = (CurrencyUtils.getCurrencySymbol() + CurrencyUtils.formatPrice(tag.getText()));
                }
                viewBinding.pspStreamingPriceTag.applyStatusStyle(1, ResourceUtils.formatString(R.string.live_streaming_price_upcoming, price));
                // productInfo was assigned at the top of this method, so the item id comes from
                // the entity being bound.
                PromotionPspLabelTimerView.startCountdownDefault(viewBinding.pspStreamingPriceTag,productInfo!=null ? productInfo.getItem_id():null, tag.getStart_time(), dispatcher);
            }
        } else if (tag.getType() == PromotionLabelType.ongoing_platform_stream_price.getValue()) {
            viewBinding.tvStreamingPriceTag.setVisibility(View.GONE);
            viewBinding.pspStreamingPriceTag.setVisibility(View.VISIBLE);
            // An ongoing label whose end time is positive and already past is hidden; otherwise it
            // shows the PSP text, counts down to the end time and shows the stock.
            if (tag.getEnd_time() > 0 && tag.getEnd_time() < CurrencyUtils.currentTimeMillis()) {
                viewBinding.pspStreamingPriceTag.setVisibility(View.GONE);
            } else {
                viewBinding.pspStreamingPriceTag.applyStatusStyle(2, ResourceUtils.getString(R.string.live_streaming_price_psp));
                PromotionPspLabelTimerView.startCountdownDefault(viewBinding.pspStreamingPriceTag,productInfo!=null ? productInfo.getItem_id():null, tag.getEnd_time(), dispatcher);
                viewBinding.pspStreamingPriceTag.setLeftCount(tag.getStock());
            }
        }
    }

    @Override
    public void showLoading() {
        // The sort badge is hidden explicitly here; bindProduct shows it again only for a positive
        // id.
        viewBinding.tvProductSort.setVisibility(GONE);
        viewBinding.dataGroup.setVisibility(GONE);
        viewBinding.loadingGroup.setVisibility(VISIBLE);
        viewBinding.loadingRetryGroup.setVisibility(GONE);
    }

    @Override
    public void showLoadRetry() {
        // Shows only the retry group; the tap handler for tvRetry comes from
        // setRetryClickListener.
        viewBinding.tvProductSort.setVisibility(GONE);
        viewBinding.dataGroup.setVisibility(GONE);
        viewBinding.loadingGroup.setVisibility(GONE);
        viewBinding.loadingRetryGroup.setVisibility(VISIBLE);
    }

    @Override
    public void setUpdateCardDataListener(@NonNull UpdateCardDataListener listener) {
        this.updateCardDataListener = listener;
    }
}
