package com.galravex.statistics.bean

/**
 * 扩展属性：设置后随之后的每条统计记录上报
 */
class ExpandInfoBean(var properties: Map<String, Any> = emptyMap())
