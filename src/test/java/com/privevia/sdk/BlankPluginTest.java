/*
 * Drives BlankPlugin through init, login, pay, role upload, account switch, logout, exit and
 * real-name checks against the IGPApi that GPApiFactory hands out. Each callback of the game
 * listener is recorded as a string in got, and each test compares the whole sequence. setUp
 * registers that listener before each test. start loads the configuration, initializes, logs in,
 * runs the main looper past the delayed login result and clears got, so a test sees only its own
 * callbacks. Tests then steer the IGPApi's answers with setPayAnswer, setExitAnswer and
 * setCertAnswer, and read the plugin's log lines through ShadowLog.
 */
package com.privevia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.RealNameCallBack;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BlankPluginTest {
    /**
     * Callbacks in arrival order, as kind:code:message, or as a bare word from the exit listener.
     * Tests compare the list whole, so one extra or missing callback fails them.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * JUnit makes a new instance of this class for each test method, so every test starts with a
     * fresh plugin and an empty list.
     */
    private final BlankPlugin plugin = new BlankPlugin();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener has to be in place before initActivity, because the init result arrives
        // synchronously inside that call, as initLoginAndLoginData shows.
        ChannelListenerContainer.getInstance().setListener(new ChannelListenerContainer.GameListener() {
            public void onInit(boolean success) { got.add("init:" + success); }
            public void onLogin(int status, String msg, JSONObject data) { got.add("login:" + status + ":" + msg); }
            public void onPay(int status, String msg, JSONObject data) { got.add("pay:" + status + ":" + msg); }
            public void onResult(int code, String msg, Object data) { got.add("result:" + code + ":" + msg); }
        });
    }

    /**
     * Brings the plugin to a signed-in state with channel_sdk_version 4.2. The login result is
     * posted 2000 ms later on the main looper, so the looper runs for 2 s before got is cleared.
     * Returns the IGPApi instance GPApiFactory last handed out, whose answers the test then
     * changes.
     */
    private IGPApi start(String appKey) throws Exception {
        Configurationer.load(new JSONObject().put("appid", "101").put("appkey", appKey).put("channel_sdk_version", "4.2"));
        plugin.initActivity(activity);
        plugin.login(activity);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        got.clear();
        return GPApiFactory.getGPApi();
    }

    private JSONObject order() throws Exception {
        return new JSONObject().put("role_id", "r1").put("role_name", "hero").put("product_name", "60 gems")
                .put("product_id", "p60").put("amount", "6").put("server_id", "s1").put("server_name", "S1")
                .put("extend", "x").put("order", "o-1");
    }

    @Test
    public void initLoginAndLoginData() throws Exception {
        Configurationer.load(new JSONObject().put("appid", "101").put("appkey", "k").put("channel_sdk_version", "4.2"));
        plugin.initActivity(activity);
        assertEquals(List.of("init:true"), got);
        plugin.login(activity);
        // After 1999 ms got still holds only init:true, and one more millisecond delivers the
        // login, which pins the delay at exactly 2000 ms.
        ShadowLooper.idleMainLooper(1999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, got.size());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("login:1:login success", got.get(1));
        JSONObject data = plugin.getLoginData();
        assertEquals(GPApiFactory.getGPApi().getLoginUin(), data.getString("uid"));
        assertEquals(GPApiFactory.getGPApi().getLoginToken(), data.getString("token"));
        assertTrue(plugin.isLogined());
        // channel_sdk_version from the loaded configuration appears in both the login extras and
        // the pay extras.
        assertEquals("4.2", plugin.getLoginExt().get("channel_sdk_version"));
        assertEquals("4.2", plugin.getPayExt().get("channel_sdk_version"));
    }

    @Test
    public void initErrorCodesAndLoginWithoutInit() throws Exception {
        Configurationer.load(new JSONObject().put("appid", "101").put("appkey", ""));
        plugin.initActivity(activity);
        assertEquals(List.of("init:false"), got);
        // mInitObsv is private, so reflection is used to reach the init observer. This feeds it
        // result codes that the IGPApi here never sends, since it answers only 0 or 2.
        java.lang.reflect.Field f = BlankPlugin.class.getDeclaredField("mInitObsv");
        f.setAccessible(true);
        IGPSDKInitObsv obsv = (IGPSDKInitObsv) f.get(plugin);
        obsv.onInitFinish(new GPSDKInitResult(1));
        obsv.onInitFinish(new GPSDKInitResult(3));
        obsv.onInitFinish(new GPSDKInitResult(9));
        // The list holds three entries, counting the first init:false, so only two of the codes 1,
        // 3 and 9 reach the listener, each as a failure.
        assertEquals(List.of("init:false", "init:false", "init:false"), got);
        plugin.login(activity);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Index 3 is the first callback after those three. Login without a successful init reports
        // status 2 with the virtual channel message. With no channel_sdk_version loaded, the login
        // extras stay empty.
        assertEquals("login:2:virtual channel login success", got.get(3));
        assertTrue(plugin.getLoginExt().isEmpty());
    }

    @Test
    public void payCodes() throws Exception {
        IGPApi api = start("k");
        // The IGPApi's pay answer starts at 4, which the plugin reports as status 3, cancelled;
        // answer 0 becomes status 1, success.
        plugin.pay(order());
        api.setPayAnswer(0);
        plugin.pay(order());
        plugin.pay(order().put("amount", "0"));
        // Answers 6 to 8 report nothing to the listener, so these three calls add nothing to got.
        for (int silent = 6; silent <= 8; silent++) {
            api.setPayAnswer(silent);
            plugin.pay(order());
        }
        api.setPayAnswer(0);
        plugin.pay(order().put("order", 123));
        JSONObject noOrder = order();
        noOrder.remove("order");
        plugin.pay(noOrder);
        api.logout();
        plugin.pay(order());
        // Nine pay calls give four callbacks. Answer 4 gives cancel and answer 0 gives success.
        // The zero amount, numeric order, missing order and signed-out calls yield only two pay
        // failed; the others report nothing.
        assertEquals(List.of("pay:3:pay cancel", "pay:1:pay success", "pay:2:pay failed", "pay:2:pay failed"), got);
    }

    @Test
    public void uploadRoleTypes() throws Exception {
        IGPApi api = start("k");
        Map<String, Object> role = new HashMap<>(Map.of("role_id", "r1", "role_name", "hero", "level", "3",
                "server_id", "s1", "server_name", "S1", "partyname", "p", "vip", "1", "balancenum", "2.5"));
        // Role type names map to mType codes: create 102, upgrade 101, start 100. The level string
        // passes through unchanged.
        int[] types = {102, 101, 100};
        String[] names = {"create", "upgrade", "start"};
        for (int i = 0; i < 3; i++) {
            role.put("type", names[i]);
            plugin.uploadRole(role);
            assertEquals(types[i], api.getLastPlayerInfo().mType);
            assertEquals("3", api.getLastPlayerInfo().mGameLevel);
        }
        // The IGPApi returns code 0 because the player is signed in and the player and server ids
        // are set. The plugin logs that success under its tag.
        assertTrue(ShadowLog.getLogsForTag("guopanSdkEnginePlugin").stream().anyMatch(l -> l.msg.equals("上报数据回调:成功")));
        role.put("type", "levelup");
        role.put("role_id", "r2");
        plugin.uploadRole(role);
        // An unknown type such as levelup causes no upload, so the last reported role still has id
        // r1 rather than r2.
        assertEquals("r1", api.getLastPlayerInfo().mPlayerId);
    }

    @Test
    public void switchLogoutAndChannelLogout() throws Exception {
        IGPApi api = start("k");
        // The account switch signs the player out of the IGPApi and is reported as result 10. The
        // following pay therefore fails even with answer 0, because a signed-out purchase gets -1.
        plugin.accountSwitch(activity);
        assertNull(api.getLoginUin());
        api.setPayAnswer(0);
        plugin.pay(order());
        plugin.logout();
        // A logout from the floating window reaches the plugin only through the inner event
        // observer it registered. It is reported like plugin.logout, as result 7.
        api.logoutFromFloatingWindow();
        assertEquals(List.of("result:10:logout switch", "pay:2:pay failed", "result:7:LOGOUT SUCCESS",
                "result:7:LOGOUT SUCCESS"), got);
    }

    @Test
    public void exitCodes() throws Exception {
        IGPApi api = start("k");
        ExitListener listener = new ExitListener() {
            public void onConfirm() { got.add("exit"); }
            public void onCancel() { got.add("stay"); }
        };
        // Exit answer 1, the default, calls onConfirm; answer 7 calls onCancel.
        plugin.onExit(listener);
        api.setExitAnswer(7);
        plugin.onExit(listener);
        assertEquals(List.of("exit", "stay"), got);
        // Reinitializing with an empty app key makes init fail, so the exit dialog answers 6 and
        // neither listener method runs. start has already emptied got.
        start("");
        plugin.onExit(listener);
        assertEquals(List.of(), got);
    }

    @Test
    public void verifyRealNameReportsEachOutcome() throws Exception {
        IGPApi api = start("k");
        RealNameCallBack callBack = (status, msg) -> got.add("realname:" + status + ":" + msg);
        // Cert answer 2, the default, gives status 1, success; answer 1 gives status 3, cancel.
        // Answer 0, which the IGPApi returns when signed out, gives status 2, failed.
        plugin.verifyRealName(callBack);
        api.setCertAnswer(1);
        plugin.verifyRealName(callBack);
        api.logout();
        plugin.verifyRealName(callBack);
        assertEquals(List.of("realname:1:real name success", "realname:3:real name cancel",
                "realname:2:real name failed"), got);
        // Verification success also leaves a log line under the plugin's tag.
        assertNotNull(ShadowLog.getLogsForTag("guopanSdkEnginePlugin").stream()
                .filter(l -> l.msg.startsWith("实名认证成功")).findFirst().orElse(null));
    }
}
