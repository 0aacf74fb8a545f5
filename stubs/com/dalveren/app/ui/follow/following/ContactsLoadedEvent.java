// Stand-in for the contacts-loaded event, which the first commit uses but does not
// hold: the request answered and the number of contacts.
package com.dalveren.app.ui.follow.following;

import com.garena.android.appkit.event.EventData;

public class ContactsLoadedEvent extends EventData {
    public final String requestId;
    public final int totalCount;

    public ContactsLoadedEvent(String requestId, int totalCount) {
        super(totalCount);
        this.requestId = requestId;
        this.totalCount = totalCount;
    }
}
