/*
 * Parse result for a failed request, which adds the response body, URL, detail text and an error
 * code to the inherited fields.
 */
package com.dalveren.sz.common.ussupload.parser;

import okhttp3.Protocol;

public final class ParseFailure extends ParseResult {

    public String body;
    public String url;
    public String detail;
    public int errorCode;

    public ParseFailure() {

    }

    /**
     * The message goes into detail and not into the inherited message field, which stays null.
     */
    public ParseFailure(int errorCode, String msg) {
        super();
        this.errorCode = errorCode;
        this.detail = msg;
    }

    /**
     * Also records the HTTP protocol in the inherited protocol field.
     */
    public ParseFailure(int errorCode, String msg, Protocol protocol) {
        this(errorCode, msg);
        this.protocol = protocol;
    }
}
