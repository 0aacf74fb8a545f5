/*
 * Keeps a peer's id, its streams in the order added, and a task queue on the given handler;
 * getStream scans that list and returns the first stream of the requested media kind, or null.
 */
package com.dalveren.sszrtc.srtn.peer;

import android.os.Handler;

import com.dalveren.sszrtc.srtn.PublishStream;
import com.dalveren.sszrtc.utils.TaskQueue;

import java.util.ArrayList;
import java.util.List;

/** A peer of the room with its published streams; its work runs on its task queue. */
public class Peer {
    public final String id;
    public final TaskQueue taskQueue;
    public final List<PublishStream> streams = new ArrayList<>();

    public Peer(String id, Handler handler) {
        this.id = id;
        this.taskQueue = new TaskQueue(handler);
    }

    public void addStream(PublishStream stream) {
        streams.add(stream);
    }

    public PublishStream getStream(String mediaKind) {
        for (PublishStream stream : streams) {
            // Repeated kinds are allowed, so the earliest one added wins; a null argument simply
            // matches nothing.
            if (stream.mediaKind.equals(mediaKind)) {
                return stream;
            }
        }
        return null;
    }
}
