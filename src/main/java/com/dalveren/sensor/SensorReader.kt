/*
 * Samples the ambient light and proximity sensors on a dedicated background thread and keeps the
 * latest value of each for callers to read as text.
 */
package com.dalveren.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread

class SensorReader(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    // -1 until the first reading arrives
    private var light = -1f
    private var proximity = -1f
    private var handlerThread: HandlerThread? = null

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    /**
     * Runs on the handler thread; values[0] is the lux reading for light and the distance reading
     * for proximity.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        event?.apply {
            when (sensor.type) {
                Sensor.TYPE_LIGHT -> light = values[0]
                Sensor.TYPE_PROXIMITY -> proximity = values[0]
            }
        }
    }

    fun start() {
        // Unregisters the listener and quits any earlier thread first, so a repeated start leaves
        // only one thread running.
        stop()
        val thread = HandlerThread(SensorReader::class.java.simpleName)
        thread.start()
        handlerThread = thread
        val handler = Handler(thread.looper)
        sensorManager.registerListener(this, sensorManager
                .getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL, handler)
        sensorManager.registerListener(this, sensorManager
                .getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL, handler)
    }

    fun stop() {
        sensorManager.unregisterListener(this)
        // quitSafely lets messages that are already due run before the looper ends.
        handlerThread?.quitSafely()
        handlerThread = null
    }

    /**
     * Returns the float as text, so it reads "-1.0" before the first light reading.
     */
    val lightSensor: String
        get() = light.toString()

    val proximitySensor: String
        get() = proximity.toString()
}
