/*
 * Returns the package's version name, or an empty string for a null context, a null version name
 * or any lookup failure.
 */
package com.galravex.lib.util.deviceutils

import android.content.Context

object GMAppVersionUtils {
    /**
     * 应用的版本名，取不到时为 ""
     */
    @JvmStatic
    fun getVersionName(context: Context?): String = try {
        context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: ""
    } catch (e: Exception) {
        ""
    }
}
