/*
 * Shows one product card on a live-stream audience screen: its image, index number, price, a buy
 * button or arrow, a countdown price tag and a sold-out mask, and opens the product detail when
 * the image or price is tapped. setProductInfo is the entry point: it either hides the card, binds
 * it at once through loadProductImage and bindProductInfo, or, in the AB variant, starts a
 * vertical scale animation. It then reports display-tracking events for the product. The current
 * productInfo, the single animator with its state fields, the pending image requests and the set
 * of sold-out item ids are shared across these methods. The click and show listeners must be set
 * before taps or sold-out binds, because both are cast to concrete fragment classes when used.
 */
package com.dalveren.live.livestreaming.feature.product.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalveren.br.R;
import com.dalveren.leego.render.common.aot.tpl.ArrowTabIdParam;
import com.dalveren.leego.render.common.aot.tpl.ArrowTabLocationParam;
import com.dalveren.leego.render.common.aot.tpl.ArrowTabNameParam;
import com.dalveren.leego.render.common.aot.tpl.ItemTabLocationParam;
import com.dalveren.leego.render.common.aot.tpl.ItemTabNameParam;
import com.dalveren.leego.render.common.aot.tpl.PriceTagTabIdParam;
import com.dalveren.leego.render.common.aot.tpl.PriceTagTabLocationParam;
import com.dalveren.leego.render.common.aot.tpl.PriceTagTabNameParam;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.audience.BuyButtonTabLocationParam;
import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.cache.AudienceReplayCache;
import com.dalveren.live.livestreaming.audience.fragment.AudienceSessionFragment;
import com.dalveren.live.livestreaming.audience.fragment.AudienceProductClickHandler;
import com.dalveren.live.livestreaming.audience.fragment.ProductDetailCallback;
import com.dalveren.live.livestreaming.audience.luckydraw.BuyButtonTabIdParam;
import com.dalveren.live.livestreaming.audience.luckydraw.BuyButtonTabNameParam;
import com.dalveren.live.livestreaming.audience.perf.PerfTracker;
import com.dalveren.live.livestreaming.common.view.LSImageView;
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.databinding.ProductShowBinding;
import com.dalveren.live.livestreaming.feature.affiliate.AffiliateTracker;
import com.dalveren.live.livestreaming.feature.danmaku.scroll.ScrollConfig;
import com.dalveren.live.livestreaming.feature.moderator.ModeratorPermission;
import com.dalveren.live.livestreaming.feature.moderator.ModeratorPermissionManager;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.track.ItemTabIdParam;
import com.dalveren.live.livestreaming.feature.tracking.TrackingReporter;
import com.dalveren.live.livestreaming.feature.tracking.builder.TrackParamsBuilder;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.LivePageContext;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.ToastUtils;
import com.dalveren.live.livestreaming.util.shopee.ShopeeRegionUtils;
import com.dalveren.live.livestreaming.audience.activity.AudienceHost;
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils;
import com.dalveren.sz.image.ImageRequestBuilder;
import com.dalveren.sz.image.transform.RoundedCornersTransform;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Custom RelativeLayout that inflates its own layout and listens for taps on its image and price
 * area, passing both to openProductDetail.
 */
public class AudienceProductShowView extends RelativeLayout implements View.OnClickListener {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Child views are public and assigned only in the constructor. They are null if construction
     * throws, but then no instance exists.
     */
    public LSImageView productImage;
    public ImageView arrowView;
    public LSRobotoTextView indexText;
    public TextView priceText;
    public LSRobotoTextView buyButton;
    public RelativeLayout priceLayout;
    public ProductTimerCardView timerCard;

    public ProductShowBinding binding;

    /**
     * Drawable used as the placeholder, the error image, the image for an empty URL, and the image
     * left behind when the card is hidden without animation.
     */
    public int defaultImageRes = R.drawable.live_streaming_ic_show_product_default;
    /**
     * Only read in bindProductInfo, where it is cast to
     * AudienceSessionFragment.ProductShowListener. Any other implementation fails there with a
     * ClassCastException once a sold-out product is bound.
     */
    public AudienceShowListener audienceShowListener;

    /**
     * Cast to AudienceProductClickHandler in openProductDetail. While it is null, taps do nothing.
     */
    public ClickListener clickListener;

    /**
     * The product currently shown, or null. It is replaced at the start of setProductInfo, before
     * hiding or binding, so every later step reads the new value.
     */
    public ProductInfoEntity productInfo;

