package com.dalveren.sz.mediasdk.external;

/**
 * The page type and operation of a tracking event that the media SDK reports.
 */
public class SSZMediaTrackEventEntity {

    private String page_type;
    private String operation;

    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
