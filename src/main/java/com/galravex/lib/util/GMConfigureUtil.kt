/*
 * Reads configuration text: the whole of an assets file as UTF-8, or one value from a JSON object
 * as a string.
 */
package com.galravex.lib.util

import android.content.Context
import org.json.JSONObject

/**
 * 配置读取工具
 */
object GMConfigureUtil {
    /**
     * assets 中文件的内容，文件不存在时为 null
     */
    @JvmStatic
    fun getAssetsString(context: Context, name: String): String? = try {
        // Any failure gives null, not only a missing file.
        context.assets.open(name).bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        null
    }

    /**
     * 配置项的值，不存在时为 ""
     */
    @JvmStatic
    fun isSdkInfo(json: JSONObject, key: String): String = if (json.has(key)) json.optString(key) else ""
}
