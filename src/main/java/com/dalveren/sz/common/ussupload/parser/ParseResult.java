/*
 * Base result of parsing a response: status code, message, trace id and HTTP protocol.
 */
package com.dalveren.sz.common.ussupload.parser;

import okhttp3.Protocol;

public class ParseResult {

    public int statusCode;
    public String message;
    public String traceId;
    public Protocol protocol;

}
