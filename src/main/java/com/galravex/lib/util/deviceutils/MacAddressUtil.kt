/*
 * Formats the hardware address of the wlan0 interface as lowercase hex pairs joined by colons, or
 * returns empty when the interface, its address or the lookup is unavailable.
 */
package com.galravex.lib.util.deviceutils

import android.content.Context
import java.net.NetworkInterface

object MacAddressUtil {
    /**
     * wlan0 的 MAC 地址，取不到时为 ""
     */
    @JvmStatic
    fun getMac(context: Context): String = try {
        NetworkInterface.getByName("wlan0")?.hardwareAddress?.joinToString(":") { "%02x".format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }
}
