/*
 * Turns each statistics event into one JSON record, stores it through GmDatabaseHelper, and
 * uploads stored records in batches to the statistics log service. Every public event method ends
 * in record. record resolves the app config and builds the body from fixed fields, the caller's
 * ext map and the shared boxId and expandInfo, then inserts it. Until init sets started, records
 * only pile up. After that, each insert queues send on the single-thread executor, so uploads run
 * one at a time in submission order. send drains the table fifty rows at a time and deletes rows
 * only after a 200 answer, so unsent rows remain for a later call.
 */
package com.galravex.statistics.constant

import android.util.Log
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.db.GmDatabaseHelper
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.HttpRequestHelper
import com.galravex.lib.oaid.OAIDConstants
import com.galravex.statistics.bean.ExpandInfoBean
import com.galravex.statistics.bean.PayStatisBean
import com.galravex.statistics.bean.RoleStatisBean
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * 统计事件：每个事件生成一条记录，先存入数据库，鉴权成功（[init]）后发往统计日志服务，发送成功后删除
 */
object StatisConstant {
    private const val TAG = "StatisConstant"
    /**
     * Rows per upload. send loops, so a backlog of 120 rows goes out as 50, 50 and 20.
     */
    private const val BATCH = 50
    /**
     * One worker thread runs every send, so two uploads never read and delete the same rows at
     * once.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * 鉴权成功后为 true，之前的记录只保存不发送
     */
    internal var started = false
    /**
     * Copied into every record as box_id. It is empty until setBoxID is called.
     */
    private var boxId = ""
    /**
     * Sent as the expand object on every later record. setExpandInfo replaces it whole and does
     * not merge it.
     */
    private var expandInfo: Map<String, Any> = emptyMap()

    /**
     * Login and register differ only in the event name. Both add user_id to the fixed fields.
     */
    fun setLogin(user_id: String, app_id: String? = null, map: Map<String, Any>? = null) =
        record("login", app_id, map, "user_id" to user_id)

    fun setRegister(user_id: String, app_id: String? = null, map: Map<String, Any>? = null) =
        record("register", app_id, map, "user_id" to user_id)

    /**
     * enterGame takes no app_id, so its record always goes to the first configured app.
     */
    fun enterGame(bean: RoleStatisBean, map: Map<String, Any>? = null) = record("enter_game", null, map, *role(bean))

    fun setCreateRole(bean: RoleStatisBean, app_id: String? = null, map: Map<String, Any>? = null) =
        record("create_role", app_id, map, *role(bean))

    fun setRoleTask(bean: RoleStatisBean, app_id: String? = null, map: Map<String, Any>? = null) =
        record("role_task", app_id, map, *role(bean))

    /**
     * Pre-pay and pay-finish share the pay() fields. amount is passed as given, and record drops
     * it only when it is null.
     */
    fun setPrePay(bean: PayStatisBean, app_id: String? = null, map: Map<String, Any>? = null) =
        record("pre_pay", app_id, map, *pay(bean))

    fun setPayFinish(bean: PayStatisBean, app_id: String? = null, map: Map<String, Any>? = null) =
        record("pay_finish", app_id, map, *pay(bean))

    /**
     * Page data travels only in ext. map is required here, unlike in the other events.
     */
    fun setAccessPage(map: Map<String, Any>, app_id: String? = null) = record("access_page", app_id, map)

    /**
     * event_name becomes the event field unchanged.
     */
    fun setOnEvent(event_name: String, app_id: String? = null, map: Map<String, Any>? = null) =
        record(event_name, app_id, map)

    fun setBoxID(box_id: String) {
        boxId = box_id
    }

    fun setExpandInfo(bean: ExpandInfoBean) {
        // Takes a copy, so later changes to the caller's map do not alter records. LinkedHashMap
        // keeps the key order.
        expandInfo = LinkedHashMap(bean.properties)
    }

    /**
     * 设备启动（OAID 回调之后）
     */
    fun onDeviceStart() {
        // Uses the getDeviceInfoV2 map instead of the default getDeviceInfo map, only for this
        // event.
        record("device_start", null, null, device = DeviceInfoConstant.getDeviceInfoV2(SDKContextHolder.getContext()))
    }

    /**
     * 记录获取 OAID 失败的原因
     */
    fun oaidError() {
        // When no OAID error text was set, no record is made.
        if (SDKConstant.OAID_ERROR.isNotEmpty()) {
            record("oaid_error", null, null, "error" to SDKConstant.OAID_ERROR)
        }
    }

    /**
     * 设备登录
     */
    fun onDeviceStartReception() = record("device_login", null, null)

    /**
     * The same map that record attaches when no device argument is given.
     */
    fun printDeviceInfo(): Map<String, Any> = DeviceInfoConstant.getDeviceInfo()

    fun getOAID(): String = OAIDConstants.OAID

