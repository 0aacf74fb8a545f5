package com.amulyakhare.textie;

import android.view.View;

/**
 * Stand-in for an obfuscated class of the textie library (no registry serves it): what a piece of
 * text does; d.b is its click, which takes the listener e and works once a() turns it on.
 */
public class d {
    /** Hears a click on a piece of text. */
    public interface a {
        void a(View view);
    }

    public static class b extends d {
        public a e;
        boolean on;

        public void a() {
            on = true;
        }
    }
}
