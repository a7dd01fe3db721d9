/*
 * Finds each optional module with ServiceLoader, using the interface's own class loader, and
 * returns the first provider found, or null when none is registered. Each call starts a new
 * lookup, so each call can return a new instance.
 */
package com.galravex.lib.authentication

import java.util.ServiceLoader

/**
 * 通过 ServiceLoader 找各模块的实现，没有时为 null
 */
object SDKServiceUtil {
    private inline fun <reified T> load(): T? =
        ServiceLoader.load(T::class.java, T::class.java.classLoader).firstOrNull()

    @JvmStatic
    fun getLoginService(): LoginModuleInterface? = load()

    @JvmStatic
    fun getPayService(): PayModuleInterface? = load()

    @JvmStatic
    fun getTripartiteService(): TripartiteModuleInterface? = load()

    @JvmStatic
    fun getApmService(): ApmModuleInterface? = load()
}
