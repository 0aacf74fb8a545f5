/*
 * Turns touch events on a sticker view into drag, pinch-scale and twist-rotate transforms, and
 * reports them to the owning sticker component. onTouch is the entry point: it lets the host's
 * controller listener intercept first, then feeds each remaining event to the MultiTouchDetector,
 * whose ScaleListener applies scale and rotation. It moves the view on single-finger drags through
 * adjustTranslation, and finally passes the event to the ScaleHelper and a GestureDetector for
 * taps. Each accepted transform is kept in lastScale/lastRotation so a failed isViewCover check
 * can roll back. checkCenterJudge reports the new center and snapshots a ViewState while the
 * center stays inside the container, and restoreViewState reverts to that snapshot on release if
 * the center left.
 */
package com.dalveren.sz.mediasdk.sticker.framwork.oldsticker.touch;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.exoplayer2.analytics.l0;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.sticker.framwork.ComponentOwner;
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent;
import com.dalveren.sz.mediasdk.sticker.framwork.common.MultiTouchDetector;
import com.dalveren.sz.mediasdk.sticker.framwork.common.Vector2D;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.sticker.framwork.model.TouchState;

import java.io.Serializable;

public abstract class MultiTouchListener implements View.OnTouchListener {

    /**
     * While false, isViewCover always returns false, so no scale, rotation or drag is ever rolled
     * back.
     */
    public boolean coverCheckEnabled = false;
    public ScaleHelper scaleHelper;
    /**
     * Upper clamp for pinch scale, also handed to the ScaleHelper through its callback.
     */
    public float maxScale = 5.0f;
    public final GestureDetector gestureDetector;
    public View parentView;
    /**
     * Pointer whose motion drives dragging; reset to INVALID_POINTER_ID on up or cancel and
     * switched to another finger on ACTION_POINTER_UP.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Anchor of the drag in the view's own coordinates (event.getX/getY), so each move delta is
     * measured from where the finger first touched the sticker, not from the previous event.
     */
    public float downX, downY;
    /**
     * Gates forwarding events to the ScaleHelper at the end of onTouch.
     */
    public boolean dispatchEnabled = true;
    /**
     * Returned from onScaleBegin; onScale returns its negation.
     */
    public boolean scaleAllowed;
    /**
     * Reused as the screen-space rectangle of rootView, recomputed on each move.
     */
    public Rect viewBounds;
    public int[] location = new int[2];
    public View rootView;
    public MultiTouchDetector scaleDetector;
    /**
     * When false, normalizeAngle forces every rotation to 0.
     */
    public boolean rotationLimited = true;
    /**
     * When false, onCenterJudge always receives false for horizontal centering.
     */
    public boolean horizontalCenterCheck = true;
    /**
     * When false, onTouch still feeds the scale detector but returns before dragging, onScale
     * leaves the view as is and applyScaleAndRotation returns false.
     */
    public boolean transformEnabled = true;
    /**
     * Snapshot of the transform taken while the sticker's center was inside the container;
     * restoreViewState reverts to it.
     */
    public ViewState viewState;

    /**
     * Not assigned in the constructor; restoreViewState, saveViewState, applyScaleAndRotation,
     * checkCenterJudge and the ScaleHelper rotation callback all read it, so it must be set before
     * touches arrive.
     */
    public View targetView;
    /**
     * Cast to StickerComponent wherever used; while null, the guarded host callbacks are skipped.
     */
    public StickerHost host;
    /**
     * Last accepted scale and rotation; the rollback paths put the view back to these when a new
     * transform fails the cover check.
     */
    public float lastScale = 1f;
    public float lastRotation = 0;

    /**
     * Pivot of the last accepted pinch; PIVOT_NO_NEED means none was accepted yet, so the rollback
     * leaves the pivot alone.
     */
    public float lastPivotX = PIVOT_NO_NEED;
    public float lastPivotY =  PIVOT_NO_NEED;

    private final static int PIVOT_NO_NEED = Integer.MIN_VALUE ;

    /**
     * wasInside is set on down and whenever a check finds the center inside; halfOut is true when
     * the last check found it outside, which is what makes restoreViewState act.
     */
    public boolean wasInside = false;
    public boolean halfOut = false;

    public StickerListener stickerListener = null;

    public interface StickerHost {
    }

    /**
     * Serializable snapshot of a view's translation, scale, rotation and position; the private
     * constructor means only the enclosing listener creates it, through saveViewState.
     */
    @Keep
    public static class ViewState implements Serializable {

