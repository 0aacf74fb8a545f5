/*
 * Declares getters only. Implementations supply the storage service's identity, domains, token and
 * bucket, whether S3 is used, and the S3 keys and metadata.
 */
package com.dalveren.mms.mmsgenericuploader.model;

import java.util.HashMap;

/** The storage service's credentials for an upload. */
public interface ServiceCredentials {
    String getServiceId();

    String getPlayDomain();

    String getUploadDomain();

    String getToken();

    String getBucket();

    boolean isUseS3();

    String getAccessKey();

    String getSecretKey();

    String getKeyFormat();

    boolean isBreakNotify();

    HashMap<Object, Object> getS3Metadata();
}
