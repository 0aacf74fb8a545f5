/*
 * Drives a native painting board. Construction creates the board, passes this object to it and
 * applies a default brush color, brush size and mosaic size. The setter, stroke, undo, redo, draft
 * and dump calls forward to native code only when the engine library is loaded and the handle is
 * non-zero; otherwise they do nothing or return false, null or -1. beginBrushstroke sets
 * isDrawingStroke and endBrushstroke clears it. Events passed to
 * notifyEventToSSPEditorPaintingBoard reach the listener on the main thread, and release frees the
 * board and its EGL context.
 */
package com.dalveren.sz.sspeditor;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.draftbox.DraftBoxNativeLoader;
import com.dalveren.sz.sargeras.render.SSPEditorGLContext;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;

@Keep
public  class SSPEditorPaintBoardNative  {
    private static final String TAG = "SSPEditorPaintBoardNative";

    /**
     * Bound to the main looper, so listener callbacks posted through it run on the main thread,
     * whatever thread reports the event.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Native board handle. It is 0 when the draft-box library was missing, creation failed or
     * release has run; each forwarding method then skips the native call.
     */
    private volatile long mNativePaintBoard = 0;
    /**
     * Id of the native share context made by sharedEGLContextWithNative; it is 0 until then, or
     * when creation failed.
     */
    private long mNativeEglContextId = 0;

    private SSPEditorPlayerEventListener mPaintBoardEventListener;
    /**
     * Changed only when the native begin or end call is actually made.
     */
    private boolean isDrawingStroke;

    /**
     * Default brush color string, applied by the constructor through setBrushColor.
     */
    public static final String SSP_EDITOR_PAINT_BOARD_DEFAULT_BRUSH_COLOR = "#FFFFFFFF";

    public static final int SSP_EDITOR_PAINT_BOARD_DEFAULT_BRUSH_SIZE = 20;

    public static final int SSP_EDITOR_PAINT_BOARD_DEFAULT_MOSAIC_SIZE = 10;

    /**
     * Construction checks the draft-box library, while the methods it then calls check the engine
     * library. The defaults take effect only when both are loaded and creation returned a non-zero
     * handle.
     */
    public SSPEditorPaintBoardNative() {
        if (!DraftBoxNativeLoader.isNativeLoaded()) {
            SSPEditorLogger.e(TAG, "SSPEditorPaintBoardNative failed load so");
            return;
        }
        mNativePaintBoard = createPaintBoardNative();
        if (0 == mNativePaintBoard) {
            SSPEditorLogger.e(TAG, "createPaintBoardNative failed!");
        }
        else {
            // This object is passed to the native board only when creation succeeded.
            bindOnEventPaintingBoardNative(mNativePaintBoard, this);
        }
        // The defaults are applied even after a failed creation; with a 0 handle these calls do
        // nothing.
        setBrushColor(SSP_EDITOR_PAINT_BOARD_DEFAULT_BRUSH_COLOR);
        setBrushSize(SSP_EDITOR_PAINT_BOARD_DEFAULT_BRUSH_SIZE);
        setMosaicSize(SSP_EDITOR_PAINT_BOARD_DEFAULT_MOSAIC_SIZE);
    }

