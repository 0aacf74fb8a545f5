package com.dalveren.sz.common.ussupload.callback;

/**
 * Hears a request's errors, beside its UploadCallback (RequestHolder.errorCallback); no caller
 * calls a member of it.
 */
public interface RequestCallback {
}
