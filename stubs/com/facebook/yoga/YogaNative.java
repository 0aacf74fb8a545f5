/*
 * Stand-in for com.facebook.yoga.YogaNative, the JNI bridge of react-android's Yoga classes, whose native
 * library (libyoga) is Android's alone. It hands on to the Yoga engine that lwjgl-yoga serves with its Linux
 * natives (org.lwjgl.util.yoga.Yoga). Only the bridge members that the layout of DRE pages reaches are here:
 * nodes, their children and style, measure and baseline functions, and the layout pass, whose results go into
 * each node's output array as the native bridge writes them (flags, width, height, left, top, direction, then
 * margin, padding and border by edge).
 */
package com.facebook.yoga;

import java.lang.reflect.Field;

import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.yoga.YGBaselineFunc;
import org.lwjgl.util.yoga.YGMeasureFunc;
import org.lwjgl.util.yoga.YGValue;
import org.lwjgl.util.yoga.Yoga;

public class YogaNative {

    private static final int MARGIN = 1, PADDING = 2, BORDER = 4, HAS_NEW_LAYOUT = 16;

    /** The nodes of the layout pass on this thread; each node's context is its index here. */
    private static final ThreadLocal<YogaNodeJNIBase[]> LAYOUT_NODES = new ThreadLocal<>();

    private static final YGMeasureFunc MEASURE = YGMeasureFunc.create((node, width, widthMode, height, heightMode, size) -> {
        long measured = layoutNode(node).measure(width, widthMode, height, heightMode);
        size.width(YogaMeasureOutput.getWidth(measured)).height(YogaMeasureOutput.getHeight(measured));
    });

    private static final YGBaselineFunc BASELINE = YGBaselineFunc.create((node, width, height) ->
            layoutNode(node).baseline(width, height));

    private static final Field OUTPUT;

