package com.dalveren.app.network.request;

/**
 * A request to cancel a return.
 */
public class CancelReturnRequest {
    private final long returnId;

    public CancelReturnRequest(long returnId) {
        this.returnId = returnId;
    }

    public long getReturnId() {
        return returnId;
    }
}
