/*
 * Runs an Android CountDownTimer measured in whole seconds and forwards its ticks and finish to a
 * TimerListener. Constructing a CountdownHelper starts the timer immediately, and each tick
 * reports the remaining time truncated to whole seconds.
 */
package app.format

import android.os.CountDownTimer

class CountdownHelper(seconds: Long, countDownIntervalSeconds: Long = 1, listener: TimerListener) {

    val timer = TickingTimer(
        listener = listener,
        helper = this,
        millisInFuture = secondsToMs(seconds),
        countDownInterval = secondsToMs(countDownIntervalSeconds)
    ).also { it.start() }

    fun msToSeconds(ms: Long) = ms / 1000

    fun secondsToMs(seconds: Long) = seconds * 1000

    class TickingTimer(
        private val listener: TimerListener,
        private val helper: CountdownHelper,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            listener.onFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 2,999 ms remaining is reported as 2 seconds.
            listener.onTick(helper.msToSeconds(millisUntilFinished))
        }
    }
}
