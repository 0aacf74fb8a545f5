package com.dalveren.sz.mediasdk.upload;

/**
 * An upload of a media job's result.
 */
public class MediaUploadTask {
}
