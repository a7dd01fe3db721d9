/*
 * Estimates CPU use from the first line of /proc/stat, keeping the last reading so that each call
 * measures the interval since the previous one.
 */
package com.galravex.lib.util.deviceutils

import java.io.File

/**
 * CPU 使用率：比较两次 /proc/stat 的读数
 */
class CPUUtil {
    private var last: LongArray? = readStat()

    private fun readStat(): LongArray? = try {
        val fields = File("/proc/stat").useLines { it.first() }.trim().split(Regex("\\s+")).drop(1).map { it.toLong() }
        // 总时间与空闲时间（idle + iowait）
        longArrayOf(fields.sum(), fields[3] + fields.getOrElse(4) { 0L })
    } catch (e: Exception) {
        null
    }

    /**
     * 自上次读数以来的 CPU 使用率（百分比），读不到 /proc/stat 时为 null
     */
    fun getCPUUsage(): Float? {
        // 没有上次读数时先读一次，隔 100 ms 再读
        val before = last ?: readStat()?.also { Thread.sleep(100) } ?: return null
        val now = readStat() ?: return null
        last = now
        val total = now[0] - before[0]
        // Example: a total rise of 200 with an idle rise of 50 gives (200 - 50) * 100 / 200 = 75
        // percent; no change in total returns 0.
        if (total <= 0) return 0f
        return (total - (now[1] - before[1])) * 100f / total
    }
}