    /**
     * 鉴权成功：开始发送，先发之前保存的记录
     */
    fun init() {
        // Set before the helpers start, so any record made from here on queues its own send.
        started = true
        DeviceInfoConstant.initCPUUtil()
        DeviceInfoConstant.initBatteryUtil(SDKContextHolder.getContext())
        // Flushes everything saved before authentication. Later records trigger their own sends.
        executor.execute { send() }
    }

    /**
     * 退出：发送保存的记录（最多等 5 秒），注销电池监听
     */
    fun exitGame() {
        try {
            // Waits at most 5 seconds for a flush queued behind any pending sends. On timeout the
            // task keeps running and the exception is only logged. Before init nothing is sent, so
            // records stay stored.
            if (started) executor.submit { send() }.get(5, TimeUnit.SECONDS)
        } catch (e: Exception) {
            Log.e(TAG, "exitGame: ${e.message}")
        }
        // Runs whether or not the flush succeeded.
        DeviceInfoConstant.unRegisterBatteryUtil()
    }

    /**
     * record later skips null role fields, so a bean with only server_id yields just that key.
     */
    private fun role(bean: RoleStatisBean) = arrayOf<Pair<String, Any?>>(
        "role_id" to bean.role_id, "server_id" to bean.server_id, "job_id" to bean.job_id, "task_id" to bean.task_id
    )

    /**
     * channel is renamed pay_channel, which leaves the top-level channel key for the app config's
     * channel.
     */
    private fun pay(bean: PayStatisBean) = arrayOf<Pair<String, Any?>>(
        "amount" to bean.amount, "order_id" to bean.order_id, "pay_channel" to bean.channel,
        "role_id" to bean.role_id, "server_id" to bean.server_id
    )

    /**
     * 生成一条记录：没有 app_id 时用第一个应用配置，app_id 未配置时丢弃
     */
    private fun record(
        event: String, app_id: String?, map: Map<String, Any>?, vararg fields: Pair<String, Any?>,
        device: Map<String, Any> = DeviceInfoConstant.getDeviceInfo(),
    ) {
        // Falls back to the first key of initConfigMap. With no map, appId stays null, and
        // getInitConfig(null) returns null (as SdkFoundationTest shows), so the event is dropped.
        val appId = app_id ?: GMSDKUtil.initConfigMap?.keys?.firstOrNull()
        val config = GMSDKUtil.getInitConfig(appId)
        // An unknown app_id drops the event instead of storing it under another app.
        if (config == null) {
            Log.e(TAG, "$event: app_id $appId 未配置，丢弃")
            return
        }
        // app_id and channel come from the config, not from the argument, so stored values match
        // the registered app.
        val body = JSONObject().put("event", event).put("app_id", config.appId).put("channel", config.channel)
        // Null values are skipped, so the key is absent rather than JSON null. For example, amount
        // null gives no amount key.
        fields.forEach { (key, value) -> if (value != null) body.put(key, value) }
        // These keys are put after fields, so a field with one of these names is overwritten. time
        // is in milliseconds.
        body.put("ext", JSONObject(map ?: emptyMap<String, Any>()))
            .put("box_id", boxId)
            .put("expand", JSONObject(expandInfo))
            .put("device", JSONObject(device))
            .put("time", System.currentTimeMillis())
        // If the insert fails, the record is lost and no send is queued for it.
        try {
            GmDatabaseHelper.insert(body.toString())
        } catch (e: Exception) {
            Log.e(TAG, "$event: ${e.message}")
            return
        }
        // Each stored record queues a send. When several are queued, the later ones may find an
        // empty table and return at once.
        if (started) executor.execute { send() }
    }

    /**
     * 把保存的记录发往统计日志服务，成功的删除，失败的留到下次
     */
    private fun send() {
        try {
            // Loops until the table is empty or an upload fails.
            while (true) {
                // Each row is used as (id, JSON text): second is parsed into the batch and first
                // is passed to delete.
                val rows = GmDatabaseHelper.query(BATCH)
                if (rows.isEmpty()) return
                val logs = JSONArray()
                rows.forEach { logs.put(JSONObject(it.second)) }
                // Posts the batch as a JSON array to the log store's track path, with the security
                // token and access key id headers.
                val (status, answer) = HttpRequestHelper.postJson(
                    "${HttpConstant.statisticsUrl}/logstores/${SDKConstant.ALIYUN_LOGSTORE}/track", logs.toString(),
                    mapOf(
                        "x-acs-security-token" to SDKConstant.ALIYUN_SECURITY_TOKEN,
                        "x-log-accesskeyid" to SDKConstant.ALIYUN_ACCESS_KEY_ID,
                    )
                )
                // Any status other than 200 stops the drain and leaves this batch stored for the
                // next send.
                if (status != 200) {
                    Log.e(TAG, "send failed: $status $answer")
                    return
                }
                // Deletes exactly the ids just sent, so rows inserted during the upload stay for
                // the next loop.
                GmDatabaseHelper.delete(rows.map { it.first })
            }
        } catch (e: Exception) {
            // Parse, network and database errors also end the drain and keep the rows.
            Log.e(TAG, "send failed: ${e.message}")
        }
    }
}
