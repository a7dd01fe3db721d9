/*
 * Tests the public statistics API end to end. Records are stored locally and uploaded to the test
 * backend after authentication, or dropped, filtered or kept depending on app id, fields and send
 * outcome. started authenticates 10001, registers 10002 and flushes, then moves the mark past
 * everything sent so far, so each test sees only its own records. flushed forces an upload through
 * exitGame and leaves out failopen_login.
 */
package com.galravex.statistics

import com.galravex.SdkTestSupport
import com.galravex.SdkTestSupport.sent
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.db.GmDatabaseHelper
import com.galravex.statistics.bean.ExpandInfoBean
import com.galravex.statistics.bean.PayStatisBean
import com.galravex.statistics.bean.RoleStatisBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatisManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Count of records the test backend held before this test. sent(mark) returns only newer ones.
     */
    private var mark = 0

    @Before
    fun setUp() {
        SdkTestSupport.reset()
        mark = sent().size
    }

    private fun started() {
        assertEquals(listOf("ok"), SdkTestSupport.init(app).got)
        // Registers 10002 too, so events can name it as app_id.
        SdkTestSupport.authAppIdAndWait("10002")
        // Flushes init's own records before the mark is moved.
        StatisManager.exitGame()
        mark = sent().size
    }

    /** The records the backend took since the mark, after a flush. */
    private fun flushed(): List<JSONObject> {
        StatisManager.exitGame()
        return sent(mark).filter { it.getString("event") != "failopen_login" }
    }

    @Test
    fun userEventsAreKeptBeforeInitAndSentAfterIt() {
        SdkTestSupport.preInit(app)
        // Registers the config directly so records can be stored before authentication.
        com.galravex.lib.GMSDKUtil.putInitConfig("10001", com.galravex.lib.bean.InitConfig("10001", "k-10001-demo", "10"))
        StatisManager.setLogin("u1")
        StatisManager.setRegister("u2", mapOf("from" to "ad"))
        // Only two rows exist afterwards, so this login with an empty user_id is expected to store
        // nothing.
        StatisManager.setLogin("", "10001")
        // Records wait in the database and none are uploaded, because authentication has not
        // happened yet.
        assertEquals(2, GmDatabaseHelper.query(10).size)
        assertEquals(0, sent(mark).size)
        SdkTestSupport.init(app)
        // After init the stored records go out in insertion order, carrying the config's app_id
        // and channel.
        val got = flushed().filter { it.getString("event") in listOf("login", "register") }
        assertEquals(listOf("login", "register"), got.map { it.getString("event") })
        assertEquals("u1", got[0].getString("user_id"))
        assertEquals("10001", got[0].getString("app_id"))
        assertEquals("10", got[0].getString("channel"))
        assertEquals("ad", got[1].getJSONObject("ext").getString("from"))
        // A successful upload empties the table.
        assertEquals(0, GmDatabaseHelper.query(10).size)
    }

    @Test
    fun unknownAppIdIsDropped() {
        started()
        // An unregistered app_id is dropped at once and never stored.
        StatisManager.setLogin("u1", "99999")
        StatisManager.setOnEvent("x", "99999", mapOf())
        assertEquals(0, GmDatabaseHelper.query(10).size)
        StatisManager.setLogin("u1", "10002")
        // A registered second app is kept and sent under its own id.
        assertEquals("10002", flushed().single().getString("app_id"))
    }

    @Test
    fun roleEvents() {
        started()
        StatisManager.enterGame(RoleStatisBean(server_id = "s1", job_id = "mage"))
        StatisManager.setCreateRole(RoleStatisBean(role_id = "r1", server_id = "s1", job_id = "mage"), "10002")
        // Only three of the four calls are expected to arrive: this create_role without job_id
        // yields no record.
        StatisManager.setCreateRole(RoleStatisBean(role_id = "r1", server_id = "s1"))
        StatisManager.setRoleTask(RoleStatisBean(role_id = "r1", server_id = "s1", task_id = "t9"), mapOf("step" to 2))
        val got = flushed()
        assertEquals(listOf("enter_game", "create_role", "role_task"), got.map { it.getString("event") })
        assertEquals("10002", got[1].getString("app_id"))
        // task_id is a top-level field, while the extra map lands under ext.
        assertEquals("t9", got[2].getString("task_id"))
        assertEquals(2, got[2].getJSONObject("ext").getInt("step"))
    }

    @Test
    fun payEventsNeedAnAmountAboveZero() {
        started()
        // Builds beans that differ only in amount.
        fun bean(amount: Int?) = PayStatisBean(amount, "o1", "alipay", "r1", "s1")
        // Null, zero and negative amounts are all expected to produce no record, whatever the
        // method or app id.
        StatisManager.setPrePay(bean(null))
        StatisManager.setPrePay(bean(0))
        StatisManager.setPrePay(bean(-6))
        StatisManager.setPayFinish(bean(-6), "10001", mapOf())
        StatisManager.setPrePay(bean(6))
        // A pay_finish without channel is also expected to be dropped. Only the positive pre_pay
        // and the 10002 pay_finish arrive.
        StatisManager.setPayFinish(PayStatisBean(6, "o1", null, "r1", "s1"))
        StatisManager.setPayFinish(bean(6), "10002")
        val got = flushed()
        assertEquals(listOf("pre_pay", "pay_finish"), got.map { it.getString("event") })
        assertEquals(6, got[0].getInt("amount"))
        // The bean's channel arrives renamed pay_channel.
        assertEquals("alipay", got[0].getString("pay_channel"))
        assertEquals("10002", got[1].getString("app_id"))
    }

    @Test
    fun pageCustomBoxAndExpandInfo() {
        started()
        StatisManager.setAccessPage(mapOf("page" to "shop"))
        StatisManager.setBoxID("box-7")
        StatisManager.setExpandInfo(ExpandInfoBean(mapOf("vip" to 3)))
        StatisManager.setOnEvent("open_chest", "10002")
        // An empty event name is expected to be dropped.
        StatisManager.setOnEvent("")
        val got = flushed()
        assertEquals(listOf("access_page", "open_chest"), got.map { it.getString("event") })
        assertEquals("shop", got[0].getJSONObject("ext").getString("page"))
        // box_id and expand apply only to records made after they are set, so access_page still
        // has an empty box_id.
        assertEquals("", got[0].getString("box_id"))
        assertEquals("box-7", got[1].getString("box_id"))
        assertEquals(3, got[1].getJSONObject("expand").getInt("vip"))
        // Resets the shared box id and expand info so later tests start without them.
        StatisManager.setExpandInfo(ExpandInfoBean())
        StatisManager.setBoxID("")
    }

    @Test
    fun deviceStartLoginAndInfo() {
        started()
        // device_start is expected to be uploaded along with device_login, so the test waits for
        // at least two new records.
        StatisManager.deviceLogin()
        SdkTestSupport.idleUntil { sent(mark).size >= 2 }
        val got = flushed().map { it.getString("event") }
        assertTrue(got.toString(), got.containsAll(listOf("device_login", "device_start")))
        assertEquals(DeviceInfoConstant.getDeviceInfo(), StatisManager.printDeviceInfo())
        // getOAID equals the id3 entry of the device map.
        assertEquals(StatisManager.printDeviceInfo()["id3"], StatisManager.getOAID())
        assertTrue(StatisManager.getOAID().isNotEmpty())
    }

    @Test
    fun failedSendIsKeptAndExitClosesTheDatabase() {
        started()
        // A forged token makes the upload fail. The real token is saved so it can be restored.
        val token = SDKConstant.ALIYUN_SECURITY_TOKEN
        SDKConstant.ALIYUN_SECURITY_TOKEN = "forged"
        StatisManager.setLogin("u1")
        StatisManager.exitGame()
        // exitGame is expected to close the database. The failed record stays stored, and nothing
        // reaches the test backend.
        assertNull(GmDatabaseHelper.helper)
        assertEquals(0, sent(mark).size)
        assertEquals(1, GmDatabaseHelper.query(10).size)
        // With the real token back, the next flush sends the stored record and the table empties.
        SDKConstant.ALIYUN_SECURITY_TOKEN = token
        assertEquals("u1", flushed().single().getString("user_id"))
        assertEquals(0, GmDatabaseHelper.query(10).size)
    }
}
