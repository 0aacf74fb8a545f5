/*
 * Packages one tracking event. buildEvent builds a Header from the shared reportMap and this
 * creator's event and scene ids, asks the subclass for a Wire protobuf body through buildBody,
 * serializes that body to bytes and wraps the header and bytes in an Event message. reportMap is
 * never null after construction, because a null argument is replaced by a new map. The user id is
 * read from Sdk.modules and falls back to 0.
 */
package com.dalveren.videorecorder.report.creator;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import com.dalveren.app.sdk.modules.AppModules;
import com.dalveren.sdk.Sdk;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.dalveren.videorecorder.report.SSZVideoRecorderReportMap;
import com.dalveren.videorecorder.report.proto.VideoRecorderSceneID;
import com.squareup.wire.Message;

import okio.ByteString;

@Keep
public abstract class SSZAbstractVideoEventCreator<T extends Message> {
    @IntDef({BUILD_DEFAULT, BUILD_EXCEPTION})
    @Keep
    public @interface BuildType {
    }

    public static final int BUILD_DEFAULT = 0;
    public static final int BUILD_EXCEPTION = 1;

    /**
     * Read by both the header and the subclass body, so the slot indices used here and in
     * subclasses must match what the caller stored.
     */
    public final SSZVideoRecorderReportMap reportMap;
    public int eventId;
    public int scendId;

    public SSZAbstractVideoEventCreator(SSZVideoRecorderReportMap reportMap, int eventId) {
        // Callers that give no scene id get the FeedVideoTransform scene.
        this(reportMap, eventId, VideoRecorderSceneID.FeedVideoTransform.getValue());
    }

    public SSZAbstractVideoEventCreator(SSZVideoRecorderReportMap reportMap, int eventId, int scendId) {
        this.reportMap = reportMap != null ? reportMap : new SSZVideoRecorderReportMap();
        this.eventId = eventId;
        this.scendId = scendId;
    }

    public abstract T buildBody(@BuildType int buildType);

    /**
     * The header is built before the body, and each call reads reportMap again, so values changed
     * between calls show up in the next event.
     */
    public Message buildEvent(@BuildType int buildType) {
        Header header = buildHeader(eventId, scendId);
        T bodyProto = buildBody(buildType);
        byte[] body = bodyProto.toByteArray();

        return new Event(header, ByteString.of(body));
    }

    public Header buildHeader(int eventId, int scendId) {
        // uid stays 0 when Sdk.modules or its userInfo is null; otherwise userInfo is cast to
        // AppModules to reach the user id.
        long uid = 0;
        SdkModules sdk = Sdk.modules;
        if (sdk != null && sdk.userInfo != null) {
            uid = ((AppModules) sdk.userInfo).getUserInfo().userId;
        }

        // String and integer values come from fixed reportMap indices; timestamp and
        // adjust_timestamp each call System.currentTimeMillis separately, so they can differ by a
        // millisecond.
        return new Header.Builder()
                .id(eventId)
                .scene_id(scendId)
                .uid(uid)
                .device_id(reportMap.getString(0))
                .device_model(reportMap.getString(1))
                .os(reportMap.getInteger(1))
                .os_version(reportMap.getString(2))
                .client_version(reportMap.getString(3))
                .client_ip(reportMap.getString(4))
                .network(reportMap.getInteger(2))
                .country(reportMap.getString(5))
                .ua(reportMap.getString(6))
                .sdk_version(reportMap.getString(7))
                .timestamp(System.currentTimeMillis())
                .adjust_timestamp(System.currentTimeMillis())
                .sdk_type(reportMap.getInteger(5))
                .ab_test(reportMap.getString(8))
                .build();
    }
}
