/*
 * Receives countdown callbacks: the remaining whole seconds on each tick, then completion.
 */
package app.format

interface TimerListener {

    fun onTick(seconds: Long)

    fun onFinish()
}
