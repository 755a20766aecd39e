package time.duration

import kotlin.time.DurationUnit

class DurationParser {

  companion object {

    /** Maps an ISO-8601 duration unit character to a [DurationUnit]; [isTime] tells whether it is in the time part. */
    @JvmStatic
    fun fromIsoUnit(unitChar: Char, isTime: Boolean): DurationUnit {
      // 'M' means minutes only in the time part. In the date part anything but 'D' throws, so
      // years, months and weeks are rejected.
      return if (isTime) {
        when (unitChar) {
          'H' -> DurationUnit.HOURS
          'M' -> DurationUnit.MINUTES
          'S' -> DurationUnit.SECONDS
          else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
        }
      } else {
        when (unitChar) {
          'D' -> DurationUnit.DAYS
          else -> throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
        }
      }
    }

    /** Maps a unit short name such as "ms" or "h" to a [DurationUnit]. */
    @JvmStatic
    fun fromShortName(shortName: String): DurationUnit {
      // Matching is exact and case-sensitive, and "us" stands for microseconds. Any other string
      // throws.
      return when (shortName) {
        "d" -> DurationUnit.DAYS
        "h" -> DurationUnit.HOURS
        "m" -> DurationUnit.MINUTES
        "s" -> DurationUnit.SECONDS
        "ms" -> DurationUnit.MILLISECONDS
        "ns" -> DurationUnit.NANOSECONDS
        "us" -> DurationUnit.MICROSECONDS
        else -> throw IllegalArgumentException("Unknown duration unit short name: $shortName")
      }
    }
  }
}
