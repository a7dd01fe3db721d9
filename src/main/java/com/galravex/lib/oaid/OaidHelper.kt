/*
 * Keeps one device identifier in private shared preferences and publishes it through a single
 * shared instance. oaid returns the stored id, and selfOaid reuses the stored id or generates and
 * stores a random UUID. Whenever an id is produced it goes to report, which sets OAIDConstants and
 * invokes the callback from setOaidGotCallback.
 */
package com.galravex.lib.oaid

import android.content.Context
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.constant.SDKConstant
import java.util.UUID

/**
 * OAID 获取。这里没有可用的 OAID 提供方：[oaid] 只回调之前保存过的 OAID，
 * [selfOaid] 生成并保存 SDK 自己的标识
 */
class OaidHelper private constructor() {
    private var callback: ((String) -> Unit)? = null

    fun setOaidGotCallback(callback: (String) -> Unit) {
        this.callback = callback
    }

    private fun prefs() = SDKContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * 获取 OAID：有已保存的 OAID 时设置并回调，否则在 [SDKConstant.OAID_ERROR] 记下原因
     */
    val oaid: String
        get() {
            val kept = prefs().getString(KEY_OAID, null)
            // An empty stored id counts as none: nothing is reported and only the reason is set.
            if (kept.isNullOrEmpty()) {
                SDKConstant.OAID_ERROR = "no OAID provider on this device"
                return ""
            }
            report(kept, prefs().getString(KEY_VERSION, SELF_VERSION) ?: SELF_VERSION)
            return kept
        }

    /**
     * SDK 自己的标识：生成、保存并回调
     */
    val selfOaid: String
        get() {
            // A stored id is reused, so repeated calls return the same value, but the stored
            // version is always overwritten with the self version.
            val id = prefs().getString(KEY_OAID, null) ?: UUID.randomUUID().toString()
            prefs().edit().putString(KEY_OAID, id).putString(KEY_VERSION, SELF_VERSION).apply()
            report(id, SELF_VERSION)
            return id
        }

    private fun report(id: String, version: String) {
        OAIDConstants.OAID = id
        OAIDConstants.OAID_VERSION = version
        callback?.invoke(id)
    }

    companion object {
        private const val PREFS = "gm_sdk_oaid"
        private const val KEY_OAID = "oaid"
        private const val KEY_VERSION = "oaid_version"
        private const val SELF_VERSION = "self-1"
        private val instance = OaidHelper()

        @JvmStatic
        fun getInstance(): OaidHelper = instance
    }
}
