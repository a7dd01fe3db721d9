package com.galravex.statistics.bean

/**
 * 角色统计参数
 */
class RoleStatisBean(
    var role_id: String? = null,
    var server_id: String? = null,
    var job_id: String? = null,
    var task_id: String? = null,
)
