/*
 * Binds an input virtual view to a DRENativeInputImp EditText and turns the EditText's events into
 * event-manager emissions. createNativeView finds or creates the EditText. onParseValueFinished,
 * which needs mNative set first, writes the InputModel onto it and installs the focus, text-change
 * and editor-action listeners. Each listener posts its emission to the view's queue: a text change
 * emits 13, focus gain 12, focus loss 15 and submit 14, and swapNativeView strips these listeners
 * from the native view held after a swap.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.input;

import android.content.Context;
import android.os.Trace;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.TypeFaceUtils;

public class DRENativeInput extends DREInputBase {

    public DRENativeInputImp mNative;

    public DRENativeInput(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);
    }

    /**
     * Removed and then added again on every onParseValueFinished, so it is never attached twice; s
     * is read inside the posted task, so the emitted text is whatever the Editable holds when the
     * task runs.
     */
    public TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            mNative.post(() -> {
                EventData eventData = EventData.obtainData(mContext, DRENativeInput.this);
                eventData.paramMap.put("text", s.toString());
                mContext.getEventManager().emitEvent(13, eventData);
            });
        }
    };

    @Override
    public void createNativeView(Context context) {

        if (DETAIL_TRACE) Trace.beginSection("new NativeInputImp");

        // Lookup order is the view manager's view for this node path when template info exists,
        // then the async view creator, and a new instance only if both return nothing.
        if (templateNodeInfo != null) {
            mNative = (DRENativeInputImp) mContext.getViewManager().getNativeView(getNodePath());
        }

        if (mNative == null) {
            mNative = (DRENativeInputImp) getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(DRENativeInputImp.class);
        }

        if (mNative == null) {
            // Nested trace section; the outer section opened above is closed after binding.
            if (DETAIL_TRACE) Trace.beginSection("new ImageView");
            mNative = new DRENativeInputImp(context);
            if (DETAIL_TRACE) Trace.endSection();
        }

        mNative.setVirtualView(this);

        if (DREViewBase.DETAIL_TRACE) Trace.endSection();
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();

        // mNative must already be set by createNativeView or setNativeView, or these calls throw
        // NullPointerException.
        mNative.setSingleLine();
        mNative.setEllipsize(TextUtils.TruncateAt.END);

        if (TextUtils.isEmpty(inputModel.mPlaceholder)) {
            mNative.setHint(null);
        } else {
            mNative.setHint(inputModel.mPlaceholder);
        }
        mNative.setHintTextColor(inputModel.mPlaceholderTextColor);

        // Removing the watcher before setText stops programmatic text from emitting a text-change
        // event; the text is replaced only when it differs, so the cursor is not reset for
        // nothing, and a non-empty value puts the cursor at its end.
        mNative.removeTextChangedListener(mTextWatcher);
        if (!TextUtils.equals(mNative.getText(), inputModel.mValue)) {
            if (TextUtils.isEmpty(inputModel.mValue)) {
                mNative.setText("");
            } else {
                mNative.setText(inputModel.mValue);
                mNative.setSelection(inputModel.mValue.length());
            }
        }
        mNative.setTextColor(inputModel.mTextColor);
        mNative.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputModel.mFontSize);

        mNative.setFocusableInTouchMode(true);
        // Replaces any earlier focus listener: on focus the cursor moves to the end and the
        // keyboard is shown, on loss the keyboard is hidden, and the text read here goes into the
        // posted focus event.
        mNative.setOnFocusChangeListener((v, hasFocus) -> {
            String text;
            if (null == mNative.getText()) {
                text = "";
            } else {
                text = mNative.getText().toString();
            }
            if (hasFocus) {
                mNative.setSelection(text.length());
            }
            if (hasFocus) {
                mNative.showSoftKeyboard();
            } else {
                mNative.hideSoftKeyboard();
            }
            EventData eventData = EventData.obtainData(mContext, DRENativeInput.this);
            eventData.paramMap.put("text", text);
            mNative.post(() -> emitFocusEvent(DRENativeInput.this, hasFocus, eventData));
        });

        mNative.addTextChangedListener(mTextWatcher);

        mNative.setOnEditorActionListener((v, actionId, event) -> {
            // A nonzero actionId with no IME action bits is consumed without a submit, while 0 and
            // any real action emit submit; for example, IME_ACTION_DONE passes the mask, emits
            // submit and returns false, so default handling still runs, while NEXT and PREVIOUS
            // are consumed.
            if ((actionId & EditorInfo.IME_MASK_ACTION) == 0) {
                if (actionId != 0) {
                    return true;
                }
            }
            EventData eventData = EventData.obtainData(mContext, DRENativeInput.this);
            final CharSequence text = v.getText();
            String value = (null == text) ? "" : text.toString();
            eventData.paramMap.put("text", value);
            addDreTrackingDataForView(14, "submit", "submit");
            mNative.post(() -> emitSubmitEvent(DRENativeInput.this, eventData));
            return (actionId == EditorInfo.IME_ACTION_NEXT)
                    || (actionId == EditorInfo.IME_ACTION_PREVIOUS);
        });

        // Only NUMBER changes the input type and IME option; DEFAULT leaves them as they are.
        if (inputModel.mTypeEnum == TypeEnum.NUMBER) {
            mNative.setInputType(InputType.TYPE_CLASS_NUMBER);
            mNative.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        mNative.setGravity(style.gravity);
        // A positive indent replaces only the left padding, overriding any left padding set
        // earlier.
        if (inputModel.mTextIndent > 0) {
            int paddingTop = mNative.getPaddingTop();
            int paddingRight = mNative.getPaddingRight();
            int paddingBottom = mNative.getPaddingBottom();
            mNative.setPadding(inputModel.mTextIndent, paddingTop, paddingRight, paddingBottom);
        }
        if (inputModel.mTypeFace != null) {
            TypeFaceUtils.setUpTypeface(mNative, inputModel.mTypeFace);
        }
    }

    @Override
    public void setNativeView(View view) {
        mNative = (DRENativeInputImp) view;
        // A null view is accepted and just clears mNative.
        if (mNative != null) mNative.setVirtualView(this);
    }

    @Override
    public void swapNativeView(DREViewBase target) {
        // Swapping with itself would strip this node's own listeners, so it is skipped.
        if (target == this) {
            return;
        }
        super.swapNativeView(target);

        // After the base swap, the native view now held has its focus and editor listeners cleared
        // and the target's watcher removed; target must be a DRENativeInput whenever that view is
        // non-null.
        DRENativeInputImp imp = (DRENativeInputImp) getNativeView();
        if (imp != null) {
            imp.setOnFocusChangeListener(null);
            imp.setOnEditorActionListener(null);
            imp.removeTextChangedListener(((DRENativeInput) target).mTextWatcher);
        }
    }

    public static void emitSubmitEvent(DRENativeInput bind, EventData eventData) {
        bind.mContext.getEventManager().emitEvent(14, eventData);
    }

    public static void emitFocusEvent(DRENativeInput bind, boolean hasFocus, EventData eventData) {
        if (hasFocus) {
            bind.mContext.getEventManager().emitEvent(12, eventData);
        } else {
            bind.mContext.getEventManager().emitEvent(15, eventData);
        }
    }

    @Override
    public View getNativeView() {
        return mNative;
    }


    @Override
    public int getComBaseline() {
        return mNative.getBaseline();
    }
}
