/*
 * Persists one tracking event as a row of the live_event table through LiteOrm annotations. The
 * row keeps the encoded header and body as strings, next to the event type, scene id, timestamp,
 * environment and body format code. The id column auto-increments, so the database assigns it on
 * insert and a model that has not yet been saved still has the long default of 0.
 */
package com.dalveren.live.livewrapper.sztrackingkit.base.db;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.h;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Keep
@Table("live_event")
public class SZTrackingDBModel implements Serializable {

    @Column("event_id")
    public String eventId;

    /**
     * 这里的主键id使用 long 类型
     */
    @Column("id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public long id;

    @Column("type")
    public int type;

    @Column("scene_id")
    public int sceneId;

    @Column("header")
    @h
    public String header;

    @Column("body")
    @NonNull
    public String body;

    @Column("timestamp")
    public long timestamp;

    @Column("env")
    public String env;

    @Column("body_format")
    public int bodyFormat;

    @Override
    public String toString() {
        // A null String field prints as null, and bodyFormat is wrapped in single quotes even
        // though it is an int.
        return "SZTrackingDBModel{" + "id=" + id + ", eventId='" + eventId + '\'' + ", type=" + type + ", sceneId=" + sceneId + ", header='" + header + '\'' + ", body='" + body + '\'' + ", timestamp=" + timestamp + ", env='" + env + '\'' + ", bodyFormat='" + bodyFormat + '\'' + '}';
    }
}
