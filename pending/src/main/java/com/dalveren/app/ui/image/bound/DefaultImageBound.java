/*
 * ImageBound preset whose constructor always hands 0, 1 and null to ImageBound.
 */
package com.dalveren.app.ui.image.bound;

public final class DefaultImageBound extends ImageBound {
    public DefaultImageBound() {
        super(0, 1, null);
    }
}
