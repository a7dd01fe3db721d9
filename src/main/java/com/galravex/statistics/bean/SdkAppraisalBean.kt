/*
 * Carries the authentication answer: one Int per module switch, plus netSampleRate and vip_level,
 * and an optional StsToken whose strings locate the statistics log store and give its credentials.
 */
package com.galravex.statistics.bean

/**
 * 鉴权返回：各模块开关与统计日志服务的 STS 凭证
 */
class SdkAppraisalBean {
    var statistical: Int = 0
    var login: Int = 0
    var pay: Int = 0
    var tripartite: Int = 0
    var tracker: Int = 0
    var netSampleRate: Int = 0
    var vip_level: Int = 0
    var crash: Int = 0
    var stsToken: StsToken? = null

    class StsToken {
        var accessKeyId: String? = null
        var accessKeySecret: String? = null
        var securityToken: String? = null
        var logstore: String? = null
        var project: String? = null
        var endpoint: String? = null
        var expiration: String? = null
    }
}
