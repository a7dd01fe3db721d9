package com.galravex.lib.oaid

object OAIDConstants {
    /**
     * 本次启动获取到的 OAID
     */
    var OAID = ""

    /**
     * OAID 的来源版本
     */
    var OAID_VERSION = ""
}
