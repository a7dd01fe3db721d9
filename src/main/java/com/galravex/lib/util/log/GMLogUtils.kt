/*
 * Writes SDK logs two ways: debug lines to Logcat under the SDK tag when logging is on, and
 * timestamped launch lines appended to a file in the app's files directory. The file needs the
 * application context from SDKContextHolder, and without it nothing is written. checkLogFile
 * creates the file or empties it once it passes 256 KB. writeLog never trims, so the size is
 * limited only when checkLogFile is called.
 */
package com.galravex.lib.util.log

import android.util.Log
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.HttpConstant
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * SDK 日志：调试日志写 Logcat，启动日志写应用 files 目录下的文件
 */
object GMLogUtils {
    private const val LOG_FILE = "gm_sdk_launch.log"
    private const val MAX_LOG_BYTES = 256 * 1024L

    /**
     * 调试日志，只在 [SDKConstant.IS_LOG] 打开时输出
     */
    @JvmStatic
    fun sdkLog(msg: String) {
        if (SDKConstant.IS_LOG) {
            Log.d(SDKConstant.SDK_TAG, msg)
        }
    }

    /**
     * 启动日志文件，没有 Context 时为 null
     */
    private fun logFile(): File? = SDKContextHolder.getApplicationContext()?.let { File(it.filesDir, LOG_FILE) }

    /**
     * 检查启动日志文件：不存在时创建，过大时清空重写
     */
    @JvmStatic
    fun checkLogFile() {
        try {
            val file = logFile() ?: return
            // Example: a file of 262,145 bytes is over the 262,144-byte limit and is emptied,
            // while one of exactly 262,144 bytes is kept.
            if (!file.exists() || file.length() > MAX_LOG_BYTES) {
                file.parentFile?.mkdirs()
                file.writeText("")
            }
        } catch (e: Exception) {
            Log.e(SDKConstant.SDK_TAG, "checkLogFile: ${e.message}")
        }
    }

    /**
     * 写一行带时间的启动日志；关闭启动日志模式（[HttpConstant.LAUNCH_MODEL]）后不再写
     */
    @JvmStatic
    fun writeLog(msg: String) {
        sdkLog(msg)
        if (!HttpConstant.LAUNCH_MODEL) {
            return
        }
        try {
            val file = logFile() ?: return
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            // Write errors such as a full disk are logged as errors and never thrown to the
            // caller.
            file.appendText("$time $msg\n")
        } catch (e: Exception) {
            Log.e(SDKConstant.SDK_TAG, "writeLog: ${e.message}")
        }
    }
}