    static {
        try {
            OUTPUT = YogaNodeJNIBase.class.getDeclaredField("arr");
            OUTPUT.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private static YogaNodeJNIBase layoutNode(long node) {
        return LAYOUT_NODES.get()[(int) Yoga.YGNodeGetContext(node)];
    }

    private static long value(YGValue value) {
        return ((long) value.unit() << 32) | (Float.floatToRawIntBits(value.value()) & 0xFFFFFFFFL);
    }

    static long jni_YGNodeNewJNI() {
        return Yoga.YGNodeNew();
    }

    static void jni_YGNodeFreeJNI(long node) {
        // Called from the finalizer when the whole tree is unreachable: frees without touching owner or children.
        Yoga.YGNodeFinalize(node);
    }

    static void jni_YGNodeResetJNI(long node) {
        Yoga.YGNodeReset(node);
    }

    static void jni_YGNodeInsertChildJNI(long node, long child, int index) {
        Yoga.YGNodeInsertChild(node, child, index);
    }

    static void jni_YGNodeClearChildrenJNI(long node) {
        Yoga.YGNodeRemoveAllChildren(node);
    }

    static void jni_YGNodeRemoveChildJNI(long node, long child) {
        Yoga.YGNodeRemoveChild(node, child);
    }

    static void jni_YGNodeCalculateLayoutJNI(long node, float width, float height, long[] nativePointers,
            YogaNodeJNIBase[] nodes) {
        for (int i = 0; i < nativePointers.length; i++) {
            Yoga.YGNodeSetContext(nativePointers[i], i);
        }
        LAYOUT_NODES.set(nodes);
        try {
            Yoga.YGNodeCalculateLayout(node, width, height, Yoga.YGNodeStyleGetDirection(node));
        } finally {
            LAYOUT_NODES.remove();
        }
        try {
            for (int i = 0; i < nativePointers.length; i++) {
                long n = nativePointers[i];
                if (!Yoga.YGNodeGetHasNewLayout(n)) {
                    continue;
                }
                float[] out = (float[]) OUTPUT.get(nodes[i]);
                if (out == null) {
                    out = new float[18];
                    OUTPUT.set(nodes[i], out);
                }
                // Unlike the native bridge, which flags and fills only the margin, padding and
                // border groups that a node has set, this stub always marks all three groups and
                // writes all 18 slots.
                out[0] = HAS_NEW_LAYOUT | MARGIN | PADDING | BORDER;
                out[1] = Yoga.YGNodeLayoutGetWidth(n);
                out[2] = Yoga.YGNodeLayoutGetHeight(n);
                out[3] = Yoga.YGNodeLayoutGetLeft(n);
                out[4] = Yoga.YGNodeLayoutGetTop(n);
                out[5] = Yoga.YGNodeLayoutGetDirection(n);
                for (int edge = Yoga.YGEdgeLeft; edge <= Yoga.YGEdgeBottom; edge++) {
                    out[6 + edge] = Yoga.YGNodeLayoutGetMargin(n, edge);
                    out[10 + edge] = Yoga.YGNodeLayoutGetPadding(n, edge);
                    out[14 + edge] = Yoga.YGNodeLayoutGetBorder(n, edge);
                }
                Yoga.YGNodeSetHasNewLayout(n, false);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void jni_YGNodeMarkDirtyJNI(long node) {
        Yoga.YGNodeMarkDirty(node);
    }

    static boolean jni_YGNodeIsDirtyJNI(long node) {
        return Yoga.YGNodeIsDirty(node);
    }

    static int jni_YGNodeStyleGetDirectionJNI(long node) {
        return Yoga.YGNodeStyleGetDirection(node);
    }

    static void jni_YGNodeStyleSetDirectionJNI(long node, int direction) {
        Yoga.YGNodeStyleSetDirection(node, direction);
    }

    static int jni_YGNodeStyleGetFlexDirectionJNI(long node) {
        return Yoga.YGNodeStyleGetFlexDirection(node);
    }

    static void jni_YGNodeStyleSetFlexDirectionJNI(long node, int flexDirection) {
        Yoga.YGNodeStyleSetFlexDirection(node, flexDirection);
    }

    static int jni_YGNodeStyleGetJustifyContentJNI(long node) {
        return Yoga.YGNodeStyleGetJustifyContent(node);
    }

    static void jni_YGNodeStyleSetJustifyContentJNI(long node, int justify) {
        Yoga.YGNodeStyleSetJustifyContent(node, justify);
    }

    static int jni_YGNodeStyleGetAlignItemsJNI(long node) {
        return Yoga.YGNodeStyleGetAlignItems(node);
    }

    static void jni_YGNodeStyleSetAlignItemsJNI(long node, int align) {
        Yoga.YGNodeStyleSetAlignItems(node, align);
    }

    static int jni_YGNodeStyleGetAlignSelfJNI(long node) {
        return Yoga.YGNodeStyleGetAlignSelf(node);
    }

    static void jni_YGNodeStyleSetAlignSelfJNI(long node, int align) {
        Yoga.YGNodeStyleSetAlignSelf(node, align);
    }

    static int jni_YGNodeStyleGetAlignContentJNI(long node) {
        return Yoga.YGNodeStyleGetAlignContent(node);
    }

    static void jni_YGNodeStyleSetAlignContentJNI(long node, int align) {
        Yoga.YGNodeStyleSetAlignContent(node, align);
    }

    static int jni_YGNodeStyleGetPositionTypeJNI(long node) {
        return Yoga.YGNodeStyleGetPositionType(node);
    }

    static void jni_YGNodeStyleSetPositionTypeJNI(long node, int positionType) {
        Yoga.YGNodeStyleSetPositionType(node, positionType);
    }

    static int jni_YGNodeStyleGetFlexWrapJNI(long node) {
        return Yoga.YGNodeStyleGetFlexWrap(node);
    }

    static void jni_YGNodeStyleSetFlexWrapJNI(long node, int wrap) {
        Yoga.YGNodeStyleSetFlexWrap(node, wrap);
    }

    static int jni_YGNodeStyleGetOverflowJNI(long node) {
        return Yoga.YGNodeStyleGetOverflow(node);
    }

    static void jni_YGNodeStyleSetOverflowJNI(long node, int overflow) {
        Yoga.YGNodeStyleSetOverflow(node, overflow);
    }

    static int jni_YGNodeStyleGetDisplayJNI(long node) {
        return Yoga.YGNodeStyleGetDisplay(node);
    }

    static void jni_YGNodeStyleSetDisplayJNI(long node, int display) {
        Yoga.YGNodeStyleSetDisplay(node, display);
    }

    static float jni_YGNodeStyleGetFlexJNI(long node) {
        return Yoga.YGNodeStyleGetFlex(node);
    }

    static void jni_YGNodeStyleSetFlexJNI(long node, float flex) {
        Yoga.YGNodeStyleSetFlex(node, flex);
    }

    static float jni_YGNodeStyleGetFlexGrowJNI(long node) {
        return Yoga.YGNodeStyleGetFlexGrow(node);
    }

    static void jni_YGNodeStyleSetFlexGrowJNI(long node, float flexGrow) {
        Yoga.YGNodeStyleSetFlexGrow(node, flexGrow);
    }

    static float jni_YGNodeStyleGetFlexShrinkJNI(long node) {
        return Yoga.YGNodeStyleGetFlexShrink(node);
    }

    static void jni_YGNodeStyleSetFlexShrinkJNI(long node, float flexShrink) {
        Yoga.YGNodeStyleSetFlexShrink(node, flexShrink);
    }

    static long jni_YGNodeStyleGetFlexBasisJNI(long node) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            return value(Yoga.YGNodeStyleGetFlexBasis(node, YGValue.malloc(stack)));
        }
    }

    static void jni_YGNodeStyleSetFlexBasisJNI(long node, float flexBasis) {
        Yoga.YGNodeStyleSetFlexBasis(node, flexBasis);
    }

    static void jni_YGNodeStyleSetFlexBasisPercentJNI(long node, float percent) {
        Yoga.YGNodeStyleSetFlexBasisPercent(node, percent);
    }

    static void jni_YGNodeStyleSetFlexBasisAutoJNI(long node) {
        Yoga.YGNodeStyleSetFlexBasisAuto(node);
    }

    static long jni_YGNodeStyleGetMarginJNI(long node, int edge) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            return value(Yoga.YGNodeStyleGetMargin(node, edge, YGValue.malloc(stack)));
        }
    }

    static void jni_YGNodeStyleSetMarginJNI(long node, int edge, float margin) {
        Yoga.YGNodeStyleSetMargin(node, edge, margin);
    }

    static void jni_YGNodeStyleSetMarginPercentJNI(long node, int edge, float percent) {
        Yoga.YGNodeStyleSetMarginPercent(node, edge, percent);
    }

    static void jni_YGNodeStyleSetMarginAutoJNI(long node, int edge) {
        Yoga.YGNodeStyleSetMarginAuto(node, edge);
    }

    static long jni_YGNodeStyleGetPaddingJNI(long node, int edge) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            return value(Yoga.YGNodeStyleGetPadding(node, edge, YGValue.malloc(stack)));
        }
    }

    static void jni_YGNodeStyleSetPaddingJNI(long node, int edge, float padding) {
        Yoga.YGNodeStyleSetPadding(node, edge, padding);
    }

    static void jni_YGNodeStyleSetPaddingPercentJNI(long node, int edge, float percent) {
        Yoga.YGNodeStyleSetPaddingPercent(node, edge, percent);
    }

    static float jni_YGNodeStyleGetBorderJNI(long node, int edge) {
        return Yoga.YGNodeStyleGetBorder(node, edge);
    }

    static void jni_YGNodeStyleSetBorderJNI(long node, int edge, float border) {
        Yoga.YGNodeStyleSetBorder(node, edge, border);
    }

    static long jni_YGNodeStyleGetPositionJNI(long node, int edge) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            return value(Yoga.YGNodeStyleGetPosition(node, edge, YGValue.malloc(stack)));
        }
    }

    static void jni_YGNodeStyleSetPositionJNI(long node, int edge, float position) {
        Yoga.YGNodeStyleSetPosition(node, edge, position);
    }

    static void jni_YGNodeStyleSetPositionPercentJNI(long node, int edge, float percent) {
        Yoga.YGNodeStyleSetPositionPercent(node, edge, percent);
    }

    static long jni_YGNodeStyleGetWidthJNI(long node) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            return value(Yoga.YGNodeStyleGetWidth(node, YGValue.malloc(stack)));
        }
    }

    static void jni_YGNodeStyleSetWidthJNI(long node, float width) {
        Yoga.YGNodeStyleSetWidth(node, width);
    }

    static void jni_YGNodeStyleSetWidthPercentJNI(long node, float percent) {
        Yoga.YGNodeStyleSetWidthPercent(node, percent);
    }

    static void jni_YGNodeStyleSetWidthAutoJNI(long node) {
        Yoga.YGNodeStyleSetWidthAuto(node);
    }

    static long jni_YGNodeStyleGetHeightJNI(long node) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            return value(Yoga.YGNodeStyleGetHeight(node, YGValue.malloc(stack)));
        }
    }

    static void jni_YGNodeStyleSetHeightJNI(long node, float height) {
        Yoga.YGNodeStyleSetHeight(node, height);
    }

    static void jni_YGNodeStyleSetHeightPercentJNI(long node, float percent) {
        Yoga.YGNodeStyleSetHeightPercent(node, percent);
    }

    static void jni_YGNodeStyleSetHeightAutoJNI(long node) {
        Yoga.YGNodeStyleSetHeightAuto(node);
    }

    static long jni_YGNodeStyleGetMinWidthJNI(long node) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            return value(Yoga.YGNodeStyleGetMinWidth(node, YGValue.malloc(stack)));
        }
    }

    static void jni_YGNodeStyleSetMinWidthJNI(long node, float minWidth) {
        Yoga.YGNodeStyleSetMinWidth(node, minWidth);
    }

    static void jni_YGNodeStyleSetMinWidthPercentJNI(long node, float percent) {
        Yoga.YGNodeStyleSetMinWidthPercent(node, percent);
    }

    static long jni_YGNodeStyleGetMinHeightJNI(long node) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            return value(Yoga.YGNodeStyleGetMinHeight(node, YGValue.malloc(stack)));
        }
    }

    static void jni_YGNodeStyleSetMinHeightJNI(long node, float minHeight) {
        Yoga.YGNodeStyleSetMinHeight(node, minHeight);
    }

    static void jni_YGNodeStyleSetMinHeightPercentJNI(long node, float percent) {
        Yoga.YGNodeStyleSetMinHeightPercent(node, percent);
    }

    static long jni_YGNodeStyleGetMaxWidthJNI(long node) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            return value(Yoga.YGNodeStyleGetMaxWidth(node, YGValue.malloc(stack)));
        }
    }

    static void jni_YGNodeStyleSetMaxWidthJNI(long node, float maxWidth) {
        Yoga.YGNodeStyleSetMaxWidth(node, maxWidth);
    }

    static void jni_YGNodeStyleSetMaxWidthPercentJNI(long node, float percent) {
        Yoga.YGNodeStyleSetMaxWidthPercent(node, percent);
    }

    static long jni_YGNodeStyleGetMaxHeightJNI(long node) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            return value(Yoga.YGNodeStyleGetMaxHeight(node, YGValue.malloc(stack)));
        }
    }

    static void jni_YGNodeStyleSetMaxHeightJNI(long node, float maxHeight) {
        Yoga.YGNodeStyleSetMaxHeight(node, maxHeight);
    }

    static void jni_YGNodeStyleSetMaxHeightPercentJNI(long node, float percent) {
        Yoga.YGNodeStyleSetMaxHeightPercent(node, percent);
    }

    static float jni_YGNodeStyleGetAspectRatioJNI(long node) {
        return Yoga.YGNodeStyleGetAspectRatio(node);
    }

    static void jni_YGNodeStyleSetAspectRatioJNI(long node, float aspectRatio) {
        Yoga.YGNodeStyleSetAspectRatio(node, aspectRatio);
    }

    static void jni_YGNodeSetHasMeasureFuncJNI(long node, boolean hasMeasureFunc) {
        Yoga.YGNodeSetMeasureFunc(node, hasMeasureFunc ? MEASURE : null);
    }

    static void jni_YGNodeSetHasBaselineFuncJNI(long node, boolean hasBaselineFunc) {
        Yoga.YGNodeSetBaselineFunc(node, hasBaselineFunc ? BASELINE : null);
    }
}
