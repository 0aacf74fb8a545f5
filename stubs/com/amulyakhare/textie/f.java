package com.amulyakhare.textie;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an obfuscated class of the textie library (no registry serves it): a text built of
 * string resources. i(context, res) starts it, c(res) appends a piece after a space, whose style
 * (b()) takes a colour (c, 0: none) and a click (a, a d.b); g(view) sets the text with its spans.
 */
public class f {
    private final Context context;
    private final String start;
    private final List<a> pieces = new ArrayList<>();

    private f(Context context, String start) {
        this.context = context;
        this.start = start;
    }

    public static f i(Context context, int resId) {
        return new f(context, context.getString(resId));
    }

    public a c(int resId) {
        a piece = new a(context.getString(resId));
        pieces.add(piece);
        return piece;
    }

    public void g(TextView view) {
        SpannableStringBuilder text = new SpannableStringBuilder(start);
        boolean clickable = false;
        for (a piece : pieces) {
            text.append(' ');
            int from = text.length();
            text.append(piece.text);
            int to = text.length();
            if (piece.style.c != 0) {
                text.setSpan(new ForegroundColorSpan(piece.style.c), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (piece.style.a instanceof d.b && ((d.b) piece.style.a).on && ((d.b) piece.style.a).e != null) {
                final d.a listener = ((d.b) piece.style.a).e;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.a(widget);
                    }
                }, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                clickable = true;
            }
        }
        view.setText(text);
        if (clickable) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** A piece of the text. */
    public static class a {
        final String text;
        final b style = new b();

        a(String text) {
            this.text = text;
        }

        public b b() {
            return style;
        }
    }

    /** A piece's style: its colour and its click. */
    public static class b {
        public int c;
        public d a = new d.b();
    }
}
