/*
 * Lays out a vertical column of tool icons for a media screen: the first icon that supports the
 * current panel type sits fixed at the top, the rest go into a scroll view below it, and an arrow
 * view under that folds or expands the scroll area. Fold state is kept per panel type in
 * foldStates, and panel types 1 and 2 each have a two-entry height array. applyType rebuilds the
 * icons and sets the scroll height from those values. toggleFold flips the state and runs
 * foldAnimator between the two heights. Tracking events are sent only for panel type 2 and carry
 * the fold mode and whether an extra view was removed.
 */
package com.dalveren.sz.mediasdk.ui.view.tool;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalveren.br.R;
import com.dalveren.app.dre.codepush.debug.OpenFileOperationClickListener;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceMonitor;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.data.AdaptRegion;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.ui.view.tool.bean.ToolEvent;
import com.dalveren.sz.mediasdk.ui.view.tool.bean.ToolStateEvent;
import com.dalveren.sz.mediasdk.ui.view.tool.icon.ToolIcon;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolPanelCallback;
import com.dalveren.sz.mediasdk.util.track.FoldClickEvent;
import com.dalveren.sz.mediasdk.util.track.ImpressionEvent;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.sz.mediasdk.widget.IconScrollView;

import java.util.ArrayList;

/**
 * Child order is the fixed icon (once applyType has run), then the container holding the scroll
 * view, then the arrow; applyType relies on that order when it checks child 0 for a fixed icon.
 */
public class MediaToolIconPanel extends LinearLayout implements ToolPanelCallback, com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent {

    public static final int DEFAULT_TYPE = 0;


    public final ArrayList<ToolIcon> toolIcons = new ArrayList<>();
    public int panelType = 0;
    /**
     * Maps a panel type to an IconFoldState value; a type with no entry reads as INVALID (0),
     * which hides the arrow.
     */
    public final SparseIntArray foldStates = new SparseIntArray();
    /**
     * Index 0 is used as the folded scroll height and index 1 as the expanded height; applyType
     * and toggleFold treat the array as unknown while either entry is 0.
     */
    public final int[] sizesForType1 = new int[2]; // when fold unfold
    public final int[] sizesForType2 = new int[2];
    /**
     * Set only when toggleFold expands the panel, and cleared by releaseOverScroll; while it
     * exists and its f.b() returns non-zero, toggleFold does nothing.
     */
    public me.everything.android.ui.overscroll.e overScrollDecor;

    public IconScrollView scrollView;
    public AppCompatImageView arrowView;
    public View extraView;

    /**
     * The animator is created with no values, so toggleFold must call setIntValues before each
     * start.
     */
    public ValueAnimator foldAnimator;


    // 是否滑动过
    public boolean hasScrolled = false;
    // 是否包含额外View，这个情况额外统计
    public boolean hadExtraView;

    // 收缩状态切换的时候，滚动的位置。一次性的用处。
    public int pendingScrollY = 0;

    public ToolWrapper toolWrapper;
    public ImpressionStrategy impressionStrategy;

    public LinearLayout innerLayout;

