package com.galravex.statistics.bean

/**
 * 支付统计参数，amount 必须大于 0
 */
class PayStatisBean(
    var amount: Int? = null,
    var order_id: String? = null,
    var channel: String? = null,
    var role_id: String? = null,
    var server_id: String? = null,
)
