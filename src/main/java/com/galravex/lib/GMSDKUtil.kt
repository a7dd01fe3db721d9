/*
 * Holds process-wide SDK state: per-app init configs keyed by app id, status flags and version
 * accessors, and it builds the User-Agent request header. putInitConfig creates the map on first
 * use, so before any put getInitConfig returns null and removeInitConfig does nothing.
 * setUserAgent reads the network type from DeviceInfoConstant, so that value must be set before it
 * runs, as initDeviceInfo does.
 */
package com.galravex.lib

import android.webkit.WebSettings
import com.galravex.lib.bean.InitConfig
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.HttpRequestHelper
import com.galravex.lib.util.deviceutils.GMAppVersionUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * @description SDK工具类
 */
object GMSDKUtil{
    private const val TAG = "GMSDKUtil"
    /**
     * Null until the first putInitConfig; insertion order is kept, and a second put with the same
     * appId replaces the earlier config.
     */
    var initConfigMap:MutableMap<String,InitConfig>? = null

    inline fun getSDKVersionName():String = SDKConstant.VERSION_NAME

    inline fun getSDKVersionCode():Int = 20240614


    var USE_SECURITY_MODULE = true

    /**
     * 初始化结果
     */
    var inited = false

    /**
     * 添加初始化参数
     * @param appId 当前游戏的ID
     * @param initConfig sdk初始化配置信息
     */
    @JvmStatic
    fun putInitConfig(appId:String, initConfig: InitConfig){
        if (initConfigMap == null){
            initConfigMap = LinkedHashMap()
        }
        initConfigMap?.put(appId,initConfig)
    }

    /**
     * 获取初始化参数
     * @param appId 当前游戏的ID
     */
    @JvmStatic
    fun getInitConfig(appId: String?):InitConfig?{
        // A null appId and a not-yet-created map both give null, the same result as an unknown id.
        if (appId == null || initConfigMap == null){
            return null
        }
        return initConfigMap?.get(appId)
    }

    /**
     * 移除初始化参数
     * @param appId 当前游戏的ID
     */
    @JvmStatic
    fun removeInitConfig(appId: String?){
        if (appId == null){
            return
        }
        if (initConfigMap != null){
            initConfigMap?.remove(appId)
        }
    }

    /**
     * 设置请求头中的 User-Agent
     */
    @Throws(UnsupportedEncodingException::class)
    fun setUserAgent(){
        // In box mode the stored USER_AGENT is sent unchanged; otherwise the string is URL-encoded
        // in UTF-8, so "Mozilla/5.0 sdk/1.3.4" becomes "Mozilla%2F5.0+sdk%2F1.3.4".
        if (!SDKConstant.IS_BOX){
            val context = SDKContextHolder.getApplicationContext()
            SDKConstant.USER_AGENT = URLEncoder.encode(
                WebSettings.getDefaultUserAgent(context) + " sdk/" + SDKConstant.VERSION_NAME + " app/" + GMAppVersionUtils.getVersionName(context) + " net/" + DeviceInfoConstant.NETWORK_TYPE,
                StandardCharsets.UTF_8.name()
            )

        }
        // Runs in both branches, so the header is always registered with whatever USER_AGENT
        // holds.
        HttpRequestHelper.addHeader("User-Agent",SDKConstant.USER_AGENT)
    }
}
