package com.dalveren.sz.luckyvideo.share.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A photo post the page asks to save: its images, and whether they get the creator's watermark. */
public class ShareImageData {
    @SerializedName("postId")
    private String postId = "";

    @SerializedName("username")
    private String username = "";

    @SerializedName("addWatermark")
    private boolean addWatermark;

    @SerializedName("items")
    private List<Item> items = new ArrayList<>();

    public String getPostId() {
        return postId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isAddWatermark() {
        return addWatermark;
    }

    public List<Item> getItems() {
        return items == null ? new ArrayList<>() : items;
    }

    /** One image: its own url, or the url of the image to watermark. */
    public static class Item {
        @SerializedName("imageUrl")
        private String imageUrl;

        @SerializedName("watermarkUrl")
        private String watermarkUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getWatermarkUrl() {
            return watermarkUrl;
        }
    }
}