    /**
     * Builds the view tree: this panel holds a container with END gravity, the container holds the
     * scroll view, and the scroll view holds innerLayout. The arrow is sized here while foldStates
     * is still empty, so it gets the INVALID padding.
     */
    public MediaToolIconPanel(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(VERTICAL);

        scrollView = new IconScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setFadingEdgeLength(androidx.appcompat.c.n(getContext(), 8));
        scrollView.setOnScrollListener(new FoldScrollListener(this));

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(VERTICAL);
        LayoutParams containerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerLp.gravity = Gravity.END;
        container.addView(scrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(container, containerLp);

        innerLayout = new LinearLayout(getContext());
        innerLayout.setOrientation(VERTICAL);
        scrollView.addView(innerLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        AppCompatImageView arrow = new AppCompatImageView(getContext());
        setArrowPadding(arrow);
        arrow.setImageResource(R.drawable.media_sdk_ic_tools_fold);
        arrow.setScaleType(ImageView.ScaleType.CENTER_CROP);
        arrow.setOnClickListener(new OpenFileOperationClickListener(this, 8));
        arrowView = arrow;
        addView(arrow);

        // Runs for 150 ms, the same duration as the arrow rotation in toggleFold, so the height
        // change and the arrow turn finish together.
        foldAnimator = ValueAnimator.ofFloat();
        foldAnimator.setDuration(150);
        foldAnimator.addUpdateListener(new FoldUpdateListener(this));
        foldAnimator.addListener(new FoldAnimatorListener(this));
    }

    @Override
    public void setToolWrapper(ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }

    public void setImpressionStrategy(ImpressionStrategy impressionStrategy) {
        this.impressionStrategy = impressionStrategy;
    }


    /**
     * Returns "unfold" for both EXPANDED and INVALID, so only a real FOLD state reports "fold".
     */
    private String getTriggerMode() {
        return getIconFoldState() == IconFoldState.FOLD ? "fold" : "unfold";
    }

    // 重新从外部触发的应用type
    @Override
    public final void applyType(int type) {
        if (type == panelType) {
            return;
        }
        panelType = type;
        int[] sizes;
        if (type == 1) {
            sizes = sizesForType1;
        } else if (type == 2) {
            sizes = sizesForType2;
        } else {
            sizes = null;
        }
        if (sizes != null) {
            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setLocked(true);
            releaseOverScroll();
            // A panel that can fold always starts folded after a type change. If its heights are
            // not known yet, the panel stays INVISIBLE until the posted task at the end has run.
            if (isScrollableFold()) {
                foldStates.put(panelType, IconFoldState.FOLD);
                if (!hasSize(sizes)) {
                    setVisibility(INVISIBLE);
                }
            }
            arrowView.setRotation(0);
            switch (getIconFoldState()) {
                case IconFoldState.EXPANDED:
                case IconFoldState.FOLD:
                    arrowView.setVisibility(VISIBLE);
                    break;
                case IconFoldState.INVALID:
                    arrowView.setVisibility(INVISIBLE);
                    break;
            }
            // remove fixed icon:
            if (getChildAt(0) instanceof ToolIcon) {
                removeViewAt(0);
            }
            innerLayout.removeAllViews();
            // re add toolIcons:
            ArrayList<ToolIcon> typeToolIcons = new ArrayList<>();
            for (ToolIcon icon : toolIcons) {
                if (icon.isSupportType(type)) {
                    typeToolIcons.add(icon);
                }
            }
            // The first supported icon goes outside the scroll view and the rest go inside it. For
            // example, seven supporting icons give one fixed icon and six that scroll.
            for (int i = 0; i < typeToolIcons.size(); i++) {
                ToolIcon icon = typeToolIcons.get(i);
                LinearLayout.LayoutParams iconLp;
                ViewGroup.LayoutParams lp = icon.getLayoutParams();
                if (lp instanceof LinearLayout.LayoutParams) {
                    iconLp = (LinearLayout.LayoutParams) lp;
                } else {
                    iconLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // An icon's existing LinearLayout params are reused and changed in place, so END
                // gravity also stays on the icon's own params object.
                iconLp.gravity = Gravity.END;
                if (i == 0) {
                    addView(icon, 0, iconLp); //固定一个在最外层。
                } else {
                    innerLayout.addView(icon, iconLp);
                }
            }
            // A panel that cannot fold shows every icon at its natural height. A foldable panel
            // with known heights starts at sizes[0], the folded height. Otherwise innerLayout
            // posts a task that receives this panel and the height array, and that task runs only
            // after innerLayout's pending work.
            if (!isScrollableFold()) {
                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                lp.height = LayoutParams.WRAP_CONTENT;
                scrollView.setLayoutParams(lp);
            } else if (hasSize(sizes)) {
                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                lp.height = sizes[0];
                scrollView.setLayoutParams(lp);
            } else {
                innerLayout.post(new com.appsflyer.internal.t(this, sizes, 25));
            }
        }
    }

    @Override
    public final void onEnterAnimation(Object event) {

    }

    @Override
    public final void onExitAnimation(Object event) {

    }

    /**
     * Example: {0, 300} returns false because the folded height is missing; {180, 300} returns
     * true.
     */
    public final boolean hasSize(int[] sizes) {
        return sizes[0] != 0 && sizes[1] != 0;
    }

    @Override
    public final void reportScrollImpression() {
        if(toolWrapper==null) return;
        if (!hasScrolled) return;
        if (impressionStrategy == null) return;
        if (panelType != 2) {
            return;
        }
        String triggerMode = getTriggerMode();
        new ImpressionEvent(
                TrackReporter.Holder.instance,
                TrackUtils.toBusinessCode(SSZMediaManager.getInstance().getBusinessId(toolWrapper.getJobId())),
                TrackUtils.getTrackingId(toolWrapper.getJobId(), ""),
                toolWrapper.getJobId(), triggerMode, hadExtraView).report();
    }

    @Override
    public final void onToolStateChanged(ToolStateEvent event) {
        arrowView.setVisibility(getIconFoldState() == IconFoldState.INVALID ? INVISIBLE : VISIBLE);
    }

    @Override
    public final void onToolsReset() {
        arrowView.setVisibility(getIconFoldState() == IconFoldState.INVALID ? INVISIBLE : VISIBLE);
    }

    @Override
    public final void onToolsVisible() {
        arrowView.setVisibility(getIconFoldState() == IconFoldState.INVALID ? INVISIBLE : VISIBLE);
    }

    @Override
    public final void onToolsHidden() {
        arrowView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimHideChanged(int index, boolean isAnimHide) {
        arrowView.setVisibility(isAnimHide || getIconFoldState() == IconFoldState.INVALID ? INVISIBLE : VISIBLE);
        if (getIconFoldState() == IconFoldState.EXPANDED) {
            scrollView.setLocked(isAnimHide);
        }
        if (isAnimHide) {
            pendingScrollY = scrollView.getScrollY();
        } else {
            scrollView.setAlpha(0);
            scrollView.post(new Runnable() {
                @Override
                public final void run() {
                    // Trace begin and end calls are made only when the task runs on the main
                    // looper, so each begin is matched by an end.
                    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (isMainThread) {
                        TraceMonitor.begin("run", "com/dalveren/sz/mediasdk/ui/view/tool/MediaToolIconPanel$3",
                                "runnable");
                    }
                    long startTime = SystemClock.currentThreadTimeMillis();
                    if (pendingScrollY != 0) {
                        scrollView.scrollBy(0, pendingScrollY);
                    }
                    scrollView.setAlpha(1);
                    // The saved offset is used once; clearing it keeps a later show without a hide
                    // from scrolling again.
                    pendingScrollY = 0;
                    CpuAsmEntry.asmRunnableEntry(startTime,
                            "java/lang/Object-com/dalveren/sz/mediasdk/ui/view/tool/MediaToolIconPanel$3");
                    if (isMainThread) {
                        TraceMonitor.end("run", "com/dalveren/sz/mediasdk/ui/view/tool/MediaToolIconPanel$3",
                                "runnable");
                    }
                }
            });
        }
    }

    /**
     * 切换折叠扩展状态
     */
    public static void toggleFold(MediaToolIconPanel toolIconPanel) {
        if (toolIconPanel.foldAnimator.isRunning()) {
            return;
        }
        if (toolIconPanel.overScrollDecor != null && toolIconPanel.overScrollDecor.f.b()!=0) {
            return;
        }

        // The fold click is reported with the mode from before the toggle, so tapping a folded
        // panel sends "fold".
        if (toolIconPanel.impressionStrategy != null && toolIconPanel.toolWrapper!=null && toolIconPanel.panelType == 2) {
            String triggerMode = toolIconPanel.getTriggerMode();
            new FoldClickEvent(TrackReporter.Holder.instance,
                    TrackUtils.toBusinessCode(SSZMediaManager.getInstance().getBusinessId(toolIconPanel.toolWrapper.getJobId())),
                    TrackUtils.getTrackingId(toolIconPanel.toolWrapper.getJobId(), ""),
                    toolIconPanel.toolWrapper.getJobId(), triggerMode, toolIconPanel.hadExtraView).report();
        }

        int newFoldState = toolIconPanel.getIconFoldState() == IconFoldState.FOLD ? IconFoldState.EXPANDED : IconFoldState.FOLD;
        toolIconPanel.foldStates.put(toolIconPanel.panelType, newFoldState);

        int[] sizes;
        if (toolIconPanel.panelType == 1) {
            sizes = toolIconPanel.sizesForType1;
        } else if (toolIconPanel.panelType == 2) {
            sizes = toolIconPanel.sizesForType2;
        } else {
            sizes = null;
        }
        // Example: with heights {180, 300}, expanding animates from 180 to 300. Folding first
        // scrolls back to the top and then animates from 300 to 180. If the heights are unknown,
        // no animation or overscroll change happens, but the lock and the arrow below still follow
        // the new state.
        if (sizes != null && toolIconPanel.hasSize(sizes)) {
            if (toolIconPanel.getIconFoldState() == IconFoldState.EXPANDED) {
                toolIconPanel.foldAnimator.setIntValues(sizes[0], sizes[1]);
            } else {
                toolIconPanel.scrollView.smoothScrollTo(0, 0);
                toolIconPanel.foldAnimator.setIntValues(sizes[1], sizes[0]);
            }
            toolIconPanel.foldAnimator.start();
            if (newFoldState == IconFoldState.EXPANDED) {
                toolIconPanel.overScrollDecor = new me.everything.android.ui.overscroll.e(
                        new com.google.firebase.platforminfo.c(toolIconPanel.scrollView));
            } else {
                toolIconPanel.releaseOverScroll();
            }
        }
        // Scrolling is locked while folded and unlocked while expanded. The arrow turns 180
        // degrees when expanded and back to 0 when folded.
        toolIconPanel.scrollView.setLocked(toolIconPanel.getIconFoldState() == IconFoldState.FOLD);
        toolIconPanel.arrowView.animate().rotation(toolIconPanel.getIconFoldState() == IconFoldState.FOLD ? 0 : 180).setDuration(150);
    }

    /**
     * Clears the touch listener on the view returned by c(), sets that view's overscroll mode to
     * always, and drops the reference, so the next toggleFold check sees no decor.
     */
    public final void releaseOverScroll() {
        if (this.overScrollDecor != null) {
            this.overScrollDecor.c().setOnTouchListener(null);
            this.overScrollDecor.c().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            this.overScrollDecor = null;
        }
    }

    public final boolean isScrollableFold() {
        // Folding is possible only when c.x of the context is below c.n of 800 and more than five
        // icons support the current panel type; with exactly five icons the panel never folds. The
        // count uses panelType, so applyType must set the type before calling this.
        if (androidx.appcompat.c.x(getContext(), true) < androidx.appcompat.c.n(getContext(), 800)) {
            int size = 0;
            for (ToolIcon icon : toolIcons) {
                if (icon.isSupportType(panelType)) {
                    size++;
                }
            }
            return size > 5;
        }
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch that reaches this panel asks the parent to stop intercepting, so ancestors
        // do not take gestures that start on the icons.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }


    /**
     * Icons without a type provider are skipped. An impression fires only when an icon goes from
     * not visible to visible for a given type. For example, the sequence false, true fires once,
     * then true, true does nothing, and true, false resets the flag so the icon can fire again.
     */
    public static void checkImpressions(MediaToolIconPanel toolIconPanel) {
        for (ToolIcon icon : toolIconPanel.toolIcons) {
            if (icon.typeProvider == null) {
                continue;
            }
            int type = icon.resolveType(icon.typeProvider.getType());
            if (icon.isSupportType(type)) {
                boolean now = icon.getGlobalVisibleRect(icon.visibleRect);
                boolean before = icon.impressionStates.get(type, false);
                icon.impressionStates.put(type, now);
                if( !before && now) {
                    icon.onImpression();
                }
            }
        }
    }

    @Override
    public final void onReset(boolean keepStatus) {

    }

    @Override
    public final void onPlayerEvent(com.google.android.exoplayer2.source.chunk.g event) {

    }

    @Override
    public final void onMusicChanged(MusicInfo musicInfo) {

    }

    @Override
    public final void onClear() {

    }

    @Override
    public final void removeExtraView() {
        hadExtraView = extraView != null;
        if (extraView != null) {
            removeView(extraView);
            extraView = null;
        }
    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onToolEvent(ToolEvent event) {

    }
    @Override
    public final void onAdaptRegion(AdaptRegion tempModel) {
        // Only the top padding comes from the region; the left, right and bottom padding keep
        // their current values.
        setPadding(getPaddingLeft(), tempModel.getMarginTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public final void onUpdate() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onResume() {
    }


    /**
     * The values are plain ints because foldStates stores ints, and INVALID is 0 so that it
     * matches the SparseIntArray default for a missing key.
     */
    private static class IconFoldState {
        private static final int INVALID = 0;
        private static final int FOLD = 1;
        private static final int EXPANDED = 2;
    }

    private int getIconFoldState() {
        return foldStates.get(panelType, IconFoldState.INVALID);
    }

    /**
     * Static accessors let code outside this class read the private fold state and reapply arrow
     * sizing without widening their visibility.
     */
    public static int foldStateOf(MediaToolIconPanel toolIconPanel) {
        return toolIconPanel.getIconFoldState();
    }

    public static void applyArrowPadding(MediaToolIconPanel toolIconPanel, View view) {
        toolIconPanel.setArrowPadding(view);
    }

    /**
     * The expanded state adds 8 more units of bottom padding (19 instead of 11), and the height
     * grows with it, because height is c.m of 8.23 plus the top and bottom padding. The right
     * padding reuses the left value. END gravity is set only when new params are created; reused
     * params keep their existing gravity.
     */
    private void setArrowPadding(View view) {
        int leftPadding = androidx.appcompat.c.n(getContext(), 23);
        int topPadding = androidx.appcompat.c.n(getContext(), 11);
        int bottomPadding = androidx.appcompat.c.n(getContext(), 11);
        if (getIconFoldState() == IconFoldState.EXPANDED) {
            bottomPadding = androidx.appcompat.c.n(getContext(), 19);
        }
        int width = androidx.appcompat.c.n(getContext(), 60);
        int height = androidx.appcompat.c.m(getContext(), 8.23f) + (topPadding + bottomPadding);

        LinearLayout.LayoutParams arrowViewLp;
        if (view.getLayoutParams() != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            arrowViewLp = (LinearLayout.LayoutParams) view.getLayoutParams();
            arrowViewLp.width = width;
            arrowViewLp.height = height;
        } else {
            arrowViewLp = new LinearLayout.LayoutParams(width, height);
            arrowViewLp.gravity = Gravity.END;
        }
        view.setPadding(leftPadding, topPadding, leftPadding, bottomPadding);
        view.setLayoutParams(arrowViewLp);
    }

    public interface ImpressionStrategy {}
}
