/*
 * Stand-in for the MaterialEditText widget (com.rengwuxian.materialedittext), which no registry
 * here serves: an edit text that checks its text against the validators added to it and shows the
 * first refusing validator's message as its error.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.rengwuxian.materialedittext.validation.b;

import java.util.ArrayList;
import java.util.List;

public class MaterialEditText extends AppCompatEditText {
    private final List<b> validators = new ArrayList<>();

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText addValidator(b validator) {
        validators.add(validator);
        return this;
    }

    /** True when every validator takes the text; else the first refusing one's message is shown. */
    public boolean validate() {
        CharSequence text = getText() == null ? "" : getText();
        for (b validator : validators) {
            if (!validator.a(text)) {
                setError(validator.getErrorMessage());
                return false;
            }
        }
        setError(null);
        return true;
    }
}
