package com.dalveren.live.livestreaming.audience.flexbox;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A box of the room's right-hand column ({@link LiveFlexboxLayout}): its view, the visibility last
 * told, and how many frames a layout may still wait for the view's height. It lays its view at the
 * column's end, below the box {@code pos} (the column's top when 0), or above the box {@code prev}.
 */
public abstract class FlexItem {
    public final View view;
    public int visibility;
    public int retries;

    public FlexItem(View view) {
        this.view = view;
        this.visibility = view != null ? view.getVisibility() : View.GONE;
    }

    /**
     * Landscape: below {@code pos} with the margin {@code gap}, or, with {@code prev}, above that box
     * with the margin {@code margin}; without either, at the column's bottom with {@code margin}.
     * {@code hPos} is a further top offset (the boxes' height that the item lies beside).
     */
    public void layoutItem(ConstraintLayout parent, int pos, int prev, int gap, int margin, int hPos) {
        ConstraintLayout.LayoutParams params = params();
        clear(params);
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        if (prev != 0) {
            params.bottomToTop = prev;
            params.bottomMargin = margin;
        } else if (pos != 0) {
            params.topToBottom = pos;
            params.topMargin = gap + hPos;
        } else if (hPos != 0 || gap != 0) {
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topMargin = gap + hPos;
        } else {
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomMargin = margin;
        }
        view.setLayoutParams(params);
    }

    /** Portrait: below {@code pos} (the column's top when 0) with the margin {@code gap}. */
    public void layoutAt(int pos, int gap) {
        ConstraintLayout.LayoutParams params = params();
        clear(params);
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        if (pos != 0) {
            params.topToBottom = pos;
        } else {
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        params.topMargin = gap;
        view.setLayoutParams(params);
    }

    /** What the next box is laid against: this box's view. */
    public int getEnd() {
        return view.getId();
    }

    private ConstraintLayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ConstraintLayout.LayoutParams) {
            return (ConstraintLayout.LayoutParams) lp;
        }
        return new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static void clear(ConstraintLayout.LayoutParams params) {
        params.topToTop = ConstraintLayout.LayoutParams.UNSET;
        params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
        params.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        params.topMargin = 0;
        params.bottomMargin = 0;
    }
}

/** The room's ad. */
class AdItem extends FlexItem {
    AdItem(View view) {
        super(view);
    }
}

/** The viewer's coins. */
class CoinItem extends FlexItem {
    CoinItem(View view) {
        super(view);
    }
}

/** The streamer's coins guide. */
class AnchorGuidanceItem extends FlexItem {
    AnchorGuidanceItem(View view) {
        super(view);
    }
}

/** The streamer's coins. */
class AnchorCoinItem extends FlexItem {
    AnchorCoinItem(View view) {
        super(view);
    }
}

/** The lucky draw. */
class LuckyDrawItem extends FlexItem {
    LuckyDrawItem(View view) {
        super(view);
    }
}

/** The place beside the column where a panel shows (in landscape, sized as the shown panel). */
class OutsideItem extends FlexItem {
    OutsideItem(View view) {
        super(view);
    }
}

/** A panel shown beside the column, of its own size; one at a time. */
class PanelItem extends FlexItem {
    public final LayoutSize size;

    PanelItem(View view, LayoutSize size) {
        super(view);
        this.size = size;
    }
}

/** A panel that grows with its content: at least its size's height. */
class ExpandedPanelItem extends PanelItem {
    ExpandedPanelItem(View view, LayoutSize size) {
        super(view, size);
    }
}
