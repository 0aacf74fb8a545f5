package com.dalveren.sz.mediasdk.ui.view.bottombar;

import java.io.Serializable;

/**
 * A media's file facts as the edit pages read them; each copy of a media gets its own.
 */
public class MediaMetaParams implements Serializable, Cloneable {
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