    /**
     * Set only on the animated path of setProductInfo, from the product's image field.
     */
    public String imageUrl = "";
    /**
     * Collects the result of every into(...) call in loadProductImage. The same list is handed to
     * each ProductImageLoadListener.
     */
    public ArrayList<Object> imageRequests = new ArrayList<>();

    public RelativeLayout productLayout;
    public EmptyStockLayout emptyStockLayout;

    /**
     * A three-argument super call with style 0. The constructor inflates the layout, resolves and
     * checks every child, builds the binding, wires the clicks and prepares the animator, or
     * throws if a child is missing.
     */
    public AudienceProductShowView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Passed to setInterpolator below, so ScrollConfig must be a TimeInterpolator for this to
        // compile. The three numbers are its only configuration.
        final ScrollConfig coubicBezierInterpolator = new ScrollConfig(0.25f, 0.1f, 0.25f);
        // The animator field is declared further down without an initializer. Field initializers
        // run before this body, so the assignment here is kept.
        animator = new ValueAnimator();

        // Inflated with attachToRoot false and then added by hand. The root is later cast to
        // FrameLayout for the binding, so the layout's root must be a FrameLayout or the
        // constructor throws ClassCastException.
        View rootView = LayoutInflater.from(context)
                .inflate(
                        R.layout.live_streaming_layout_show_product_audience, this, false);
        this.addView(rootView);

        // Resolve every required child; a missing one ends in the exception below
        int missingId;
        // Labeled block. missingId is set before each lookup, so a break leaves it holding the id
        // of the first view not found. If the block ends normally, it returns before the throw
        // below.
        findViews:
        {
            missingId = R.id.iv_show_product;
            LSImageView ivShowProduct = rootView.findViewById(R.id.iv_show_product);
            if (ivShowProduct == null) {
                break findViews;
            }
            missingId = R.id.iv_show_product_arrow;
            ImageView ivShowProductArrow = rootView.findViewById(R.id.iv_show_product_arrow);
            if (ivShowProductArrow == null) {
                break findViews;
            }
            missingId = R.id.layout_price;
            RelativeLayout layoutPrice = rootView.findViewById(R.id.layout_price);
            if (layoutPrice == null) {
                break findViews;
            }
            missingId = R.id.rl_show_product;
            RelativeLayout rlShowProduct = rootView.findViewById(R.id.rl_show_product);
            if (rlShowProduct == null) {
                break findViews;
            }
            missingId = R.id.rt_product_item_empty_stock_mask;
            EmptyStockLayout emptyStockMask = rootView.findViewById(R.id.rt_product_item_empty_stock_mask);
            if (emptyStockMask == null) {
                break findViews;
            }
            missingId = R.id.tv_show_product_buy;
            LSRobotoTextView tvShowProductBuy = rootView.findViewById(R.id.tv_show_product_buy);
            if (tvShowProductBuy == null) {
                break findViews;
            }
            missingId = R.id.tv_show_product_index;
            LSRobotoTextView tvShowProductIndex = rootView.findViewById(R.id.tv_show_product_index);
            if (tvShowProductIndex == null) {
                break findViews;
            }
            missingId = R.id.tv_show_product_price;
            LSRobotoTextView tvShowProductPrice = rootView.findViewById(R.id.tv_show_product_price);
            if (tvShowProductPrice == null) {
                break findViews;
            }
            missingId = R.id.tv_show_product_price_old;
            TextView tvShowProductPriceOld = rootView.findViewById(R.id.tv_show_product_price_old);
            if (tvShowProductPriceOld == null) {
                break findViews;
            }
            missingId = R.id.tv_streaming_price_tag;
            ProductTimerCardView tvStreamingPriceTag = rootView.findViewById(R.id.tv_streaming_price_tag);
            if (tvStreamingPriceTag == null) {
                break findViews;
            }
            // The binding is built from the views already checked above, in the order its
            // constructor expects.
            binding = new ProductShowBinding((FrameLayout) rootView, ivShowProduct, ivShowProductArrow, layoutPrice,
                    rlShowProduct, emptyStockMask, tvShowProductBuy, tvShowProductIndex, tvShowProductPrice,
                    tvShowProductPriceOld, tvStreamingPriceTag);

            priceText = tvShowProductPrice;
            productImage = ivShowProduct;
            priceLayout = layoutPrice;
            timerCard = tvStreamingPriceTag;
            buyButton = tvShowProductBuy;
            arrowView = ivShowProductArrow;
            productLayout = rlShowProduct;
            indexText = tvShowProductIndex;
            emptyStockLayout = emptyStockMask;

            // Registered through PerfTracker.runOnIdle rather than directly. Taps on the price
            // area reach onClick only after that callback has run, while the image is clickable at
            // once.
            PerfTracker.INSTANCE.runOnIdle(getContext(), () -> priceLayout.setOnClickListener(this));
            productImage.setOnClickListener(this);
            // Each pass lasts 300 ms. With REVERSE and one repeat, a Switch runs one forward and
            // one backward pass, 600 ms in total.
            animator.setDuration(300L);
            animator.setInterpolator(coubicBezierInterpolator);
            // With the pivot at the top-left corner, the scale grows and shrinks from the top
            // edge.
            productLayout.setPivotX(0f);
            productLayout.setPivotY(0f);

            animator.addListener(new ProductShowAnimatorListener(this));
            // Maps the animated value v in [0,1] to a scaleY of 0.5 + 0.5·v. For example, v = 0
            // gives 0.5, v = 0.5 gives 0.75 and v = 1 gives 1.0, so the card never shrinks below
            // half its height.
            animator.addUpdateListener(animation ->
                    productLayout.setScaleY(0.5f + (float) animation.getAnimatedValue() * 0.5f));
            // These are defaults only. startAnimation sets the float values and repeat count again
            // before every start.
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(1);
            return;
        }
        // getResourceName resolves the id to its full resource name for the message. It can throw
        // Resources.NotFoundException if the id is unknown.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ValueAnimator animator;

