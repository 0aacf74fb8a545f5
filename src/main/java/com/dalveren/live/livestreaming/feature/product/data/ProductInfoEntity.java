package com.dalveren.live.livestreaming.feature.product.data;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

import java.io.Serializable;

/** A product of the live room as the live server gives it; the field names are the JSON keys. */
@Keep
public class ProductInfoEntity extends BaseBean implements Serializable {
    private long shop_id;
    private long item_id;
    private String name = "";
    private String image = "";
    private String currency = "";
    private String price = "";
    private String price_before_discount = "";
    private String price_min = "";
    private String price_min_before_discount = "";
    private String price_max = "";
    private String price_max_before_discount = "";
    /** Whether the product has a streaming price. */
    private boolean sp_flag;

    public long getShop_id() {
        return shop_id;
    }

    public long getItem_id() {
        return item_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_before_discount() {
        return price_before_discount;
    }

    public String getPrice_min() {
        return price_min;
    }

    public String getPrice_min_before_discount() {
        return price_min_before_discount;
    }

    public String getPrice_max() {
        return price_max;
    }

    public String getPrice_max_before_discount() {
        return price_max_before_discount;
    }

    public boolean isSp_flag() {
        return sp_flag;
    }
}
