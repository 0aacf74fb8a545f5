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

    public boolean hasProducts() {
        return products != null && !products.isEmpty();
    }

    /** The check of the products' current state: their ids. */
    public JsonObject buildCheckRequest() {
        JsonObject request = new JsonObject();
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (JsonObject product : products) {
            ids.add(product.get("item_id"));
        }
        request.add("item_ids", ids);
        return request;
    }

    /** Keeps the products the check answered, in their checked state. */
    public void applyCheckResult(ProductCheckResult result) {
        checkedProducts = result.getCheckedProducts();
    }

    /** Puts the checked products in place of those before. */
    public void syncProducts() {
        if (checkedProducts != null) {
            products = new ArrayList<>(checkedProducts);
        }
    }

    private transient List<JsonObject> checkedProducts;
}
