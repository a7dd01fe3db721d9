// Stand-in for the aggregator host's plug-in contract (com.shjuhe.sdk), which is not served by any
// registry: only the methods a channel plug-in implements.
package com.shjuhe.sdk.plugin;

import android.content.Context;

import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.RealNameCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public interface PluginProtocol {
    void initApplication(Context context);

    void splashAction(Context context);

    void initActivity(Context context);

    void login(Context context);

    boolean isLogined();

    void accountSwitch(Context context);

    void pay(JSONObject info) throws JSONException;

    void uploadRole(Map map);

    void onDestory(Context context);

    void onExit(ExitListener listener);

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> getPayExt();

    JSONObject getLoginData();

    JSONObject getPayData();

    HashMap<String, Object> getLoginResult();

    HashMap<String, Object> geyPayResult();

    void loginDataCallback(JSONObject jsonObject);

    void passPayInfo(Map map);

    void ownLogined(JSONObject jsonObject);

    void logout();

    void verifyRealName(RealNameCallBack realNameCallBack);
}