    /**
     * The kinds of animation startAnimation can run. None, or any value not listed in its switch,
     * makes it return without starting anything.
     */
    public enum AnimationState {
        Appear, DisAppear, Switch, None
    }

    /**
     * Holds the last animation that actually started. A request made while the animator is busy
     * does not change it.
     */
    public AnimationState animationState = AnimationState.None;
    /**
     * Initialized from animationState, so it starts as None. startAnimation writes it when a
     * request arrives during a running animation, and this class never reads it.
     */
    public AnimationState pendingAnimationState = animationState;

    /**
     * Item ids for which the sold-out toast has already been shown. Each item toasts at most once
     * for the life of this view.
     */
    public final HashSet<Long> soldOutItemIds = new HashSet<>();

    /** Passed to the timer card; clears the extra price and binds the current product again. */
    public PromotionLabelCallbacks.PromotionLabelCallback priceUpdateListener = productInfo -> {
        // The lambda parameter is not used; the body works on the field. Because setProductInfo
        // receives the same object, the old and new item ids match and playAnimation is false. It
        // therefore loads the image, binds again and reports the item display event again.
        ProductInfoEntity productInfoEntity = this.productInfo;
        if (productInfoEntity != null) {
            productInfoEntity.setPriceToMore(null);
            if (this.productInfo != null) {
                if (this.productInfo.updateInfo(productInfoEntity)) {
                    AudienceProductShowView.this.setProductInfo(this.productInfo, false);
                }
            }
        }
    };

