/*
 * After each edit, writes the editor's current length over a fixed maximum into the editor's tvNum
 * view, if that view is set.
 */
package com.dalveren.sz.luckyvideo.profile.view;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows the caption's length against its limit in the editor's counter. */
public final class TextChangeListener implements TextWatcher {
    private static final int MAX_LENGTH = 2200;
    private final LimitInputEditText editText;

    public TextChangeListener(LimitInputEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText.tvNum != null) {
            // A 15-character caption shows "15/2200"; the number is only displayed, and nothing
            // here cuts the text.
            editText.tvNum.setText(s.length() + "/" + MAX_LENGTH);
        }
    }
}
