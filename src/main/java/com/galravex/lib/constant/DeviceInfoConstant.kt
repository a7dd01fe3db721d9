/*
 * Caches device attributes in mutable properties and turns them into request maps. initDeviceInfo
 * fills most fields in one pass, while ID, CPUUtil and batteryUtil are set by separate calls, so
 * the maps report empty strings, zeros or false for anything not yet filled. getDeviceInfo sends
 * identifiers and text values; getDeviceInfoV2 sends numeric sizes, reads available RAM and
 * storage live on every call, and switches type and os to Harmony values when HARMONY is set. Both
 * maps keep insertion order.
 */
package com.galravex.lib.constant

import android.content.Context
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.oaid.OAIDConstants
import com.galravex.lib.util.deviceutils.BatteryUtil
import com.galravex.lib.util.deviceutils.CPUUtil
import com.galravex.lib.util.deviceutils.GMDeviceUtils
import com.galravex.lib.util.deviceutils.GMNetworkUtils
import com.galravex.lib.util.deviceutils.GMScreenUtils
import com.galravex.lib.util.deviceutils.MacAddressUtil
import com.galravex.lib.util.deviceutils.SystemInfoUtils
import com.galravex.lib.util.deviceutils.SystemManager
import java.io.UnsupportedEncodingException

/**
 * @description 手机信息相关的常量
 */
object DeviceInfoConstant {
    /**
     * 安卓的ID
     */
    var ANDROID_ID = ""

    /**
     * 本次启动获取到的IMEI
     */
    var IMEI = ""

    /**
     * 手机型号
     */
    var DEVICE_MODEL = ""

    /**
     * 手机系统版本号
     */
    var DEVICE_SYSTEM_VERSION = ""

    /**
     * 系统语言
     */
    var DEVICE_SYSTEM_LANGUAGE = ""

    /**
     * 屏幕宽度
     */
    var SCREEN_WIDTH = ""

    /**
     * 屏幕高度
     */
    var SCREEN_HEIGHT = ""

    /**
     * 当前网络类型
     */
    var NETWORK_TYPE = ""

    /**
     * CPU的架构
     */
    var CPU_ABI = ""

    /**
     * 是否是鸿蒙系统
     */
    var HARMONY: Boolean = false

    /**
     * 当前系统是否ROOT
     */
    var ROOT: Boolean = false

    /**
     * 当前的系统为鸿蒙时，系统的版本号
     */
    var HARMONY_SYSTEM_VERSION = ""

    /**
     * Filled by initDeviceInfo and reported under "mac" only in getDeviceInfo, not in
     * getDeviceInfoV2.
     */
    var MAC_ADDERSS = ""

    /**
     * 总内存
     */
    var TOTAL_RAM = 0

    /**
     * 获取标识符信息，包含 imei oaid android id
     */
    @JvmStatic
    fun getDeviceInfo(): Map<String, Any> {
        return LinkedHashMap<String, Any>().apply {
            put("type", "android")
            put("model", DEVICE_MODEL)
            put("id1", IMEI)
            put("id2", ANDROID_ID)
            // The string concatenation turns a null value into the text "null", so the non-null
            // map always gets a string.
            put("id3", "" + OAIDConstants.OAID)
            put("os", DEVICE_SYSTEM_VERSION)
            put("width", SCREEN_WIDTH)
            put("height", SCREEN_HEIGHT)
            put("lang", DEVICE_SYSTEM_LANGUAGE)
            // Set only by getDeviceId, not by initDeviceInfo, so it stays empty unless that call
            // ran first.
            put("id", ID)
            put("net_type", NETWORK_TYPE)
            put("mac", MAC_ADDERSS)
            put("oaid_ver", "" + OAIDConstants.OAID_VERSION)
            // This is the URL-encoded value built by GMSDKUtil.setUserAgent, or whatever was
            // already stored in box mode.
            put("ua", SDKConstant.USER_AGENT)
        }
    }

    /**
     * 手机系统的ID
     */
    var ID: String = ""

    /**
     * CPU 使用工具类
     */
    var CPUUtil: CPUUtil? = null

