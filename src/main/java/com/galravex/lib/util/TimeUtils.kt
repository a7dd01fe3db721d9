/*
 * Decides whether today, in the device's default time zone, falls on or after a date given as
 * text.
 */
package com.galravex.lib.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /**
     * 今天是否在给定日期（yyyy-MM-dd）当天或之后；不是这种日期时为 false
     */
    @JvmStatic
    fun comparisonDate(date: String): Boolean {
        // Non-lenient parsing rejects out-of-range values such as month 13 instead of rolling them
        // over.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
        return try {
            val day = format.parse(date.trim()) ?: return false
            // Both days are formatted the same fixed-width way, so comparing the strings orders
            // them by day and ignores the time of day.
            format.format(Date()) >= format.format(day)
        } catch (e: ParseException) {
            false
        }
    }
}
