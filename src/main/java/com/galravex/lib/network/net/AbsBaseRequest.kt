/*
 * Sends a request as a JSON POST and turns the reply into a typed result or a failure. The
 * parameters are copied into a JSON body with a time in seconds and a sign. The sign uses the
 * appKey from GMSDKUtil's init config for the appid parameter, or an empty key when there is none.
 * The HTTP call runs on a shared cached thread pool. A reply with code 0 is parsed by Gson into
 * the subclass's type argument, and anything else becomes a ResponseBean. Either outcome is posted
 * to the main looper before the callback is called.
 */
package com.galravex.lib.network.net

import android.os.Handler
import android.os.Looper
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.network.net.bean.ResponseBean
import com.google.gson.Gson
import org.json.JSONObject
import java.lang.reflect.ParameterizedType
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * 接口请求：在后台线程以 JSON 发送参数（带时间与用该应用 appKey 生成的签名），
 * 把应答解析为 [T]，再回到主线程回调
 */
abstract class AbsBaseRequest<T> {
    abstract class CallBack<T> {
        abstract fun onRequestSuccess(response: T?)
        abstract fun onRequestDefeat(data: ResponseBean<*>)
    }

    private var callBack: CallBack<T>? = null

    /**
     * 接口路径，接在 [HttpConstant.BASE_URL] 之后
     */
    protected abstract val path: String

    fun setCallBack(callBack: CallBack<T>) {
        this.callBack = callBack
    }

    fun sendPostJsonRequest(params: MutableMap<String, Any?>) {
        val body = JSONObject()
        params.forEach { (key, value) -> body.put(key, value) }
        body.put("time", System.currentTimeMillis() / 1000)
        // The sign covers every body key, time included, so time must be put before this line; a
        // key added afterwards would go unsigned.
        body.put("sign", sign(body, GMSDKUtil.getInitConfig(params["appid"]?.toString())?.appKey ?: ""))
        val url = HttpConstant.BASE_URL + path
        // T is read from the direct superclass, so this needs a subclass declared with a concrete
        // type argument; otherwise the cast here throws.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        EXECUTOR.execute {
            var defeat: ResponseBean<*>
            try {
                val (status, text) = HttpRequestHelper.postJson(url, body.toString())
                val answer = if (text.isEmpty()) JSONObject() else JSONObject(text)
                // An HTTP 200 reply without a code field counts as CODE_NO_ANSWER rather than
                // success, while other statuses become the code themselves: a 500 without a code
                // gives code 500.
                val code = answer.optInt("code", if (status == 200) CODE_NO_ANSWER else status)
                if (code == 0) {
                    val response: T? = Gson().fromJson(text, type)
                    Handler(Looper.getMainLooper()).post { callBack?.onRequestSuccess(response) }
                    return@execute
                }
                defeat = ResponseBean<Any>(code, answer.optString("msg", "HTTP $status"))
            } catch (e: Exception) {
                defeat = ResponseBean<Any>(CODE_NO_ANSWER, "network error: ${e.message}")
            }
            // A reply with code 0 whose body Gson cannot map also ends up here, because that
            // exception is caught as CODE_NO_ANSWER with a network error message.
            Handler(Looper.getMainLooper()).post { callBack?.onRequestDefeat(defeat) }
        }
    }

    companion object {
        /**
         * 没有应答或应答无法解析
         */
        const val CODE_NO_ANSWER = -1
        private val EXECUTOR = Executors.newCachedThreadPool()

        /**
         * 签名：参数按键名排序拼成 k=v&k=v，接上 &key=appKey，取 MD5（小写十六进制）
         */
        @JvmStatic
        fun sign(params: JSONObject, appKey: String): String {
            // Example: keys appid=1 and time=5 with key k sign the text appid=1&time=5&key=k. Any
            // existing sign key is skipped, so a body that already has a sign gives the same
            // result.
            val text = params.keys().asSequence().filter { it != "sign" }.sorted()
                .joinToString("&") { "$it=${params.opt(it)}" } + "&key=" + appKey
            return MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
        }
    }
}
