/*
 * Stand-in for MaterialEditText's email validator (obfuscated name): refuses text that is not an
 * email address.
 */
package com.rengwuxian.materialedittext.validation;

import android.util.Patterns;

public class c extends b {
    public c(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean a(CharSequence text) {
        return Patterns.EMAIL_ADDRESS.matcher(text.toString().trim()).matches();
    }
}
