package com.galravex.lib.bean

/**
 * 初始化配置信息
 * @property appId 游戏AppId
 * @property appKey 游戏的appKey
 * @property channel 渠道id
 */
class InitConfig {
    var appId: String = ""
    var appKey: String = ""
    var channel: String = ""

    /**
     * Every field defaults to an empty string. The two-argument constructor leaves channel empty.
     */
    constructor()
    constructor(appId: String, appKey: String) {
        this.appId = appId
        this.appKey = appKey
    }

    constructor(appId: String, appKey: String,channel: String) {
        this.appId = appId
        this.appKey = appKey
        this.channel = channel
    }
}
