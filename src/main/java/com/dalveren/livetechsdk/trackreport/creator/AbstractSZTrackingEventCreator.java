/*
 * Base for the tracking event creators: a subclass supplies the body from a LiveInfoEntity, and
 * this class adds a header and packs both into an Event message. buildCacheEntity picks the host
 * or viewer header, builds the body and wraps them with this creator in an SZTrackingCacheEntity;
 * that entity later calls buildEvent, which serializes the body to bytes. The buildHeader
 * overloads read the shared settings, the network-state singleton and two clocks, and each call
 * stamps a new unique event id.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.util.TransformUtil;
import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.config.SZTrackingCacheEntity;
import com.dalveren.livetechsdk.trackreport.setting.SZTrackingSettings;
import com.dalveren.livetechsdk.trackreport.util.DeviceUtil;
import com.dalveren.livetechsdk.trackreport.util.SZLiveTechConstantManager;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

import java.util.UUID;

import okio.ByteString;

public abstract class AbstractSZTrackingEventCreator<T extends Message> {

    /**
     * Protocol id written into each header's id field; fixed per subclass through the constructor.
     */
    public int eventId;

    public AbstractSZTrackingEventCreator(int eventId) {
        this.eventId = eventId;
    }

    /**
     * Builds the event body from the current live info; a subclass may read or reset state on that
     * entity while doing so.
     */
    public abstract T buildBody(@NonNull LiveInfoEntity liveInfoEntity);

    /**
     * Turns a cached header and body into an event again; the shown subclasses may refresh some
     * body fields from the given live info before calling buildEvent.
     */
    public abstract Message rebuildEvent(Header header, T body, @NonNull LiveInfoEntity liveInfoEntity);

    //SZTrackingCacheEntity作为缓存item的数据实体，包含事件的header和body
    public SZTrackingCacheEntity<T> buildCacheEntity(@NonNull LiveInfoEntity liveInfoEntity) {
        Header header = null;
        // Host events get the header with qos_type; viewer events get the one with entrance,
        // first-session and full-screen flags, and no qos_type.
        if (liveInfoEntity.isHost) {
            header = buildHeader(liveInfoEntity.mSettings, eventId, liveInfoEntity.sceneId, liveInfoEntity.traceId, liveInfoEntity.getQosType(), liveInfoEntity.getIsNewUser(), liveInfoEntity.getLiveType());
        } else {
            header = buildHeader(liveInfoEntity.mSettings, eventId, liveInfoEntity.sceneId, liveInfoEntity.traceId, liveInfoEntity.getIsNewUser(), liveInfoEntity.getLiveType(), liveInfoEntity.entrance, liveInfoEntity.isFirstSession, liveInfoEntity.isFullScreen);
        }
        // Header timestamps and unique id are fixed at this point, when the entry is cached, and
        // buildEvent later reuses them unchanged.
        T body = buildBody(liveInfoEntity);
        return new SZTrackingCacheEntity<>(this, header, body);
    }

    public Message buildEvent(Header header, T body) {
        // Either part missing yields null rather than an Event, so callers of buildEvent and of
        // the cache entity must handle null.
        if (body == null || header == null) {
            return null;
        }
        // The body is encoded with Wire's toByteArray and stored as a ByteString payload next to
        // the header, so Event itself does not depend on T.
        byte[] data = body.toByteArray();
        return new Event(header, ByteString.of(data));
    }

    public Header buildHeader(@NonNull SZTrackingSettings settings, int eventId, int sceneId, String traceId, int qosType, int isNewUser, int liveType) {
        String eventUniqueId = "";
        // A random UUID with hyphens stripped goes from 36 characters to 32 hex digits, so every
        // header built gets its own id.
        String uuid = UUID.randomUUID().toString();
        if (!TextUtils.isEmpty(uuid)) {
            eventUniqueId = uuid.replace("-", "");
        }
        // timestamp is local wall-clock time while adjust_timestamp comes from TransformUtil's
        // server-time value; device_model prefers DeviceUtil's value and falls back to the
        // settings model only in this host overload.
        final Header header = new Header.Builder()
                .id(eventId)//协议id
                .scene_id(sceneId)//事件id 场景
                .uid(settings.getUid())
                .client_ip(settings.getClientIp())
                .client_version(settings.getClientVersion())
                .country(settings.getCountry())
                .device_id(settings.getDeviceId())
                .device_model(TextUtils.isEmpty(DeviceUtil.getDeviceInfo()) ? settings.getDeviceModel() : DeviceUtil.getDeviceInfo())
                .os(settings.getOs())
                .os_version(settings.getOsVersion())
                .network(SZLiveTechConstantManager.getInstance().getNetWorlkState())
                .sdk_version(settings.getSdkVersion())
                .ua(settings.getUserAgent())
                .timestamp(System.currentTimeMillis())
                .adjust_timestamp(TransformUtil.getCurrentServerTimestamp())
                .sdk_type(settings.getSdkType())
                .ab_test(settings.getAbTest())
                .data_source_type(settings.getDataSourceSource())
                .biz(settings.getBiz())
                .trace_id(traceId)
                .qos_type(qosType)
                .is_new_user(isNewUser)
                .live_type(liveType)
                .event_unique_id(eventUniqueId)
                .build();
        return header;
    }

    /**
     * Viewer header: the same common fields as the host one, minus qos_type, plus entrance,
     * is_first_session and is_full_screen; device_model comes from settings here.
     */
    public Header buildHeader(@NonNull SZTrackingSettings settings, int eventId, int sceneId, String traceId, int isNewUser, int liveType, String entrance, boolean isFirstSession, int isFullScreen) {
        String eventUniqueId = "";
        String uuid = UUID.randomUUID().toString();
        if (!TextUtils.isEmpty(uuid)) {
            eventUniqueId = uuid.replace("-", "");
        }
        final Header header = new Header.Builder()
                .id(eventId)//协议id
                .scene_id(sceneId)//事件id 场景
                .uid(settings.getUid())
                .client_ip(settings.getClientIp())
                .client_version(settings.getClientVersion())
                .country(settings.getCountry())
                .device_id(settings.getDeviceId())
                .device_model(settings.getDeviceModel())
                .os(settings.getOs())
                .os_version(settings.getOsVersion())
                .network(SZLiveTechConstantManager.getInstance().getNetWorlkState())
                .sdk_version(settings.getSdkVersion())
                .ua(settings.getUserAgent())
                .timestamp(System.currentTimeMillis())
                .adjust_timestamp(TransformUtil.getCurrentServerTimestamp())
                .sdk_type(settings.getSdkType())
                .ab_test(settings.getAbTest())
                .data_source_type(settings.getDataSourceSource())
                .biz(settings.getBiz())
                .trace_id(traceId)
                .is_new_user(isNewUser)
                .live_type(liveType)
                .event_unique_id(eventUniqueId)
                .entrance(entrance)
                .is_first_session(isFirstSession)
                .is_full_screen(isFullScreen)
                .build();
        return header;
    }

    /**
     * The viewer header with the stream's type and the page it plays on.
     */
    public Header buildHeader(@NonNull SZTrackingSettings settings, int eventId, int sceneId, String traceId, int isNewUser, int liveType, String entrance, boolean isFirstSession, int isFullScreen, int streamType, String pageId) {
        // The nine-argument viewer header is built first, which fixes the unique id and
        // timestamps, then copied into a new builder that adds stream_type and page_id.
        return new Header.Builder(buildHeader(settings, eventId, sceneId, traceId, isNewUser, liveType, entrance, isFirstSession, isFullScreen))
                .stream_type(streamType)
                .page_id(pageId)
                .build();
    }

    /**
     * Minimal header with no trace_id, qos_type or viewer fields; those fields are simply left
     * unset on the builder.
     */
    public Header buildHeader(@NonNull SZTrackingSettings settings, int eventId, int sceneId, int isNewUser, int liveType) {
        String eventUniqueId = "";
        String uuid = UUID.randomUUID().toString();
        if (!TextUtils.isEmpty(uuid)) {
            eventUniqueId = uuid.replace("-", "");
        }
        final Header header = new Header.Builder()
                .id(eventId)//协议id
                .scene_id(sceneId)//事件id 场景
                .uid(settings.getUid())
                .client_ip(settings.getClientIp())
                .client_version(settings.getClientVersion())
                .country(settings.getCountry())
                .device_id(settings.getDeviceId())
                .device_model(settings.getDeviceModel())
                .os(settings.getOs())
                .os_version(settings.getOsVersion())
                .network(SZLiveTechConstantManager.getInstance().getNetWorlkState())
                .sdk_version(settings.getSdkVersion())
                .ua(settings.getUserAgent())
                .timestamp(System.currentTimeMillis())
                .adjust_timestamp(TransformUtil.getCurrentServerTimestamp())
                .sdk_type(settings.getSdkType())
                .ab_test(settings.getAbTest())
                .data_source_type(settings.getDataSourceSource())
                .biz(settings.getBiz())
                .is_new_user(isNewUser)
                .live_type(liveType)
                .event_unique_id(eventUniqueId)
                .build();
        return header;
    }
}
