/*
 * A product card built on ConstraintLayout that switches between a loading state and a data state.
 * The data state shows a sort number, image, name with a hot tag, a countdown price tag, a
 * formatted price and action buttons. The constructor inflates the layout, checks that each
 * required child exists and builds the binding, which every other method goes through. showLoading
 * hides data and buttons and shows the loading group. bindItem fills the views from an
 * AutoShowProductItem, converting it to a ProductInfoEntity for price formatting, then reveals the
 * data group. Button visibility and click listeners are set separately by the caller.
 */
package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.voucher.vouchermanager.view.VoucherLinkSpan;
import com.dalveren.live.livestreaming.common.view.LSImageView;
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.databinding.AutoShowProductViewBinding;
import com.dalveren.live.livestreaming.feature.product.AutoShowProductActions;
import com.dalveren.live.livestreaming.feature.product.PriceNumberStyle;
import com.dalveren.live.livestreaming.feature.product.PriceRangeStartStyle;
import com.dalveren.live.livestreaming.feature.product.ProductTextUtilKt;
import com.dalveren.live.livestreaming.feature.product.PriceSymbolStyle;
import com.dalveren.live.livestreaming.feature.product.data.AutoShowProductItem;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils;
import com.dalveren.sz.image.ImageLoader;
import com.dalveren.sz.image.ImageRequestBuilder;
import com.dalveren.sz.livelogreport.UrlUtils;
import com.dalveren.sz.szwidget.roboto.RobotoTypefaces;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public final class AutoShowProductView extends ConstraintLayout implements AutoShowProductActions {

    /**
     * Assigned once in the constructor after every required child is found; all setters and
     * binders dereference it.
     */
    public AutoShowProductViewBinding mViewBinding;

    public static final int defaultFlag = 0;

    /**
     * Built at the end of the constructor with this view and passed to every countdown started in
     * bindItem.
     */
    public final com.google.android.datatransport.runtime.scheduling.jobscheduling.o timerListener;

    /**
     * Reused across binds; bindItem clones the live layout into it before changing the sort badge
     * width.
     */
    public final androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();

    /**
     * Visibility takes View constants such as VISIBLE or GONE; these setters change only the one
     * child and leave the barrier to follow.
     */
    public final void setBuyNowButtonVisibility(final int visibility) {
        mViewBinding.tvBuyNow.setVisibility(visibility);
    }

    public final void setCartButtonVisibility(final int visibility) {
        mViewBinding.ivCart.setVisibility(visibility);
    }

    public final void setMoreButtonVisibility(final int visibility) {
        mViewBinding.ivMore.setVisibility(visibility);
    }

    public final void setBuyNowButtonClickListener(final View.OnClickListener clickListener) {
        mViewBinding.tvBuyNow.setOnClickListener(clickListener);
    }

    public final void setCartButtonClickListener(final View.OnClickListener clickListener) {
        mViewBinding.ivCart.setOnClickListener(clickListener);
    }

    public final void setMoreButtonClickListener(final View.OnClickListener clickListener) {
        mViewBinding.ivMore.setOnClickListener(clickListener);
    }

    public final void setStreamingPriceTagVisibility(final int visibility) {
        mViewBinding.tvStreamingPriceTag.setVisibility(visibility);
    }

    /**
     * Holds the last item passed to bindItem; it stays null until the first bind and is not
     * cleared by showLoading.
     */
    public AutoShowProductItem currentItem;

    /**
     * Hides the sort badge, price tag, every button and both data and retry groups before showing
     * the loading group. bindItem does not restore button visibility, so buttons stay hidden until
     * a visibility setter or setOnlyOneButtonShow runs.
     */
    @Override
    public final void showLoading() {
        mViewBinding.tvProductSort.setVisibility(GONE);
        mViewBinding.tvStreamingPriceTag.setVisibility(GONE);
        mViewBinding.tvBuyNow.setVisibility(GONE);
        mViewBinding.ivCart.setVisibility(GONE);
        mViewBinding.ivMore.setVisibility(GONE);
        mViewBinding.dataGroup.setVisibility(GONE);
        mViewBinding.loadingRetryGroup.setVisibility(GONE);
        mViewBinding.loadingGroup.setVisibility(VISIBLE);
    }

    @Override
    public void setCloseClickListener(final View.OnClickListener clickListener) {
        mViewBinding.ivClose.setOnClickListener(clickListener);
    }

    /**
     * Hides all three buttons (8 is GONE), then shows at most one (0 is VISIBLE): flag 3 shows buy
     * now, 4 the cart, 5 the more button. Any other value, including 0, leaves all three hidden.
     * The parameter shadows the static field of the same name.
     */
    public final void setOnlyOneButtonShow(final int defaultFlag) {
        this.setBuyNowButtonVisibility(8);
        this.setCartButtonVisibility(8);
        this.setMoreButtonVisibility(8);
        final int ab_ACTION_ADD_TO_CART_MORE_BUTTON_SHOW = 3;
        if (defaultFlag != ab_ACTION_ADD_TO_CART_MORE_BUTTON_SHOW) {
            final int ab_ACTION_ADD_TO_CART = 4;
            if (defaultFlag != ab_ACTION_ADD_TO_CART) {
                final int ab_ACTION_MORE_BUTTON_SHOW = 5;
                if (defaultFlag == ab_ACTION_MORE_BUTTON_SHOW) {
                    this.setMoreButtonVisibility(0);
                }
            } else {
                this.setCartButtonVisibility(0);
            }
        } else {
            this.setBuyNowButtonVisibility(0);
        }
    }

    @Override
    public void setRetryClickListener(final View.OnClickListener clickListener) {
        mViewBinding.tvRetry.setOnClickListener(clickListener);
    }

    /**
     * Fills every data view from the item in a fixed order: sort badge, image, name with hot tag,
     * countdown tag, then price. It ends by swapping the loading and retry groups for the data
     * group.
     */
    public final void bindItem(AutoShowProductItem item) {
        this.currentItem = item;
        // An index of zero or less means there is no position to show, so the badge is hidden and
        // its constraints are left untouched.
        if (item.getIdx() <= 0L) {
            mViewBinding.tvProductSort.setVisibility(GONE);
        } else {
            mViewBinding.tvProductSort.setVisibility(VISIBLE);
            // Cloning copies the current constraints of all children, so the later applyTo changes
            // only the badge width instead of resetting the rest of the layout.
            this.constraintSet.clone(this);
            int sortWidth;
            Drawable sortBackground;
            int sortPadding;
            // Indexes 1 to 99 fit a fixed 16dp circle with no padding. For example, 150 takes the
            // wrap-content branch with 2dp side padding.
            if (item.getIdx() < 100L) {
                sortWidth = (int) DensityUtils.dpToPx(16.0F);
                sortBackground = ResourceUtils.getDrawable(R.drawable.live_streaming_bg_black_oval);
                sortPadding = 0;
            } else {
                // Wider indexes wrap their content instead of using the fixed circle width
                sortWidth = -2;
                sortBackground = ResourceUtils.getDrawable(R.drawable.live_streaming_bg_second_oval);
                sortPadding = (int) DensityUtils.dpToPx(2.0F);
            }

            final androidx.constraintlayout.widget.ConstraintSet sortConstraints = this.constraintSet;
            final int sortViewId = mViewBinding.tvProductSort.getId();
            sortConstraints.constrainWidth(sortViewId, sortWidth);

            this.constraintSet.applyTo(this);
            mViewBinding.tvProductSort.setPadding(sortPadding, 0, sortPadding, 0);
            mViewBinding.tvProductSort.setBackground(sortBackground);
            final long idx = item.getIdx();
            // Caps the text at four digits, so 12345 shows "9999+" while 9999 shows "9999".
            mViewBinding.tvProductSort.setText(idx > 9999L ? "9999+" : String.valueOf(idx));
        }
        // A non-empty image path is turned into a URL and loaded with the default product drawable
        // both while loading and on error.
        if (!ListUtils.isEmpty(item.getImage())) {
            final ImageLoader imageLoader = ImageLoaderHolder.getImageLoader();
            final Context context = this.getContext();
            final ImageRequestBuilder<Drawable> request = imageLoader.with(context).load(UrlUtils.toImageUrl(item.getImage()));
            request.placeholder(R.drawable.live_streaming_ic_list_product_default);
            request.error(R.drawable.live_streaming_ic_list_product_default);
            request.into(mViewBinding.ivProductItem);
        } else {
            final AppCompatImageView appCompatImageView = mViewBinding.ivProductItem;
            final Drawable drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_list_product_default);
            // Sets the default drawable only when the view does not already show it, avoiding a
            // redundant image change on rebinds.
            if (!DrawableSetUtils.isSameDrawable(drawable, appCompatImageView)) {
                appCompatImageView.setImageDrawable(drawable);
            }
        }
        // The plain name is set first so it stays as the fallback if building the hot tag span
        // below throws.
        mViewBinding.tvName.setText(item.getName());
        try {
            // The "#" placeholder is replaced by a bitmap of the hot tag view
            final SpannableStringBuilder builder = new SpannableStringBuilder("# " + item.getName());
            final Typeface boldTypeface = RobotoTypefaces.getTypeface(this.getContext(), 5);
            mViewBinding.tvHot.setTypeface(boldTypeface);
            // Renders the hot tag view to a bitmap. createBitmapFromView also lays the view out,
            // so its width and height are valid for the bounds set next.
            final Bitmap bitmap = this.createBitmapFromView(mViewBinding.tvHot);
            final Drawable hotDrawable = new BitmapDrawable(this.getResources(), bitmap);
            hotDrawable.setBounds(0, 0, mViewBinding.tvHot.getWidth(), mViewBinding.tvHot.getHeight());
            // Covers only the "#" at index 0 with the image span, keeping the space and name as
            // text; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            builder.setSpan(new VoucherLinkSpan(hotDrawable), 0, 1, 33);
            mViewBinding.tvName.setText((CharSequence) builder);
        } catch (Throwable ignored) {
        }
        // The countdown tag runs only for flag 1 with a non-null end time. The left count is reset
        // to -1 before the countdown starts, and the countdown's result is handed to applyMode.
        if (item.getFlag() == 1 && item.getSp_end_time() != null) {
            mViewBinding.tvStreamingPriceTag.setLeftCount(-1L);
            final ProductTimerTagView productTimerTagView = mViewBinding.tvStreamingPriceTag;
            productTimerTagView.applyMode(productTimerTagView.startCountdown(item.getItemId(), com.dalveren.szconfigurationcenter.NumberUtils.toLong(item.getSp_end_time()), timerListener, null));
        } else {
            final ProductTimerTagView productTimerTagView2 = mViewBinding.tvStreamingPriceTag;
            productTimerTagView2.setVisibility(GONE);
        }
        // The conversion gives the price fields the entity's names; only the four price strings
        // are read below.
        final ProductInfoEntity entity = toProductInfoEntity(item);
        final TextView priceView = mViewBinding.tvDiscount;
        // One typeface is shared by all four span styles, so each part differs only in the style
        // class applied.
        final Typeface typeface = RobotoTypefaces.getTypeface(this.getContext(), 3);
        CharSequence priceText;
        try {
            final String currencySymbol = CurrencyUtils.getCurrencySymbol();
            final PriceNumberStyle style1 = new PriceNumberStyle(typeface);
            final PriceSymbolStyle style2 = new PriceSymbolStyle(typeface);
            final PriceRangeStartStyle style3 = new PriceRangeStartStyle(typeface);
            final PriceSymbolStyle style4 = new PriceSymbolStyle(typeface);
            // Missing prices are replaced by "0" before conversion, and the "0" checks below treat
            // those as absent.
            final boolean hasPrice = !ListUtils.isEmpty(entity.getPrice());
            final boolean hasPriceMax = !ListUtils.isEmpty(entity.getPrice_max());
            final boolean hasPriceMin = !ListUtils.isEmpty(entity.getPrice_min());
            final boolean hasPriceBeforeDis = !ListUtils.isEmpty(entity.getPrice_before_discount());
            final String price = ProductTextUtilKt.convertPrice(hasPrice ? entity.getPrice() : "0");
            final String priceMax = ProductTextUtilKt.convertPrice(hasPriceMax ? entity.getPrice_max() : "0");
            final String priceMin = ProductTextUtilKt.convertPrice(hasPriceMin ? entity.getPrice_min() : "0");
            ProductTextUtilKt.convertPrice(hasPriceBeforeDis ? entity.getPrice_before_discount() : "0");
            // Shows a single price when either bound converts to "0" or both bounds are equal. For
            // example, min "15" and max "15" show only the symbol plus price.
            if (TextUtils.equals("0", priceMax) || TextUtils.equals("0", priceMin) || hasPriceMax && TextUtils.equals(priceMax, priceMin)) {
                // Single price: currency symbol followed by the price
                final String text = currencySymbol + CurrencyUtils.formatPrice(price);
                final SpannableString string = new SpannableString(text);
                priceText = string;
                // The symbol and number get different styles: style2 covers the leading symbol and
                // style1 the formatted number after it.
                string.setSpan(style1, currencySymbol.length(), text.length(), 33);
                string.setSpan(style2, 0, currencySymbol.length(), 33);
            } else if (hasPriceMax && hasPriceMin) {
                // Price range: "<min> ~ <max>", each with its currency symbol
                final String minText = currencySymbol + CurrencyUtils.formatPrice(priceMin);
                final String maxText = currencySymbol + CurrencyUtils.formatPrice(priceMax);
                final SpannableString string = new SpannableString(minText + " ~ " + maxText);
                priceText = string;
                // With symbol "$", min text "$10" and max text "$20", the text is "$10 ~ $20".
                // style4 covers [0,1) "$", style3 [1,3) "10", style2 [3,7) " ~ $" and style1 [7,9)
                // "20"; the 3 is the length of " ~ ".
                string.setSpan(style1, minText.length() + 3 + currencySymbol.length(), string.length(), 33);
                string.setSpan(style2, minText.length(), minText.length() + 3 + currencySymbol.length(), 33);
                string.setSpan(style3, currencySymbol.length(), minText.length(), 33);
                string.setSpan(style4, 0, currencySymbol.length(), 33);
            } else {
                // Reached when the bounds differ but one of them was missing, so no price text is
                // shown.
                priceText = "";
            }
        } catch (Throwable ignored) {
            priceText = "";
        }
        priceView.setText(priceText);
        // Reveals the data views only after all of them are filled, so a partly bound card is
        // never shown.
        mViewBinding.dataGroup.setVisibility(VISIBLE);
        mViewBinding.loadingGroup.setVisibility(GONE);
        mViewBinding.loadingRetryGroup.setVisibility(GONE);
    }

    /**
     * Copies item fields into a new entity one by one; the entity shares the item's strings and
     * lists rather than copying them.
     */
    public static ProductInfoEntity toProductInfoEntity(AutoShowProductItem item) {
        final ProductInfoEntity productInfoEntity;
        (productInfoEntity = new ProductInfoEntity()).setItem_id(item.getItemId());
        productInfoEntity.setShop_id(item.getShopId());
        productInfoEntity.setName(item.getName());
        productInfoEntity.setImage(item.getImage());
        productInfoEntity.setPrice(item.getPrice());
        productInfoEntity.setPrice_before_discount(item.getPriceBeforeDiscount());
        productInfoEntity.setPrice_min(item.getPriceMin());
        productInfoEntity.setPrice_min_before_discount(item.getPriceMinBeforeDiscount());
        productInfoEntity.setPrice_max(item.getPriceMax());
        productInfoEntity.setPrice_max_before_discount(item.getPriceMaxBeforeDiscount());
        productInfoEntity.setCurrency(item.getCurrency());
        // The long index is narrowed to int, so values above Integer.MAX_VALUE wrap around.
        productInfoEntity.setId((int) item.getIdx());
        final Long spEndTime = item.getSp_end_time();
        // A missing end time becomes 0 and a missing track data string becomes "" below, so the
        // entity holds no nulls for these two fields.
        productInfoEntity.sp_end_time = spEndTime != null ? spEndTime.longValue() : 0L;
        productInfoEntity.setReference_item_id(item.getReferenceItemId());
        final String trackData = item.getTrackData();
        productInfoEntity.setTrack_data(trackData == null ? "" : trackData);
        productInfoEntity.setTrack_tokens(item.getTrackTokens());
        productInfoEntity.setAffiliate(item.getAffiliate());
        return productInfoEntity;
    }

    /**
     * Width is measured unspecified so the view takes its natural text width, while height is
     * forced to exactly 12dp. Laying out at the origin sets the view's own width and height to the
     * measured size, which bindItem reads back for the drawable bounds.
     */
    public final Bitmap createBitmapFromView(final View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec((int) DensityUtils.dpToPx(12.0f), View.MeasureSpec.EXACTLY));
        final int left = 0;
        view.layout(left, left, view.getMeasuredWidth(), view.getMeasuredHeight());
        // ARGB_4444 halves memory per pixel against ARGB_8888 at the cost of colour depth. The
        // bitmap is filled white (-1) before drawing, so transparent parts of the view come out
        // white.
        final Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(-1);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Delegates with a default style attribute of 0.
     */
    public AutoShowProductView(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public AutoShowProductView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        // Inflates the card layout directly into this view, so the lookups below search this
        // view's own children.
        LayoutInflater.from(context).inflate(R.layout.live_streaming_view_auto_show_product_card, this);
        // missingId is advanced before each lookup, so when a view is missing it names exactly
        // that view in the exception below.
        int missingId = R.id.barrier_buttons;
        final Barrier barrierButtons = (Barrier) this.findViewById(R.id.barrier_buttons);
        if (barrierButtons != null) {
            missingId = R.id.data_group;
            final Group dataGroup = (Group) this.findViewById(R.id.data_group);
            if (dataGroup != null) {
                missingId = R.id.iv_cart;
                final ImageView ivCart = (ImageView) this.findViewById(R.id.iv_cart);
                if (ivCart != null) {
                    missingId = R.id.iv_close;
                    final ImageView ivClose = (ImageView) this.findViewById(R.id.iv_close);
                    if (ivClose != null) {
                        missingId = R.id.iv_more;
                        final ImageView ivMore = (ImageView) this.findViewById(R.id.iv_more);
                        if (ivMore != null) {
                            missingId = R.id.iv_product_item;
                            final LSImageView ivProductItem = (LSImageView) this.findViewById(R.id.iv_product_item);
                            if (ivProductItem != null) {
                                missingId = R.id.loading_group;
                                final Group loadingGroup = (Group) this.findViewById(R.id.loading_group);
                                if (loadingGroup != null) {
                                    missingId = R.id.loading_progress;
                                    // The progress bar and both tip texts are only checked for
                                    // presence; they are not kept in the binding.
                                    if ((ProgressBar) this.findViewById(R.id.loading_progress) != null) {
                                        missingId = R.id.loading_retry_group;
                                        final Group loadingRetryGroup = (Group) this.findViewById(R.id.loading_retry_group);
                                        if (loadingRetryGroup != null) {
                                            missingId = R.id.tv_buy_now;
                                            final LSRobotoTextView tvBuyNow = (LSRobotoTextView) this.findViewById(R.id.tv_buy_now);
                                            if (tvBuyNow != null) {
                                                missingId = R.id.tv_discount;
                                                final LSRobotoTextView tvDiscount = (LSRobotoTextView) this.findViewById(R.id.tv_discount);
                                                if (tvDiscount != null) {
                                                    missingId = R.id.tv_hot;
                                                    final LSRobotoTextView tvHot = (LSRobotoTextView) this.findViewById(R.id.tv_hot);
                                                    if (tvHot != null) {
                                                        missingId = R.id.tv_loading_fail_tip;
                                                        if ((LSRobotoTextView) this.findViewById(R.id.tv_loading_fail_tip) != null) {
                                                            missingId = R.id.tv_loading_tip;
                                                            if ((LSRobotoTextView) this.findViewById(R.id.tv_loading_tip) != null) {
                                                                missingId = R.id.tv_name;
                                                                final LSRobotoTextView tvName = (LSRobotoTextView) this.findViewById(R.id.tv_name);
                                                                if (tvName != null) {
                                                                    missingId = R.id.tv_product_sort;
                                                                    final LSRobotoTextView tvProductSort = (LSRobotoTextView) this.findViewById(R.id.tv_product_sort);
                                                                    if (tvProductSort != null) {
                                                                        missingId = R.id.tv_retry;
                                                                        final LSRobotoTextView tvRetry = (LSRobotoTextView) this.findViewById(R.id.tv_retry);
                                                                        if (tvRetry != null) {
                                                                            missingId = R.id.tv_streaming_price_tag;
                                                                            final ProductTimerTagView tvStreamingPriceTag = (ProductTimerTagView) this.findViewById(R.id.tv_streaming_price_tag);
                                                                            if (tvStreamingPriceTag != null) {
                                                                                missingId = R.id.view_product_bg;
                                                                                final View viewProductBg = this.findViewById(R.id.view_product_bg);
                                                                                if (viewProductBg != null) {
                                                                                    this.mViewBinding = new AutoShowProductViewBinding(this, barrierButtons, dataGroup, ivCart, ivClose, ivMore, ivProductItem, loadingGroup, loadingRetryGroup, tvBuyNow, tvDiscount, tvHot, tvName, tvProductSort, tvRetry, tvStreamingPriceTag, viewProductBg);
                                                                                    // The card fills its parent's width and wraps its
                                                                                    // height, overriding any layout params from
                                                                                    // inflation attributes.
                                                                                    this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                                                                    final Drawable drawable;
                                                                                    (drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_ic_retry)).setBounds(0, 0, (int) DensityUtils.dpToPx(16.0f), (int) DensityUtils.dpToPx(16.0f));
                                                                                    mViewBinding.tvRetry.setCompoundDrawables(drawable, null, null, null);
                                                                                    mViewBinding.tvRetry.setCompoundDrawablePadding((int) DensityUtils.dpToPx(4.0f));
                                                                                    // The barrier follows whichever of the three buttons
                                                                                    // are visible, so the views constrained to it shift
                                                                                    // as setOnlyOneButtonShow changes the buttons.
                                                                                    mViewBinding.barrierButtons.setReferencedIds(new int[]{R.id.tv_buy_now, R.id.iv_cart, R.id.iv_more});
                                                                                    // Created last so that every branch reaching here
                                                                                    // has built a full binding before the listener
                                                                                    // exists.
                                                                                    timerListener = new com.google.android.datatransport.runtime.scheduling.jobscheduling.o(this);
                                                                                    return;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; it reports that view's resource name and
        // leaves the view unusable.
        final String resourceName = this.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
