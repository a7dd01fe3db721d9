/*
 * Drives the SDK's start-up in two stages. preInit loads the bundled sdk_info.txt asset into
 * HttpConstant, sets up networking, domains and a process lifecycle observer, and pre-initialises
 * the tripartite and APM modules. init validates app_id, app_key and channel, stores the config
 * and callback per app_id, waits for an OAID, and schedules two main-thread messages: the
 * authentication request after 600 ms and an OAID timeout check after 3000 ms. A successful
 * init-path authentication copies the server's token fields into SDKConstant, sets
 * GMSDKUtil.inited and starts the login, pay, tripartite and APM modules according to the returned
 * flags. authAppId reuses the same request for further app ids once inited is true, and every
 * failure removes that app_id's config and reports through its stored callback.
 */
package com.galravex.statistics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner

import com.galravex.lib.GMSDKUtil
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.authentication.ApmModuleInterface
import com.galravex.lib.authentication.LoginModuleInterface
import com.galravex.lib.authentication.PayModuleInterface
import com.galravex.lib.authentication.SDKServiceUtil
import com.galravex.lib.authentication.TripartiteModuleInterface
import com.galravex.lib.bean.InitConfig
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.AbsBaseRequest
import com.galravex.lib.network.net.DomainUtil
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.HttpRequestHelper
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.oaid.OaidHelper
import com.galravex.lib.util.GMAppUtil
import com.galravex.lib.util.GMConfigureUtil
import com.galravex.lib.util.TimeUtils
import com.galravex.lib.util.log.GMLogUtils
import com.galravex.statistics.bean.SdkAppraisalBean
import com.galravex.statistics.constant.StatisConstant
import com.galravex.statistics.listener.IInitCallback
import com.galravex.statistics.listener.InitError
import com.galravex.statistics.listener.ProcessLifecycleObserver
import com.galravex.statistics.request.SDKAppraisalRequest

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import org.json.JSONObject

/**
 * Process-wide singleton whose state lives partly in the fields below and partly in the
 * SDKConstant, HttpConstant and GMSDKUtil globals it writes.
 */
object SDKConfigure {
    private const val TAG = "SDKConfigure"
    private const val SDK_INFO_FILENAME = "sdk_info.txt"

    /**
     * 系统时间异常文案
     */
    private const val SYSTEM_DATE_ERROR = "您的设备系统时间异常，请更正后重新进入游戏！"

    /**
     * Module handles resolved through SDKServiceUtil. loginService stays null until an init-path
     * authentication returns login == 1, so onResume and onPause do nothing before then.
     */
    internal var loginService: LoginModuleInterface? = null
    internal var payService: PayModuleInterface? = null
    internal var tripartiteService: TripartiteModuleInterface? = null
    internal var apmService: ApmModuleInterface? = null

    /**
     * 初始化回调，存放[SDKConfigure.init]或[authAppId]方法传入的初始化回调，一个app_id对应一个回调
     */
    private var initCallbackMap: MutableMap<String, IInitCallback>? = null

    /**
     * The OAID callback sets this to true. The timeout message checks it, so the fallback OAID
     * read happens only if the callback has not arrived within 3000 ms.
     */
    var mOaidCallBackDone = false
    private const val HANDLER_MSG_RULE = 0
    private const val HANDLER_MSG_OAID_NOT_BACK = 1
    /**
     * Bound to the main looper, so both the delayed authentication and the OAID timeout run on the
     * UI thread, whichever thread called init.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Reads the device id, then authenticates the app id that init stored in
                // SDKConstant. isInit is true here, so module setup runs on success.
                HANDLER_MSG_RULE -> {
                    DeviceInfoConstant.getDeviceId(SDKContextHolder.getContext())
                    authentication(SDKConstant.SDK_APP_ID, true)
                }
                // If the OAID callback has not set the flag by the 3000 ms mark, the helper's
                // selfOaid getter is read instead.
                HANDLER_MSG_OAID_NOT_BACK -> {
                    if (mOaidCallBackDone) return
                    Log.i("OaidHelper", "msa sdk长时间未回调或异常")
                    OaidHelper.getInstance().selfOaid
                }
            }
        }
    }

    /**
     * SDK 预初始化
     */
    @JvmStatic
    fun preInit(context: Context) {
        SDKContextHolder.setApplicationContext(context)
        HttpRequestHelper.init()
        // Fills HttpConstant from the sdk_info.txt asset before DomainUtil.domainConfig runs, so
        // SDK_DOMAIN from the corporation key is already set when domains are configured.
        initConfigureInfo(context)
        DomainUtil.domainConfig()
        applicationOnCreate()
        // Only the tripartite and APM modules get a pre-init here. Login and pay are resolved
        // after authentication.
        tripartiteService = SDKServiceUtil.getTripartiteService()
        tripartiteService?.tripartitePreLInit(context)
        apmService = SDKServiceUtil.getApmService()
        apmService?.apmModulePreInit()
    }

