/*
 * Shows one featured product card, or an empty placeholder when no product is set, and reports
 * impressions and clicks for it. bindProduct is the central step. It stores the product in
 * currentProduct, toggles the card, placeholder, sold-out mask and timer card, queues an image
 * load, and fires tracking events whose reporter and fields depend on liveMode. Clicks go through
 * onClick: close sends a ShowProductTask request with a null product, while the image, placeholder
 * and replace button go through dismissProductShow, which hands control to the hosting activity's
 * product bag. Every bind and click reads liveMode and clickListener, so set both before the first
 * bind.
 */
package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.l0;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity;
import com.dalveren.live.livestreaming.LiveStreamingManager;
import com.dalveren.live.livestreaming.base.BaseCustomView;
import com.dalveren.live.livestreaming.base.BasePopupWindow;
import com.dalveren.live.livestreaming.common.view.popup.TipsPopupWindow;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.task.ShowProductTask;
import com.dalveren.live.livestreaming.feature.tracking.ModeTrackingReporter;
import com.dalveren.live.livestreaming.feature.tracking.StreamTrackingReporter;
import com.dalveren.live.livestreaming.network.service.LiveServiceProvider;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.live.livestreaming.util.DrawableUtils;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.ToastUtils;
import com.dalveren.live.livestreaming.util.shopee.ShopeeRegionUtils;
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils;
import com.dalveren.sz.image.ImageRequestBuilder;
import com.dalveren.sz.image.base.ImageScaleType;
import com.dalveren.sz.image.transform.RoundedCornersTransform;
import com.dalveren.sz.livelogreport.UrlUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class AnchorProductShowView extends BaseCustomView implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    /**
     * Item ids whose sold-out toast has already been shown. This class only adds entries and never
     * removes them, so an id that has toasted once is skipped on later binds.
     */
    public final HashSet<Long> soldOutItemIds;
    /**
     * Product from the last bindProduct call; null means the placeholder is showing. Click
     * handlers and the countdown callback read this field rather than taking a parameter.
     */
    public ProductInfoEntity currentProduct;
    /**
     * Decides tracking and behaviour. With 17, events go through ModeTrackingReporter and the
     * sold-out impression is skipped. Other values use StreamTrackingReporter. The timer card and
     * the placeholder impression are only driven when it is 18.
     */
    public int liveMode;

    public TextView indexText;
    public TextView priceText;
    public ProductTimerCardView timerCard;
    public ImageView closeButton;

    public RelativeLayout productItemLayout;
    public ProgressBar loadingProgress;
    public TextView defaultText;
    public LinearLayout defaultLayout;
    public View emptyStockMask;
    public TextView replaceButton;

    /**
     * Must be a LiveStreamingAnchorActivity.AnchorProductShowListener, because every use casts it
     * to that type to reach its activity. When it is null, the steps that touch the activity are
     * skipped.
     */
    public ClickListener clickListener;

    /**
     * Dismissed by dismissTipsPopup and faded by setShowProductTipsVisible; both do nothing when
     * it is null.
     */
    public TipsPopupWindow tipsPopup;

    /**
     * The close click uses it to send a request carrying the current streaming id and a null
     * product.
     */
    public ShowProductTask productTaskManager;

    /**
     * Passed to timerCard.bindCountdown. When the countdown finishes, it clears priceToMore on the
     * current product and rebinds that product, which re-evaluates the timer and fires that
     * product's impressions again.
     */
    public PromotionLabelCallbacks.PromotionLabelCallback priceUpdateListener;

    public LiveStreamingManager.DataStore anchorStore;

    /**
     * Finds child views and registers this view as click listener on the close button, product
     * image, placeholder and replace button. It then forces the card height and captures the
     * image's layout size, which bindProduct uses to resize loads.
     */
    public AnchorProductShowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.soldOutItemIds = new HashSet();
        this.imageWidth = 0;
        this.imageHeight = 0;
        this.pendingImageLoads = new ArrayList();
        this.priceUpdateListener =
                new PromotionLabelCallbacks.PromotionLabelCallback() {
                    @Override
                    public final void onCountdownFinished(ProductInfoEntity productInfoEntity) {
                        // Does nothing if the card was cleared before the countdown ended.
                        if (AnchorProductShowView.this.currentProduct != null) {
                            AnchorProductShowView.this.currentProduct.setPriceToMore(null);
                            AnchorProductShowView anchorProductShowView = AnchorProductShowView.this;
                            anchorProductShowView.bindProduct(anchorProductShowView.currentProduct);
                        }
                    }
                };
        this.showProductImage = (ImageView) bindClickView(R.id.iv_show_product, this);
        this.emptyStockMask = findViewById(R.id.rt_product_item_empty_stock_mask);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_price_layout);
        this.indexText = (TextView) findViewById(R.id.tv_show_product_index);
        this.priceText = (TextView) findViewById(R.id.tv_show_product_price);
        this.timerCard = (ProductTimerCardView) findViewById(R.id.tv_streaming_price_tag);
        this.closeButton = (ImageView) bindClickView(R.id.iv_product_show_close, this);
        this.productItemLayout = (RelativeLayout) findViewById(R.id.rl_show_product);
        this.defaultText = (TextView) findViewById(R.id.tv_show_product_default);
        this.defaultLayout = (LinearLayout) bindClickView(R.id.ll_show_product_default, this);
        this.loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        this.replaceButton = (TextView) bindClickView(R.id.tv_replace_btn, this);
        ViewGroup.LayoutParams layoutParams = this.productItemLayout.getLayoutParams();
        // Overrides whatever height the layout gives the card with 118dp converted to pixels.
        layoutParams.height = (int) DensityUtils.dpToPx(118.0f);
        this.productItemLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams imageLayoutParams = this.showProductImage.getLayoutParams();
        // Layout sizes may be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than pixels, and then
        // bindProduct loads without resize. For example, a 64dp image at density 2 stores 128, and
        // each load is resized to 128x128.
        this.imageWidth = imageLayoutParams.width;
        this.imageHeight = imageLayoutParams.height;
        this.defaultText.setText(
                ResourceUtils.getString(R.string.live_streaming_streamer_empty_placeholder_hint));
        this.anchorStore = LiveStreamingManager.getInstance().getDataStore();
        this.productTaskManager = LiveServiceProvider.getShowProductTask();
    }

    /**
     * Has no methods; a host is recognised by casting it to
     * LiveStreamingAnchorActivity.AnchorProductShowListener, as clickListener does.
     */
    public interface ClickListener {}

    public int imageWidth;

    public int imageHeight;

    /**
     * Holds the handle returned by each image request, and the list itself is also handed to every
     * ProductImageTarget. Nothing in this class clears it.
     */
    public ArrayList<Object> pendingImageLoads;

    public ImageView showProductImage;

    /**
     * Does nothing when no popup is held.
     */
    public final void dismissTipsPopup() {
        BasePopupWindow popup = this.tipsPopup;
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Renders productInfoEntity, or the placeholder when it is null, and fires the matching
     * impressions. priceUpdateListener also calls it again with the same product. Visibilities are
     * reset to the product state first and then overridden, so a view left hidden by an earlier
     * bind does not stay hidden by accident.
     */
    public final void bindProduct(ProductInfoEntity productInfoEntity) {
        boolean ongoingStreamingPriceItem;
        boolean needShowEmptyStockMask;
        ProductInfoEntity previousProduct;
        // Cancels the activity's pending productShowRunnable when the card is cleared or switches
        // to a different item id. Rebinding the same item, or binding a product when none was
        // shown before, leaves the runnable scheduled. Example: current item 5 and new item 7
        // removes it, while new item 5 keeps it.
        if (this.clickListener != null && (productInfoEntity == null || ((previousProduct = this.currentProduct) != null && productInfoEntity.getItem_id() != previousProduct.getItem_id()))) {
            LiveStreamingAnchorActivity activity = ((LiveStreamingAnchorActivity.AnchorProductShowListener) this.clickListener).activity;
            Handler handler = activity.handler;
            if (handler != null) {
                handler.removeCallbacks(activity.productShowRunnable);
            }
        }
        // Stored before any rendering, so the image target and the sold-out check below see the
        // new product.
        this.currentProduct = productInfoEntity;
        // Keeps a static reference to the product on show
        com.google.firebase.crashlytics.internal.stacktrace.c.i = productInfoEntity;
        this.defaultLayout.setVisibility(View.GONE);
        this.productItemLayout.setVisibility(View.VISIBLE);
        this.replaceButton.setVisibility(View.VISIBLE);
        this.emptyStockMask.setVisibility(View.GONE);
        if (productInfoEntity == null) {
            this.productItemLayout.setVisibility(View.GONE);
            this.defaultLayout.setVisibility(View.VISIBLE);
            // The placeholder impression is reported only in mode 18.
            if (this.liveMode == 18) {
                Context context = getContext();
                JsonObject json = new JsonObject();
                StreamTrackingReporter.trackImpressionWithExtra(context, "display_window", "empty_placeholder",
                        androidx.coordinatorlayout.widget.a.a("viewed_objects",
                                com.facebook.appevents.codeless.f.a(androidx.coordinatorlayout.widget.a.b(LiveContextHolder.getInstance().streamingId, json, "ctx_streaming_id").shopId, json, "shop_id", json)),
                        LiveContextHolder.getInstance().getTrackingExtra(context));
            }
        } else {
            // With image URLs present, a request is queued. Resize is applied only when the
            // captured layout width and height are both positive; otherwise the request goes out
            // without a size.
            if (!ListUtils.isEmpty(productInfoEntity.getImage())) {
                if (this.imageWidth <= 0 || this.imageHeight <= 0) {
                    ArrayList<Object> loads = this.pendingImageLoads;
                    ImageRequestBuilder<Drawable> request = ImageLoaderHolder.getImageLoader().with(getContext()).load(UrlUtils.toImageUrl(productInfoEntity.getImage()));
                    request.placeholder(R.drawable.live_streaming_ic_show_product_default);
                    request.error(R.drawable.live_streaming_ic_show_product_default);
                    // Both branches set the same placeholder, error drawable, 4dp rounded corners
                    // and centre-crop; only the resize differs.
                    request.transformation = new RoundedCornersTransform((int) DensityUtils.dpToPx(4.0f));
                    request.scaleType = ImageScaleType.CENTER_CROP;
                    ProductInfoEntity loadingProduct = this.currentProduct;
                    long currentTimeMillis = System.currentTimeMillis();
                    // The handle from into() is kept in pendingImageLoads. The target also
                    // receives that list, the product bound at this moment and the request start
                    // time in milliseconds.
                    loads.add(request.into(new ProductImageTarget(this, loads, loadingProduct, currentTimeMillis)));
                } else {
                    ArrayList<Object> loads = this.pendingImageLoads;
                    ImageRequestBuilder<Drawable> request = ImageLoaderHolder.getImageLoader().with(getContext()).load(UrlUtils.toImageUrl(productInfoEntity.getImage()));
                    request.placeholder(R.drawable.live_streaming_ic_show_product_default);
                    request.error(R.drawable.live_streaming_ic_show_product_default);
                    request.transformation = new RoundedCornersTransform((int) DensityUtils.dpToPx(4.0f));
                    request.scaleType = ImageScaleType.CENTER_CROP;
                    request.resize(this.imageWidth, this.imageHeight);
                    ProductInfoEntity loadingProduct = this.currentProduct;
                    long currentTimeMillis = System.currentTimeMillis();
                    loads.add(request.into(new ProductImageTarget(this, loads, loadingProduct, currentTimeMillis)));
                }
            } else {
                // With no image URLs, the default drawable is shown, and setImageDrawable is
                // skipped when the view already holds the same drawable.
                ImageView imageView = this.showProductImage;
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_show_product_default);
                if (!DrawableSetUtils.isSameDrawable(drawable, imageView)) {
                    imageView.setImageDrawable(drawable);
                }
            }
            View view = this.emptyStockMask;
            // Only an EmptyStockLayout mask gets a rebuilt background: the first four radius
            // entries are 6dp, the last four are 0, and the layout's own background colour is
            // used.
            if (view instanceof EmptyStockLayout) {
                EmptyStockLayout emptyStockLayout = (EmptyStockLayout) view;
                float radius = DensityUtils.dpToPx(6.0f);
                emptyStockLayout.viewBinding.contentView.setBackground(DrawableUtils.createRoundedBackground(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f}, emptyStockLayout.backgroundColor));
            }
            View maskView = this.emptyStockMask;
            if (productInfoEntity.needShowEmptyStockMask()) {
                needShowEmptyStockMask = true;
            } else {
                needShowEmptyStockMask = false;
            }
            // 0 and 8 are View.VISIBLE and View.GONE.
            maskView.setVisibility(needShowEmptyStockMask ? 0 : 8);
            ProductInfoEntity shownProduct = this.currentProduct;
            // Toasts once per item. It is skipped when the id is 0, is already in soldOutItemIds,
            // or the product needs no mask. Example: binding sold-out item 42 twice toasts once,
            // and a later sold-out item 43 toasts again.
            if (!(shownProduct == null || shownProduct.getItem_id() == 0 || this.soldOutItemIds.contains(Long.valueOf(this.currentProduct.getItem_id())) || !this.currentProduct.needShowEmptyStockMask())) {
                this.soldOutItemIds.add(Long.valueOf(this.currentProduct.getItem_id()));
                ToastUtils.showStyledNormalToast(getContext(), ResourceUtils.getString(R.string.live_streaming_showing_product_sold_out_reminder), true);
                // The sold-out impression is not reported in mode 17, although the toast still
                // shows.
                if (this.liveMode != 17) {
                    Context context = getContext();
                    JsonObject item = new JsonObject();
                    JsonArray viewedObjects = com.facebook.appevents.codeless.f.a(LiveContextHolder.getInstance().streamingId, item, "ctx_streaming_id", item);
                    JsonObject params = new JsonObject();
                    params.add("viewed_objects", viewedObjects);
                    StreamTrackingReporter.trackImpression(context, "item_sold_out_toast", "", params);
                }
            }
            // The timer card is driven only for streaming-price items in mode 18; in every other
            // case it is hidden.
            if (productInfoEntity.isStreamingPriceItem() && this.liveMode == 18) {
                ProductTimerCardView productTimerCardView = this.timerCard;
                long labelEndTime = productInfoEntity.getLabelEndTime();
                PromotionLabelCallbacks.PromotionLabelCallback finishListener = this.priceUpdateListener;
                if (productInfoEntity.isOngoingStreamingPriceItem()) {
                    ongoingStreamingPriceItem = true;
                } else {
                    ongoingStreamingPriceItem = false;
                }
                // bindCountdown returns a tag state that is applied to the card and then tested. A
                // result of 2 also reports the countdown impression.
                int tagState = productTimerCardView.bindCountdown(labelEndTime, finishListener, ongoingStreamingPriceItem);
                this.timerCard.setTagState(tagState);
                if (tagState == 2) {
                    Context context = getContext();
                    long itemId = productInfoEntity.getItem_id();
                    long shopId = productInfoEntity.getShop_id();
                    // Only the countdown impression carries is_streaming_price_countdown; the
                    // streaming_price_tag impression below does not.
                    boolean streamingPriceCountDown = productInfoEntity.isStreamingPriceCountDown();
                    JsonObject item = new JsonObject();
                    item.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
                    item.addProperty("item_id", itemId);
                    item.addProperty("shop_id", shopId);
                    item.addProperty("is_streaming_price_countdown", streamingPriceCountDown);
                    JsonArray viewedObjects = new JsonArray();
                    viewedObjects.add(item);
                    JsonObject params = new JsonObject();
                    params.add("viewed_objects", viewedObjects);
                    StreamTrackingReporter.trackImpression(context, "display_window", "streaming_price_countdown", params);
                }
                if (this.liveMode == 17) {
                    Context context = getContext();
                    long itemId = productInfoEntity.getItem_id();
                    long shopId = productInfoEntity.getShop_id();
                    JsonObject item = new JsonObject();
                    item.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
                    item.addProperty("item_id", itemId);
                    item.addProperty("shop_id", shopId);
                    JsonArray viewedObjects = new JsonArray();
                    viewedObjects.add(item);
                    JsonObject params = new JsonObject();
                    params.add("viewed_objects", viewedObjects);
                    ModeTrackingReporter.trackImpression(context, "display_window", "streaming_price_tag", params);
                } else {
                    Context context = getContext();
                    long itemId = productInfoEntity.getItem_id();
                    long shopId = productInfoEntity.getShop_id();
                    JsonObject item = new JsonObject();
                    item.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
                    item.addProperty("item_id", itemId);
                    item.addProperty("shop_id", shopId);
                    JsonArray viewedObjects = new JsonArray();
                    viewedObjects.add(item);
                    JsonObject params = new JsonObject();
                    params.add("viewed_objects", viewedObjects);
                    StreamTrackingReporter.trackImpression(context, "display_window", "streaming_price_tag", params);
                }
            } else {
                this.timerCard.setVisibility(View.GONE);
            }
            // An id of 0 hides the index badge; any other id is shown as its decimal value.
            if (productInfoEntity.getId() == 0) {
                this.indexText.setVisibility(View.GONE);
            } else {
                this.indexText.setVisibility(View.VISIBLE);
                this.indexText.setText(String.valueOf(productInfoEntity.getId()));
            }
            // The price falls back from price to price_before_discount to price_min, each prefixed
            // with the currency symbol. Example: an empty price with a non-empty
            // price_before_discount shows the latter. If both are empty, price_min is formatted
            // without any emptiness check.
            String currencySymbol = CurrencyUtils.getCurrencySymbol();
            if (!ListUtils.isEmpty(productInfoEntity.getPrice())) {
                this.priceText.setText(android.support.v4.media.c.d(currencySymbol).append(CurrencyUtils.formatPrice(productInfoEntity.getPrice())).toString());
            } else if (!ListUtils.isEmpty(productInfoEntity.getPrice_before_discount())) {
                this.priceText.setText(android.support.v4.media.c.d(currencySymbol).append(CurrencyUtils.formatPrice(productInfoEntity.getPrice_before_discount())).toString());
            } else {
                this.priceText.setText(android.support.v4.media.c.d(currencySymbol).append(CurrencyUtils.formatPrice(productInfoEntity.getPrice_min())).toString());
            }
            // A featured_item impression is reported on every bind of a non-null product,
            // including a rebind of the same item and a rebind from the countdown callback.
            if (this.liveMode == 17) {
                Context context = getContext();
                long itemId = productInfoEntity.getItem_id();
                long shopId = productInfoEntity.getShop_id();
                JsonObject item = new JsonObject();
                item.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
                item.addProperty("item_id", itemId);
                item.addProperty("shop_id", shopId);
                JsonArray viewedObjects = new JsonArray();
                viewedObjects.add(item);
                JsonObject params = new JsonObject();
                params.add("viewed_objects", viewedObjects);
                ModeTrackingReporter.trackImpression(context, "display_window", "featured_item", params);
            } else {
                // Outside mode 17, the event also carries the countdown and ongoing-price flags
                // plus the context's tracking extra.
                Context context = getContext();
                long itemId = productInfoEntity.getItem_id();
                long shopId = productInfoEntity.getShop_id();
                boolean streamingPriceCountDown = productInfoEntity.isStreamingPriceCountDown();
                boolean ongoingPriceItem = productInfoEntity.isOngoingStreamingPriceItem();
                JsonObject item = new JsonObject();
                item.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
                item.addProperty("item_id", itemId);
                item.addProperty("shop_id", shopId);
                item.addProperty("is_streaming_price_countdown", streamingPriceCountDown);
                item.addProperty("is_psp_price", ongoingPriceItem);
                JsonArray viewedObjects = new JsonArray();
                viewedObjects.add(item);
                StreamTrackingReporter.trackImpressionWithExtra(context, "display_window", "featured_item",
                        androidx.coordinatorlayout.widget.a.a("viewed_objects", viewedObjects),
                        LiveContextHolder.getInstance().getTrackingExtra(context));
            }
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Changing the mode does not re-render the current product; it takes effect on the next bind
     * or click.
     */
    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    /**
     * Fades the tips popup in or out through its content alpha instead of dismissing it. 0
     * (View.VISIBLE) gives alpha 1 and any other value gives alpha 0. Nothing happens when no
     * popup is showing, and any Throwable is swallowed.
     */
    public void setShowProductTipsVisible(int visibility) {
        try {
            PopupWindow popup = this.tipsPopup;
            if (popup != null && popup.isShowing()) {
                if (visibility == 0) {
                    this.tipsPopup.getContentView().setAlpha(1.0f);
                } else {
                    this.tipsPopup.getContentView().setAlpha(0.0f);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public final void initView() {
    }

    @Override
    public void onClick(View view) {
        // Close swaps the button for the progress spinner, dismisses the tips popup and hides the
        // activity's tips view. It logs the close when a product is shown, then sends the clear
        // request, whose result goes to ProductCloseCallback.
        if (view.getId() == R.id.iv_product_show_close) {
            this.closeButton.setVisibility(View.GONE);
            this.loadingProgress.setVisibility(View.VISIBLE);
            dismissTipsPopup();
            ClickListener listener = this.clickListener;
            if (listener != null) {
                ((LiveStreamingAnchorActivity.AnchorProductShowListener) listener).activity.binding.productShowTips.setVisibility(View.GONE);
            }
            // No close event is logged while the placeholder is showing.
            if (this.currentProduct != null) {
                if (this.liveMode == 17) {
                    Context context = getContext();
                    long itemId = this.currentProduct.getItem_id();
                    long shopId = this.currentProduct.getShop_id();
                    JsonObject json = new JsonObject();
                    l0.e(LiveContextHolder.getInstance().streamingId, json, "ctx_streaming_id", itemId, "item_id", shopId, "shop_id");
                    ModeTrackingReporter.trackClick(context, "display_window", "featured_item_close", json);
                } else {
                    Context context = getContext();
                    long itemId = this.currentProduct.getItem_id();
                    long shopId = this.currentProduct.getShop_id();
                    boolean isStreamingPriceCountDown = this.currentProduct.isStreamingPriceCountDown();
                    boolean isOngoingStreamingPriceItem = this.currentProduct.isOngoingStreamingPriceItem();
                    boolean needShowEmptyStockMask = this.currentProduct.needShowEmptyStockMask();
                    JsonObject json = new JsonObject();
                    json.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
                    json.addProperty("item_id", itemId);
                    json.addProperty("shop_id", shopId);
                    json.addProperty("is_streaming_price_countdown", isStreamingPriceCountDown);
                    json.addProperty("is_psp_price", isOngoingStreamingPriceItem);
                    // Outside mode 17, the close event also records the sold-out state, taken from
                    // needShowEmptyStockMask.
                    json.addProperty("item_is_sold_out", needShowEmptyStockMask);
                    StreamTrackingReporter.trackClickWithExtra(context, "display_window", "featured_item_close", json, LiveContextHolder.getInstance().getTrackingExtra(context));
                }
            }
            // Sent even when currentProduct is null; the request carries the current streaming id
            // and a null product.
            this.productTaskManager.execute(new ShowProductTask.Params(LiveContextHolder.getInstance().streamingId, null), new ProductCloseCallback(this));
        } else if (view.getId() == R.id.iv_show_product) {
            // Tapping the product image or the placeholder both go through dismissProductShow,
            // which logs the tap and opens the product bag.
            dismissProductShow();
        } else if (view.getId() == R.id.ll_show_product_default) {
            dismissProductShow();
        } else if (view.getId() == R.id.tv_replace_btn) {
            // The replace event uses a shop id from the region utility rather than the product's
            // own shop id. Control then falls through to dismissProductShow, so one tap logs
            // replace_button and also a featured_item click.
            if (this.currentProduct != null) {
                if (this.liveMode == 17) {
                    Context context = getContext();
                    long itemId = this.currentProduct.getItem_id();
                    JsonObject json = new JsonObject();
                    json.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
                    json.addProperty("shop_id", ShopeeRegionUtils.getShopId());
                    json.addProperty("item_id", itemId);
                    ModeTrackingReporter.trackClick(context, "display_window", "replace_button", json);
                } else {
                    Context context = getContext();
                    long itemId = this.currentProduct.getItem_id();
                    boolean needShowEmptyStockMask = this.currentProduct.needShowEmptyStockMask();
                    JsonObject json = new JsonObject();
                    json.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
                    json.addProperty("shop_id", ShopeeRegionUtils.getShopId());
                    json.addProperty("item_id", itemId);
                    json.addProperty("item_is_sold_out", needShowEmptyStockMask);
                    StreamTrackingReporter.trackClick(context, "display_window", "replace_button", json);
                }
            }
            dismissProductShow();
        }
    }

    /**
     * Returns 0 when no product is bound.
     */
    public long getCurrentItemId() {
        ProductInfoEntity productInfoEntity = this.currentProduct;
        if (productInfoEntity != null) {
            return productInfoEntity.getItem_id();
        }
        return 0;
    }

    /**
     * Logs a click on the placeholder or the featured item, then asks the hosting activity to show
     * the product bag and hide its tips view. currentProduct and the card are left unchanged.
     */
    public final void dismissProductShow() {
        if (this.liveMode == 17) {
            if (this.currentProduct == null) {
                Context context = getContext();
                JsonObject json = new JsonObject();
                json.addProperty("shop_id", androidx.coordinatorlayout.widget.a.b(LiveContextHolder.getInstance().streamingId, json, "ctx_streaming_id").shopId);
                ModeTrackingReporter.trackClick(context, "display_window", "empty_placeholder", json);
            } else {
                Context context = getContext();
                long itemId = this.currentProduct.getItem_id();
                long shopId = this.currentProduct.getShop_id();
                JsonObject json = new JsonObject();
                l0.e(LiveContextHolder.getInstance().streamingId, json, "ctx_streaming_id", itemId, "item_id", shopId, "shop_id");
                ModeTrackingReporter.trackClick(context, "display_window", "featured_item", json);
            }
        } else if (this.currentProduct == null) {
            Context context = getContext();
            JsonObject json = new JsonObject();
            json.addProperty("shop_id", androidx.coordinatorlayout.widget.a.b(LiveContextHolder.getInstance().streamingId, json, "ctx_streaming_id").shopId);
            StreamTrackingReporter.trackClickWithExtra(context, "display_window", "empty_placeholder", json, LiveContextHolder.getInstance().getTrackingExtra(context));
        } else {
            Context context = getContext();
            long itemId = this.currentProduct.getItem_id();
            long shopId = this.currentProduct.getShop_id();
            boolean isStreamingPriceCountDown = this.currentProduct.isStreamingPriceCountDown();
            boolean isOngoingStreamingPriceItem = this.currentProduct.isOngoingStreamingPriceItem();
            JsonObject json = new JsonObject();
            json.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
            json.addProperty("item_id", itemId);
            json.addProperty("shop_id", shopId);
            json.addProperty("is_streaming_price_countdown", isStreamingPriceCountDown);
            json.addProperty("is_psp_price", isOngoingStreamingPriceItem);
            StreamTrackingReporter.trackClickWithExtra(context, "display_window", "featured_item", json, LiveContextHolder.getInstance().getTrackingExtra(context));
        }
        ClickListener listener = this.clickListener;
        if (listener != null) {
            ((LiveStreamingAnchorActivity.AnchorProductShowListener) listener).activity.binding.bottomView.showProductBag();
            ((LiveStreamingAnchorActivity.AnchorProductShowListener) this.clickListener).activity.binding.productShowTips.setVisibility(View.GONE);
        }
        // Runs even when no listener is set.
        dismissTipsPopup();
    }
}
