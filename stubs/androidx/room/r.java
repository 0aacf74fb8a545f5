/*
 * Stand-in for androidx.room.r, an R8-merged lambda class no published androidx holds, told apart
 * by its case: 16 subscribes the RTC remote peer's streams over the signaling client.
 */
package androidx.room;

import com.dalveren.sszrtc.protoo.ProtooClient;
import com.dalveren.sszrtc.srtn.peer.RemotePeer;

public final class r implements Runnable {
    private final Object owner;
    private final Object value;
    private final int kind;

    public r(Object owner, Object value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 16) {
            ((RemotePeer) owner).subscribeAll((ProtooClient) value);
        }
    }
}