    /**
     * 初始化
     */
    @JvmStatic
    fun init(context: Context, app_id: String, app_key: String, channel: String, callback: IInitCallback?) {
        // The whole body runs in one try. An exception from device info, OAID or handler setup
        // therefore removes this app_id's config and reports EXCEPTION through the callback.
        try {
            // Once an authentication has succeeded, repeat calls return silently without touching
            // the callback.
            if (GMSDKUtil.inited) {
                return
            }
            GMLogUtils.checkLogFile()
            GMLogUtils.writeLog("init")
            // Arguments are checked in the order app_id, app_key, channel, and the first empty one
            // reports its own InitError with nothing stored. For example, app_id "x" with app_key
            // "" and channel "" reports ARG_ERROR_APP_KEY.
            if (app_id.isEmpty()) {
                Log.e(TAG, "初始化失败，app_id为空")
                GMLogUtils.writeLog("init fail,${InitError.ARG_ERROR_APP_ID.code}")
                callback?.initError(InitError.ARG_ERROR_APP_ID.code, InitError.ARG_ERROR_APP_ID.msg)
                return
            }
            if (app_key.isEmpty()) {
                Log.e(TAG, "初始化失败，app_key为空")
                GMLogUtils.writeLog("init fail,${InitError.ARG_ERROR_APP_KEY.code}")
                callback?.initError(InitError.ARG_ERROR_APP_KEY.code, InitError.ARG_ERROR_APP_KEY.msg)
                return
            }
            if (channel.isEmpty()) {
                Log.e(TAG, "初始化失败，channel为空")
                GMLogUtils.writeLog("init fail,${InitError.ARG_ERROR_CHANNEL.code}")
                callback?.initError(InitError.ARG_ERROR_CHANNEL.code, InitError.ARG_ERROR_CHANNEL.msg)
                return
            }
            // The callback and config are keyed by app_id so authentication can find them later.
            // The SDKConstant values set next are what the HANDLER_MSG_RULE branch authenticates
            // with.
            putInitCallback(app_id, callback)
            GMSDKUtil.putInitConfig(app_id, InitConfig(app_id, app_key, channel))
            SDKConstant.SDK_APP_KEY = app_key
            SDKConstant.SDK_APP_ID = app_id
            SDKConstant.SDK_CHANNEL = channel
            SDKContextHolder.setSDKContext(context)
            DeviceInfoConstant.initDeviceInfo(context)
            // Marks the flag so the timeout branch stands down, then posts dealOaidBack onto the
            // main-looper handler instead of running it in the callback itself.
            OaidHelper.getInstance().setOaidGotCallback {
                mOaidCallBackDone = true
                Log.i("OaidHelper", "OaidGotCallback,oaid=$it")
                GMLogUtils.writeLog("OaidGotCallback,$it")
                DeviceInfoConstant.getDeviceId(context)
                mHandler.post { dealOaidBack() }
            }
            // The value read here is discarded; the OAID that matters is the one delivered to the
            // callback above.
            OaidHelper.getInstance().oaid
            // Authentication is deferred 600 ms and the OAID fallback 3000 ms, both on the main
            // looper.
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_RULE, 600)
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_OAID_NOT_BACK, 3000)
        } catch (e: Exception) {
            e.printStackTrace()
            GMSDKUtil.removeInitConfig(app_id)
            GMLogUtils.writeLog("init fail,${InitError.EXCEPTION.code},${e.message}")
            callback?.initError(InitError.EXCEPTION.code, InitError.EXCEPTION.msg)
        }
    }

    /**
     * 验证appId
     */
    fun authAppId(app_id: String, app_key: String, channel: String, callback: IInitCallback? = null) {
        try {
            // Extra app ids can be authorised only after GMSDKUtil.inited is set, which happens
            // inside a successful init-path authentication response.
            if (!GMSDKUtil.inited) {
                Log.e(TAG, "验证appId失败，初始化还未完成")
                GMLogUtils.writeLog("authAppId fail,${InitError.EXCEPTION_INIT_NOT_COMPLETE.code}")
                callback?.initError(InitError.EXCEPTION_INIT_NOT_COMPLETE.code, InitError.EXCEPTION_INIT_NOT_COMPLETE.msg)
                return
            }
            GMLogUtils.writeLog("authAppId")
            if (app_id.isEmpty()) {
                Log.e(TAG, "验证appId失败，app_id为空")
                GMLogUtils.writeLog("authAppId fail,${InitError.ARG_ERROR_APP_ID.code}")
                callback?.initError(InitError.ARG_ERROR_APP_ID.code, InitError.ARG_ERROR_APP_ID.msg)
                return
            }
            if (app_key.isEmpty()) {
                Log.e(TAG, "验证appId失败，app_key为空")
                GMLogUtils.writeLog("authAppId fail,${InitError.ARG_ERROR_APP_KEY.code}")
                callback?.initError(InitError.ARG_ERROR_APP_KEY.code, InitError.ARG_ERROR_APP_KEY.msg)
                return
            }
            if (channel.isEmpty()) {
                Log.e(TAG, "验证appId失败，channel为空")
                GMLogUtils.writeLog("authAppId fail,${InitError.ARG_ERROR_CHANNEL.code}")
                callback?.initError(InitError.ARG_ERROR_CHANNEL.code, InitError.ARG_ERROR_CHANNEL.msg)
                return
            }
            // Unlike init, SDKConstant is left untouched and isInit is false, so success only logs
            // and calls initSuccess without starting modules again.
            putInitCallback(app_id, callback)
            GMSDKUtil.putInitConfig(app_id, InitConfig(app_id, app_key, channel))
            authentication(app_id, false)
        } catch (e: Exception) {
            e.printStackTrace()
            GMSDKUtil.removeInitConfig(app_id)
            GMLogUtils.writeLog("authAppId fail,${InitError.EXCEPTION.code},${e.message}")
            callback?.initError(InitError.EXCEPTION.code, InitError.EXCEPTION.msg)
        }
    }

    /**
     * 鉴权
     */
    private fun authentication(appId: String, isInit: Boolean) {
        // Drops any still-pending delayed authentication, so a queued HANDLER_MSG_RULE does not
        // send a second request after this one.
        mHandler.removeMessages(HANDLER_MSG_RULE)
        val paramsMap: MutableMap<String, Any?> = mutableMapOf()
        paramsMap["appid"] = appId
        val appraisalRequest = SDKAppraisalRequest()
        appraisalRequest.setCallBack(object : AbsBaseRequest.CallBack<ResponseBean<SdkAppraisalBean>>() {
            // The callback is looked up when this listener is created, that is, when
            // authentication starts. A callback stored for the same app_id afterwards is not used
            // by this request.
            val callback = getInitCallback(appId)
            override fun onRequestSuccess(response: ResponseBean<SdkAppraisalBean>?) {
                // A null response and a null data field are both treated as failure: the config
                // for this app_id is removed and the matching InitError is reported.
                if (response == null) {
                    GMSDKUtil.removeInitConfig(appId)
                    Log.e(TAG, "鉴权失败,${appId},${InitError.AUTH_FAIL_RESPONSE.code},${InitError.AUTH_FAIL_RESPONSE.msg}")
                    GMLogUtils.writeLog("auth fail,$appId,${InitError.AUTH_FAIL_RESPONSE.code}")
                    callback?.initError(InitError.AUTH_FAIL_RESPONSE.code, InitError.AUTH_FAIL_RESPONSE.msg)
                    return
                }
                val bean = response.data
                if (bean == null) {
                    GMSDKUtil.removeInitConfig(appId)
                    Log.e(TAG, "鉴权失败,${appId},${InitError.AUTH_FAIL_RESPONSE_DATA.code},${InitError.AUTH_FAIL_RESPONSE_DATA.msg}")
                    GMLogUtils.writeLog("auth fail,$appId,${InitError.AUTH_FAIL_RESPONSE_DATA.code}")
                    callback?.initError(InitError.AUTH_FAIL_RESPONSE_DATA.code, InitError.AUTH_FAIL_RESPONSE_DATA.msg)
                    return
                }
                GMLogUtils.sdkLog("鉴权成功,$appId")
                // Only the init path uses the returned flags. For example, login == 1 resolves and
                // starts the login module, while any other value records a failopen_login event
                // instead.
                if (isInit) { //初始化
                    val statistical = bean.statistical
                    val login = bean.login
                    val pay = bean.pay
                    val tripartite = bean.tripartite
                    val tracker = bean.tracker
                    val netSampleRate = bean.netSampleRate
                    val vipLevel = bean.vip_level
                    val crash = bean.crash
                    val stsToken = bean.stsToken
                    SDKConstant.ALIYUN_ACCESS_KEY_ID = stsToken?.accessKeyId.toString()
                    SDKConstant.ALIYUN_ACCESS_KEY_SECRET = stsToken?.accessKeySecret.toString()
                    SDKConstant.ALIYUN_SECURITY_TOKEN = stsToken?.securityToken.toString()
                    SDKConstant.ALIYUN_LOGSTORE = stsToken?.logstore.toString()
                    SDKConstant.ALIYUN_PROJECT = stsToken?.project.toString()
                    SDKConstant.ALIYUN_ENDPOINT = stsToken?.endpoint.toString()
                    SDKConstant.ALIYUN_EXPIRATION = stsToken?.expiration.toString()
                    HttpConstant.statisticsUrl = "https://${SDKConstant.ALIYUN_PROJECT}.${SDKConstant.ALIYUN_ENDPOINT}"
                    // Setting inited here makes later init calls return early and lets authAppId
                    // proceed.
                    GMSDKUtil.inited = true
                    StatisConstant.init()
                    if (login == 1) {
                        loginService = SDKServiceUtil.getLoginService()
                        loginService?.loginModuleInit(SDKContextHolder.getContext(), login)
                    } else {
                        StatisManager.setOnEvent("failopen_login")
                    }
                    if (pay == 1) {
                        payService = SDKServiceUtil.getPayService()
                        payService?.payModuleInit(SDKContextHolder.getContext(), pay)
                    }
                    if (tripartite == 1) {
                        tripartiteService = SDKServiceUtil.getTripartiteService()
                        tripartiteService?.tripartiteModuleInit(SDKContextHolder.getContext(), tripartite)
                    }
                    // The APM module is started whatever the other flags are, with tracker,
                    // netSampleRate and crash passed through.
                    apmService = SDKServiceUtil.getApmService()
                    apmService?.apmModuleInit(SDKContextHolder.getContext(), tracker, netSampleRate, crash)
                    GMLogUtils.writeLog("auth suc,${appId},${response.code},${response.msg},${statistical},${login},${pay},${tripartite},${tracker},${netSampleRate},${vipLevel},${crash}")
                } else {
                    GMLogUtils.writeLog("auth suc,${appId}")
                }
                // Both the init and authAppId paths end by calling the stored callback's
                // initSuccess.
                callback?.initSuccess()
            }

            // Server-reported failure: the config is removed and the server's code and message are
            // forwarded. Code 20046 has its message replaced with the system-time error text
            // first.
            override fun onRequestDefeat(data: ResponseBean<*>) {
                GMSDKUtil.removeInitConfig(appId)
                Log.e(TAG, "鉴权失败，${appId},${data.msg}")
                GMLogUtils.writeLog("auth fail,${appId},${data}")
                if (20046 == data.code) {
                    data.msg = SYSTEM_DATE_ERROR
                }
                callback?.initError(data.code, data.msg)
            }
        })
        appraisalRequest.sendPostJsonRequest(paramsMap)
    }

    /**
     * Posted from the OAID callback, so these StatisConstant calls run on the main thread after
     * the OAID has been delivered.
     */
    private fun dealOaidBack() {
        StatisConstant.onDeviceStart()
        StatisConstant.oaidError()
    }

    /**
     * Returns false when the asset is missing or empty, in which case only SDK_PACK_NAME has been
     * set. It also returns false when app_id or sign_key is empty. Content that is not valid JSON
     * makes the JSONObject constructor throw, and nothing here catches it.
     */
    private fun initConfigureInfo(context: Context): Boolean {
        HttpConstant.SDK_PACK_NAME = GMAppUtil.getAppName(context)
        val sdkContent = GMConfigureUtil.getAssetsString(context, SDK_INFO_FILENAME)
        if (sdkContent.isNullOrEmpty()) {
            return false
        }
        val sdkObject = JSONObject(sdkContent)
        // Each key is read through GMConfigureUtil.isSdkInfo into its matching HttpConstant field.
        HttpConstant.SDK_CHANNEL_ID = GMConfigureUtil.isSdkInfo(sdkObject, "channel")
        HttpConstant.SDK_APPID = GMConfigureUtil.isSdkInfo(sdkObject, "app_id")
        HttpConstant.SDK_SHA1Key = GMConfigureUtil.isSdkInfo(sdkObject, "sign_key") //sha1key
        HttpConstant.SDK_PROMOTE_ID = GMConfigureUtil.isSdkInfo(sdkObject, "promote_id")
        HttpConstant.SDK_GAME_ID = GMConfigureUtil.isSdkInfo(sdkObject, "game_id")     //游戏ID
        HttpConstant.SDK_JL_KEY = GMConfigureUtil.isSdkInfo(sdkObject, "jl_appkey")  //巨量引擎
        HttpConstant.SDK_JL_CHANNEL = GMConfigureUtil.isSdkInfo(sdkObject, "jl_channel")
        HttpConstant.SDK_GDT_ID = GMConfigureUtil.isSdkInfo(sdkObject, "gdt_userActionSetId") //广点通
        HttpConstant.SDK_GDT_KEY = GMConfigureUtil.isSdkInfo(sdkObject, "gdt_appSecretKey")
        HttpConstant.SDK_KS_KEY = GMConfigureUtil.isSdkInfo(sdkObject, "ks_appId") //快手
        HttpConstant.SDK_KS_NAME = GMConfigureUtil.isSdkInfo(sdkObject, "ks_appName")
        HttpConstant.SDK_KS_CHANNEL = GMConfigureUtil.isSdkInfo(sdkObject, "ks_appChannel")
        HttpConstant.SDK_UM_KEY = GMConfigureUtil.isSdkInfo(sdkObject, "umeng_appkey") //友盟
        HttpConstant.SDK_UM_CHANNEL = GMConfigureUtil.isSdkInfo(sdkObject, "umeng_channel")
        HttpConstant.SDK_RY_KEY = GMConfigureUtil.isSdkInfo(sdkObject, "ry_appkey") //热云
        HttpConstant.SDK_RY_CHANNEL = GMConfigureUtil.isSdkInfo(sdkObject, "ry_appname")

        HttpConstant.SDK_TRIPARTITE = GMConfigureUtil.isSdkInfo(sdkObject, "tripartite_channel") //第三方数据上报渠道
        HttpConstant.SDK_AGREEMENT_TIME = GMConfigureUtil.isSdkInfo(sdkObject, "agreement_time")
        val time = HttpConstant.SDK_AGREEMENT_TIME
        // 未配置协议时间或时间校验不通过时才读取协议地址
        if (time.isNullOrEmpty() || !TimeUtils.comparisonDate(time)) {
            HttpConstant.SDK_USER_PRIVACY = GMConfigureUtil.isSdkInfo(sdkObject, "user_privacy")  //用户协议地址
            HttpConstant.SDK_RESIGN_PRIVACY = GMConfigureUtil.isSdkInfo(sdkObject, "user_resign_privacy")  //实名制协议地址
            HttpConstant.SDK_CHILDREN_PRIVACY = GMConfigureUtil.isSdkInfo(sdkObject, "children_privacy")  //儿童隐私政策地址
            HttpConstant.SDK_SHARE_LIST = GMConfigureUtil.isSdkInfo(sdkObject, "third_list_privacy")  //SDK第三方共享名录地址
        }
        HttpConstant.SDK_READ_IMEI = GMConfigureUtil.isSdkInfo(sdkObject, "read_IMEI")  //读取IMEI是否开启
        HttpConstant.SDK_PARAMS_SIGN = GMConfigureUtil.isSdkInfo(sdkObject, "sdksign")  //SDK标识
        HttpConstant.SDK_DOMAIN = GMConfigureUtil.isSdkInfo(sdkObject, "corporation")  //接口地址配置
        // app_id and sign_key are the only required keys; every other key may be empty.
        if (HttpConstant.SDK_APPID.isNullOrEmpty() || HttpConstant.SDK_SHA1Key.isNullOrEmpty()) {
            Log.e(TAG, "APPID或者APPKEY为空")
            return false
        }
        return true
    }

    /**
     * ProcessLifecycleOwner's lifecycle must be observed from the main thread, so preInit has to
     * be called there. The observer gets three no-op handlers through inject before it is added.
     */
    private fun applicationOnCreate() {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        val processLifecycleObserver = ProcessLifecycleObserver()
        processLifecycleObserver.inject({ }, { }, { })
        lifecycle.addObserver(processLifecycleObserver)
    }

    /**
     * 存放初始化回调
     */
    private fun putInitCallback(appId: String, initCallback: IInitCallback?) {
        // A null callback is not stored, and a later call for the same app_id replaces the earlier
        // callback.
        initCallback ?: return
        if (initCallbackMap == null) {
            initCallbackMap = mutableMapOf()
        }
        initCallbackMap!![appId] = initCallback
    }

    /**
     * 获取初始化回调
     */
    internal fun getInitCallback(appId: String): IInitCallback? {
        // Returns null when no callback was stored for the app_id, and also before the map is
        // first created.
        return initCallbackMap?.get(appId)
    }

    @JvmStatic
    fun onResume(activity: Activity) {
        // Forwarded only once authentication has created loginService; before that this and
        // onPause are no-ops.
        loginService?.onResume(activity)
    }

    @JvmStatic
    fun onPause() {
        loginService?.onPause()
    }

    @JvmStatic
    fun onCreate() {
    }

    @JvmStatic
    fun onDestroy() {
    }

    @JvmStatic
    fun onStart() {
    }

    @JvmStatic
    fun onStop() {
    }

    @JvmStatic
    fun openLog(isLog: Boolean) {
        SDKConstant.IS_LOG = isLog
    }

    @JvmStatic
    fun setLaunchLogModel(launchLogModel: Boolean) {
        HttpConstant.LAUNCH_MODEL = launchLogModel
    }

    @JvmStatic
    @Throws(UnsupportedEncodingException::class)
    fun setUserAgent(ua: String) {
        // Stored URL-encoded as UTF-8, so "Mozilla 5.0" becomes "Mozilla+5.0" and reserved
        // characters become percent escapes.
        SDKConstant.USER_AGENT = URLEncoder.encode(ua, StandardCharsets.UTF_8.name())
    }

    @JvmStatic
    fun setIsBox(isBox: Boolean) {
        SDKConstant.IS_BOX = isBox
    }

    /**
     * 获取sdk版本号
     */
    @JvmStatic
    fun getSDKVersionName(): String {
        return SDKConstant.VERSION_NAME
    }
}
