/*
 * Positions a fixed column of box views and a list of side panels inside a ConstraintLayout, and
 * redoes the constraints when the orientation or a box's visibility changes. The constructor
 * builds the box list, whose order is the layout order, and registers relayoutWithOrientation as a
 * callback with PerfTracker. Box views report to onVisibilityChanged, which records the change,
 * sizes the outside slot after the visible panel in landscape, and once the changed view has a
 * height calls relayoutWithOrientation. That method picks mode 0 or 1 from whether the visible
 * boxes fit the height and hands off to relayout, which places items and then outsideItems through
 * FlexItem.layoutItem or layoutAt. The getters look up box views by item class and fall back to a
 * new, unattached view.
 */
package com.dalveren.live.livestreaming.audience.flexbox;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.play.core.splitinstall.g0;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.coin.AnchorCoinGuidanceView;
import com.dalveren.live.livestreaming.anchor.coin.AnchorCoinView;
import com.dalveren.live.livestreaming.audience.auction.AudienceAuctionCardView;
import com.dalveren.live.livestreaming.audience.coin.view.CoinView;
import com.dalveren.live.livestreaming.audience.flexbox.componentview.ComponentCoinView;
import com.dalveren.live.livestreaming.audience.flexbox.componentview.ComponentLuckyDrawView;
import com.dalveren.live.livestreaming.audience.luckydraw.LegacyLuckyDrawView;
import com.dalveren.live.livestreaming.audience.perf.PerfSwitch;
import com.dalveren.live.livestreaming.audience.perf.PerfTracker;
import com.dalveren.live.livestreaming.feature.ad.AdView;
import com.dalveren.live.livestreaming.feature.luckydraw.LuckyDrawView;
import com.dalveren.live.livestreaming.log.LiveLogger;
import com.dalveren.live.livestreaming.log.LogCategory;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

import java.util.ArrayList;

public class LiveFlexboxLayout extends ConstraintLayout implements BoxViewVisibleListener {

    public static final int INITIAL_STATE = 0;

    /**
     * Layout order of the boxes: relayout walks it front to back, or back to front in landscape
     * with the flexbox test on. In this class it is filled only in the constructor.
     */
    public final ArrayList<FlexItem> items = new ArrayList<>();
    /**
     * Panels placed after the boxes; getAuctionCardView appends to it, and onVisibilityChanged
     * hides the other PanelItems when one becomes visible.
     */
    public final ArrayList<FlexItem> outsideItems = new ArrayList<>();
    /**
     * 0 lays every box in one run; 1, chosen by relayoutWithOrientation when the boxes overflow
     * the landscape height, makes the non-flexbox landscape path chain the boxes before the second
     * visible one separately.
     */
    public int layoutMode = INITIAL_STATE;
    public int visibilityRetries = 0;

