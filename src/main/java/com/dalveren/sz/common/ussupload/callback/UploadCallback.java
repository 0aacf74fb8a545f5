/*
 * Pair of callbacks for an upload request: one reports success and the other failure, and each
 * receives the request data and its parsed result.
 */
package com.dalveren.sz.common.ussupload.callback;

import com.dalveren.sz.common.ussupload.parser.ParseResult;

public interface UploadCallback<T1, T2 extends ParseResult> {

    void onSuccess(T1 data, T2 result);

    void onFailure(T1 data, T2 result);

}
