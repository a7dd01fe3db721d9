/*
 * The OAID and IMEI are read from fields that other code fills, and only the Android ID is looked
 * up at call time. An early call can therefore return the Android ID and a later call the OAID.
 */
package com.galravex.lib.util.deviceutils

import android.content.Context
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.oaid.OAIDConstants

object SystemInfoUtils {
    /**
     * 设备ID：OAID，没有时为 IMEI，再没有时为 Android ID
     */
    @JvmStatic
    fun getDeviceId(context: Context): String = OAIDConstants.OAID.ifEmpty {
        DeviceInfoConstant.IMEI.ifEmpty { GMDeviceUtils.getAndroidID(context) }
    }
}
