/*
 * Sets BASE_URL from SDK_DOMAIN with any trailing slashes removed, and leaves it unchanged when
 * SDK_DOMAIN is empty.
 */
package com.galravex.lib.network.net

object DomainUtil {
    /**
     * 按 sdk_info.txt 的 corporation 设置接口地址
     */
    @JvmStatic
    fun domainConfig() {
        if (HttpConstant.SDK_DOMAIN.isNotEmpty()) {
            HttpConstant.BASE_URL = HttpConstant.SDK_DOMAIN.trimEnd('/')
        }
    }
}
