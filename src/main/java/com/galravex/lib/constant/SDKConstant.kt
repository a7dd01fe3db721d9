/*
 * Keeps SDK-wide settings as mutable properties next to a few constants, mostly starting empty or
 * false. GMSDKUtil.setUserAgent writes USER_AGENT, and IS_BOX decides whether it rebuilds that
 * value.
 */
package com.galravex.lib.constant

object SDKConstant {
    const val SDK_TAG = "SDKConfigure"

    /**
     * sdk debug 打印日志
     */
    var IS_LOG = false

    var USE_TRACKER = 0
    var SDK_APP_KEY = ""
    var SDK_APP_ID = ""
    var SDK_CHANNEL = ""

    /**
     * SDK 版本
     */
    const val VERSION_NAME = "1.3.4"

    // 是否在盒子模式
    var IS_BOX = false

    // 是否调用过初始化登录
    var IS_INIT_LOGIN = false

    // 是否调用过初始化支付
    var IS_INIT_PAY = false

    var ALIYUN_SECURITY_TOKEN = ""
    var ALIYUN_ACCESS_KEY_ID = ""
    var ALIYUN_ACCESS_KEY_SECRET = ""
    var ALIYUN_PROJECT = ""
    var ALIYUN_LOGSTORE = ""
    var ALIYUN_LOGSTORE_APM = ""
    var ALIYUN_ENDPOINT = ""
    var ALIYUN_EXPIRATION = ""

    /**
     * 游戏客服页面当前是否竖屏
     */
    var gameCustomerServiceCurrentPortrait = false

    /**
     * USER_AGENT 信息
     */
    var USER_AGENT = ""


    /**
     * BUILD_ENVIRONMENT is fixed at "product", so this returns false; it returns true only when
     * that value is "check".
     */
    fun isTesting():Boolean{
        if (BUILD_ENVIRONMENT == "check"){
            return true
        }
        return false
    }

    /**
     * 构建的环境 (product,check)
     */
    val BUILD_ENVIRONMENT = "product"

    /**
     * oaid error
     */
    var OAID_ERROR = ""
}
