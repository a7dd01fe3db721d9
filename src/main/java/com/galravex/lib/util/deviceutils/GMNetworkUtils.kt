/*
 * Names the active network: NONE when it is missing or not connected, WIFI, a mobile subtype, or
 * else the type name.
 */
package com.galravex.lib.util.deviceutils

import android.content.Context
import android.net.ConnectivityManager

object GMNetworkUtils {
    /**
     * 当前网络类型：WIFI，移动网络的制式（如 LTE），无网络时为 NONE
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        return when {
            info == null || !info.isConnected -> "NONE"
            info.type == ConnectivityManager.TYPE_WIFI -> "WIFI"
            // Example: a connected mobile network with subtype LTE returns LTE, while a mobile
            // network with no subtype name falls through to its type name.
            info.type == ConnectivityManager.TYPE_MOBILE && !info.subtypeName.isNullOrEmpty() -> info.subtypeName
            else -> info.typeName ?: "UNKNOWN"
        }
    }
}
