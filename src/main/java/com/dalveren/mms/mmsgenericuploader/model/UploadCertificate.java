package com.dalveren.mms.mmsgenericuploader.model;

import com.dalveren.mms.mmsgenericuploader.MimeType;

/** What the server granted for one upload. */
public interface UploadCertificate {
    MimeType getMimeType();
}
