package camera

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Tells the auto-capture whether the device is held steady, from the gyroscope: steady while the
 * rotation rate stays below STEADY_RATE. It starts listening on the first onTick and stops on
 * stop(). A device without a gyroscope always counts as steady.
 */
class FocusTask(context: Context) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?

    /** True while the task listens to the gyroscope. */
    @Volatile
    var isActive = false
        private set

    /** True while the device is steady. */
    @Volatile
    var isFocused = false
        private set

    fun onTick() {
        if (isActive) return
        val gyroscope = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        if (gyroscope == null) {
            isFocused = true
            isActive = true
            return
        }
        isActive = sensorManager!!.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
        isActive = false
        isFocused = false
    }

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        isFocused = sqrt(x * x + y * y + z * z) < STEADY_RATE
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        /** Rotation rate, in radians per second, below which the device counts as steady. */
        const val STEADY_RATE = 0.15f
    }
}
