package com.dalveren.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Stand-in for the material dialogs library's obfuscated dialog class (no registry serves it): an
 * AlertDialog with a title, a content text and up to three buttons, built by {@link b}.
 */
public class g extends AlertDialog {
    /** The button a callback is told of. */
    public static final int POSITIVE = 1;
    public static final int NEGATIVE = 0;
    public static final int NEUTRAL = 2;

    protected g(Context context) {
        super(context);
    }

    /** Hears which button was pressed. */
    public interface f {
        void a(g dialog, int which);
    }

    /** The builder: b title, l positive, n negative, x neutral text, i content colour, W cancelable. */
    public static class b {
        private final Context context;
        public CharSequence b;
        public CharSequence l;
        public CharSequence n;
        public CharSequence x;
        public int i;
        public boolean W;
        public f t;
        public DialogInterface.OnCancelListener G;
        private CharSequence content;

        public b(Context context) {
            this.context = context;
        }

        /** Sets the content text. */
        public b b(CharSequence content) {
            this.content = content;
            return this;
        }

        /** Builds the dialog and shows it. */
        public g m() {
            final g dialog = new g(context);
            if (b != null) dialog.setTitle(b);
            if (content != null) dialog.setMessage(content);
            dialog.setCancelable(W);
            dialog.setOnCancelListener(G);
            addButton(dialog, BUTTON_POSITIVE, l, POSITIVE);
            addButton(dialog, BUTTON_NEGATIVE, n, NEGATIVE);
            addButton(dialog, BUTTON_NEUTRAL, x, NEUTRAL);
            dialog.show();
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null && i != 0) message.setTextColor(i);
            return dialog;
        }

        private void addButton(final g dialog, int button, CharSequence text, final int which) {
            if (text == null) return;
            dialog.setButton(button, text, (d, w) -> {
                if (t != null) t.a(dialog, which);
            });
        }
    }
}