    /**
     * 电池信息工具类
     */
    var batteryUtil: BatteryUtil? = null

    /**
     * 设备信息
     */
    @JvmStatic
    fun getDeviceInfoV2(context: Context): Map<String, Any> {
        return LinkedHashMap<String, Any>().apply {
            put("type", if (HARMONY) "harmony" else "android")
            put("model", DEVICE_MODEL)
            put("os", if (HARMONY) HARMONY_SYSTEM_VERSION else DEVICE_SYSTEM_VERSION)
            // A stored width that is empty or not numeric becomes 0; for example "" gives 0 and
            // "1080" gives 1080.
            put("width", SCREEN_WIDTH.toIntOrNull() ?: 0)
            put("height", SCREEN_HEIGHT.toIntOrNull() ?: 0)
            put("lang", DEVICE_SYSTEM_LANGUAGE)
            put("id", ID)
            put("net_type", NETWORK_TYPE)
            put("cpu_abi", CPU_ABI)
            put("ram", TOTAL_RAM)
            put("avail_ram", GMDeviceUtils.getAvailRAM(context).toInt())
            put("storage", TOTAL_STORAGE)
            put("avail_storage", GMDeviceUtils.getAvailStorage(context))
            put("root", if (ROOT) 1 else 0)
            // If initBatteryUtil never ran, or the helper returns null, the entry is an empty
            // string instead of a number.
            put("battery_temp", batteryUtil?.getTemperature()?.toString() ?: "")
            put("cpu_usage", CPUUtil?.getCPUUsage()?.toString() ?: "")
        }
    }

    /**
     * 初始化设备信息
     */
    @JvmStatic
    @Throws(UnsupportedEncodingException::class)
    fun initDeviceInfo(context: Context) {
        // Brand and model are joined with a colon into one value.
        DEVICE_MODEL = SystemManager.getDeviceBrand() + ":" + SystemManager.getSystemModel()
        // The network type must be set before setUserAgent, because the User-Agent embeds it;
        // swapping these two lines would send an empty or outdated net value.
        NETWORK_TYPE = GMNetworkUtils.getNetworkType(context)
        GMSDKUtil.setUserAgent()
        DEVICE_SYSTEM_LANGUAGE = SystemManager.getSystemLanguage()
        SCREEN_HEIGHT = GMScreenUtils.getAppScreenHeight(context).toString()
        SCREEN_WIDTH = GMScreenUtils.getAppScreenWidth(context).toString()
        DEVICE_SYSTEM_VERSION = SystemManager.getSystemVersion()
        ANDROID_ID = GMDeviceUtils.getAndroidID(context)
        IMEI = GMDeviceUtils.getImei(context)
        // Copied into HttpConstant so the HTTP layer uses the same IMEI.
        HttpConstant.IMEI = IMEI
        CPU_ABI = GMDeviceUtils.getABIs()
        TOTAL_RAM = GMDeviceUtils.getTotalRAM(context).toInt()
        TOTAL_STORAGE = GMDeviceUtils.getTotalStorage(context)
        ROOT = GMDeviceUtils.isDeviceRooted()
        HARMONY = SystemManager.isHarmonyOs()
        HARMONY_SYSTEM_VERSION = SystemManager.getHarmonyVersion()
        MAC_ADDERSS = MacAddressUtil.getMac(context)
    }

    /**
     * 总存储空间
     */
    var TOTAL_STORAGE: Long = 0L

    /**
     * 获取设备ID
     */
    fun getDeviceId(context: Context) {
        // The only place ID is assigned.
        ID = SystemInfoUtils.getDeviceId(context)
    }

    @JvmStatic
    fun initCPUUtil() {
        // Each call replaces any earlier helper.
        CPUUtil = CPUUtil()
    }

    @JvmStatic
    fun initBatteryUtil(context: Context) {
        batteryUtil = BatteryUtil(context)
    }

    @JvmStatic
    fun unRegisterBatteryUtil() {
        // Does nothing if initBatteryUtil never ran; the reference is kept, so getDeviceInfoV2
        // still queries it afterwards.
        batteryUtil?.unRegister()
    }
}
