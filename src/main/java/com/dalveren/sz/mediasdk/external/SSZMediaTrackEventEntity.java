/*
 * Holds the four strings that place a tracking event. MediaBiTracker fills the page type, section
 * and operation for each event and hands the entity, together with its params, to
 * BiTrackReporter.report.
 */
package com.dalveren.sz.mediasdk.external;

/**
 * The page type and operation of a tracking event that the media SDK reports.
 */
public class SSZMediaTrackEventEntity {

    private String page_type;
    private String operation;
    private String page_section;
    /**
     * MediaBiTracker's events leave this null, since they set only the other three fields.
     */
    private String target_type;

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

    public String getPage_section() {
        return page_section;
    }

    public void setPage_section(String page_section) {
        this.page_section = page_section;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }
}
