/*
 * Process-wide mutable settings shared across the SDK: the base and statistics URLs, the
 * launch-log switch and the configuration values. Each is a plain var that keeps whatever was last
 * assigned to it.
 */
package com.galravex.lib.network.net

/**
 * 网络与 sdk_info.txt 配置相关的常量
 */
object HttpConstant {
    /**
     * 接口地址，由 [DomainUtil.domainConfig] 按 corporation 设置
     */
    var BASE_URL = ""

    /**
     * 统计日志上报地址，鉴权成功后设置
     */
    var statisticsUrl = ""

    /**
     * 启动日志模式：关闭后不再写启动日志文件
     */
    var LAUNCH_MODEL = true

    /**
     * Each SDK_ value below starts empty; GMDeviceUtils.getImei reads SDK_READ_IMEI and DomainUtil
     * reads SDK_DOMAIN.
     */
    var IMEI = ""
    var SDK_PACK_NAME = ""
    var SDK_CHANNEL_ID = ""
    var SDK_APPID = ""
    var SDK_SHA1Key = ""
    var SDK_PROMOTE_ID = ""
    var SDK_GAME_ID = ""
    var SDK_JL_KEY = ""
    var SDK_JL_CHANNEL = ""
    var SDK_GDT_ID = ""
    var SDK_GDT_KEY = ""
    var SDK_KS_KEY = ""
    var SDK_KS_NAME = ""
    var SDK_KS_CHANNEL = ""
    var SDK_UM_KEY = ""
    var SDK_UM_CHANNEL = ""
    var SDK_RY_KEY = ""
    var SDK_RY_CHANNEL = ""
    var SDK_TRIPARTITE = ""
    var SDK_AGREEMENT_TIME = ""
    var SDK_USER_PRIVACY = ""
    var SDK_RESIGN_PRIVACY = ""
    var SDK_CHILDREN_PRIVACY = ""
    var SDK_SHARE_LIST = ""
    var SDK_READ_IMEI = ""
    var SDK_PARAMS_SIGN = ""
    var SDK_DOMAIN = ""
}
