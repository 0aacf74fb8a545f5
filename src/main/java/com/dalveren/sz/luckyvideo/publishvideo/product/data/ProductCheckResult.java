package com.dalveren.sz.luckyvideo.publishvideo.product.data;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The server's check of a post's products: each in its current state. */
@Keep
public class ProductCheckResult {
    @SerializedName("products")
    private List<JsonObject> checkedProducts = new ArrayList<>();

    public List<JsonObject> getCheckedProducts() {
        return checkedProducts == null ? new ArrayList<>() : checkedProducts;
    }
}
