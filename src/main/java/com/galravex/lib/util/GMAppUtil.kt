/*
 * Returns the app's label from its application info, resolved through the package manager.
 */
package com.galravex.lib.util

import android.content.Context

object GMAppUtil {
    /**
     * 应用名称
     */
    @JvmStatic
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