    /**
     * With animate true in the AB variant, this only starts DisAppear and leaves visibility and
     * the image alone here. Otherwise it cancels the image request, restores the default image and
     * hides the card at once.
     */
    public final void hideProduct(boolean animate) {
        boolean playAnimation = isAbTestVariant() && animate;
        if (playAnimation) {
            startAnimation(AnimationState.DisAppear);
        } else {
            // The image loader is asked to clear only while the hosting activity is alive, because
            // a destroyed activity can no longer serve as the loader's context.
            if (!ListUtils.isActivityDestroyed(ListUtils.findActivity(getContext())))
                ImageLoaderHolder.getImageLoader().with(getContext()).clear(productImage);
            AppCompatImageView imageView = productImage;
            Drawable drawable = ResourceUtils.getDrawable(defaultImageRes);
            // The drawable is set only when it differs from the one shown, which avoids a needless
            // redraw.
            if (!DrawableSetUtils.isSameDrawable(drawable, imageView)) {
                imageView.setImageDrawable(drawable);
            }
            productLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Bind product data to UI.
     */
    public final void bindProductInfo() {
        // Read once into a local, so every step below sees the same product even if the field is
        // replaced during the call.
        ProductInfoEntity productInfo = this.productInfo;
        if (isAbTestVariant()) {
            // Sizes in dp and sp. Most regions get a 30 dp button with 10 sp text. When
            // isLongTextRegion is true, the button is 36 dp wide with 8 sp text, so longer labels
            // fit.
            int width = 30;
            int fontSize = 10;
            boolean useWideButton = ShopeeRegionUtils.isLongTextRegion();
            if (useWideButton) {
                width = 36;
                fontSize = 8;
            }
            //Adjust buy button size depend on region settings.
            buyButton.setWidth((int) DensityUtils.dpToPx(width));
            // The int is widened to float, so setTextSize treats it as sp.
            buyButton.setTextSize(fontSize);
            // Digital products show the arrow instead of the buy button. With a null product, the
            // buy button shows and the arrow is hidden.
            if (productInfo != null && productInfo.isDigitalProduct()) {
                buyButton.setVisibility(View.GONE);
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
                buyButton.setVisibility(View.VISIBLE);
            }
            if (productInfo != null && productInfo.isStreamingPriceItem()) {
                // bindCountdown receives the label end time, the callback run when the price
                // changes, and whether the streaming price is ongoing. Its return value sets the
                // tag's state.
                timerCard.setTagState(timerCard.bindCountdown(
                        productInfo.getLabelEndTime(), priceUpdateListener, productInfo.isOngoingStreamingPriceItem()));

                Context context = getContext();
                // Builds and reports the price-tag display event. Tab name, id and location come
                // from the global LiveContextHolder, not from the page context used in
                // setProductInfo.
                TrackParamsBuilder builder = new TrackParamsBuilder();
                builder.params.addProperty("ctx_from_source", LiveContextHolder.getInstance().getFromSource());
                builder.params.addProperty("itemid", productInfo.getItem_id());
                builder.params.addProperty("shopid", productInfo.getShop_id());
                AudienceReplayCache cache = AudienceReplayCache.Holder.INSTANCE;
                String recommendationAlgorithm = cache.getParams().getRecommendationAlgorithm();
                String recommendationInfo = androidx.browser.b.a(builder.params, "recommendation_algorithm",
                        recommendationAlgorithm, cache);
                builder.params.addProperty("recommendation_info", recommendationInfo);
                builder.putParam(PriceTagTabNameParam.INSTANCE, "lp_tab_name",
                        LiveContextHolder.getInstance().getTabName());
                builder.putParam(PriceTagTabIdParam.INSTANCE, "lp_tab_id", LiveContextHolder.getInstance().tabId);
                builder.putParam(PriceTagTabLocationParam.INSTANCE, "lp_tab_location",
                        LiveContextHolder.getInstance().tabLocation);
                TrackingReporter.report(context, "display_window", "streaming_price_tag", builder.build());
            } else {
                // A product without a streaming price, or no product, hides the tag.
                timerCard.setVisibility(View.GONE);
            }
        }
        if (productInfo != null) {
            final String currencyLabel = CurrencyUtils.getCurrencySymbol();
            // An id of 0 hides the index badge. Any other value is shown as plain decimal text, so
            // 12 is shown as "12".
            if (productInfo.getId() == 0) {
                indexText.setVisibility(GONE);
            } else {
                indexText.setVisibility(VISIBLE);
                indexText.setText(String.valueOf(productInfo.getId()));
            }
            // Picks the first price that is not empty: the current price, then the price before
            // discount, then the minimum price. The chosen value is formatted and shown with the
            // currency symbol. When all three are empty, the minimum price is still used.
            if (!ListUtils.isEmptyPrice(productInfo.getPrice())) {
                priceText.setText(android.support.v4.media.c.d(currencyLabel)
                        .append(CurrencyUtils.formatPrice(productInfo.getPrice())).toString());
            } else if (!ListUtils.isEmptyPrice(productInfo.getPrice_before_discount())) {
                priceText.setText(android.support.v4.media.c.d(currencyLabel)
                        .append(CurrencyUtils.formatPrice(productInfo.getPrice_before_discount())).toString());
            } else {
                priceText.setText(android.support.v4.media.c.d(currencyLabel)
                        .append(CurrencyUtils.formatPrice(productInfo.getPrice_min())).toString());
            }
        }
        if (productInfo != null && productInfo.needShowEmptyStockMask()) {
            emptyStockLayout.setVisibility(View.VISIBLE);
            // With a non-null local product, this.productInfo is read again here, and 0 is taken
            // when it is null. An id of 0 suppresses the toast below.
            final long itemId;
            if (this.productInfo != null) {
                itemId = this.productInfo.getItem_id();
            } else {
                itemId = 0;
            }
            //检查商品售罄 toast
            if (audienceShowListener != null && itemId != 0 && !soldOutItemIds.contains(itemId)) {
                // The listener must be an AudienceSessionFragment.ProductShowListener, or the cast
                // fails. The toast shows only when the moderator holds OP_ITEM. The id is recorded
                // only after the toast, so without permission the check repeats on every bind.
                ModeratorPermissionManager permissionManager =
                        ((AudienceSessionFragment.ProductShowListener) this.audienceShowListener).this$0.moderatorPermissionManager;
                // A missing permission manager counts as no permission, so no toast is shown and
                // nothing is recorded.
                boolean soldOutItemVisible = permissionManager != null
                        && permissionManager.hasPermission(ModeratorPermission.OP_ITEM);
                if (soldOutItemVisible) {
                    soldOutItemIds.add(itemId);
                    ToastUtils.showStyledNormalToast(getContext(),
                            ResourceUtils.getString(R.string.live_streaming_showing_product_sold_out_reminder), true);
                }
            }
        } else {
            // Hidden when there is no product or the product does not need the mask.
            emptyStockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks if is ab test variant.
     *
     * @return true, it is ab test group
     */
    public final boolean isAbTestVariant() {
        // Worked out again from the context on every call, with no caching. It is false when no
        // audience activity is found, or when the activity is not an AudienceHost. It is true only
        // when getABTestSource() returns 2.
        AudienceBaseActivity activity = ListUtils.getAudienceActivity(getContext());
        if (activity != null) {
            return activity instanceof AudienceHost && ((AudienceHost) activity).getABTestSource() == 2;
        } else {
            return false;
        }
    }

    /**
     * Load product image by classic image loading, or by ABTest request
     *
     * @param url Image Url
     */
    public final void loadProductImage(String url){
        // Any earlier request on the image view is cancelled first, so a slow earlier load cannot
        // replace the new image.
        ImageLoaderHolder.getImageLoader().with(getContext()).clear(productImage);
        if (isAbTestVariant()) {
            // In the variant, an empty URL still goes through the loader, so the default image
            // gets the same 4 dp rounded corners as real images.
            if (TextUtils.isEmpty(url)) {
                ImageRequestBuilder<Drawable> request = ImageLoaderHolder.getImageLoader()
                        .with(getContext())
                        .loadResource(defaultImageRes);
                RoundedCornersTransform transform = new RoundedCornersTransform((int) DensityUtils.dpToPx(4.0F));
                request.transformation = transform;
                request.into(productImage);
            } else {
                // The variant asks for a 90 dp square with rounded corners. The classic branch
                // below asks for 80 dp with no rounding.
                final int targetWidth = (int) DensityUtils.dpToPx(90);
                final int targetHeight = (int) DensityUtils.dpToPx(90);
                final ArrayList<Object> imageRequests = this.imageRequests;
                ImageRequestBuilder<Drawable> request = ImageLoaderHolder.getImageLoader().with(getContext())
                        .load(com.dalveren.sz.livelogreport.UrlUtils.toImageUrl(url));
                request.placeholder(defaultImageRes);
                request.error(defaultImageRes);
                request.transformation = new RoundedCornersTransform((int) DensityUtils.dpToPx(4.0F));
                request.resize(targetWidth, targetHeight);
                // The listener receives the product and time as they are when the request starts,
                // so a result can be matched to the product it was made for and timed from the
                // request time.
                final ProductInfoEntity productInfoEntity = this.productInfo;
                final long requestTime = System.currentTimeMillis();
                imageRequests.add(request.into(
                        new ProductImageLoadListener(this, imageRequests, productInfoEntity, requestTime)));
            }
        } else {
            // The classic branch shows the default image directly for an empty URL, without the
            // loader, and only when it is not already shown.
            if (TextUtils.isEmpty(url)) {
                AppCompatImageView imageView = productImage;
                Drawable drawable = ResourceUtils.getDrawable(defaultImageRes);
                if (!DrawableSetUtils.isSameDrawable(drawable, imageView)) {
                    imageView.setImageDrawable(drawable);
                }
            } else {
                final int targetWidth = (int) DensityUtils.dpToPx(80);
                final int targetHeight = (int) DensityUtils.dpToPx(80);
                final ArrayList<Object> imageRequests = this.imageRequests;
                ImageRequestBuilder<Drawable> request = ImageLoaderHolder.getImageLoader().with(getContext())
                        .load(com.dalveren.sz.livelogreport.UrlUtils.toImageUrl(url));
                request.placeholder(defaultImageRes);
                request.error(defaultImageRes);
                request.resize(targetWidth, targetHeight);
                final ProductInfoEntity productInfoEntity = this.productInfo;
                final long requestTime = System.currentTimeMillis();
                imageRequests.add(request.into(
                        new ProductImageLoadListener(this, imageRequests, productInfoEntity, requestTime)));
            }
        }
    }

    /**
     * Open Product detailPage.
     *
     * @param isClickFromPrice whether the click came from the price area
     */
    public final void openProductDetail(boolean isClickFromPrice) {
        // Does nothing until both a click listener and a product are present.
        if (clickListener == null || productInfo == null)
            return;
        ProductInfoEntity productInfo = this.productInfo;
        // clickListener must be an AudienceProductClickHandler, or this throws ClassCastException.
        // Its fragment supplies the detail loader and the session id.
        AudienceProductClickHandler clickHandler = (AudienceProductClickHandler) clickListener;
        AudienceSessionFragment fragment = clickHandler.fragment;
        // Loads the detail for this item and shop, with the given 5 as an argument.
        // ProductDetailCallback receives whether the tap came from the price area.
        fragment.productDetailLoader.load(fragment.getSessionId(), productInfo.getItem_id(), productInfo.getShop_id(), 5,
                new ProductDetailCallback(clickHandler, productInfo, isClickFromPrice));
        // The affiliate click is reported right after the load is requested, without waiting for
        // the load to succeed.
        AffiliateTracker.trackClick(clickHandler.fragment.getContext(), "streaming_room",
                "display_window", "item", productInfo.getTrack_data(), productInfo.getItem_id(),
                productInfo.getShop_id(), productInfo.isDigitalProduct(), false);
    }

    /**
     * Requests are ignored while animator is null. A request made while an animation is started or
     * running is only stored in pendingAnimationState and does not restart the animator.
     */
    public final void startAnimation(AnimationState animationState){
        if (animator != null) {
            if (!animator.isStarted() && !animator.isRunning()){
                switch (animationState) {
                    // Appear runs 0 to 1, scaling from 0.5 to 1.0, in one 300 ms pass.
                    case Appear:
                        animator.setFloatValues(0f, 1f);
                        animator.setRepeatCount(0);
                        break;
                    // Switch runs 1 to 0, then reverses back to 1, so the card shrinks to half
                    // height and grows back over 600 ms.
                    case Switch:
                        animator.setFloatValues(1f, 0f);
                        animator.setRepeatCount(1);
                        break;
                    // DisAppear runs 1 to 0 once, ending at half height.
                    case DisAppear:
                        animator.setFloatValues(1f, 0f);
                        animator.setRepeatCount(0);
                        break;
                    default:
                        return;
                }
                this.animationState = animationState;
                animator.start();
            } else {
                pendingAnimationState = animationState;
            }
        }
    }

    /**
     * Sets product info.
     *
     * @param productInfo  the product info
     * @param ignoreAnimation skip the appear/switch animation
     */
    public void setProductInfo(ProductInfoEntity productInfo, boolean ignoreAnimation) {
        // A missing product counts as item id 0, so changing from item 42 to null or from null to
        // 7 counts as a change.
        long oldId = this.productInfo == null ? 0L : this.productInfo.getItem_id();
        long newId = productInfo == null ? 0L : productInfo.getItem_id();
        // True whenever the previous value was null, including after an earlier call with null. A
        // previous product with invalid ids still counts as a product.
        boolean isFirstProduct = this.productInfo == null;
        // Animation is wanted only when the item id changes and the caller has not asked to skip
        // it. For example, from 42 to 42, or with ignoreAnimation true, the product is bound at
        // once.
        boolean playAnimation = (oldId != newId) && !ignoreAnimation;
        // Stored before the checks below, so even an invalid product replaces the old one.
        this.productInfo = productInfo;
        if (productInfo != null) {
            // A shop or item id of zero or less is treated like no product. The card is hidden,
            // animated if the id changed, and nothing is reported.
            if (productInfo.getShop_id() <= 0 || productInfo.getItem_id() <= 0) {
                hideProduct(playAnimation);
                return;
            }
            // The first product loads its image and plays Appear. A changed product only stores
            // imageUrl and plays Switch, and neither loadProductImage nor bindProductInfo runs in
            // this method.
            if (isAbTestVariant() && playAnimation) {
                this.imageUrl = productInfo.getImage();
                if (isFirstProduct) {
                    loadProductImage(productInfo.getImage());
                    startAnimation(AnimationState.Appear);
                } else {
                    startAnimation(AnimationState.Switch);
                }
            } else {
                //Load product image, bind all data
                loadProductImage(productInfo.getImage());
                bindProductInfo();
            }
            // Reports the item display event for every valid product, animated or not, so calling
            // again with the same product reports it again.
            Context context = getContext();
            String affiliateCampaignId = productInfo.getAffiliateCampaignId();
            LivePageContext pageContext = ListUtils.getLiveContext(context);
            TrackParamsBuilder itemBuilder = new TrackParamsBuilder(false);
            itemBuilder.params.addProperty("ctx_streaming_id", LiveContextHolder.streamingIdOf(pageContext));
            itemBuilder.params.addProperty("ctx_from_source", LiveContextHolder.fromSourceOf(pageContext));
            itemBuilder.params.addProperty("itemid", productInfo.getItem_id());
            itemBuilder.params.addProperty("shopid", productInfo.getShop_id());
            AudienceReplayCache cache = AudienceReplayCache.Holder.INSTANCE;
            String recommendationAlgorithm = cache.getParams().getRecommendationAlgorithm();
            String recommendationInfo = androidx.browser.b.a(itemBuilder.params, "recommendation_algorithm",
                    recommendationAlgorithm, cache);
            itemBuilder.params.addProperty("recommendation_info", recommendationInfo);
            itemBuilder.params.addProperty("instream_source", LiveContextHolder.instreamSourceOf(pageContext));
            itemBuilder.params.addProperty("instream_id", LiveContextHolder.instreamIdOf(pageContext));
            itemBuilder.params.addProperty("is_streaming_price", productInfo.isSp_flag());
            itemBuilder.params.addProperty("is_streaming_price_countdown", productInfo.isStreamingPriceCountDown());
            itemBuilder.params.addProperty("is_psp_price", productInfo.isPspItem());
            // Tab name, id and location come from the page context when there is one. A null page
            // tab name becomes the empty string. Without a page context, they come from the global
            // LiveContextHolder.
            String tabName;
            if (pageContext != null) {
                tabName = pageContext.tabName;
                if (tabName == null) {
                    tabName = "";
                }
            } else {
                tabName = LiveContextHolder.getInstance().getTabName();
            }
            itemBuilder.putParam(ItemTabNameParam.INSTANCE, "lp_tab_name", tabName);
            itemBuilder.putParam(ItemTabIdParam.INSTANCE, "lp_tab_id",
                    pageContext != null ? pageContext.tabId : LiveContextHolder.getInstance().tabId);
            itemBuilder.putParam(ItemTabLocationParam.INSTANCE, "lp_tab_location",
                    pageContext != null ? pageContext.tabLocation : LiveContextHolder.getInstance().tabLocation);
            itemBuilder.params.addProperty("item_is_sold_out", productInfo.needShowEmptyStockMask());
            // A null campaign id is sent as the empty string.
            itemBuilder.params.addProperty("campaign_id", affiliateCampaignId == null ? "" : affiliateCampaignId);
            itemBuilder.fillCommonParams();
            TrackingReporter.report(context, "display_window", "item", itemBuilder.build());
            // Only the AB variant reports the arrow or buy-button display. The same
            // digital-product test as in bindProductInfo picks between them.
            if (isAbTestVariant()) {
                if (productInfo.isDigitalProduct()) {
                    Context arrowContext = getContext();
                    String campaignId = productInfo.getAffiliateCampaignId();
                    TrackParamsBuilder arrowBuilder = new TrackParamsBuilder();
                    arrowBuilder.params.addProperty("ctx_from_source", LiveContextHolder.getInstance().getFromSource());
                    arrowBuilder.params.addProperty("itemid", productInfo.getItem_id());
                    arrowBuilder.params.addProperty("shopid", productInfo.getShop_id());
                    arrowBuilder.params.addProperty("campaign_id", campaignId == null ? "" : campaignId);
                    String arrowAlgorithm = cache.getParams().getRecommendationAlgorithm();
                    String arrowRecommendationInfo = androidx.browser.b.a(arrowBuilder.params,
                            "recommendation_algorithm", arrowAlgorithm, cache);
                    arrowBuilder.params.addProperty("recommendation_info", arrowRecommendationInfo);
                    arrowBuilder.params.addProperty("is_psp_price", productInfo.isOngoingStreamingPriceItem());
                    arrowBuilder.putParam(ArrowTabNameParam.INSTANCE, "lp_tab_name",
                            LiveContextHolder.getInstance().getTabName());
                    arrowBuilder.putParam(ArrowTabIdParam.INSTANCE, "lp_tab_id",
                            LiveContextHolder.getInstance().tabId);
                    arrowBuilder.putParam(ArrowTabLocationParam.INSTANCE, "lp_tab_location",
                            LiveContextHolder.getInstance().tabLocation);
                    TrackingReporter.report(arrowContext, "display_window", "right_arrow_button",
                            arrowBuilder.build());
                } else {
                    Context buttonContext = getContext();
                    String campaignId = productInfo.getAffiliateCampaignId();
                    TrackParamsBuilder buttonBuilder = new TrackParamsBuilder();
                    buttonBuilder.params.addProperty("ctx_from_source", LiveContextHolder.getInstance().getFromSource());
                    buttonBuilder.params.addProperty("itemid", productInfo.getItem_id());
                    buttonBuilder.params.addProperty("shopid", productInfo.getShop_id());
                    String buttonAlgorithm = cache.getParams().getRecommendationAlgorithm();
                    String buttonRecommendationInfo = androidx.browser.b.a(buttonBuilder.params,
                            "recommendation_algorithm", buttonAlgorithm, cache);
                    buttonBuilder.params.addProperty("recommendation_info", buttonRecommendationInfo);
                    buttonBuilder.params.addProperty("is_streaming_price", productInfo.isSp_flag());
                    buttonBuilder.params.addProperty("campaign_id", campaignId == null ? "" : campaignId);
                    buttonBuilder.params.addProperty("is_streaming_price_countdown",
                            productInfo.isStreamingPriceCountDown());
                    buttonBuilder.params.addProperty("is_psp_price", productInfo.isOngoingStreamingPriceItem());
                    buttonBuilder.putParam(BuyButtonTabNameParam.INSTANCE, "lp_tab_name",
                            LiveContextHolder.getInstance().getTabName());
                    buttonBuilder.putParam(BuyButtonTabIdParam.INSTANCE, "lp_tab_id",
                            LiveContextHolder.getInstance().tabId);
                    buttonBuilder.putParam(BuyButtonTabLocationParam.INSTANCE, "lp_tab_location",
                            LiveContextHolder.getInstance().tabLocation);
                    TrackingReporter.report(buttonContext, "display_window", "buy_button", buttonBuilder.build());
                }
            }
            // Made visible even while Appear or Switch is only starting, so the card shows at the
            // scale the animator sets.
            productLayout.setVisibility(View.VISIBLE);
        } else {
            // Reached only for a null product. It animates only if a product with a nonzero id was
            // shown before.
            hideProduct(playAnimation);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the price area and the image are wired to this listener. Any other view id is
        // ignored.
        if (v.getId() == R.id.layout_price) {
            openProductDetail(true);
        } else if (v.getId() == R.id.iv_show_product) {
            openProductDetail(false);
        }
    }

    /** How many products the session sells, as the page last told it. */
    public int productItemCount;

    /**
     * Plain accessor. No method in this class reads the count.
     */
    public int getProductItemCount() {
        return productItemCount;
    }

    public void setProductItemCount(int productItemCount) {
        this.productItemCount = productItemCount;
    }

    /**
     * The listener must be an AudienceProductClickHandler when taps arrive. A null listener turns
     * taps off.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The listener must be an AudienceSessionFragment.ProductShowListener by the time a sold-out
     * product is bound.
     */
    public void setAudienceShowListener(AudienceShowListener audienceShowListener) {
        this.audienceShowListener = audienceShowListener;
    }

    /**
     * Has no methods. openProductDetail casts the listener to AudienceProductClickHandler to reach
     * its fragment.
     */
    public interface ClickListener {
    }

    /**
     * Has no methods. bindProductInfo casts it to AudienceSessionFragment.ProductShowListener.
     */
    public interface AudienceShowListener {
    }
}
