/*
 * Reads device facts from platform services: RAM from ActivityManager and the data partition's
 * storage from StatFs. It also gives the Android ID, the IMEI when allowed, the supported ABIs and
 * a root check. Sizes are whole megabytes, cut down by integer division.
 */
package com.galravex.lib.util.deviceutils

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import com.galravex.lib.network.net.HttpConstant
import java.io.File

/**
 * 设备信息：内存与存储以 MB 计
 */
object GMDeviceUtils {
    /**
     * Example: 3,221,225,472 bytes divided by 1,048,576 gives 3072 MB, and anything under 1 MB
     * becomes 0.
     */
    private const val MB = 1024L * 1024L

    private fun memoryInfo(context: Context): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info
    }

    @JvmStatic
    fun getTotalRAM(context: Context): Long = memoryInfo(context).totalMem / MB

    @JvmStatic
    fun getAvailRAM(context: Context): Long = memoryInfo(context).availMem / MB

    /**
     * Both storage figures come from the file system of the data directory, the partition holding
     * app data.
     */
    @JvmStatic
    fun getTotalStorage(context: Context): Long = StatFs(Environment.getDataDirectory().path).totalBytes / MB

    @JvmStatic
    fun getAvailStorage(context: Context): Long = StatFs(Environment.getDataDirectory().path).availableBytes / MB

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * IMEI：只有 sdk_info.txt 的 read_IMEI 为 1 且已授予读取手机状态权限时才读取，否则为 ""
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    @JvmStatic
    fun getImei(context: Context): String {
        if (HttpConstant.SDK_READ_IMEI != "1" ||
            context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
        ) {
            return ""
        }
        // Newer Android versions can refuse IMEI access even when the permission is granted, and
        // that SecurityException also yields an empty string.
        return try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }

    /**
     * The ABIs are joined with commas in the platform's preference order, most preferred first,
     * for example arm64-v8a,armeabi-v7a.
     */
    @JvmStatic
    fun getABIs(): String = Build.SUPPORTED_ABIS.joinToString(",")

    /**
     * True when the build tags contain test-keys or any one of four su or Superuser paths exists;
     * either check is enough on its own.
     */
    @JvmStatic
    fun isDeviceRooted(): Boolean = Build.TAGS?.contains("test-keys") == true ||
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk").any { File(it).exists() }
}
