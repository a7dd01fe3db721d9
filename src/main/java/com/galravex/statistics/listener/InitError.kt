/*
 * Lists initialization failures as codes 10001 to 10007 with Chinese messages. The tests show them
 * reaching initError as code and msg.
 */
package com.galravex.statistics.listener

/**
 * 初始化错误码
 */
enum class InitError(val code: Int, val msg: String) {
    ARG_ERROR_APP_ID(10001, "app_id为空"),
    ARG_ERROR_APP_KEY(10002, "app_key为空"),
    ARG_ERROR_CHANNEL(10003, "channel为空"),
    EXCEPTION(10004, "初始化异常"),
    EXCEPTION_INIT_NOT_COMPLETE(10005, "初始化还未完成"),
    AUTH_FAIL_RESPONSE(10006, "鉴权失败，没有返回"),
    AUTH_FAIL_RESPONSE_DATA(10007, "鉴权失败，返回数据为空"),
}
