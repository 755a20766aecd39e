package app.util2

import com.alvetec.rdcframework.model.DepositModel
import java.util.Timer
import java.util.TimerTask

/**
 * Counts down a number of fixed-rate ticks and notifies the handler once
 * the count reaches zero.
 */
internal class CountdownTimer(
    private var remaining: Int,
    period: Long,
    val handler: DepositModel.DepositCompletion
) {

    private val timer = Timer()

    init {
        // Ticks run on the Timer thread; with remaining 3 and period 500, onFinish runs after
        // about 1500 ms.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                --remaining
                // A starting count of zero or less still finishes on the first tick.
                if (remaining <= 0) {
                    timer.cancel()
                    handler.onComplete()
                }
            }
        }, period, period)
    }

    /**
     * Number of ticks left before the handler is notified.
     */
    fun getRemainingTicks(): Int = remaining

    /**
     * Cancel the timer task.
     */
    fun cancel2() {
        timer.cancel()
    }
}
