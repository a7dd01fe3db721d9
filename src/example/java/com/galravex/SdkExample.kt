/*
 * Drives the SDK's init, auth and statistics calls end to end under Robolectric against a local
 * backend started on its default port, printing each outcome. The backend is given
 * target/backend-records.jsonl, which is deleted first so the closing line count covers only this
 * run. Init and auth outcomes reach the results list through callback objects. waitFor keeps the
 * main looper running until the expected count is reached, so later steps start only after those
 * calls have answered or the wait has run out.
 */
package com.galravex

import android.app.Activity
import android.os.Looper
import backend.SdkBackend
import com.galravex.statistics.SDKConfigure
import modules.SdkModuleStandIn
import com.galravex.statistics.StatisManager
import com.galravex.statistics.bean.PayStatisBean
import com.galravex.statistics.bean.RoleStatisBean
import com.galravex.statistics.listener.IInitCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

/** Example: the SDK's flow against the backend stand-in, under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class SdkExample {
    /**
     * Each init or auth outcome adds one entry, so its size is what waitFor counts.
     */
    private val results = mutableListOf<String>()

    /**
     * The name tags the printed line and the results entry, so each outcome can be matched to the
     * call that produced it.
     */
    private fun callback(name: String) = object : IInitCallback {
        override fun initSuccess() {
            results += "$name: initSuccess"
            println("$name: initSuccess")
        }

        override fun initError(code: Int, msg: String?) {
            results += "$name: initError $code $msg"
            println("$name: initError $code $msg")
        }
    }

    /** Lets the main looper run (its clock moves on) until [count] results came back. */
    private fun waitFor(count: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (results.size < count && System.currentTimeMillis() < end) {
            // Each round moves the looper clock 100 ms and sleeps 20 ms of real time, so the 10 s
            // real deadline allows at most 500 rounds, about 50 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun run() {
        val records = Paths.get("target/backend-records.jsonl")
        Files.deleteIfExists(records)
        val backend = SdkBackend.start(SdkBackend.DEFAULT_PORT, records)
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            SDKConfigure.preInit(activity.application)
            println("SDK version ${SDKConfigure.getSDKVersionName()}")

            // Init runs twice, first with an empty channel string and then with channel 10;
            // waitFor(2) waits for one outcome from each.
            SDKConfigure.init(activity, "10001", "k-10001-demo", "", callback("init with empty channel"))
            SDKConfigure.init(activity, "10001", "k-10001-demo", "10", callback("init 10001"))
            waitFor(2)
            SDKConfigure.authAppId("10002", "k-10002-demo", "10", callback("authAppId 10002"))
            // The second auth uses an app id and key other than the demo pair; waitFor(4) counts
            // both inits and both auths.
            SDKConfigure.authAppId("99999", "unknown-key", "10", callback("authAppId 99999"))
            waitFor(4)
            // The OAID fallback runs 3000 ms after init and records the device start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

            // With init answered and the device start recorded, these calls report a login, a role
            // creation, the pre-pay and finish of one order with the same id and amount, and a
            // custom event.
            StatisManager.setLogin("user-1")
            StatisManager.setCreateRole(RoleStatisBean(role_id = "role-1", server_id = "s1", job_id = "warrior"))
            StatisManager.setPrePay(PayStatisBean(amount = 6, order_id = "order-1", channel = "alipay", role_id = "role-1", server_id = "s1"))
            StatisManager.setPayFinish(PayStatisBean(amount = 6, order_id = "order-1", channel = "alipay", role_id = "role-1", server_id = "s1"))
            StatisManager.setOnEvent("open_shop", "10002", mapOf("shop" to "gems"))
            println("printDeviceInfo: ${StatisManager.printDeviceInfo()}")
            println("getOAID: ${StatisManager.getOAID()}")
            StatisManager.exitGame()
            println("modules started: ${SdkModuleStandIn.CALLS}")
            // Each line of the record file is one record, so the line count is the number of
            // records the backend took during this run.
            println("the backend took ${Files.readAllLines(records).size} records, in $records")
        } finally {
            // The backend is stopped in finally, so its port is released even when a step throws.
            backend.stop()
        }
    }
}
