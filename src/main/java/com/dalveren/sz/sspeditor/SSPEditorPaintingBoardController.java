/*
 * Routes painting commands to the native paint board owned by an attached painting view and relays
 * that view's callbacks to one outer listener. Nothing works until setPaintingView is called.
 * After that, commands reach the board through the view, and touch, release, surface-size and
 * native board events come back to whatever listener is stored at the moment each callback fires.
 * The surface size reported by the view is cached here so that renderPoint can turn pixel
 * coordinates into fractions of the surface.
 */
package com.dalveren.sz.sspeditor;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import androidx.annotation.Keep;

import com.dalveren.sz.sargeras.utils.SSPEditorLogger;

@Keep
public class SSPEditorPaintingBoardController {
    private static final String TAG = SSPEditorPaintingBoardController.class.getSimpleName();

    /**
     * Stays null until setPaintingView is called. Each command method except setFrameInterval logs
     * a warning and returns false, null or nothing while it is null.
     */
    private SSPEditorPaintingView mPaintingView = null;
    /**
     * Surface size in pixels from the most recent onSurfaceChanged. It stays 0 until the view
     * reports a surface.
     */
    private int mRenderWidth;
    private int mRenderHeight;

    /**
     * Returns false both when no view is attached and when the board has nothing to redo, so a
     * false result does not tell these two cases apart.
     */
    public boolean canRedo() {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return false;
        }
        return mPaintingView.getPaintBoardNative().canRedo();
    }

    public boolean canUndo() {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return false;
        }
        return mPaintingView.getPaintBoardNative().canUndo();
    }

    public void clear() {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return;
        }
        mPaintingView.getPaintBoardNative().clear();
    }

    /**
     * Returns null when no view is attached, and also when the view's own dump gives up after its
     * 500 ms wait.
     */
    public Bitmap dump() {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return null;
        }
        return mPaintingView.dump();
    }

    public boolean isDrawingStroke() {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return false;
        }
        return mPaintingView.getPaintBoardNative().isDrawingStroke();
    }

    public void redo() {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return;
        }
        mPaintingView.getPaintBoardNative().redo();
    }

    public void renderPoint(float lastX, float lastY, float currentX, float currentY) {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return;
        }
        // Coordinates are divided by the cached surface size. For example, on a 1080x1920 surface
        // a move from (540, 960) to (1080, 1920) reaches the board as (0.5, 0.5) to (1.0, 1.0).
        mPaintingView.getPaintBoardNative().renderPoint(lastX / mRenderWidth, lastY / mRenderHeight, currentX / mRenderWidth, currentY / mRenderHeight);
    }

    public void restorePaintingDraft() {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return;
        }
        mPaintingView.getPaintBoardNative().restorePaintingDraft();
    }

    public void setBrushColor(String color) {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return;
        }
        mPaintingView.getPaintBoardNative().setBrushColor(color);
    }

    public void setBrushFilePath(String path) {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return;
        }
        mPaintingView.getPaintBoardNative().setBrushFilePath(path);
    }

    public void setBrushSize(long brushSize) {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return;
        }
        mPaintingView.getPaintBoardNative().setBrushSize(brushSize);
    }


    public void setBrushType(int brushType) {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return;
        }
        mPaintingView.getPaintBoardNative().setBrushType(brushType);
    }

    /**
     * Unlike the other commands, a missing view is ignored here without a warning.
     */
    public void setFrameInterval(int frameInterval) {
        if (mPaintingView != null) {
            mPaintingView.setFrameInterval(frameInterval);
        }
    }

    public void setMosaicSize(long mosaicSize) {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return;
        }
        mPaintingView.getPaintBoardNative().setMosaicSize(mosaicSize);
    }

    /**
     * The argument must be non-null, because its listener is set right after the field is
     * assigned. This replaces any operator listener set directly on the view with one that
     * forwards to mOperatorListener.
     */
    public void setPaintingView(SSPEditorPaintingView paintingView) {
        mPaintingView = paintingView;
        paintingView.setOperatorListener(new SSPEditorPaintingView.IOperatorListener() {
            @Override
            public void onSurfaceChanged(int width,int height) {
                // The size is stored before the outer listener runs, so a renderPoint call made
                // from inside that callback already divides by the new size.
                mRenderWidth = width;
                mRenderHeight = height;
                if (mOperatorListener != null) {
                    mOperatorListener.onSurfaceChanged(width,height);
                }

                if (mPaintingView != null) {
                    mPaintingView.getPaintBoardNative().setRenderWidthAndHeight(width,height);
                }
            }

            // Events arriving through the view listener are dropped here. Board events reach the
            // outer listener through the native event listener registered below.
            @Override
            public void onEvent(int eventCode, int paintState, String msg){
            }

            @Override
            public void onOperator(MotionEvent event) {
                if (mOperatorListener != null) {
                    mOperatorListener.onOperator(event);
                }
            }

            @Override
            public void onRelease() {
                if (mOperatorListener != null) {
                    mOperatorListener.onRelease();
                }
            }
        });

        // Forwards every native board event (code, paint state, message) to the outer listener, if
        // one is set when the event arrives.
        mPaintingView.getPaintBoardNative().setPaintBoardEventListener(new SSPEditorPaintBoardNative.SSPEditorPlayerEventListener() {
            @Override
            public void onEvent(int eventCode, int paintState, String msg) {
                if (mOperatorListener != null) {
                    mOperatorListener.onEvent(eventCode, paintState, msg);
                }
            }
        });
    }

    public void undo() {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return;
        }
        mPaintingView.getPaintBoardNative().undo();
    }

    public void updatePaintingDraft(SSPEditorPaintingDraft paintingDraft) {
        if (mPaintingView == null) {
            SSPEditorLogger.w(TAG, "SSPEditorPaintingView not ready");
            return;
        }
        mPaintingView.getPaintBoardNative().updatePaintingDraft(paintingDraft);
    }

    public SSPEditorPaintingView getPaintingView() {
        return mPaintingView;
    }

    /**
     * The forwarding callbacks read this field each time they fire, so it may be set before or
     * after setPaintingView.
     */
    public void setOperatorListener(SSPEditorPaintingView.IOperatorListener operatorListener) {
        mOperatorListener = operatorListener;
    }


    /**
     * Outer receiver for the callbacks forwarded in setPaintingView. While it is null, those
     * callbacks are dropped.
     */
    private SSPEditorPaintingView.IOperatorListener mOperatorListener = null;
}
