/*
 * Contract a pay module implements: a single init taking the context and a pay setting.
 */
package com.galravex.lib.authentication

import android.content.Context

/**
 * 支付模块
 */
interface PayModuleInterface {
    fun payModuleInit(context: Context, pay: Int)
}
