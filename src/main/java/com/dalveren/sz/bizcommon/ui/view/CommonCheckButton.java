package com.dalveren.sz.bizcommon.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** A check button that tells its listener each time it is checked or unchecked. */
public class CommonCheckButton extends AppCompatCheckBox {

    public interface CheckListener {
        void onCheck(boolean checked);
    }

    public CommonCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckListener(final CheckListener listener) {
        setOnCheckedChangeListener((button, checked) -> listener.onCheck(checked));
    }
}
