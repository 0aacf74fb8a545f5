package com.dalveren.sz.luckyvideo.publishvideo.product.data;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The products a post shows, as the product page hands them back, and the creator's type for them. */
@Keep
public class AddProductData {
    @SerializedName("creator_type")
    private String creatorType;
    @SerializedName("products")
    private List<JsonObject> products = new ArrayList<>();

    public String getCreatorType() {
        return creatorType;
    }

    public List<JsonObject> getProducts() {
        return products;
    }
}
