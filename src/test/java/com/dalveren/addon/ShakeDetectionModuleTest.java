/*
 * Tests the shake detector module with Robolectric's shadow sensor manager. A page in front starts
 * detection with a threshold, and fake accelerometer readings are pushed to the registered
 * listeners. Only a strong enough reading becomes a GAShakeDetected event on the host. Requests
 * must carry ReactPage.TAG. A tag from another page, a missing sensor, or a null request is
 * refused, and a second stop fails.
 */
package com.dalveren.addon;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dalveren.addon.shake.bridge.rn.RNShakeDetectionModule;
import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectionModuleTest {
    private final ReactHost host = new ReactHost();
    private final SensorManager sensors =
            (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);

    @Test
    public void pageInFrontIsToldOfAHardShakeUntilItStops() {
        // The shadow manager has no accelerometer until one is added here; the second test leaves
        // it out to get error 1.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Resuming the host with a ReactPage makes that page the one in front, and the module's
        // requests must carry its TAG.
        host.context.onHostResume(Robolectric.buildActivity(ReactPage.class).setup().get());
        RNShakeDetectionModule module = host.nativeModule("GAShakeDetector");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

        assertEquals("{\"error\":0}", call(a -> module.startShakeDetection(ReactPage.TAG, "{\"threshold\":10}", a)));
        // With threshold 10, a sideways reading of 12 with gravity on z does not count as a shake,
        // so no event is recorded.
        shake(accelerometer, 12f);
        assertEquals(Collections.emptyList(), host.events);
        // A reading of 25 does count, and the event has no payload, so it is recorded as null.
        shake(accelerometer, 25f);
        assertEquals(Collections.singletonList("GAShakeDetected:null"), host.events);

        assertEquals("{\"error\":0}", call(a -> module.stopShakeDetection(ReactPage.TAG, "{}", a)));
        // Detection is already stopped, so the second stop answers error 1.
        assertEquals("{\"error\":1}", call(a -> module.stopShakeDetection(ReactPage.TAG, "{}", a)));
    }

    @Test
    public void otherPagesAndBadRequestsAreNotServed() {
        host.context.onHostResume(Robolectric.buildActivity(ReactPage.class).setup().get());
        RNShakeDetectionModule module = host.nativeModule("GAShakeDetector");
        ReactHost.Answer other = new ReactHost.Answer();
        // TAG + 1 is not the page in front, so this request is answered through a separate Answer
        // object instead of call.
        module.startShakeDetection(ReactPage.TAG + 1, "{}", other);
        assertEquals("{\"error\":1,\"errorMessage\":\"reactTag does not match\"}", other.get());
        // No accelerometer on this device.
        assertEquals("{\"error\":1}", call(a -> module.startShakeDetection(ReactPage.TAG, "{}", a)));
        // The literal request null gives error 1 with an empty message, unlike the no-sensor
        // answer above, which has no message field.
        assertEquals("{\"error\":1,\"errorMessage\":\"\"}", call(a -> module.startShakeDetection(ReactPage.TAG, "null", a)));
    }

    /**
     * Sends one accelerometer event with x as given, y at 0 and z at standard gravity, that is, a
     * flat device jolted sideways.
     */
    private void shake(Sensor accelerometer, float x) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, 0f, SensorManager.GRAVITY_EARTH}).build());
    }
}
