/*
 * Mutable holder that pairs a ProductInfoForAnchorEntity with an audience flag, a session id and
 * an integer state. Each constructor takes the product object and passes it, with the name "data",
 * to x0.h before storing it. Any field a constructor does not take keeps its Java default (false,
 * 0, 0). Getters and setters read and write the fields directly, and setData passes its argument
 * to x0.h the same way.
 */
package com.dalveren.live.livestreaming.feature.product.data;

import androidx.annotation.Keep;

import com.google.android.play.core.assetpacks.x0;

@Keep
public final class ProductPriceAnchorEntity {
    private boolean audience;

    private long sessionId;

    /**
     * Plain int with no range checked here; the two-argument constructor sets only this and data,
     * leaving audience false and sessionId 0.
     */
    private int state;

    private ProductInfoForAnchorEntity data;

    public ProductPriceAnchorEntity(ProductInfoForAnchorEntity productInfoForAnchorEntity) {
        x0.h(productInfoForAnchorEntity, "data");
        this.data = productInfoForAnchorEntity;
    }

    public ProductPriceAnchorEntity(
            boolean audience,
            long sessionId,
            int state,
            ProductInfoForAnchorEntity productInfoForAnchorEntity) {
        x0.h(productInfoForAnchorEntity, "data");
        this.audience = audience;
        this.sessionId = sessionId;
        this.state = state;
        this.data = productInfoForAnchorEntity;
    }

    public ProductPriceAnchorEntity(
            int state, ProductInfoForAnchorEntity productInfoForAnchorEntity) {
        x0.h(productInfoForAnchorEntity, "data");
        this.state = state;
        this.data = productInfoForAnchorEntity;
    }

    public final boolean getAudience() {
        return this.audience;
    }

    public final ProductInfoForAnchorEntity getData() {
        return this.data;
    }

    public final long getSessionId() {
        return this.sessionId;
    }

    public static void getState$annotations() {}

    public final int getState() {
        return this.state;
    }

    public final void setAudience(boolean audience) {
        this.audience = audience;
    }

    public final void setData(ProductInfoForAnchorEntity productInfoForAnchorEntity) {
        x0.h(productInfoForAnchorEntity, "<set-?>");
        this.data = productInfoForAnchorEntity;
    }

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setState(int state) {
        this.state = state;
    }
}
