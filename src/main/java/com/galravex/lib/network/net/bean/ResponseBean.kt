/*
 * Holds a reply's code, message and data; a bean built with no arguments has code -1 and a null
 * message and data.
 */
package com.galravex.lib.network.net.bean

/**
 * 接口返回：code 为 0 时成功
 */
class ResponseBean<T>(var code: Int = -1, var msg: String? = null, var data: T? = null) {
    override fun toString(): String = "ResponseBean(code=$code, msg=$msg, data=$data)"
}
