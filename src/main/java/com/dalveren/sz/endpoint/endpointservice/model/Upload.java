/*
 * Plain serializable holder for five integer upload settings, each 0 unless assigned; toString
 * lists all of them for logging.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Upload implements Serializable {

    public int slice;
    public int retry_count;
    public int concurrency;
    public int backoff_time;
    public int default_img_count;

    @Override
    public String toString() {
        return "Upload{" +
                "slice=" + slice +
                ", retry_count=" + retry_count +
                ", concurrency=" + concurrency +
                ", backoff_time=" + backoff_time +
                ", default_img_count=" + default_img_count +
                '}';
    }
}
