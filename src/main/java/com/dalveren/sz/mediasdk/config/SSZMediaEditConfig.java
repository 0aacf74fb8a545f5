/*
 * Holds the options for the media edit screens and carries them across a Parcel. Setters store
 * values as given, while getPostButtonTxt and getMenuArrays work out their results when read, and
 * setResources copies into a list the object keeps. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order: post text, video menus, image menus, the two URLs, the
 * TTS and enhance flags, carousel time, then resources. The two sticker limits are not in that
 * sequence, so a copy read from a parcel has 10 for each from the field initializers.
 */
package com.dalveren.sz.mediasdk.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalveren.br.R;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.util.ArrayList;

@Keep
public class SSZMediaEditConfig implements Parcelable {
    public static final Creator<SSZMediaEditConfig> CREATOR = new Creator<SSZMediaEditConfig>() {
        @Override
        public SSZMediaEditConfig createFromParcel(Parcel parcel) {
            return new SSZMediaEditConfig(parcel);
        }

        @Override
        public SSZMediaEditConfig[] newArray(int i) {
            return new SSZMediaEditConfig[i];
        }
    };

    private String stickerConfigUrl;
    private String stickerIconUrl;
    /**
     * Set from ConfigCenter on every construction, including parcel reads, where the value read
     * from the parcel then replaces it; getPostButtonTxt repeats the lookup if this later becomes
     * null or empty.
     */
    private String postButtonTxt = ConfigCenter.getString(R.string.media_sdk_btn_name_upload);

    private boolean enhanceDefault = false;

    private int maxImageStickerCnt = 10;
    private int maxTextStickerCnt = 10;

    private int multiImageCarouselTime = 3;

    private int[] videoMenus;
    private int[] imageMenus;
    private boolean enableTts;

    public SSZMediaEditConfig() {

    }

    public boolean isEnableTts() {
        return enableTts;
    }

    public void setEnableTts(boolean enableTts) {
        this.enableTts = enableTts;
    }

    public boolean isEnhanceDefault() {
        return enhanceDefault;
    }

    public void setEnhanceDefault(boolean enhanceDefault) {
        this.enhanceDefault = enhanceDefault;
    }

    public int getMaxImageStickerCnt() {
        return maxImageStickerCnt;
    }

    public void setMaxImageStickerCnt(int maxImageStickerCnt) {
        this.maxImageStickerCnt = maxImageStickerCnt;
    }

    public int getMaxTextStickerCnt() {
        return maxTextStickerCnt;
    }

    public void setMaxTextStickerCnt(int maxTextStickerCnt) {
        this.maxTextStickerCnt = maxTextStickerCnt;
    }

    public int[] getVideoMenus() {
        return videoMenus;
    }

    public void setVideoMenus(int[] videoMenus) {
        this.videoMenus = videoMenus;
    }

    public int[] getImageMenus() {
        return imageMenus;
    }

    public void setImageMenus(int[] imageMenus) {
        this.imageMenus = imageMenus;
    }

    /**
     * Joins the video menu codes and then the image menu codes into one new array, counting a null
     * array as length zero; for example video {1, 2} and image {5} give {1, 2, 5}.
     */
    public int[] getMenuArrays() {
        int size = 0;
        if (videoMenus != null) {
            size += videoMenus.length;
        }
        if (imageMenus != null) {
            size += imageMenus.length;
        }
        // Returns null rather than an empty array when both are null or empty, so callers must
        // check for null.
        if (size == 0) {
            return null;
        }
        int[] menuArrays = new int[size];
        int pos = 0;
        if (videoMenus != null) {
            System.arraycopy(videoMenus, 0, menuArrays, 0, videoMenus.length);
            // pos marks where the image codes start; it stays 0 when there are no video menus, so
            // the image codes then fill the array from the front.
            pos = videoMenus.length;
        }
        if (imageMenus != null) {
            System.arraycopy(imageMenus, 0, menuArrays, pos, imageMenus.length);
        }
        return menuArrays;
    }

    public String getPostButtonTxt() {
        if (postButtonTxt == null || postButtonTxt.isEmpty()) {
            return ConfigCenter.getString(R.string.media_sdk_btn_name_upload);
        }
        return postButtonTxt;
    }

    public void setPostButtonTxt(String postButtonTxt) {
        this.postButtonTxt = postButtonTxt;
    }

    public String getStickerConfigUrl() {
        return stickerConfigUrl;
    }

    public void setStickerConfigUrl(String stickerConfigUrl) {
        this.stickerConfigUrl = stickerConfigUrl;
    }

    public String getStickerIconUrl() {
        return stickerIconUrl;
    }

    public void setStickerIconUrl(String stickerIconUrl) {
        this.stickerIconUrl = stickerIconUrl;
    }

    public int getMultiImageCarouselTime() {
        return multiImageCarouselTime;
    }

    public void setMultiImageCarouselTime(int multiImageCarouselTime) {
        this.multiImageCarouselTime = multiImageCarouselTime;
    }

    /**
     * Starts as an empty list; only the Parcel constructor assigns a different instance, the one
     * built by createTypedArrayList.
     */
    private ArrayList<SSZMediaVideoResource> resources = new ArrayList<>();

    /**
     * Returns the list this object holds, so a caller that changes it changes this config.
     */
    public ArrayList<SSZMediaVideoResource> getResources() {
        return resources;
    }

    /**
     * Copies the given elements into the held list and does not keep the caller's list; a null or
     * empty argument leaves the held list empty. The list is recreated first if it is absent.
     */
    public void setResources(ArrayList<SSZMediaVideoResource> resources) {
        if (this.resources == null) {
            this.resources = new ArrayList<>();
        }
        this.resources.clear();
        if (resources != null && !resources.isEmpty()) {
            this.resources.addAll(resources);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // Each write here is matched by a read at the same position in the Parcel constructor.
        parcel.writeString(postButtonTxt);
        parcel.writeIntArray(videoMenus);
        parcel.writeIntArray(imageMenus);
        parcel.writeString(stickerConfigUrl);
        parcel.writeString(stickerIconUrl);
        parcel.writeByte((byte) (enableTts ? 1 : 0));
        parcel.writeByte((byte) (enhanceDefault ? 1 : 0));
        parcel.writeInt(multiImageCarouselTime);
        parcel.writeTypedList(resources);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field out of place would shift every
     * later read onto the wrong value.
     */
    public SSZMediaEditConfig(Parcel in) {
        postButtonTxt = in.readString();
        videoMenus = in.createIntArray();
        imageMenus = in.createIntArray();
        stickerConfigUrl = in.readString();
        stickerIconUrl = in.readString();
        enableTts = in.readByte() != 0;
        enhanceDefault = in.readByte() != 0;
        multiImageCarouselTime = in.readInt();
        // Resources come last, written with writeTypedList and rebuilt here with the
        // SSZMediaVideoResource creator.
        resources = in.createTypedArrayList(SSZMediaVideoResource.CREATOR);
    }
}
