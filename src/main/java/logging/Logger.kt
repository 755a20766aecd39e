/*
 * Process-wide Android logger in which every public method funnels into write, which picks the
 * priority, formats the message with its arguments and appends a stack trace when one is given.
 * The tag is shared mutable state, so setTag changes it for every later caller.
 */
package logging

import android.util.Log

/**
 * The app's log: one tag, messages written with String.format when arguments are given.
 * Reached as Logger, Logger.instance or Logger.appLogger.
 */
object Logger {

    private const val DEFAULT_TAG = "App"

    private var tag: String = DEFAULT_TAG

    @JvmStatic
    val instance: Logger
        get() = this

    @JvmStatic
    val appLogger: Logger
        get() = this

    @JvmStatic
    fun setTag(newTag: String?) {
        // A null or empty tag reverts to "App" instead of being stored.
        tag = if (newTag.isNullOrEmpty()) DEFAULT_TAG else newTag
    }

    @JvmStatic
    fun log(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    @JvmStatic
    fun log(t: Throwable?, message: String?, vararg args: Any?) = write(Log.DEBUG, t, message, args)

    @JvmStatic
    fun debug(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    @JvmStatic
    fun d(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    @JvmStatic
    fun info(message: String?, vararg args: Any?) = write(Log.INFO, null, message, args)

    @JvmStatic
    fun infoFormat(message: String?, vararg args: Any?) = write(Log.INFO, null, message, args)

    @JvmStatic
    fun warning(message: String?, vararg args: Any?) = write(Log.WARN, null, message, args)

    @JvmStatic
    fun error(message: String?, vararg args: Any?) = write(Log.ERROR, null, message, args)

    @JvmStatic
    fun error(t: Throwable?, message: String?, vararg args: Any?) = write(Log.ERROR, t, message, args)

    @JvmStatic
    fun e(t: Throwable?, message: String?, vararg args: Any?) = write(Log.ERROR, t, message, args)

    @JvmStatic
    fun logError(message: String?, vararg args: Any?) = write(Log.ERROR, null, message, args)

    private fun write(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
        var text = message ?: ""
        // Without arguments the message is written as is, so a literal % in it is never parsed as
        // a format. When formatting fails, for example "count %d" with "x", the text becomes
        // "count %d x", with the arguments joined by commas.
        if (args.isNotEmpty()) {
            text = try {
                String.format(text, *args)
            } catch (ignored: java.util.IllegalFormatException) {
                text + " " + args.joinToString()
            }
        }
        // The trace goes on its own line after the message.
        if (t != null) {
            text += "\n" + Log.getStackTraceString(t)
        }
        Log.println(priority, tag, text)
    }
}
