/*
 * Reports device brand, model, default language and Android release, with empty strings for
 * missing build values, and detects HarmonyOS through reflection. isHarmonyOs calls a static
 * getOsBrand on a vendor BuildEx class. getHarmonyVersion reads a system property through the
 * hidden SystemProperties.get, and only after that check passes.
 */
package com.galravex.lib.util.deviceutils

import android.os.Build
import java.util.Locale

object SystemManager {
    @JvmStatic
    fun getDeviceBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getSystemModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getSystemLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    /**
     * 是否鸿蒙系统：华为的 BuildEx 类存在且系统品牌为 harmony
     */
    @JvmStatic
    fun isHarmonyOs(): Boolean = try {
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        "harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx)?.toString(), ignoreCase = true)
    } catch (e: Throwable) {
        // Catching Throwable also covers classes and methods that are missing on other devices,
        // which just give false.
        false
    }

    /**
     * 鸿蒙系统版本号，非鸿蒙时为 ""
     */
    @JvmStatic
    fun getHarmonyVersion(): String = try {
        if (!isHarmonyOs()) "" else Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java).invoke(null, "hw_sc.build.platform.version")?.toString() ?: ""
    } catch (e: Throwable) {
        ""
    }
}
