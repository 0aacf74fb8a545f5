package com.dalveren.live.livestreaming.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The live pages' edit field: its content as text and a limit on its length. */
public class IconEditView extends AppCompatEditText {

    public IconEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text entered, "" when there is none. */
    public String getContentString() {
        Editable text = getText();
        return text == null ? "" : text.toString();
    }

    /** At most [inputLimit] characters are taken; 0 or less lifts the limit. */
    public void setInputLimit(int inputLimit) {
        setFilters(inputLimit > 0 ? new InputFilter[] {new InputFilter.LengthFilter(inputLimit)} : new InputFilter[0]);
    }
}
