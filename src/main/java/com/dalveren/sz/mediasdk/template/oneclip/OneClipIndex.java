/*
 * Immutable holder for a single int index, fixed when it is constructed.
 */
package com.dalveren.sz.mediasdk.template.oneclip;

public final class OneClipIndex {

    public final int index;

    public OneClipIndex(int index) {
        this.index = index;
    }

}
