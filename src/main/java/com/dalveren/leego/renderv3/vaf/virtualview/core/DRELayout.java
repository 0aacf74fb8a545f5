/*
 * Base for virtual views that hold an ordered list of child virtual views and pass lifecycle calls
 * on to them: yoga recycling, reset, context changes, visibility, destroy and native-view
 * swapping. addView gives each child this layout's root. A child that is an
 * IDREParentRestraintContainer is also recorded in a list kept on that root, and after each
 * calculateLayout that list's afterCalculate hooks run. click hit-tests children from last added
 * to first and falls back to this layout's own click route.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core;

import android.os.Trace;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public abstract class DRELayout extends DREViewBase {
    private static final String TAG = "VV-DRELayout";

    /**
     * Kept in insertion order; click treats the last child as the topmost.
     */
    public final List<DREViewBase> mSubViews = new LinkedList<>();
    /**
     * Used only on the root, and created by the first addView of a restraint container, so it
     * stays null until then.
     */
    public List<IDREParentRestraintContainer> mParentRestraintContainers = null;

    public DRELayout(VafContext context, DREViewCache cache) {
        super(context, cache);
        // A layout that has no root yet becomes its own root; addView later overwrites a child's
        // root with its parent's.
        if (mRoot == null) {
            mRoot = this;
        }
    }


    @Override
    public boolean recycleYoga() {
        // Locks on the root so the yoga tree is torn down under one lock per tree. Child nodes are
        // removed from the last index down so the remaining indices stay valid. The first false
        // result stops the walk, leaving later children unrecycled.
        synchronized (getRoot()) {
            int count = mLayoutParams.yogaNode.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                mLayoutParams.yogaNode.removeChildAt(i);
            }
            if (!super.recycleYoga()) {
                return false;
            }
            for (DREViewBase view : mSubViews) {
                if (!view.recycleYoga()) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public synchronized void calculateLayout() {
        super.calculateLayout();
        // Reads the root's list, so every restraint container registered anywhere in the tree is
        // notified, whichever layout ran the calculation.
        if (mRoot.mParentRestraintContainers != null) {
            for (IDREParentRestraintContainer parentRestraintContainer : mRoot.mParentRestraintContainers) {
                parentRestraintContainer.afterCalculate();
            }
        }
    }

    @Override
    public boolean changeVirtualVisibility() {
        // The result reflects only this layout's own change; the children's results are ignored.
        boolean ret = super.changeVirtualVisibility();
        for (DREViewBase view : mSubViews) {
            view.changeVirtualVisibility();
        }
        return ret;
    }


    public void addView(DREViewBase view) {
        mSubViews.add(view);
        view.mParent = this;
        view.mRoot = mRoot;
        if (view instanceof IDREParentRestraintContainer) {
            if (mRoot.mParentRestraintContainers == null) {
                mRoot.mParentRestraintContainers = new LinkedList<>();
            }
            mRoot.mParentRestraintContainers.add((IDREParentRestraintContainer) view);
        }
        // Visibility is recomputed only after the parent and root links are set.
        view.changeVirtualVisibility();
    }

    public boolean removeView(DREViewBase view) {
        // Returns false and changes nothing when the view is not a child; the removed view's root
        // is left as it was.
        if (mSubViews.contains(view)) {
            mSubViews.remove(view);
            view.mParent = null;
            if (view instanceof IDREParentRestraintContainer && mRoot.mParentRestraintContainers != null) {
                mRoot.mParentRestraintContainers.remove(view);
            }
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The layout destroys itself first, then each child, and then drops the references.
        for (DREViewBase view : mSubViews) {
            view.destroy();
        }
        mSubViews.clear();
    }

    @Override
    public void reset(boolean isLandscape) {
        // The flag is read once so beginSection and endSection stay paired even if DETAIL_TRACE
        // changes meanwhile.
        boolean isTracing = DETAIL_TRACE;
        if (isTracing) {
            Trace.beginSection("DRELayout.rest");
        }
        super.reset(isLandscape);
        for (DREViewBase view : mSubViews) {
            view.reset(isLandscape);
        }
        if (isTracing) {
            Trace.endSection();
        }
    }

    @Override
    public void resetVafContext(VafContext context) {
        super.resetVafContext(context);
        for (DREViewBase view : mSubViews) {
            view.resetVafContext(context);
        }
    }

    @Override
    public void recycleNativeView() {
        super.recycleNativeView();
        if (mSubViews != null) {
            for (DREViewBase view : mSubViews) {
                view.recycleNativeView();
            }
        }
    }

    @Override
    public void swapNativeView(DREViewBase other) {
        if (other == this) {
            return;
        }
        super.swapNativeView(other);
        // Precondition: other must be a DRELayout, or the cast throws.
        List<DREViewBase> others = ((DRELayout) other).getSubViews();
        // Example: with 3 children here and 2 in other, other's 2 children release their native
        // views, this layout's children keep theirs, and nothing is swapped below this level.
        if (others.size() != mSubViews.size()) {
            if (others.size() != 0) {
                for (DREViewBase subOther : others) {
                    subOther.recycleNativeView();
                }
            }
            return;
        }
        // With equal counts, children are swapped pairwise by position.
        Iterator<DREViewBase> otherSubIterator = others.iterator();
        Iterator<DREViewBase> iterator = mSubViews.iterator();
        while (otherSubIterator.hasNext()) {
            DREViewBase view = iterator.next();
            view.swapNativeView(otherSubIterator.next());
        }
    }

    @Override
    public void updateContext(VafContext context) {
        // The same context stops the walk, so the subtree is not revisited.
        if (mContext == context) {
            return;
        }
        super.updateContext(context);
        for (DREViewBase view : mSubViews) {
            view.updateContext(context);
        }
    }

    @Override
    public String getDebugInfo() {
        StringBuilder info = new StringBuilder();
        // Children's info comes before this layout's own.
        for (DREViewBase view : mSubViews) {
            info.append(view.getDebugInfo());
        }
        info.append(super.getDebugInfo());
        return info.toString();
    }

    public final @NonNull
    List<DREViewBase> getSubViews() {
        return mSubViews;
    }

    @Override
    public DREViewBase findNodeByRef(String ref) {
        DREViewBase retValue = super.findNodeByRef(ref);
        // lazyCreateChild(null) runs even when this node itself matched. A match on this node
        // wins; otherwise children are searched depth first, in order.
        lazyCreateChild(null);
        if (retValue == null) {
            for (DREViewBase view : mSubViews) {
                retValue = view.findNodeByRef(ref);
                if (retValue != null) {
                    return retValue;
                }
            }
        }
        return retValue;
    }

    @Override
    public void onUserVisibleChange(boolean isVisible) {
        super.onUserVisibleChange(isVisible);
        for (DREViewBase subNode : mSubViews) {
            subNode.onUserVisibleChange(isVisible);
        }
    }

    @Override
    public boolean click(int x, int y, boolean isLongPress, View innerView) {
        // Walk sub views from topmost (last added) to bottom
        ListIterator<DREViewBase> listIterator = getSubViews().listIterator();
        while (listIterator.hasNext()) {
            listIterator.next();
        }
        boolean handled = false;
        while (listIterator.hasPrevious()) {
            DREViewBase subView = listIterator.previous();
            // Children whose area does not contain the point are skipped.
            if (!isEventInSubNodeArea(x, y, subView, innerView)) {
                continue;
            }
            handled = subView.clickRoute(isLongPress);
            if (handled) {
                break;
            }
        }
        if (!handled) {
            // When no child handles the click, this layout's own click route decides.
            return super.clickRoute(isLongPress);
        }
        return handled;
    }
}
