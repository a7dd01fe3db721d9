// Stand-in for the aggregator host's channel manager (com.shjuhe.sdk), not served by any registry:
// it hands the channel's init, login and pay results on to the game's listener.
package com.shjuhe.sdk.manager;

import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;

public class ChannelSdkManager {
    private static final ChannelSdkManager INSTANCE = new ChannelSdkManager();

    public static ChannelSdkManager getInstance() {
        return INSTANCE;
    }

    private ChannelListenerContainer.GameListener game() {
        return ChannelListenerContainer.getInstance().getListener();
    }

    public void onChannelInit(boolean success) {
        if (game() != null) {
            game().onInit(success);
        }
    }

    public void onChannelLogined(int status, String msg, JSONObject data) {
        if (game() != null) {
            game().onLogin(status, msg, data);
        }
    }

    public void onChannelPay(int status, String msg, JSONObject data) {
        if (game() != null) {
            game().onPay(status, msg, data);
        }
    }
}
