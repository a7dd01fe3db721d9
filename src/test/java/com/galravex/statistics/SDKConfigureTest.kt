/*
 * Tests SDKConfigure end to end against the test backend: what preInit reads and sets up, how init
 * authenticates and starts modules, argument and refusal errors, the OAID fallback, lifecycle
 * hooks and launch logging. Each test starts from reset. Tests that check uploads first take a
 * mark of records already sent, flush with StatisManager.exitGame, then read only newer records.
 * SdkModuleStandIn.CALLS shows module calls as entries naming each call and its arguments.
 */
package com.galravex.statistics

import android.app.Activity
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.galravex.SdkTestSupport
import com.galravex.SdkTestSupport.Results
import com.galravex.SdkTestSupport.sent
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.oaid.OAIDConstants
import com.galravex.lib.util.TimeUtils
import com.galravex.lib.util.log.GMLogUtils
import modules.SdkModuleStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SDKConfigureTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = SdkTestSupport.reset()

    @Test
    fun preInitReadsTheAssetAndSetsTheDomain() {
        // Counts observers before preInit so the test can check that preInit adds exactly one to
        // the process lifecycle.
        val observers = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount
        SDKConfigure.preInit(app)
        assertEquals("10001", HttpConstant.SDK_APPID)
        assertEquals("0", HttpConstant.SDK_READ_IMEI)
        assertTrue(HttpConstant.SDK_USER_PRIVACY.endsWith("/privacy/user.html"))
        // This is the domain read from the asset. SdkTestSupport.preInit later overrides it with
        // the test backend's port.
        assertEquals("https://sdk.localhost:18443", HttpConstant.BASE_URL)
        assertEquals(observers + 1, (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount)
        // preInit alone starts only the two pre-init hooks, in this order.
        assertEquals(listOf("tripartitePreLInit", "apmModulePreInit"), SdkModuleStandIn.CALLS)
        // comparisonDate is true for a past date and false for a future or unparsable one.
        assertTrue(TimeUtils.comparisonDate("2000-01-01"))
        assertFalse(TimeUtils.comparisonDate("2999-01-01"))
        assertFalse(TimeUtils.comparisonDate("soon"))
    }

    @Test
    fun initAuthenticatesAndStartsTheModulesPerFlags() {
        // The mark is taken before init, so a failopen_login produced by this init would be seen.
        val mark = sent().size
        assertEquals(listOf("ok"), SdkTestSupport.init(app).got)
        assertTrue(GMSDKUtil.inited)
        // After init, the statistics URL points at the stats host on the test backend's port.
        assertEquals("https://stats.localhost:${SdkTestSupport.backend.port}", HttpConstant.statisticsUrl)
        // For app 10001, all four module inits follow the two pre-inits, each with the arguments
        // it was given.
        assertEquals(listOf("tripartitePreLInit", "apmModulePreInit", "loginModuleInit 1", "payModuleInit 1",
            "tripartiteModuleInit 1", "apmModuleInit 1 10 1"), SdkModuleStandIn.CALLS)
        // a second init after success does nothing
        SDKConfigure.init(app, "10002", "k-10002-demo", "10", null)
        // SDK_APP_ID stays 10001, so the second init did not authenticate again.
        assertEquals("10001", SDKConstant.SDK_APP_ID)

        // authAppId for a further app: success, its modules left as they are
        val second = SdkTestSupport.authAppIdAndWait("10002")
        assertEquals(listOf("ok"), second.got)
        // Still six calls: authAppId starts no modules.
        assertEquals(6, SdkModuleStandIn.CALLS.size)
        StatisManager.exitGame()
        // This init produced no failopen_login record.
        assertTrue(sent(mark).none { it.getString("event") == "failopen_login" })
    }

    @Test
    fun loginFlagOffRecordsFailopenLogin() {
        val mark = sent().size
        // For app 10002 neither the login nor the pay module starts, and apm is initialized with 0
        // 0 0.
        assertEquals(listOf("ok"), SdkTestSupport.init(app, "10002").got)
        assertTrue(SdkModuleStandIn.CALLS.none { it.startsWith("loginModuleInit") || it.startsWith("payModuleInit") })
        assertTrue(SdkModuleStandIn.CALLS.contains("apmModuleInit 0 0 0"))
        StatisManager.exitGame()
        // The only record uploaded after this init is failopen_login.
        assertEquals("failopen_login", sent(mark).single().getString("event"))
    }

    @Test
    fun argumentErrorsAndAuthAppIdBeforeInit() {
        val results = Results()
        SdkTestSupport.preInit(app)
        // authAppId before a successful init answers 10005 at once. The three init calls then fail
        // their argument checks in the order app_id, app_key, channel.
        SDKConfigure.authAppId("10002", "k-10002-demo", "10", results)
        SDKConfigure.init(app, "", "k", "10", results)
        SDKConfigure.init(app, "10001", "", "10", results)
        SDKConfigure.init(app, "10001", "k", "", results)
        assertEquals(listOf("10005 初始化还未完成", "10001 app_id为空", "10002 app_key为空", "10003 channel为空"), results.got)
        // Argument errors register no config for 10001.
        assertNull(GMSDKUtil.getInitConfig("10001"))

        SdkTestSupport.init(app)
        results.got.clear()
        // After init, authAppId runs the same three argument checks and gives the same codes.
        SDKConfigure.authAppId("", "k", "10", results)
        SDKConfigure.authAppId("10002", "", "10", results)
        SDKConfigure.authAppId("10002", "k", "", results)
        assertEquals(listOf("10001 app_id为空", "10002 app_key为空", "10003 channel为空"), results.got)
    }

    @Test
    fun refusedAuthenticationRemovesTheConfig() {
        // The test backend refuses a wrong key with 20002. The config is removed and inited stays
        // false.
        assertEquals(listOf("20002 bad signature"), SdkTestSupport.init(app, "10001", "wrong-key").got)
        assertNull(GMSDKUtil.getInitConfig("10001"))
        assertFalse(GMSDKUtil.inited)
        // An app id the test backend does not know answers 20001, with the id in the message.
        assertEquals(listOf("20001 unknown app id 77777"), SdkTestSupport.init(app, "77777").got)
        assertNull(GMSDKUtil.getInitConfig("77777"))

        // Skews the test backend's clock by an hour, so authentication answers 20046 about the
        // device time and no login module starts.
        SdkTestSupport.backend.setClockOffsetSeconds(3600)
        assertEquals(listOf("20046 您的设备系统时间异常，请更正后重新进入游戏！"), SdkTestSupport.init(app).got)
        assertEquals(0, SdkModuleStandIn.CALLS.count { it.startsWith("loginModuleInit") })
    }

    @Test
    fun oaidFallbackRecordsTheDeviceStart() {
        val mark = sent().size
        // Right after init the OAID callback has not finished, but the error text is already set.
        // The test then waits for the callback to complete and set the OAID.
        SdkTestSupport.init(app)
        assertFalse(SDKConfigure.mOaidCallBackDone)
        assertEquals("no OAID provider on this device", SDKConstant.OAID_ERROR)
        SdkTestSupport.idleUntil { SDKConfigure.mOaidCallBackDone }
        assertTrue(OAIDConstants.OAID.isNotEmpty())
        StatisManager.exitGame()
        val events = sent(mark).map { it.getString("event") }
        // Both device_start and oaid_error are uploaded. Their order is not checked.
        assertTrue(events.toString(), events.containsAll(listOf("device_start", "oaid_error")))
        // device_start's device.id equals the OAID obtained, so that record was built after the
        // OAID arrived.
        assertEquals(OAIDConstants.OAID, sent(mark).first { it.getString("event") == "device_start" }
            .getJSONObject("device").getString("id"))
    }

    @Test
    fun lifecycleHooksLogsAndVersion() {
        SdkTestSupport.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // onResume and onPause reach the modules. onResume's entry names the activity's class.
        SDKConfigure.onResume(activity)
        SDKConfigure.onPause()
        assertEquals(listOf("onResume Activity", "onPause"), SdkModuleStandIn.CALLS.takeLast(2))
        assertEquals("1.3.4", SDKConfigure.getSDKVersionName())

        // The launch log in filesDir must contain the auth success line for 10001 with its
        // comma-separated values.
        val launchLog = File(app.filesDir, "gm_sdk_launch.log")
        assertTrue(launchLog.readText().contains(" auth suc,10001,0,success,1,1,1,1,1,10,0,1\n"))
        // Turns launch-log mode off and console logging on, so writeLog reaches Logcat under
        // SDK_TAG but not the file.
        SDKConfigure.setLaunchLogModel(false)
        SDKConfigure.openLog(true)
        GMLogUtils.writeLog("after switch")
        // Back to launch-log mode with console logging off, so sdkLog's "quiet" never reaches
        // Logcat.
        SDKConfigure.setLaunchLogModel(true)
        SDKConfigure.openLog(false)
        GMLogUtils.sdkLog("quiet")
        assertFalse(launchLog.readText().contains("after switch"))
        // Of the two messages, only "after switch" appears under SDK_TAG.
        assertEquals(listOf("after switch"), ShadowLog.getLogsForTag(SDKConstant.SDK_TAG).map { it.msg }.filter { it in listOf("after switch", "quiet") })
    }
}