    public LiveFlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // With PerfSwitch off no items are created and nothing is registered for relayout
        // callbacks.
        if (PerfSwitch.isEnabled()) {
            // With the flexbox test on the ad box comes first, which the landscape relayout relies
            // on when it checks index 0 for a visible AdItem; otherwise it sits fifth. The outside
            // placeholder is last in both orders.
            if (AbTestConfig.flexbox.isEnabled()) {
                items.add(new AdItem(createChildView(R.id.box_view_ad)));
                items.add(new CoinItem(createChildView(R.id.box_view_coin)));
                items.add(new AnchorGuidanceItem(createChildView(R.id.box_view_coin_anchor_guidance)));
                items.add(new AnchorCoinItem(createChildView(R.id.box_view_coin_anchor)));
                items.add(new LuckyDrawItem(createChildView(R.id.box_view_lucky_draw)));
                items.add(new OutsideItem(createChildView(R.id.box_view_outside)));
            } else {
                items.add(new CoinItem(createChildView(R.id.box_view_coin)));
                items.add(new AnchorGuidanceItem(createChildView(R.id.box_view_coin_anchor_guidance)));
                items.add(new AnchorCoinItem(createChildView(R.id.box_view_coin_anchor)));
                items.add(new LuckyDrawItem(createChildView(R.id.box_view_lucky_draw)));
                items.add(new AdItem(createChildView(R.id.box_view_ad)));
                items.add(new OutsideItem(createChildView(R.id.box_view_outside)));
            }
            PerfTracker.INSTANCE.register(context, this::relayoutWithOrientation);
        }
    }

    public final void relayout(int orientation, boolean isForce, int newMode) {
        // Runs only when forced or when the mode changes; otherwise it just stores the mode.
        if (isForce || newMode != layoutMode) {
            try {
                layoutMode = newMode;
                // Views are attached here rather than in the constructor; a view that already has
                // a parent is left where it is.
                for (FlexItem item : items) {
                    if (item != null && item.view != null) {
                        if (item.view.getParent() == null) {
                            addView(item.view);
                        }
                    }
                }
                int pos = 0;
                int gap = 0;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int margin = (int) DensityUtils.dp(15f);
                    if (AbTestConfig.flexbox.isEnabled()) {
                        int adIndex = -1;

                        {
                            // The ad is placed on its own only if it is the first item and
                            // visible; its end then becomes pos for every following box, and an
                            // 8dp gap is used after it.
                            FlexItem item = items.get(0);
                            if (item instanceof AdItem && item.view.getVisibility() == View.VISIBLE) {
                                item.layoutItem(this, pos, 0,  0, margin, 0);
                                pos = item.getEnd();
                                adIndex = 0;
                            }
                        }

                        if (adIndex == 0) {
                            gap = (int) DensityUtils.dp(8f);
                        }

                        int prev = 0;

                        {
                            boolean needFullMargin = true;
                            // Walks from the last item down to the one after the ad, or down to
                            // index 0 when no ad was placed since adIndex stays -1, skipping
                            // hidden boxes and the outside slot. Each box chains to the previous
                            // one's end; the first placed gets 15dp, later ones 8dp. Example with
                            // Ad, Coin and LuckyDraw visible: LuckyDraw gets 15dp, then Coin gets
                            // 8dp chained to LuckyDraw's end.
                            int tmpIdx = items.size() - 1;
                            while (tmpIdx > adIndex && tmpIdx < items.size()) {
                                FlexItem item = items.get(tmpIdx);
                                if (item.view.getVisibility() == View.VISIBLE && !(item instanceof OutsideItem)) {
                                    int m = 0;
                                    if (needFullMargin) {
                                        m = (int) DensityUtils.dp(15f);
                                        needFullMargin = false;
                                    } else {
                                        m = (int) DensityUtils.dp(8f);
                                    }
                                    item.layoutItem(this, pos, prev, gap, m, 0);
                                    prev = item.getEnd();
                                }
                                --tmpIdx;
                            }
                        }

                        // Outside.
                        {
                            // Panels all start at pos, the ad's end or 0, with a 15dp margin and
                            // no chaining.
                            for (int i = 0; i < outsideItems.size(); ++i) {
                                FlexItem item = outsideItems.get(i);
                                item.layoutItem(this, pos, 0,0, (int) DensityUtils.dp(15f), 0);
                            }
                        }
                    } else {
                        int firstOffset = 0;
                        int visibleCount = 0;
                        // firstOffset ends as the index of the second visible item, because it is
                        // set to i + 1 for every index from the first visible item up to the one
                        // before the second. Example: gone, visible, gone, visible gives
                        // firstOffset 3. With one visible item it becomes items.size(); with none
                        // it stays 0.
                        if (layoutMode == 1) {
                            // The items before the second visible one are chained to it.
                            for (int i = 0; i < items.size(); ++i) {
                                FlexItem item = items.get(i);
                                if (item.view.getVisibility() == VISIBLE) {
                                    ++visibleCount;
                                }
                                if (visibleCount == 1) {
                                    firstOffset = i + 1;
                                }
                            }
                            int prev = 0;

                            // prev takes the view id of the second visible item and the margin
                            // drops to 8dp; if there is none, prev stays 0 and the 15dp margin is
                            // kept.
                            for (int i = firstOffset; i < items.size(); ++i) {
                                FlexItem item = items.get(i);
                                if (item.view.getVisibility() != VISIBLE) {
                                    continue;
                                }
                                prev = item.view.getId();
                                margin = (int) DensityUtils.dp(8f);
                                break;
                            }

                            // Items before firstOffset are placed backwards from it, each chained
                            // to the one after it, so they stack against the second visible box
                            // instead of joining the main run.
                            for (int i = firstOffset - 1; i >= 0 && i < items.size(); --i) {
                                FlexItem item = items.get(i);
                                item.layoutItem(this, 0, prev, 0, margin, 0);
                                prev = item.getEnd();
                            }
                        }
                        int hPos = 0;
                        int m = (int) DensityUtils.dp(15f);
                        // Main run from firstOffset, which is 0 in mode 0: each item starts at the
                        // previous end, with the 8dp gap only after the first visible item. hPos
                        // adds the visible boxes' measured heights, leaving out the outside slot's
                        // height but not its margins, and is passed to the panels.
                        for (int i = firstOffset; i < items.size(); ++i) {
                            FlexItem item = items.get(i);
                            item.layoutItem(this, pos, 0, gap, m, 0);
                            pos = item.getEnd();
                            if (gap == 0 && item.view.getVisibility() == VISIBLE) {
                                gap = (int) DensityUtils.dp(8f);
                            }
                            View view = item.view;
                            if (view != null && view.getVisibility() == VISIBLE) {
                                if (!(item instanceof OutsideItem)) {
                                    hPos += item.view.getMeasuredHeight();
                                }
                                ViewGroup.LayoutParams lp = item.view.getLayoutParams();
                                if (lp instanceof ConstraintLayout.LayoutParams) {
                                    ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) lp);
                                    hPos += params.topMargin + params.bottomMargin;
                                }
                            }
                        }

                        for (int i = 0; i < outsideItems.size(); ++i) {
                            FlexItem item = outsideItems.get(i);
                            item.layoutItem(this, pos, 0, 0, (int) DensityUtils.dp(15f), hPos);
                        }
                    }
                } else {
                    // Portrait stacks every item with layoutAt, using an 8dp gap after the first
                    // visible one; after each panel the gap is 8dp whatever its visibility.
                    for (FlexItem item : items) {
                        item.layoutAt(pos, gap);
                        pos = item.getEnd();
                        if (item.view.getVisibility() == VISIBLE) {
                            gap = (int) DensityUtils.dp(8f);
                        }
                    }
                    for (FlexItem item : outsideItems) {
                        item.layoutAt(pos, gap);
                        pos = item.getEnd();
                        gap = (int)DensityUtils.dp(8f);
                    }
                }
            } catch (Exception e) {
                // Any exception, such as items.get(0) on an empty list, is logged and stops the
                // pass with layoutMode already set.
                LiveLogger.exception(e, "");
            }
        } else {
            layoutMode = newMode;
        }
    }

    public final void relayoutWithOrientation(int orientation, boolean isForce) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape always forces the relayout and recomputes the mode: heights plus vertical
            // margins of visible items are summed until they pass getHeight(). Example: height 600
            // and boxes of 250 and 300 with 20px of margins each give 270 then 590, so mode 0; a
            // third visible box of 100 reaches 690 and selects mode 1.
            int hPos = 0;
            final int maxHeight = getHeight();
            // 1 when the visible boxes do not fit into the height, else 0.
            int layoutMode = 0;
            for (FlexItem item : items) {
                View childView = item == null ? null : item.view;
                if (childView != null && childView.getVisibility() == View.VISIBLE) {
                    hPos += item.view.getMeasuredHeight();
                    ViewGroup.LayoutParams lp = item.view.getLayoutParams();
                    if (lp instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) lp);
                        hPos += params.topMargin + params.bottomMargin;
                    }
                    if (hPos > maxHeight) {
                        layoutMode = 1;
                        break;
                    }
                }
            }
            if (layoutMode == 0) {
                relayout(orientation, true, 0);
            } else {
                // The mode 1 path reads the orientation from the current configuration instead of
                // the argument.
                int orientation2 = getResources().getConfiguration().orientation;
                relayout(orientation2, true, 1);
            }
        } else {
            // Other orientations keep the stored mode and honour the caller's isForce.
            relayout(orientation, isForce, layoutMode);
        }
    }

    @Override
    public final void onVisibilityChanged(View view, int visible) {
        // The item is looked up by view identity, boxes first, then panels.
        FlexItem updatingItem = null;
        {
            FlexItem target = null;
            for (FlexItem item : items) {
                if (item == null || item.view != view) {
                    continue;
                }
                target = item;
                break;
            }

            if (target == null) {
                for (FlexItem item : outsideItems) {
                    if (item == null || item.view != view) {
                        continue;
                    }
                    target = item;
                    break;
                }
            }

            updatingItem = target;
        }

        // Unknown views and repeats of the stored visibility are ignored, so a listener firing
        // twice with one value schedules one relayout.
        if (updatingItem == null || updatingItem.visibility == visible) {
            return;
        }

        updatingItem.visibility = visible;

        final FlexItem captured = updatingItem;

        g0.B(new VisibilityUpdateTask(this, updatingItem, visible));

        boolean updateOutSideItem = false;
        // In landscape the outside slot takes the size of the first visible panel: WRAP_CONTENT by
        // 1px when none is shown, an ExpandedPanelItem's width with the larger of its set and
        // current height, or another panel's own LayoutSize. Only the first OutsideItem's params
        // change.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutSize updatingSize = new LayoutSize(ConstraintLayout.LayoutParams.WRAP_CONTENT, 1);
            for (int i = 0; i < outsideItems.size(); i++) {
                PanelItem item = (PanelItem) outsideItems.get(i);
                if (!(item.view instanceof PanelView) || item.view.getVisibility() != VISIBLE) {
                    continue;
                }

                if (item instanceof ExpandedPanelItem) {
                    LayoutSize size = item.size;
                    updatingSize.width = size.width;
                    updatingSize.height = Math.max(size.height, item.view.getHeight());
                } else {
                    updatingSize = item.size;
                }
                break;
            }

            for (FlexItem item : items) {
                if (item instanceof OutsideItem) {
                    ViewGroup.LayoutParams lp = item.view.getLayoutParams();
                    if (lp != null) {
                        lp.width = updatingSize.width;
                        lp.height = updatingSize.height;
                    }
                    break;
                }
            }
        }

        // A panel that becomes visible hides every other PanelItem and flags the outside slot for
        // a later height check. A PanelView not found among the panels returns here with no
        // relayout scheduled.
        if (view instanceof PanelView) {
            FlexItem targetItem = null;
            for (FlexItem item : outsideItems) {
                if (item == null || item.view != view) {
                    continue;
                }
                targetItem = item;
                break;
            }

            if (targetItem == null) {
                return;
            }

            if (view.getVisibility() == VISIBLE) {
                // Only one panel is shown at a time.
                for (FlexItem item : outsideItems) {
                    if (item instanceof PanelItem && item != targetItem) {
                        item.view.setVisibility(GONE);
                    }
                }
                updateOutSideItem = true;
            }
        }

        final boolean finalUpdateOutSideItem = updateOutSideItem;

        ViewTreeObserver observer = getViewTreeObserver();
        // The relayout waits in a pre-draw listener until the changed view has been measured.
        if (observer.isAlive()) {
            // Wait up to two frames for the view to get a height.
            captured.retries = 2;
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The post-decrement lets the listener cancel at most two draws: retries 2 and
                    // 1 pass the check, 0 fails, so a view still 0 high is laid out anyway on the
                    // third. Placeholder and hidden views never wait.
                    boolean isReady = view instanceof PlaceholderView
                            || !(view.getVisibility() == VISIBLE && view.getHeight() <= 0 && captured.retries-- > 0);

                    // Returning false cancels this draw, so another pass comes once the view may
                    // have a height.
                    if (!isReady) {
                        return false;
                    }
                    captured.retries = 0;

                    ViewTreeObserver observer = getViewTreeObserver();
                    if (observer.isAlive()) {
                        // Removing itself once ready gives one relayout per visibility change.
                        observer.removeOnPreDrawListener(this);
                    }
                    relayoutWithOrientation(getResources().getConfiguration().orientation, true);

                    // If a panel was just shown in landscape and the outside slot is still 0 high
                    // but not GONE, a WaitForLayoutListener with two retries of its own is added.
                    if (finalUpdateOutSideItem
                        && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        FlexItem outsideItem = findItemByClass(OutsideItem.class);
                        if (outsideItem != null) {
                            View outsideView = outsideItem.view;
                            if (outsideView != null && outsideView.getHeight() <= 0
                                && outsideView.getVisibility() != GONE) {
                                ViewTreeObserver outsideObserver = getViewTreeObserver();
                                if (outsideObserver.isAlive()) {
                                    outsideItem.retries = 2;
                                    outsideObserver.addOnPreDrawListener(
                                            new WaitForLayoutListener(LiveFlexboxLayout.this, outsideView, outsideItem));
                                }
                            }
                        }
                    }
                    // false cancels this draw as well, so the next one uses the new constraints.
                    return false;
                }
            });
        }
    }

    public final View createChildView(int viewId) {
        View retVal = null;
        // Each id maps to one box view class, the flexbox test choosing the Component variants for
        // coin and lucky draw; anchor coin and guidance start GONE, and any other id,
        // box_view_outside included, gets a PlaceholderView. Every view is registered with this
        // layout as its BoxViewVisibleListener.
        if (viewId == R.id.box_view_coin) {
            if (AbTestConfig.flexbox.isEnabled()) {
                retVal = new ComponentCoinView(getContext());
                ((ComponentCoinView) retVal).setOnBoxViewVisibleListener(this);
            } else {
                retVal = new CoinView(getContext());
                ((CoinView) retVal).setOnBoxViewVisibleListener(this);
            }
        } else if (viewId == R.id.box_view_coin_anchor) {
            retVal = new AnchorCoinView(getContext(), null);
            retVal.setVisibility(GONE);
            ((AnchorCoinView) retVal).setOnBoxViewVisibleListener(this);
        } else if (viewId == R.id.box_view_coin_anchor_guidance) {
            retVal = new AnchorCoinGuidanceView(getContext(), null);
            retVal.setVisibility(GONE);
            ((AnchorCoinGuidanceView) retVal).setOnBoxViewVisibleListener(this);
        } else if (viewId == R.id.box_view_lucky_draw) {
            if (AbTestConfig.flexbox.isEnabled()) {
                retVal = new ComponentLuckyDrawView(getContext());
                ((ComponentLuckyDrawView) retVal).setOnBoxViewVisibleListener(this);
            } else {
                retVal = new LegacyLuckyDrawView(getContext());
                ((LegacyLuckyDrawView) retVal).setOnBoxViewVisibleListener(this);
            }
        } else if (viewId == R.id.box_view_ad) {
            retVal = new AdView(getContext());
            ((AdView) retVal).setOnBoxViewVisibleListener(this);
        } else {
            retVal = new PlaceholderView(getContext());
            ((PlaceholderView) retVal).setOnBoxViewVisibleListener(this);
        }
        // The id is what mode 1 chaining reads through getId().
        retVal.setId(viewId);
        return retVal;
    }

    public final AdView getAdView() {
        View adView;
        // Returns the AdItem's view, or a new AdView that is never attached, so callers always get
        // a non-null view.
        FlexItem adItem = findItemByClass(AdItem.class);
        if (adItem != null && (adView = adItem.view) instanceof AdView) {
            return (AdView) adView;
        }
        return new AdView(getContext());
    }

    /**
     * Matches exact classes only, so a subclass of clazz is not found; boxes are searched before
     * panels and the first match wins.
     */
    public final FlexItem findItemByClass(Class clazz) {
        for (FlexItem item : items) {
            if (item.getClass().equals(clazz)) {
                return item;
            }
        }

        for (FlexItem item : outsideItems) {
            if (item.getClass().equals(clazz)) {
                return item;
            }
        }
        return null;
    }

    public final View getCoinView(boolean isAnchor, boolean isForGuidance) {
        // Each call is logged under the coins category before the lookup.
        LogCategory.Coins.log(new CoinLogEvent(isAnchor, isForGuidance));

        // Non-anchor callers get the coin box of either variant; anchor callers get the guidance
        // or anchor coin box by isForGuidance. Each falls back to a new unattached view.
        if (!isAnchor) {
            FlexItem coinItem = findItemByClass(CoinItem.class);
            View coinView;
            if (coinItem != null && (coinView = coinItem.view) instanceof ComponentCoinView) {
                return coinView;
            }
            if (coinItem != null && (coinView = coinItem.view) instanceof CoinView) {
                return coinView;
            }
            return new CoinView(getContext());
        } else {
            if (!isForGuidance) {
                FlexItem anchorItem = findItemByClass(AnchorCoinItem.class);
                View acView;
                if (anchorItem != null && (acView = anchorItem.view) instanceof AnchorCoinView) {
                    return acView;
                }
                return new AnchorCoinView(getContext(), null);
            } else {
                FlexItem guidanceItem = findItemByClass(AnchorGuidanceItem.class);
                View gdView;
                if (guidanceItem != null && (gdView = guidanceItem.view) instanceof AnchorCoinGuidanceView) {
                    return gdView;
                }
                return new AnchorCoinGuidanceView(getContext(), null);
            }
        }
    }

    public final View getVisibleCoinView() {
        // Prefers a visible anchor coin box, then a visible guidance box, then the coin box
        // whatever its visibility, then a new unattached CoinView.
        FlexItem anchorItem = findItemByClass(AnchorCoinItem.class);
        if (anchorItem instanceof AnchorCoinItem && anchorItem.view != null
            && anchorItem.view.getVisibility() == VISIBLE) {
            return anchorItem.view;
        }

        FlexItem guidanceItem = findItemByClass(AnchorGuidanceItem.class);
        if (guidanceItem instanceof AnchorGuidanceItem && guidanceItem.view != null
            && guidanceItem.view.getVisibility() == VISIBLE) {
            return guidanceItem.view;
        }

        FlexItem coinItem = findItemByClass(CoinItem.class);
        if (coinItem instanceof CoinItem && coinItem.view != null) {
            return coinItem.view;
        }

        return new CoinView(getContext());
    }

    /**
     * The viewer's auction card: a panel beside the column, made hidden at the first call and shown while the
     * session has an auction.
     */
    public final AudienceAuctionCardView getAuctionCardView() {
        // Built once, then found here by type: 160dp wide, content high, hidden, kept as a
        // PanelItem so onVisibilityChanged can size the outside slot to it. It is attached at
        // once, while boxes wait for relayout.
        for (FlexItem item : outsideItems) {
            if (item.view instanceof AudienceAuctionCardView) {
                return (AudienceAuctionCardView) item.view;
            }
        }
        AudienceAuctionCardView card = new AudienceAuctionCardView(getContext(), null);
        card.setId(R.id.box_view_auction);
        card.setVisibility(GONE);
        card.setOnBoxViewVisibleListener(this);
        LayoutSize size = new LayoutSize((int) DensityUtils.dp(160f), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        card.setLayoutParams(new ConstraintLayout.LayoutParams(size.width, size.height));
        outsideItems.add(new PanelItem(card, size));
        addView(card);
        return card;
    }

    public final LuckyDrawView getLuckyDrawView() {
        View luckyDrawView;
        // Returns either lucky draw variant held by the LuckyDrawItem, falling back to a new
        // unattached LegacyLuckyDrawView.
        FlexItem luckyDrawItem = findItemByClass(LuckyDrawItem.class);
        if (luckyDrawItem != null && (luckyDrawView = luckyDrawItem.view) instanceof ComponentLuckyDrawView) {
            return (ComponentLuckyDrawView) luckyDrawView;
        }
        if (luckyDrawItem != null && (luckyDrawView = luckyDrawItem.view) instanceof LegacyLuckyDrawView) {
            return (LegacyLuckyDrawView) luckyDrawView;
        }
        return new LegacyLuckyDrawView(getContext());
    }
}
