/*
 * Converts between epoch milliseconds, durations and date strings through the shared DateTimeUtils
 * formatters, and builds the current local time with its UTC offset. Most helpers catch errors and
 * fall back to an empty string, 0 or false, but getRemainingTime catches nothing.
 */
package com.selrino.utility.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

fun Long.toDateFormat() = try {
    DateTimeUtils.isoDateTimeFormatter.format(Date(this))
} catch (e: Exception) {
    ""
}

val currentTimeInServerFormat: String get() {
    val calendar = Calendar.getInstance()
    val startDate = calendar.time

    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
    dateFormat.timeZone = TimeZone.getDefault()
    val start_date = dateFormat.format(startDate)

    val tz: TimeZone = TimeZone.getDefault()
    val offset: Int = tz.getOffset(startDate.time)
    // The offset includes daylight saving when in effect. Example: an offset of 10,800,000 ms gives hours 3,
    // minutes 0, and "+03:00".
    val hours: Int = offset / (1000 * 60 * 60)
    val minutes: Int = offset % (1000 * 60 * 60) / (1000 * 60)

    // The sign is chosen first and absolute values are printed after it, because both parts keep
    // the offset's sign: -12,600,000 ms gives -3 and -30, printed as "-03:30".
    val timezoneOffset = String.format(
        Locale.ENGLISH,
        "%s%02d:%02d", if (hours >= 0) "+" else "-",
        Math.abs(hours),
        Math.abs(minutes)
    )

    return "$start_date$timezoneOffset"
}

/**
 * Hours are not wrapped at 24: 3,723,000 ms gives "01:02:03" and 90,000,000 ms gives "25:00:00".
 */
fun Long.toTimeFormat(): String {
    return try {
        String.format(
            Locale.ENGLISH,
            "%02d:%02d:%02d",
            (this / (1000 * 60 * 60)).toInt(),
            ((this / (1000 * 60)) % 60).toInt(),
            ((this / 1000) % 60).toInt()
        )
    } catch (e: Exception) {
        ""
    }
}

/**
 * The receiver is taken as seconds and truncated to whole minutes, so 125 gives "2".
 */
fun Long.toMinutes(): String {
    return TimeUnit.SECONDS.toMinutes(this).toString()
}

/**
 * A null or unparsable string yields 0L.
 */
fun String?.toMillis(): Long = try {
    DateTimeUtils.isoDateTimeFormatter.parse(this)!!.time
} catch (e: Exception) {
    0L
}

/**
 * Returns false when either date fails to parse or when both are equal.
 */
fun String.isAfterThan(otherDate: String?): Boolean {
    return try {
        DateTimeUtils.isoDateTimeFormatter.parse(this)!!.time > DateTimeUtils.isoDateTimeFormatter.parse(otherDate)!!.time
    } catch (e: Exception) {
        false
    }
}

// Calendar to Date
fun Calendar.toDate() =
    DateTimeUtils.onlyDateFormatter.format(time).toString()

fun String?.toDateFormat() : String {
    return try {
        DateTimeUtils.trackAndTraceSlashFormatter.format(DateTimeUtils.isoDateTimeFormatter.parse(this)!!)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Returns the milliseconds left until expiration, which are negative once it has passed, and 0 for
 * null or blank input.
 */
fun getRemainingTime(expiration: String?): Long{
    if(expiration.isNullOrBlank())
        return 0L

    val futureDate = DateTimeUtils.isoDateTimeFormatter.parse(expiration)

    val diff: Long = futureDate!!.time - Date().time
    return diff
}