        @Override
        public String toString() {
            return "ViewState{" +
                    "translationX=" + translationX +
                    ", translationY=" + translationY +
                    ", scale=" + scale +
                    ", rotation=" + rotation +
                    ", x=" + x +
                    ", y=" + y +
                    '}';
        }

        private float translationX;
        private float translationY;

        private float scale;
        private float rotation;

        private float x;
        private float y;
        /**
         * Set true when a snapshot is taken and false once restoreViewState has applied it.
         */
        private boolean hasUpdate;

        private ViewState() {
        }

        public float getRotation() {
            return rotation;
        }

        public float getScale() {
            return scale;
        }

        public float getTranslationX() {
            return translationX;
        }

        public float getTranslationY() {
            return translationY;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public boolean isHasUpdate() {
            return hasUpdate;
        }

        public void setHasUpdate(boolean hasUpdate) {
            this.hasUpdate = hasUpdate;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public void setTranslationX(float translationX) {
            this.translationX = translationX;
        }

        public void setTranslationY(float translationY) {
            this.translationY = translationY;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * root is the view whose screen rectangle is read during moves, target the sticker view, and
     * parent the view whose measured size defines the center guides. A null target leaves
     * scaleHelper null and viewBounds empty.
     */
    public MultiTouchListener(@NonNull View root, View target, View parent) {

        if (target != null) {
            scaleHelper = new ScaleHelper(target);
            // The callback reads targetView at call time and shares this listener's min and max,
            // so the ScaleHelper clamps to the same limits as pinching.
            scaleHelper.scaleCallback = new ScaleHelper.ScaleCallback() {
                @Override
                public float getRotation() {
                    return targetView.getRotation();
                }

                @Override
                public float minScale() {
                    return getMinScale();
                }

                @Override
                public float maxScale() {
                    return maxScale;
                }
            };
        }

        parentView = parent;
        scaleAllowed = true;
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        gestureDetector = new GestureDetector(new GestureListener());
        rootView = root;
        if (target != null) {
            // Layout bounds in the parent's coordinates at construction time; overwritten on each
            // move.
            viewBounds = new Rect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        } else {
            viewBounds = new Rect(0, 0, 0, 0);
        }
        transformEnabled = true;
    }

    // 两个手指之间的角度
    public final class ScaleListener extends MultiTouchDetector.SimpleListener {

        /**
         * Span vector between the two fingers at gesture start; each onScale measures rotation
         * against it.
         */
        public Vector2D lastVector = new Vector2D();
        public float focusX, focusY;

        @Override
        public final boolean onScaleBegin(MultiTouchDetector detector) {
            // Focus at gesture start; onScale moves the view by the focus's displacement from
            // here.
            focusX = detector.focusX;
            focusY = detector.focusY;
            lastVector.set(detector.currentSpanVector);
            return scaleAllowed;
        }

        @Override
        public final boolean onScale(View view, MultiTouchDetector detector) {
            // The early return gives the same result as a completed pass.
            if (!transformEnabled) {
                return !scaleAllowed;
            }
            float scale = detector.getScaleFactor();
            float rotation = Vector2D.getAngle(lastVector, detector.currentSpanVector);
            float dx = detector.focusX - focusX;
            float dy = detector.focusY - focusY;

            Logger2.debug("MultiTouchListener", "dbscaletest in " + scale + "," + rotation);

            float pivotX = view.getPivotX();
            float pivotY = view.getPivotY();

            float minimumScale = getMinScale();
            minimumScale = minimumScale == Float.NaN ? 0.2f : minimumScale;

            float maxScale = MultiTouchListener.this.maxScale;
            maxScale = maxScale == Float.NaN ? 5f : maxScale;

            rotation = rotation == Float.NaN ? 0 : rotation;

            changePivot(view, pivotX, pivotY);

            // Scale is clamped: a current 4.0 times a factor of 1.5 gives 6.0, cut to a maxScale
            // of 5.0; the low end is clamped to getMinScale.
            float newScale = Math.max(minimumScale, Math.min(maxScale, view.getScaleX() * scale));

            view.setScaleX(newScale);
            view.setScaleY(newScale);

            // Rotation is added onto the view's current rotation and wrapped once by
            // normalizeAngle.
            float newRotation = normalizeAngle(view.getRotation() + rotation);

            view.setRotation(newRotation);

            Logger2.debug("MultiTouchListener", "move it " + newRotation + "," + newScale + "," + pivotY + "," + pivotX);


            // The trial transform is already on the view, so getGlobalVisibleRect inside
            // isViewCover sees it; if it fails, pivot, scale and rotation go back to the last
            // accepted values.
            if (isViewCover(view, newScale, newRotation)) {

                if (lastPivotY != PIVOT_NO_NEED) {
                    changePivot(view, lastPivotX, lastPivotY);
                }

                view.setScaleX(lastScale);
                view.setScaleY(lastScale);
                float correctLastScale = lastScale;
                // ScaleHelper's scale fields are kept in step with the view so it works from the
                // same scale.
                if (scaleHelper != null) {
                    scaleHelper.scaleX = correctLastScale;
                    scaleHelper.scaleY = correctLastScale;
                }
                lastScale = correctLastScale;
                view.setRotation(lastRotation);

                Logger2.debug("MultiTouchListener", "inViewInvisible move " + lastScale + "," + lastRotation + "," + view.getX() + "," +
                        view.getTranslationX() + "," + view.getY());
                // A rollback still reports the restored transform to the host.
                checkCenterJudge(view);

            } else {

                // Only accepted transforms update the rollback state.
                lastPivotX = pivotX;
                lastPivotY = pivotY;

                if (scaleHelper != null) {
                    scaleHelper.scaleX = newScale;
                    scaleHelper.scaleY = newScale;
                }

                lastScale = newScale;

                lastRotation = newRotation;
                // The focus drift is applied as a drag, which runs its own cover check and reports
                // the result through checkCenterJudge.
                adjustTranslation(view, dx, dy);

            }

            return !scaleAllowed;
        }

        @Override
        public final void onScaleEnd() {
        }
    }

    /**
     * Moves the pivot without moving the sticker on screen: it maps the view's local origin
     * through its matrix before and after changing the pivot, then subtracts the shift from
     * translation. For example, if the new pivot moves the mapped origin by (+10, -4),
     * translationX drops by 10 and translationY rises by 4. Returns at once when the pivot is
     * unchanged.
     */
    public final void changePivot(View view, float pivotX, float pivotY) {

        if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
            return;
        }

        float[] points = new float[]{0f, 0f};
        Matrix imageMatrix = new Matrix(view.getMatrix());
        imageMatrix.mapPoints(points);

        view.setPivotX(pivotX);
        view.setPivotY(pivotY);

        float[] afterPoints = new float[]{0f, 0f};
        imageMatrix = new Matrix(view.getMatrix());
        imageMatrix.mapPoints(afterPoints);

        float dx = afterPoints[0] - points[0];
        float dy = afterPoints[1] - points[1];

        view.setTranslationX(view.getTranslationX() - dx);
        view.setTranslationY(view.getTranslationY() - dy);

    }

    /**
     * Rejects a transform unless the view is visible and the axis-aligned box of its scaled,
     * rotated size fits within its global visible rectangle; returns false outright while
     * coverCheckEnabled is off.
     */
    public final boolean isViewCover(View view, float scale, float angle) {
        if (!coverCheckEnabled) {
            return false;
        }
        Rect dbRect = new Rect();
        boolean isVisible = view.getGlobalVisibleRect(dbRect);
        int viewW = (int) (view.getWidth() * scale);
        int viewH = (int) (view.getHeight() * scale);
        int wH = dbRect.width();
        int hH = dbRect.height();

        // Negative angles are shifted into 0..360; the absolute sin and cos make the box the same
        // for either sign.
        if (angle < 0) {
            angle += 360;
        }

        float sinAngle = (float) Math.sin(Math.toRadians(angle));
        float cosAngle = (float) Math.cos(Math.toRadians(angle));

        float sinCurrentAngle = Math.abs(sinAngle);
        float cosCurrentAngle = Math.abs(cosAngle);
        if (isVisible) {
            // Bounding box of a rotated rectangle: a 100x50 view at scale 2 is 200x100, and at 90
            // degrees (sin 1, cos 0) the box is 100 wide by 200 tall.
            int newWH = (int) ((viewW * cosCurrentAngle) + (viewH * sinCurrentAngle));
            int newHH = (int) ((viewW * sinCurrentAngle) + (viewH * cosCurrentAngle));
            Logger2.debug("MultiTouchListener", "isViewCover db " + wH + "," + hH + ";;;;"
                    + newWH + "," + newHH + ",sc" + scale + "rata" + angle + ",sin " + sinCurrentAngle + " ...." + cosCurrentAngle);
            if (wH >= newWH && hH >= newHH) {
                Logger2.debug("", "isViewCover  false");
                // isVisible is true in this branch, so this returns false: the box fits.
                return !isVisible;
            }
        }
        return true;
    }


    public abstract void setSelectedState(String stickerId, boolean isSelected);

    // state: 0 = down, 1 = up, 2 = move
    public final void notifyTouchState(boolean insideContainerView, int state) {
        if (host != null) {
            StickerComponent component = ((StickerComponent) host);
            if (state == 0) {
                component.stickerVm.touchStickerVmState = new TouchState(component.stickerVm.pivotXPos, component.stickerVm.pivotYPos, component.stickerVm.scale, component.stickerVm.angle);
            } else {
                component.stickerVm.updateMoveTime();
            }
            if (state == 1) {
                component.controller.listener.onStickerTouchUp(component.stickerVm);
            } else if (state == 0) {
                component.controller.listener.onStickerTouchDown(component.stickerVm);
            }
            component.controller.listener.onStickerTouchStateChanged(insideContainerView, component.stickerVm, state == 2);
        }
    }


    /**
     * Casts host directly, so host must be a StickerComponent whenever this runs.
     */
    public final void setClipChildren2(boolean flag) {
        ((StickerComponent) host).controller.listener.getStickerContainer().setStickerClipEnabled(flag);
    }


    public abstract void onCenterJudge(boolean verticalCenter, boolean horizontalCenter);


    /**
     * Applies a drag delta given in the view's local coordinates: mapVectors on the view matrix
     * turns it into a parent-space step, applying scale and rotation but no translation. If the
     * move fails the cover check, it tries keeping only the y part, then only the x part, and
     * otherwise restores the translation held before this call; the final position is reported
     * through checkCenterJudge.
     */
    public final void adjustTranslation(View view, float deltaX, float deltaY) {
        Logger2.debug("MultiTouchListener", "adjustTranslation move deltaX " + deltaX + ", deltaX " + deltaX);
        float[] deltaVector = {deltaX, deltaY};

        // With scale 2 and no rotation, a finger delta of (5, 0) in view coordinates becomes a
        // translation step of (10, 0).
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);

//                1. 判断时候在view外
        if (isViewCover(view, lastScale, lastRotation)) {
//                    1r. 超过了，就减去deltaX
            view.setTranslationX(view.getTranslationX() - deltaVector[0]);

            if (isViewCover(view, lastScale, lastRotation)) {
//                    2r. 超过了，就加上deltaX,滚回原来的位置，然后再减去deltaY
                view.setTranslationX(view.getTranslationX() + deltaVector[0]);
                view.setTranslationY(view.getTranslationY() - deltaVector[1]);

                if (isViewCover(view, lastScale, lastRotation)) {
//                    3r. x,y都不可以变化,滚回上一次状态
                    view.setTranslationY(view.getTranslationY() + deltaVector[1]);
                    view.setTranslationX(view.getTranslationX() - deltaVector[0]);
                    view.setTranslationY(view.getTranslationY() - deltaVector[1]);
                    checkCenterJudge(view);
                    return;
                }
            }
        }
        checkCenterJudge(view);
    }


    /**
     * Turns taps into host callbacks: a double tap and each single tap-up notify the controller
     * listener, and onSingleTapUp returns true so the detector treats the tap as handled.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (host != null) {
                StickerComponent component = ((StickerComponent) host);
                component.controller.listener.onStickerDoubleTap(component.stickerVm);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (host != null) {
                StickerComponent component = ((StickerComponent) host);
                Logger2.debug("StickerManager", "#onClick " + component.stickerVm);
                component.controller.listener.onStickerClick(component.stickerVm);
            }
            return true;
        }
    }

    /**
     * Wraps once: 190 becomes -170 and -200 becomes 160. With rotationLimited off, every angle
     * becomes 0.
     */
    public final float normalizeAngle(float angle) {

        if (rotationLimited) {
            if (angle > 180f) {
                angle -= 360f;
            } else if (angle < -180f) {
                angle += 360;
            }
        } else {
            angle = 0;
        }
        return angle;
    }

    /**
     * Lower clamp for pinch scaling and for the ScaleHelper; applyScaleAndRotation uses a fixed
     * 0.2 instead.
     */
    public abstract float getMinScale();

    /**
     * Called with the view id as a string on ACTION_DOWN; true makes onTouch return false for that
     * event.
     */
    public abstract boolean isLocked(String it);

    /**
     * Reports the view's center, scale and angle (negatives shifted into 0..360, so -30 becomes
     * 330) to the host, then drives the center guides and the inside/outside bookkeeping. Returns
     * at once without a host.
     */
    public final void checkCenterJudge(View v) {
        if (host == null) {
            return;
        }
        float angle = v.getRotation();
        if (angle < 0) {
            angle += 360f;
        }
        float centerX = v.getX() + v.getMeasuredWidth() / 2f;
        float centerY = v.getY() + v.getMeasuredHeight() / 2f;
        ((StickerComponent) host).onTransformChanged(centerX, centerY, v.getScaleX(), angle, false);
        Logger2.debug("MultiTouchListener", "notifyChange " + centerX + "," + v.getScaleX() + "," + angle);
        // Centered means within 1% of the middle: with a parent 1000 wide, a center x of 495 gives
        // 0.495 and counts, while 515 gives 0.515 and does not.
        float centerXProportion = centerX / parentView.getMeasuredWidth();
        float centerYProportion = centerY / parentView.getMeasuredHeight();
        boolean isHorizontalCenter = centerXProportion >= 0.49f && centerXProportion <= 0.51f;
        boolean isVerticalCenter = centerYProportion >= 0.49f && centerYProportion <= 0.51f;

        if (horizontalCenterCheck) {
            onCenterJudge(isVerticalCenter, isHorizontalCenter);
        } else {
            onCenterJudge(isVerticalCenter, false);
        }
        Logger2.debug("MultiTouchListener", "onCenterJudge execute " + isHorizontalCenter + "," + isVerticalCenter);

        Rect rect = new Rect();
        targetView.getGlobalVisibleRect(rect);

        StickerComponent component = ((StickerComponent) host);

        View container = component.controller.listener.getStickerContainer().getContainer();
        View subView = targetView;
        int containerWidth = container.getMeasuredWidth();
        int containerHeight = container.getMeasuredHeight();

        // the sticker counts as inside while its center lies within the container
        boolean inside;
        // A container not yet measured counts as inside, which also keeps the divisions below from
        // using a zero size.
        if (containerWidth > 0 && containerHeight > 0) {
            int subViewCenterX = (int) subView.getX() + subView.getMeasuredWidth() / 2;
            int subViewCenterY = (int) subView.getY() + subView.getMeasuredHeight() / 2;

            // A center exactly on an edge is outside: x of 0 or equal to the container width gives
            // 0 or 1, which the strict comparisons reject.
            float subViewXProportion = (float) subViewCenterX / container.getMeasuredWidth();
            float subViewYProportion = (float) subViewCenterY / container.getMeasuredHeight();
            boolean isHorizontalInside = subViewXProportion > 0 && subViewXProportion < 1;
            boolean isVerticalInside = subViewYProportion > 0 && subViewYProportion < 1;

            inside = isHorizontalInside && isVerticalInside;
        } else {
            inside = true;
        }

        // Outside marks halfOut so release reverts, keeping the last inside snapshot; inside takes
        // a fresh snapshot on every check, so it follows the sticker while its center stays in.
        if (!inside) {
            halfOut = true;
            if (wasInside) {
                wasInside = false;
                Logger2.debug("MultiTouchListener", "stickerMoveHalfOutCheck enter ");
            }
        } else {
            wasInside = true;
            saveViewState();
            halfOut = false;
            Logger2.debug("MultiTouchListener", "stickerMoveHalfOutCheck in " + viewState.toString());
        }
    }

    public interface StickerListener {
    }

    /**
     * Acts only when a snapshot exists and the last check found the center outside. setX and setY
     * set translation relative to left and top, so they fix the final position. Scale is not taken
     * from the snapshot; it is copied from the ScaleHelper only while its animator set runs and
     * both values are positive.
     */
    public final void restoreViewState() {
        if (viewState != null && halfOut) {
            targetView.setTranslationY(viewState.getTranslationY());
            targetView.setTranslationX(viewState.getTranslationX());

            targetView.setRotation(viewState.getRotation());
            targetView.setX(viewState.getX());
            targetView.setY(viewState.getY());
            boolean needUpdateScale = false;
            if (scaleHelper != null && scaleHelper.animatorSet != null && scaleHelper.animatorSet.isRunning()) {
                needUpdateScale = true;
            }
            if (needUpdateScale) {
                float scale = scaleHelper.scaleX;
                float scaleY = scaleHelper.scaleY;
                if (scale > 0 && scaleY > 0) {
                    targetView.setScaleX(scale);
                    targetView.setScaleY(scaleY);
                }
            }
            Logger2.info("MultiTouchListener", "scaleX: "+targetView.getScaleX()+" ,scaleY: "+ targetView.getScaleY()+" ,needUpdateScale:"+needUpdateScale);
            viewState.setHasUpdate(false);

            Logger2.debug("MultiTouchListener", "onCenterJudge leave " + (viewState != null ? viewState.toString() : ""));


            // The restored transform is reported with halfOut, which is true here.
            if (host == null) {
                return;
            }

            View v = targetView;
            float angle = v.getRotation();
            if (angle < 0) {
                angle += 360f;
            }
            float centerX = v.getX() + v.getMeasuredWidth() / 2f;
            float centerY = v.getY() + v.getMeasuredHeight() / 2f;
            ((StickerComponent) host).onTransformChanged(centerX, centerY, v.getScaleX(), angle, halfOut);
        }
    }

    /**
     * Scales and rotates the target by a factor and a delta outside the touch path, with the same
     * cover-check rollback as pinching but clamping scale to 0.2..maxScale. Returns false when
     * transforms are off or a change is negligible, and true otherwise, including after a
     * rollback.
     */
    public final boolean applyScaleAndRotation(float scaleFactor, float rotationDelta) {
        if (!transformEnabled) {
            return false;
        }
        // ignore negligible scale or rotation changes
        if (!(Math.abs(scaleFactor / maxScale) < 5e-05) && !(Math.abs(rotationDelta / 360f) < 5e-05)) {
            if (rotationDelta == Float.NaN) {
                rotationDelta = 0;
            }
            // A scale of 0.25 times a factor of 0.5 gives 0.125, raised to 0.2.
            float newScale = targetView.getScaleX() * scaleFactor;
            if (newScale < 0.2f) {
                newScale = 0.2f;
            } else if (newScale > maxScale) {
                newScale = maxScale;
            }
            targetView.setScaleX(newScale);
            targetView.setScaleY(newScale);
            float newRotation = normalizeAngle(targetView.getRotation() + rotationDelta);
            Logger2.debug("MultiTouchListener", "ondb scale " + scaleFactor + " \uff0c" + rotationDelta + "," + newRotation);
            targetView.setRotation(newRotation);
            if (isViewCover(targetView, newScale, newRotation)) {
                targetView.setScaleX(lastScale);
                targetView.setScaleY(lastScale);
                targetView.setRotation(lastRotation);
                Logger2.debug("MultiTouchListener", "ondb scale fail " + lastRotation + "," + lastScale);
                checkCenterJudge(targetView);
                return true;
            }
            if (scaleHelper != null) {
                scaleHelper.scaleX = newScale;
                scaleHelper.scaleY = newScale;
            }
            lastScale = newScale;
            lastRotation = newRotation;
            checkCenterJudge(targetView);
            return true;
        }
        return false;
    }

    /**
     * Captures the target's current transform into a new snapshot, replacing the previous one.
     */
    public final void saveViewState() {
        viewState = new ViewState();
        viewState.setRotation(targetView.getRotation());
        viewState.setScale(targetView.getScaleX());
        viewState.setTranslationX(targetView.getTranslationX());
        viewState.setTranslationY(targetView.getTranslationY());
        viewState.setX(targetView.getX());
        viewState.setY(targetView.getY());
        viewState.setHasUpdate(true);
    }


    /**
     * The controller listener may intercept first; the scale detector then sees each remaining
     * event even with transforms off, and only after that do lock, selection, dragging and tap
     * detection run. Returns false for a locked sticker's down or a gone view, true otherwise.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {

        if (host != null) {
            StickerComponent component = ((StickerComponent) host);
            boolean handle = component.controller.listener.interceptTouch(component.stickerVm, event);
            if (handle) {
                return true;
            }
        }

        scaleDetector.onTouchEvent(view, event);

        if (!transformEnabled) {
            return true;
        }

        int action = event.getAction();

        int actionMasked = event.getActionMasked();

        // ACTION_DOWN is 0, so only the first finger's down passes; a locked sticker returns
        // before any state changes.
        if ((actionMasked & action) == MotionEvent.ACTION_DOWN) {
            if (isLocked(String.valueOf(view.getId()))) {
                return false;
            }
            setSelectedState(String.valueOf(view.getId()), true);
        }
        if (stickerListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                // the listener holds the owner and the sticker it was created for
                l0 pair = (l0) stickerListener;
                ComponentOwner owner = (ComponentOwner) pair.a;
                StickerVm stickerVm = (StickerVm) pair.b;
                if (view != null) {
                    owner.touchedView = view;
                    owner.selectSticker(stickerVm, view);
                }
            }
        }

        // A view that has become GONE ends the gesture: the parent layout is told, selection and
        // clipping are cleared, a half-out sticker is reverted and the ScaleHelper handle is
        // hidden.
        if (view.getVisibility() == View.GONE && view.getParent() instanceof StickerTouchLayout) {
            ((StickerTouchLayout) view.getParent()).onChildGone();
            setSelectedState(String.valueOf(view.getId()), false);
            restoreViewState();
            setClipChildren2(false);
            if (scaleHelper != null && scaleHelper.handleView != null) {
                scaleHelper.handleView.setVisibility(View.GONE);
                scaleHelper.handleHidden = true;
            }

            return false;
        }

        float currentX = event.getRawX();
        float currentY = event.getRawY();

        // action & actionMasked equals the masked action, so the switch sees values like
        // ACTION_POINTER_UP without the pointer index bits.
        final int actionMode = event.getActionMasked() & action;
        switch (actionMode) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The first finger becomes the drag pointer; the snapshot taken below is the
                // restore point if the sticker's center leaves the container.
                activePointerId = event.getPointerId(0);

                wasInside = true;
                saveViewState();

                // When the listener asks, setStickerClipEnabled(true) is applied for the gesture;
                // up, cancel and the gone path apply false.
                if (host != null && ((StickerComponent) host).controller.listener.isClipDisabledOnTouch()) {
                    setClipChildren2(true);
                }
                notifyTouchState(true, 0);

                break;
            case MotionEvent.ACTION_MOVE:
                View mView = rootView;
                mView.getDrawingRect(viewBounds);
                mView.getLocationOnScreen(location);
                viewBounds.offset(location[0], location[1]);
                viewBounds.contains((int) currentX, (int) currentY);

                // findPointerIndex returns -1 when the drag pointer is not in this event, and then
                // no drag is applied or reported.
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    float pointerX = event.getX(pointerIndex);
                    float pointerY = event.getY(pointerIndex);
                    if (!scaleDetector.inProgress) {//多指操作时不做移动
                        adjustTranslation(view, pointerX - downX, pointerY - downY);
                    }

                    // The drag callback gets the delta in view-local coordinates, before mapping,
                    // and fires even during a pinch.
                    float dx = pointerX - downX;
                    float dy = pointerY - downY;
                    if (host != null) {
                        StickerComponent component = ((StickerComponent) host);
                        component.controller.listener.onStickerDrag(true, dx, dy, component.stickerVm);
                    }
                }
                notifyTouchState(true, 2);

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer index sits in bits of the raw action; if the lifted finger was the
                // drag pointer, another finger takes over with a fresh anchor, so the next move
                // delta starts from zero and the sticker does not jump.
                int pointerIndexPointerUp = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pointerIndexPointerUp) == activePointerId) {
                    // Lifting index 0 hands over to index 1; lifting any other index hands over to
                    // index 0.
                    int newPointerIndex = pointerIndexPointerUp == 0 ? 1 : 0;
                    downX = event.getX(newPointerIndex);
                    downY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                setSelectedState(String.valueOf(view.getId()), false);
                // Reverts the sticker if it was released with its center outside the container,
                // before the up state is reported.
                restoreViewState();
                setClipChildren2(false);
                notifyTouchState(false, 1);

                if (host != null) {
                    StickerComponent component = ((StickerComponent) host);
                    component.controller.listener.onStickerDrag(false, 0, 0, component.stickerVm);
                }
                break;
        }

        // The ScaleHelper receives each event that reaches this point, after this listener's own
        // handling.
        if (scaleHelper != null && dispatchEnabled) {
            scaleHelper.onTouch(view, event, false);
        }

        // Tap detection runs last, so clicks and double taps are reported after the drag and state
        // callbacks of the same event.
        gestureDetector.onTouchEvent(event);
        return true;
    }

}
