/*
 * Tests the base library against a local HttpServer. The server records each request's headers and
 * body and answers with status 200 and whatever answer holds. The tests cover the app config
 * registry, the encoded User-Agent header, the device info maps, and a signed request's success,
 * refusal and no-answer outcomes. setUp binds the server to a free loopback port and points
 * BASE_URL at it. tearDown stops it.
 */
package com.galravex.lib

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import org.robolectric.RuntimeEnvironment
import com.galravex.lib.bean.InitConfig
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.AbsBaseRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.HttpRequestHelper
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.oaid.OAIDConstants
import com.galravex.statistics.SDKConfigure
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class SdkFoundationTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port, which setUp reads back for BASE_URL.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Only the first value of each header is kept. HttpServer normalizes header names, so the
     * lookup uses User-agent.
     */
    private var lastHeaders = mutableMapOf<String, String>()
    private var lastBody = ""
    private var answer = ""

    @Before
    fun setUp() {
        // Answers every path with status 200, so refusals are expressed by the JSON code, not by
        // the HTTP status.
        server.createContext("/") { ex ->
            lastHeaders = ex.requestHeaders.mapValues { it.value.first() }.toMutableMap()
            lastBody = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val bytes = answer.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        SDKContextHolder.setApplicationContext(app)
        HttpRequestHelper.init()
        HttpConstant.BASE_URL = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun initConfigRegistry() {
        // Starts with no map: lookups, including a null id, return null, and removing an absent id
        // does nothing.
        GMSDKUtil.initConfigMap = null
        assertNull(GMSDKUtil.getInitConfig("a"))
        assertNull(GMSDKUtil.getInitConfig(null))
        GMSDKUtil.removeInitConfig("a")
        GMSDKUtil.putInitConfig("b", InitConfig("b", "kb"))
        GMSDKUtil.putInitConfig("a", InitConfig("a", "ka", "c1"))
        // Putting b again replaces its config but keeps its first position, so the order stays b,
        // then a.
        GMSDKUtil.putInitConfig("b", InitConfig("b", "kb2", "c2"))
        assertEquals(listOf("b", "a"), GMSDKUtil.initConfigMap!!.keys.toList())
        assertEquals("kb2", GMSDKUtil.getInitConfig("b")!!.appKey)
        // The two-argument InitConfig defaults channel to an empty string.
        assertEquals("", InitConfig("x", "y").channel)
        // Removing null does nothing. Removing b leaves only a.
        GMSDKUtil.removeInitConfig(null)
        GMSDKUtil.removeInitConfig("b")
        assertEquals(listOf("a"), GMSDKUtil.initConfigMap!!.keys.toList())
    }

    @Test
    fun userAgentIsEncodedAndReachesTheServer() {
        // With IS_BOX false, setUserAgent builds the SDK's own string, ending in the sdk version,
        // an empty app part and the network type.
        SDKConstant.IS_BOX = false
        DeviceInfoConstant.NETWORK_TYPE = "WIFI"
        GMSDKUtil.setUserAgent()
        // The suffix is the form encoding of " sdk/1.3.4 app/ net/WIFI": each slash becomes %2F
        // and each space becomes +.
        assertTrue(SDKConstant.USER_AGENT, SDKConstant.USER_AGENT.endsWith("+sdk%2F1.3.4+app%2F+net%2FWIFI"))
        HttpRequestHelper.postJson(HttpConstant.BASE_URL + "/ua", "{}")
        // The server must receive exactly the stored string, so the client sends it unchanged.
        assertEquals(SDKConstant.USER_AGENT, lastHeaders["User-agent"])

        // In box mode the caller's user agent replaces the built one, still form-encoded: the
        // slash becomes %2F, the space + and the Chinese characters UTF-8 percent escapes.
        SDKConfigure.setIsBox(true)
        SDKConfigure.setUserAgent("box/2 游戏")
        GMSDKUtil.setUserAgent()
        HttpRequestHelper.postJson(HttpConstant.BASE_URL + "/ua", "{}")
        assertEquals("box%2F2+%E6%B8%B8%E6%88%8F", lastHeaders["User-agent"])
        // Restores the default so later tests build the normal string.
        SDKConfigure.setIsBox(false)
    }

    @Test
    fun deviceInfoMaps() {
        // With SDK_READ_IMEI set to "0", the IMEI stays empty even though permission and a shadow
        // IMEI are set up below.
        HttpConstant.SDK_READ_IMEI = "0"
        // 4096 and 1024 MiB are given as bytes with shl 20, for example 4096L shl 20 = 4294967296.
        // TOTAL_RAM and avail_ram are expected back in MiB.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4096L shl 20; availMem = 1024L shl 20 })
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setImei("861234567890123")
        DeviceInfoConstant.initDeviceInfo(app)
        assertEquals("", DeviceInfoConstant.IMEI)
        // Switching to "1" lets initDeviceInfo read the IMEI. OAID is cleared, and the id asserted
        // below equals the IMEI.
        HttpConstant.SDK_READ_IMEI = "1"
        OAIDConstants.OAID = ""
        DeviceInfoConstant.initDeviceInfo(app)
        assertEquals("861234567890123", HttpConstant.IMEI)
        DeviceInfoConstant.getDeviceId(app)
        val info = DeviceInfoConstant.getDeviceInfo()
        // Fixes the exact keys and key order of the default device map. Any change to
        // getDeviceInfo breaks this.
        assertEquals(listOf("type", "model", "id1", "id2", "id3", "os", "width", "height", "lang", "id", "net_type",
            "mac", "oaid_ver", "ua"), info.keys.toList())
        assertEquals("861234567890123", info["id"])
        assertEquals(4096, DeviceInfoConstant.TOTAL_RAM)

        DeviceInfoConstant.initCPUUtil()
        DeviceInfoConstant.initBatteryUtil(app)
        // An empty height string is expected to become 0 in the V2 map, while "1080" becomes the
        // number 1080.
        DeviceInfoConstant.SCREEN_WIDTH = "1080"
        DeviceInfoConstant.SCREEN_HEIGHT = ""
        // HARMONY switches type to harmony and os to HARMONY_SYSTEM_VERSION. It is reset
        // afterwards so android comes back.
        DeviceInfoConstant.HARMONY = true
        DeviceInfoConstant.HARMONY_SYSTEM_VERSION = "4.0.0"
        val v2 = DeviceInfoConstant.getDeviceInfoV2(app)
        assertEquals(1080, v2["width"])
        assertEquals(0, v2["height"])
        assertEquals(1024, v2["avail_ram"])
        assertEquals("harmony", v2["type"])
        assertEquals("4.0.0", v2["os"])
        // CPU usage is only checked to lie between 0 and 100, since its value depends on the host.
        assertTrue(v2["cpu_usage"].toString().toFloat() in 0f..100f)
        DeviceInfoConstant.HARMONY = false
        assertEquals("android", DeviceInfoConstant.getDeviceInfoV2(app)["type"])
        // Undoes the battery listener and the IMEI switch so this state does not leak into other
        // tests.
        DeviceInfoConstant.unRegisterBatteryUtil()
        HttpConstant.SDK_READ_IMEI = ""
    }

    /**
     * Minimal request whose answer data is a string map, used only by send below.
     */
    class EchoRequest : AbsBaseRequest<ResponseBean<Map<String, String>>>() {
        override val path = "/echo"
    }

    /**
     * Posts appid a1 and polls the main looper for up to 5 seconds until either callback sets
     * result. Returns null on timeout.
     */
    private fun send(): Any? {
        var result: Any? = null
        EchoRequest().apply {
            setCallBack(object : AbsBaseRequest.CallBack<ResponseBean<Map<String, String>>>() {
                override fun onRequestSuccess(response: ResponseBean<Map<String, String>>?) { result = response }
                override fun onRequestDefeat(data: ResponseBean<*>) { result = data }
            })
        }.sendPostJsonRequest(mutableMapOf("appid" to "a1"))
        val end = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result
    }

    @Test
    fun requestSuccessAndDefeat() {
        // Registers a1 with key1 before the request. The body then carries appid a1, with time and
        // sign added.
        GMSDKUtil.putInitConfig("a1", InitConfig("a1", "key1", "c"))
        answer = """{"code":0,"msg":"ok","data":{"name":"x"}}"""
        val ok = send() as ResponseBean<*>
        assertEquals("x", (ok.data as Map<*, *>)["name"])
        val sent = JSONObject(lastBody)
        assertEquals("a1", sent.getString("appid"))
        // time is in seconds: it must be within 5 of currentTimeMillis / 1000.
        assertTrue(Math.abs(sent.getLong("time") - System.currentTimeMillis() / 1000) < 5)
        // Only the length of sign, 32, is checked.
        assertEquals(32, sent.getString("sign").length)

        // HTTP status stays 200. The nonzero code in the body comes back as the result's code and
        // msg.
        answer = """{"code":20001,"msg":"bad sign"}"""
        val refused = send() as ResponseBean<*>
        assertEquals(20001, refused.code)
        assertEquals("bad sign", refused.msg)

        // With the server stopped no answer arrives, and the result carries CODE_NO_ANSWER instead
        // of staying null.
        server.stop(0)
        val noAnswer = send() as ResponseBean<*>
        assertEquals(AbsBaseRequest.CODE_NO_ANSWER, noAnswer.code)
    }
}
