package app.contacts

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Time stamps of bridge requests as text, and the difference between two of them.
 */
object DateUtils {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    fun currentDate(): String = SimpleDateFormat(PATTERN, Locale.US).format(Date())

    /**
     * end minus start, split into whole days (key 0), then the hours (1), minutes (2) and seconds
     * (3) left over. Negative when end lies before start.
     */
    fun dateDifference(end: String, start: String): Map<Int, Long> {
        val format = SimpleDateFormat(PATTERN, Locale.US)
        val millis = format.parse(end)!!.time - format.parse(start)!!.time
        return mapOf(
            0 to TimeUnit.MILLISECONDS.toDays(millis),
            1 to TimeUnit.MILLISECONDS.toHours(millis) % 24,
            2 to TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
            3 to TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        )
    }
}
