/*
 * Immutable holder for a single int count, fixed when it is constructed.
 */
package com.dalveren.sz.mediasdk.template.oneclip;

public final class OneClipCount {

    public final int count;

    public OneClipCount(int count) {
        this.count = count;
    }

}
