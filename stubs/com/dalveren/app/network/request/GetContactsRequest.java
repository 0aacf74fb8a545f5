// Stand-in for the phone-contacts request, which the first commit uses but does not
// hold: the contacts' source and the offset of the page it asked for.
package com.dalveren.app.network.request;

public class GetContactsRequest {
    private final int source;
    private final int offset;

    public GetContactsRequest(int source, int offset) {
        this.source = source;
        this.offset = offset;
    }

    public int c() {
        return source;
    }

    public int d() {
        return offset;
    }
}