    /**
     * Replaces any earlier native painting context with a new one, then returns the EGL context
     * current on the calling thread. If the engine library is missing, no native context is made
     * and only the current context is returned. A failed creation is logged and leaves the id at
     * 0, but the current context is still returned.
     */
    public EGLContext sharedEGLContextWithNative() {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            return EGL14.eglGetCurrentContext();
        }
        if (mNativeEglContextId != 0) {
            SSPEditorLogger.i(TAG, "native egl context exist, delete it");
            SSPEditorGLContext.deleteNativeContext(mNativeEglContextId, SSPEditorGLContext.CONTEXT_BUSINESS_PAINTING);
        }
        mNativeEglContextId = SSPEditorGLContext.newNativeContext(SSPEditorGLContext.CONTEXT_BUSINESS_PAINTING);
        if (mNativeEglContextId == 0) {
            SSPEditorLogger.e(TAG, "Create the native share context failed");
        }
        return EGL14.eglGetCurrentContext();
    }

    /**
     * Returns 0 when the size reached the native board, and -1 when the library or the handle is
     * missing.
     */
    public int  setRenderWidthAndHeight(int width, int height){
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                setRenderSizeNative(mNativePaintBoard, width, height);
               return 0;
            }
        }
        return -1;
    }

    public boolean isDrawingStroke(){
        return isDrawingStroke;
    }


    public void setBrushColor(String color) {
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                setBrushColorNative(mNativePaintBoard, color);
            }
        }
    }

    public void setBrushType(int type) {
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                setBrushTypeNative(mNativePaintBoard, type);
            }
        }
    }

    public void setBrushSize(long size) {
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                setBrushSizeNative(mNativePaintBoard, size);
            }
        }
    }

    public void setBrushFilePath(String path) {
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                setBrushFilePathNative(mNativePaintBoard, path);
            }
        }
    }

    public void setMosaicSize(long size){
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                setMosaicSizeNative(mNativePaintBoard, size);
            }
        }
    }

    public void beginBrushstroke(){
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                beginBrushstrokeNative(mNativePaintBoard);
                isDrawingStroke  = true;
            }
        }
    }

    public void endBrushstroke(){
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                endBrushstrokeNative(mNativePaintBoard);
                isDrawingStroke  = false;
            }
        }
    }

    /**
     * pointSize reaches the native method through its scale parameter; x, y and pressure pass
     * through unchanged.
     */
    public void renderPoint(float x, float y, float pressure, float pointSize){
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                renderPointNative(mNativePaintBoard, x, y, pressure, pointSize);
            }
        }
    }

    /**
     * Synchronized with release, so a frame is never drawn while the board is being deleted; a
     * draw after release sees the 0 handle and returns.
     */
    public synchronized void drawFrame() {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            return;
        }
        if (mNativePaintBoard != 0) {
            drawFrameNative(mNativePaintBoard);
        }
    }

    public void undo(){
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                undoNative(mNativePaintBoard);
            }
        }
    }

    /**
     * Returns false, not a native answer, when the library or the board is missing; canRedo
     * follows the same rule.
     */
    public boolean canUndo(){
        boolean ret = false;
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                ret = canUndoNative(mNativePaintBoard);
            }
        }
        return ret;
    }

    public  void redo(){
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                redoNative(mNativePaintBoard);
            }
        }
    }

    public boolean canRedo(){
        boolean ret = false;
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                ret = canRedoNative(mNativePaintBoard);
            }
        }
        return ret;
    }

    public void clear(){
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                clearNative(mNativePaintBoard);
            }
        }
    }

    /**
     * Returns the board's contents as a Bitmap from native code, or null when the library or the
     * board is missing.
     */
    public Bitmap dump(){
        Bitmap ret = null;
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                ret = dumpNative(mNativePaintBoard);
            }
        }
        return ret;
    }

    public void restorePaintingDraft(){
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                restorePaintingDraftNative(mNativePaintBoard);
            }
        }
    }

    /**
     * Passes the draft object to the native board; without the library or a board the call is
     * ignored.
     */
    public void updatePaintingDraft(SSPEditorPaintingDraft draft){
        if (SargerasNativeLoader.isNativeLoaded()) {
            if (mNativePaintBoard != 0) {
                updatePaintingDraftNative(mNativePaintBoard, draft);
            }
        }
    }


    /**
     * Frees the painting EGL context and the board, then zeroes the handle, so later calls do
     * nothing and a second release does nothing. Synchronized with drawFrame. If the engine
     * library is not loaded, nothing is freed and the handle stays set.
     */
    public synchronized void release(){
        if (mNativePaintBoard != 0) {
            if (SargerasNativeLoader.isNativeLoaded()) {
                SSPEditorGLContext.deleteNativeContext(mNativeEglContextId, SSPEditorGLContext.CONTEXT_BUSINESS_PAINTING);
                deletePaintBoardNative(mNativePaintBoard);
                mNativePaintBoard = 0;
            }
        }
    }


    private native long createPaintBoardNative();

    private native void deletePaintBoardNative(long nativePaintBoard);

    private native void bindOnEventPaintingBoardNative(long mNativePaintBoard, SSPEditorPaintBoardNative ann);

    private native void setRenderSizeNative(long nativePaintBoard, int width, int height);

    private native void setBrushColorNative(long nativePaintBoard, String color);

    private native void setBrushTypeNative(long nativePaintBoard, int type);

    private native void setBrushSizeNative(long nativePaintBoard, long size);

    private native void setMosaicSizeNative(long nativePaintBoard, long size);

    private native void setBrushFilePathNative(long nativePaintBoard, String path);

    private native void beginBrushstrokeNative(long nativePaintBoard);

    private native void endBrushstrokeNative(long nativePaintBoard);

  private native void renderPointNative(long nativePaintBoard, float x, float y, float pressure, float scale);

    private native void drawFrameNative(long nativePaintBoard);

    private native void undoNative(long nativePaintBoard);

    private native boolean canUndoNative(long nativePaintBoard);

    private native void redoNative(long nativePaintBoard);

    private native boolean canRedoNative(long nativePaintBoard);

    private native void clearNative(long nativePaintBoard);

    private native Bitmap dumpNative(long nativePaintBoard);

    private native void restorePaintingDraftNative(long nativePaintBoard);

    private native void updatePaintingDraftNative(long nativePaintBoard, SSPEditorPaintingDraft paintingDraft);

    /**
     * Listener type for painting board events, each made of two ints and a string.
     */
    @Keep
    public interface SSPEditorPlayerEventListener {
        // event from c and c++ to report param
        void onEvent(int what, int ext, String info);
    }

    public void setPaintBoardEventListener(SSPEditorPlayerEventListener eventListener) {
        this.mPaintBoardEventListener = eventListener;
    }

    /**
     * Posts the event to the main thread only if a listener is set at call time. The posted task
     * checks again, because the listener may be cleared before it runs, and it calls whichever
     * listener is set at that moment.
     */
    public void notifyEventToSSPEditorPaintingBoard(int what, int ext, String info) {
        if(mPaintBoardEventListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mPaintBoardEventListener) {
                        mPaintBoardEventListener.onEvent(what, ext, info);
                    }
                }
            });
        }
    }
}
