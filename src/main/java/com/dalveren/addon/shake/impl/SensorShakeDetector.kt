/*
 * start stops any earlier run, stores the request and listener, then has the sensor call
 * onSensorChanged on this object until stop unregisters it. Those fields and lastShake are shared
 * between the calls. Readings that arrive with no request are ignored, and lastShake is kept
 * across stop and start.
 */
package com.dalveren.addon.shake.impl

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import com.dalveren.addon.shake.ShakeDetector
import com.dalveren.addon.shake.proto.ShakeRequest
import kotlin.math.sqrt

/**
 * Detects shakes with the accelerometer: a reading whose acceleration beyond gravity passes the
 * request's threshold is a shake, reported at most once per interval.
 */
class SensorShakeDetector(context: Context) : ShakeDetector, SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var request: ShakeRequest? = null
    private var listener: ShakeDetector.Listener? = null
    private var lastShake = 0L

    override fun start(request: ShakeRequest, listener: ShakeDetector.Listener): Boolean {
        // With no accelerometer it answers false before stop, so an earlier run keeps going.
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return false
        stop()
        this.request = request
        this.listener = listener
        return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    override fun stop(): Boolean {
        if (listener == null) return false
        sensorManager.unregisterListener(this)
        listener = null
        request = null
        return true
    }

    override fun onSensorChanged(event: SensorEvent) {
        val request = request ?: return
        val (x, y, z) = Triple(event.values[0], event.values[1], event.values[2])
        // The magnitude minus gravity is about 0 at rest; x=20, y=0, z=9.81 gives about 22.28 −
        // 9.81 = 12.47, under the default 13, so no shake.
        val force = sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH
        val now = SystemClock.elapsedRealtime()
        // lastShake starts at 0 and time counts from boot, so the first strong reading is
        // reported; later ones within the interval are dropped.
        if (force >= request.threshold && now - lastShake >= request.interval) {
            lastShake = now
            listener?.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    object Factory : ShakeDetector.Factory {
        override fun init(activity: Activity): ShakeDetector = SensorShakeDetector(activity)
    }
}
