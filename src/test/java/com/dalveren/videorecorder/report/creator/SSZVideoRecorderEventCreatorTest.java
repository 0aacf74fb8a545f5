/*
 * Fills a recorder report map, builds the event and round-trips it through Wire. It checks that
 * header fields come from the map and from the application's user store, and body fields from the
 * map. The body is stored as nested bytes inside the event, so it is parsed a second time.
 */
package com.dalveren.videorecorder.report.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.videorecorder.report.SSZVideoRecorderReportMap;
import com.dalveren.videorecorder.report.proto.VodVideoTransformEvent;
import com.squareup.wire.Wire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SSZVideoRecorderEventCreatorTest {

    @Test
    public void eventCarriesTheRecorderValuesThroughEncoding() throws Exception {
        // The user comes through the SDK modules that the launch graph hands in.
        UserInfo user = new UserInfo();
        user.userId = 42L;
        ((ShopeeApplication) RuntimeEnvironment.getApplication()).appComponent.userStore().setUserInfo(user);
        SSZVideoRecorderReportMap map = new SSZVideoRecorderReportMap();
        // The assertions tie these indices to fields: 0 device_id, 1 os, 7 in_video_duration, 14
        // result_code, 35 isSwitchEncode and 13 msg.
        map.putString(0, "device-1");
        map.putInteger(1, 2);
        map.putInteger(7, 15000);
        map.putInteger(14, -3);
        map.putInteger(35, 1);
        map.putString(13, "decoder failed");

        byte[] bytes = new SSZVideoRecorderEventCreator(map)
                .buildEvent(SSZAbstractVideoEventCreator.BUILD_DEFAULT).toByteArray();

        Wire wire = new Wire();
        Event event = wire.parseFrom(bytes, Event.class);
        assertEquals(Integer.valueOf(10025), event.header.id);
        assertEquals(Integer.valueOf(8), event.header.scene_id);
        assertEquals(Long.valueOf(42), event.header.uid);
        assertEquals("device-1", event.header.device_id);
        assertEquals(Integer.valueOf(2), event.header.os);
        VodVideoTransformEvent body = wire.parseFrom(event.body.toByteArray(), VodVideoTransformEvent.class);
        assertEquals(Integer.valueOf(15000), body.in_video_duration);
        assertEquals(Integer.valueOf(-3), body.result_code);
        assertEquals(Integer.valueOf(1), body.isSwitchEncode);
        // in_video_fps was never put yet reads 0, while cpu_arch, also never put, stays null.
        assertEquals(Integer.valueOf(0), body.in_video_fps);
        assertEquals("decoder failed", body.msg);
        assertNull(body.cpu_arch);
    }
}
