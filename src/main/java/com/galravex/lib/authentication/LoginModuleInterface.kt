/*
 * Contract a login module implements: an init with a login setting, plus resume and pause hooks
 * driven by an activity's lifecycle.
 */
package com.galravex.lib.authentication

import android.app.Activity
import android.content.Context

/**
 * 登录模块，由 [SDKServiceUtil] 通过 ServiceLoader 找到
 */
interface LoginModuleInterface {
    fun loginModuleInit(context: Context, login: Int)

    fun onResume(activity: Activity)

    fun onPause()
}
