/*
 * EditText host for an input virtual view. It keeps the bound DREViewBase and lets it draw the
 * background and border around the platform's text drawing. It requests focus and the soft
 * keyboard on attach when the model asks for autofocus, and it exposes layout info to view
 * debugging.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;

public class DRENativeInputImp extends AppCompatEditText implements IContainer<DREViewBase> {

    private DREViewBase mView;
    private int mBackgroundColor = Color.TRANSPARENT;
    /**
     * Fetched once in the constructor; the keyboard methods check it for null.
     */
    private final InputMethodManager mInputMethodManager;

    public DRENativeInputImp(@NonNull Context context) {
        super(context);
        InputMethodManager inputManger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager = inputManger;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Autofocus applies only when the bound view is an input base with mAutofocus set; the
        // request is posted so it runs after attaching completes.
        if (!(mView instanceof DREInputBase)) {
            return;
        }

        DREInputBase view = (DREInputBase) mView;

        if (!view.inputModel.mAutofocus) {
            return;
        }

        this.post(new Runnable() {
            @Override
            public void run() {
                requestFocusInternal();
            }
        });
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Does not call the platform method; the color is painted only by mView in onDraw.
        mBackgroundColor = backgroundColor;
    }

    @Override
    public void setVirtualView(DREViewBase dreViewBase) {
        mView = dreViewBase;
    }

    @Override
    public DREViewBase getVirtualView() {
        return mView;
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getLayoutInfo() {
        // These debug properties return null while no virtual view is bound.
        DREFlexBase view = mView;
        if (view == null) return null;
        return view.getLayoutInfo();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNotFlattenedReason() {
        DREFlexBase view = mView;
        if (view == null) return null;
        return view.getNotFlattenedReason();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodePath() {
        DREFlexBase view = mView;
        if (view == null) return null;
        return view.getNodePath();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // Needs a bound mView; the background is drawn before the text and the border after it.
        mView.drawBackgroundColor(canvas, mBackgroundColor, canvas.getWidth(), canvas.getHeight());
        super.onDraw(canvas);
        // The canvas arrives offset by the view's scroll, so translating by the scroll offset
        // draws the border at the visible bounds; this happens only when gravity is exactly right
        // with center-vertical, or center.
        if (getGravity() == (Gravity.RIGHT | Gravity.CENTER_VERTICAL) || getGravity() == Gravity.CENTER) {
            canvas.translate(getScrollX(), getScrollY());
        }
        mView.drawBorder(canvas, canvas.getWidth(), canvas.getHeight());
    }

    private boolean requestFocusInternal() {
        setFocusableInTouchMode(true);
        // The keyboard is shown whether or not focus was granted.
        boolean requestFocus = super.requestFocus(FOCUS_DOWN, null);
        showSoftKeyboard();
        return requestFocus;
    }

    public boolean showSoftKeyboard() {
        if (mInputMethodManager == null) {
            return false;
        }
        return mInputMethodManager.showSoftInput(this, 0);
    }

    public void hideSoftKeyboard() {
        // A detached view has no window token, so hiding is skipped.
        final IBinder windowToken = getWindowToken();
        if (windowToken != null) {
            final InputMethodManager manager = mInputMethodManager;
            if (manager != null) {
                manager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public void attachViews() {
        // no-op
    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionRebindable declareView) {
        // Forwards to the virtual view but always returns false, whatever that call does.
        mView.checkAndRebindImpression(declareView);
        return false;
    }

    @Override
    public void destroy() {
        // no-op
    }
}
