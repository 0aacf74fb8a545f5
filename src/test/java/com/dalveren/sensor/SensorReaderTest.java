/*
 * Checks, under Robolectric's shadow sensor manager, that SensorReader takes light and proximity
 * readings only between start and stop. Two fake sensors are added to the shadow before the reader
 * is built. Events are then pushed through the shadow to its registered listeners, and the getters
 * return the latest readings as strings.
 */
package com.dalveren.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorReaderTest {

    @Test
    public void readsLightAndProximityOnlyWhileStarted() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadow.addSensor(light);
        shadow.addSensor(proximity);

        SensorReader reader = new SensorReader(context);
        assertEquals("-1.0", reader.getLightSensor());
        reader.start();
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{12.5f}).build());
        // Each event carries its own sensor, and the two readings come back through separate
        // getters; floats are returned in Java's string form, so 3f reads "3.0".
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{3f}).build());
        assertEquals("12.5", reader.getLightSensor());
        assertEquals("3.0", reader.getProximitySensor());

        reader.stop();
        // Sent after stop to whatever listeners remain; the light value staying at "12.5" shows
        // that the reader no longer receives events.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{1f}).build());
        assertEquals("12.5", reader.getLightSensor());
    }
}
