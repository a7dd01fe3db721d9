/*
 * Contract for the performance-monitoring module: a pre-init hook, then an init taking a context
 * and three integer settings.
 */
package com.galravex.lib.authentication

import android.content.Context

/**
 * 性能监控模块
 */
interface ApmModuleInterface {
    fun apmModulePreInit()

    fun apmModuleInit(context: Context, tracker: Int, netSampleRate: Int, crash: Int)
}
