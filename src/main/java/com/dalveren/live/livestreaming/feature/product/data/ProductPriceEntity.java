/*
 * Mutable product wrapper extending BaseBean that carries a ProductInfoEntity together with an
 * audience flag, a session id, an integer state and an isShowing flag. The four constructors
 * differ only in which of these they set, and a field that is not passed keeps its Java default.
 * So isShowing stays false unless the five-argument constructor or setShowing sets it. Accessors
 * read and write the fields directly, with no check on state or session id.
 */
package com.dalveren.live.livestreaming.feature.product.data;

import androidx.annotation.Keep;

import com.google.android.play.core.assetpacks.x0;
import com.dalveren.sdk.bean.BaseBean;

@Keep
public final class ProductPriceEntity extends BaseBean {
    private boolean audience;

    private long sessionId;

    private int state;

    private ProductInfoEntity data;

    /**
     * Only the five-argument constructor and setShowing change this flag, and isShowing() reports
     * it.
     */
    private boolean isShowing;

    public ProductPriceEntity(ProductInfoEntity productInfoEntity) {
        x0.h(productInfoEntity, "data");
        this.data = productInfoEntity;
    }

    public ProductPriceEntity(
            boolean audience,
            long sessionId,
            int state,
            ProductInfoEntity productInfoEntity) {
        x0.h(productInfoEntity, "data");
        this.audience = audience;
        this.sessionId = sessionId;
        this.state = state;
        this.data = productInfoEntity;
    }

    public ProductPriceEntity(
            boolean audience,
            long sessionId,
            int state,
            ProductInfoEntity productInfoEntity,
            boolean isShowing) {
        x0.h(productInfoEntity, "data");
        this.audience = audience;
        this.sessionId = sessionId;
        this.state = state;
        this.data = productInfoEntity;
        this.isShowing = isShowing;
    }

    /**
     * Leaves audience false, sessionId 0 and isShowing false.
     */
    public ProductPriceEntity(int state, ProductInfoEntity productInfoEntity) {
        x0.h(productInfoEntity, "data");
        this.state = state;
        this.data = productInfoEntity;
    }

    public final boolean getAudience() {
        return this.audience;
    }

    public final ProductInfoEntity getData() {
        return this.data;
    }

    public final long getSessionId() {
        return this.sessionId;
    }

    public static void getState$annotations() {}

    public final int getState() {
        return this.state;
    }

    public final boolean isShowing() {
        return this.isShowing;
    }

    public final void setAudience(boolean audience) {
        this.audience = audience;
    }

    public final void setData(ProductInfoEntity productInfoEntity) {
        x0.h(productInfoEntity, "<set-?>");
        this.data = productInfoEntity;
    }

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public final void setState(int state) {
        this.state = state;
    }
}
