/*
 * Receives the init outcome: success, or a code with a message.
 */
package com.galravex.statistics.listener

/**
 * 初始化结果回调
 */
interface IInitCallback {
    fun initSuccess()

    fun initError(code: Int, msg: String?)
}
