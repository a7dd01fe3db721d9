/*
 * Declares two init hooks: one takes only a Context, the other also an Int.
 */
package com.galravex.lib.authentication

import android.content.Context

/**
 * 第三方数据上报模块
 */
interface TripartiteModuleInterface {
    fun tripartitePreLInit(context: Context)

    fun tripartiteModuleInit(context: Context, tripartite: Int)
}
