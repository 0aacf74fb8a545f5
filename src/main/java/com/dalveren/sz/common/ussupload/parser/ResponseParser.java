/*
 * Turns an OkHttp response into a value of type T and throws any failure to the caller.
 */
package com.dalveren.sz.common.ussupload.parser;

import okhttp3.Response;

public interface ResponseParser<T> {

    T parse(Response response) throws Exception;

}
