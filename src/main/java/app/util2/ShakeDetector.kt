package app.util2

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Receives accelerometer updates and determines whether the device has been
 * lying face up for more than a second without interruption.
 */
internal class ShakeDetector(context: Context) : SensorEventListener {

    companion object {

        private const val COUNT = 2
        /**
         * 500 ms; isReady compares against COUNT times this, so a run must exceed 1000 ms.
         */
        private const val MAX_SAMPLE_AGE_MILLIS = (1000L / COUNT)
        private const val NANOS_PER_MILLIS = 1000000L

        /**
         * Each smoothed axis keeps 80% of its previous value and takes 20% of the new reading.
         */
        private const val SMOOTHING_FILTER = 0.8f
        /**
         * Raw z acceleration, in m/s², must be above this for a reading to extend the run.
         */
        private const val FACE_UP_THRESHOLD = 8.83f
    }

    // Lifecycle hint variables
    private var registered = false

    // Sensor data
    private val sensorManager: SensorManager
    private val accelerometer: Sensor?
    private var sampleCount = 0
    private var startNanos: Long = 0
    private var elapsedNanos: Long = 0
    private val smoothed = FloatArray(3)

    /**
     * Whether this listener is currently registered for accelerometer updates.
     */
    val isRegistered: Boolean
        get() = registered

    /**
     * Reset the current measured run-length.
     */
    fun resetCount() {
        // elapsedNanos is left as is; a zero count alone makes isReady false until the next sample
        // restarts timing.
        synchronized(this) { sampleCount = 0 }
    }

    /**
     * Record an accelerometer reading.
     *
     * @param event to be recorded
     */
    fun recordSample(event: SensorEvent) {
        synchronized(this) {
            // The first sample of a run fixes the start; timestamps are in nanoseconds.
            if (sampleCount == 0) startNanos = event.timestamp
            elapsedNanos = event.timestamp - startNanos
            ++sampleCount
        }
    }

    /**
     * Register for accelerometer updates.
     */
    fun register() {
        // Without an accelerometer nothing is registered and isRegistered stays false.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
            registered = true
        }
    }

    /**
     * Stop listening for accelerometer updates.
     */
    fun unregister() {
        registered = false
        sensorManager.unregisterListener(this)
    }

    /**
     * Have samples been recorded without interruption for more than a second?
     *
     * @return true if the threshold has been met by recent recorded events
     */
    fun isReady(): Boolean {
        synchronized(this) {
            // Example: 1,200,000,000 ns elapsed gives 1200 ms, above 1000, so ready; exactly 1000
            // ms is not.
            return sampleCount != 0
                    && elapsedNanos / NANOS_PER_MILLIS > COUNT * MAX_SAMPLE_AGE_MILLIS
        }
    }

    init {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return

        smoothed[0] = smoothed[0] * SMOOTHING_FILTER + event.values[0] * (1 - SMOOTHING_FILTER)
        smoothed[1] = smoothed[1] * SMOOTHING_FILTER + event.values[1] * (1 - SMOOTHING_FILTER)
        smoothed[2] = smoothed[2] * SMOOTHING_FILTER + event.values[2] * (1 - SMOOTHING_FILTER)

        // Keep counting while the raw z acceleration stays close to gravity.
        if (event.values[2] > FACE_UP_THRESHOLD) {
            recordSample(event)
        } else {
            resetCount()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Do nothing.
    }
}
