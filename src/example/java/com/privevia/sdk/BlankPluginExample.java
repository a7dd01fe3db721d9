/*
 * Plays the host app's side against BlankPlugin under Robolectric. A listener that prints every
 * init, login, pay and result callback is registered first, and a minimal app configuration is
 * loaded. Then the plug-in's init, login, pay, role upload, account switch, logout, exit and
 * real-name methods are called in order. Results go to stdout, and the plug-in's own log lines are
 * read back from ShadowLog at the end.
 */
package com.privevia.sdk;

import android.app.Activity;

import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Example: the host's part, driving the channel plug-in through its jobs and printing what comes back. */
@RunWith(RobolectricTestRunner.class)
public class BlankPluginExample {

    @Test
    public void run() throws Exception {
        // The listener is registered before any plug-in call, so callbacks raised during init or
        // login have somewhere to go.
        ChannelListenerContainer.getInstance().setListener(new ChannelListenerContainer.GameListener() {
            public void onInit(boolean success) { System.out.println("host got init: " + success); }
            public void onLogin(int status, String msg, JSONObject data) { System.out.println("host got login: " + status + " " + msg); }
            public void onPay(int status, String msg, JSONObject data) { System.out.println("host got pay: " + status + " " + msg); }
            public void onResult(int code, String msg, Object data) { System.out.println("host got result: " + code + " " + msg); }
        });
        // Only the app id, the key and the channel SDK version are set, and they are loaded before
        // the plug-in is created.
        Configurationer.load(new JSONObject("{\"appid\":\"10086\",\"appkey\":\"demo-key\",\"channel_sdk_version\":\"4.2.0\"}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BlankPlugin plugin = new BlankPlugin();

        plugin.initActivity(activity);
        plugin.login(activity);
        // Runs the paused main looper for 2 s of its clock, so work the plug-in posted or delayed
        // during init and login runs before the login data is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        System.out.println("getLoginData: " + plugin.getLoginData());
        System.out.println("getLoginExt: " + plugin.getLoginExt());

        // The same order object is reused: the first pay carries order-001, then the order key is
        // removed to show a pay without one.
        JSONObject order = new JSONObject().put("role_id", "r1").put("role_name", "hero").put("product_name", "60 gems")
                .put("product_id", "p60").put("amount", "6").put("server_id", "s1").put("server_name", "S1")
                .put("extend", "x").put("order", "order-001");
        System.out.println("pay order-001:");
        plugin.pay(order);
        order.remove("order");
        System.out.println("pay without \"order\" (nothing comes back):");
        plugin.pay(order);

        // Map.of gives an immutable map, so it is copied into a HashMap that the loop can update
        // with a new type before each upload.
        Map<String, Object> role = new HashMap<>(Map.of("role_id", "r1", "role_name", "hero", "level", "1",
                "server_id", "s1", "server_name", "S1", "partyname", "guild", "vip", "0", "balancenum", "0"));
        // The map is shared across the three uploads, so only type changes between the create,
        // upgrade and start calls.
        for (String type : new String[] {"create", "upgrade", "start"}) {
            role.put("type", type);
            plugin.uploadRole(role);
        }

        plugin.accountSwitch(activity);
        plugin.logout();
        plugin.onExit(new ExitListener() {
            public void onConfirm() { System.out.println("exit listener: confirm"); }
            public void onCancel() { System.out.println("exit listener: cancel"); }
        });
        plugin.verifyRealName((status, msg) -> System.out.println("host got real name: " + status + " " + msg));
        System.out.println("the plug-in's log:");
        // Only lines logged under this tag are printed; plug-in output under any other tag is left
        // out.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("guopanSdkEnginePlugin")) {
            System.out.println("  " + item.msg);
        }
    }
}
