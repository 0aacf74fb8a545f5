package com.dalveren.sz.loadtask.info;

/**
 * What a load task asks a server for.
 */
public class RequestInfo {

    /**
     * One way of building the url of a video's request, as the url result lists them.
     */
    public static class RequestUrlFormat {
    }
}
