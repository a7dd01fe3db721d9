/*
 * Holds two process-wide contexts: the application context saved at preInit and a separate SDK
 * context saved at init. getContext prefers the SDK context, falls back to the application context
 * and throws if neither has been set.
 */
package com.galravex.lib

import android.content.Context

/**
 * 上下文持有者：应用的 Context（preInit 设置）与 SDK 的 Context（init 设置）
 */
object SDKContextHolder {
    private var applicationContext: Context? = null
    private var sdkContext: Context? = null

    @JvmStatic
    fun setApplicationContext(context: Context) {
        applicationContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getApplicationContext(): Context? = applicationContext

    @JvmStatic
    fun setSDKContext(context: Context) {
        sdkContext = context
    }

    /**
     * SDK 的 Context，init 之前为应用的 Context
     */
    @JvmStatic
    fun getContext(): Context = sdkContext ?: applicationContext
        ?: throw IllegalStateException("SDKConfigure.preInit has not run")
}
