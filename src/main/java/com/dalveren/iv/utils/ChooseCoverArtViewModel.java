package com.dalveren.iv.utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Form parts of an iv log upload, and the kinds of model that upload one. */
public class ChooseCoverArtViewModel {

    public enum ImagePickerHelperFactory {
        ICAC
    }

    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
