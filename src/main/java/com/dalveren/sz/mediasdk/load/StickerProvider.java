package com.dalveren.sz.mediasdk.load;

/**
 * The host's source of stickers for a media job, set on the job by the caller that creates it; the
 * SDK's pages that load from it add its members. Answers come through the callbacks as the sticker
 * models' responses (SSZStickerTabResponse, SSZStickerListResponse, SSZStickerUploadResponse,
 * SSZStickerRemoveResponse).
 */
public interface StickerProvider {
    void getStickerTabs(LoadCallback callback);

    /** One page of a tab's stickers, at most limit, from the page context (empty for the first page). */
    void getStickers(long tabId, int limit, String pageContext, LoadCallback callback);

    /** The stickers the user uploaded for live streams. */
    void getLiveUploadStickers(long tabId, int limit, String pageContext, LoadCallback callback);

    void uploadSticker(String path, LoadCallback callback);

    void removeSticker(long stickerId, LoadCallback callback);
}
