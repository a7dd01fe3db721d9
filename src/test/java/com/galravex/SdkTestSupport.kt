/*
 * Shared test fixture. It starts the test backend once, lazily, on port 0 so the system picks a
 * free one, and the backend appends accepted records to a temp JSON-lines file that sent reads
 * back. reset returns the SDK's global flags, config map, OAID values, module call log, database
 * and backend clock to their starting state, so each test calls it first. init and
 * authAppIdAndWait call the real SDK entry points, then poll the main looper until the callback
 * answers.
 */
package com.galravex

import android.content.Context
import android.os.Looper
import backend.SdkBackend
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.db.GmDatabaseHelper
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.oaid.OAIDConstants
import com.galravex.statistics.SDKConfigure
import com.galravex.statistics.constant.StatisConstant
import com.galravex.statistics.listener.IInitCallback
import modules.SdkModuleStandIn
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.time.Duration

/** Shared by the SDK tests: the backend stand-in on a free port, and the SDK's state put back between tests. */
object SdkTestSupport {
    /**
     * One file for the whole run. reset never clears it, so tests count from a mark instead.
     */
    val records = Files.createTempFile("records", ".jsonl")!!
    val backend: SdkBackend by lazy { SdkBackend.start(0, records) }

    /**
     * got collects answers as ok or as code and msg joined by a space, the strings the tests
     * compare.
     */
    class Results : IInitCallback {
        val got = mutableListOf<String>()
        override fun initSuccess() { got += "ok" }
        override fun initError(code: Int, msg: String?) { got += "$code $msg" }
    }

    fun reset() {
        GMSDKUtil.inited = false
        GMSDKUtil.initConfigMap = null
        SDKConfigure.mOaidCallBackDone = false
        SDKConfigure.loginService = null
        StatisConstant.started = false
        OAIDConstants.OAID = ""
        SDKConstant.OAID_ERROR = ""
        SdkModuleStandIn.CALLS.clear()
        // Closing lets the next use reopen the database. Stored rows are not removed, as
        // StatisManagerTest relies on.
        GmDatabaseHelper.closeDatabase()
        backend.setClockOffsetSeconds(0)
    }

    /** Records the backend took since the mark (a count of earlier records). */
    fun sent(mark: Int = 0): List<JSONObject> = Files.readAllLines(records).drop(mark).map(::JSONObject)

    /**
     * Polls for up to 5 seconds, advancing the paused Robolectric main looper by 50 ms each turn
     * so posted callbacks run. On timeout it returns silently and leaves the caller's assertion to
     * fail.
     */
    fun idleUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun preInit(context: Context) {
        SDKConfigure.preInit(context)
        // Set after preInit, which sets BASE_URL itself (as SDKConfigureTest shows). This points
        // it at the test backend's port.
        HttpConstant.BASE_URL = "https://sdk.localhost:${backend.port}"
    }

    /** preInit, then init, and waits for its answer. */
    fun init(context: Context, appId: String = "10001", key: String = "k-$appId-demo"): Results {
        preInit(context)
        val results = Results()
        SDKConfigure.init(context, appId, key, "10", results)
        idleUntil { results.got.isNotEmpty() }
        return results
    }

    /** authAppId for a registered app, and waits for its answer. */
    fun authAppIdAndWait(appId: String): Results {
        val results = Results()
        SDKConfigure.authAppId(appId, "k-$appId-demo", "10", results)
        idleUntil { results.got.isNotEmpty() }
        return results
    }
}
