// Stand-in for the aggregator host's listener container (com.shjuhe.sdk), not served by any registry:
// it hands every channel result on to the game's listener.
package com.shjuhe.sdk.wrapper;

import org.json.JSONObject;

public class ChannelListenerContainer {
    /** The game's listener: what the host reports to the game. */
    public interface GameListener {
        void onInit(boolean success);

        void onLogin(int status, String msg, JSONObject data);

        void onPay(int status, String msg, JSONObject data);

        void onResult(int code, String msg, Object data);
    }

    private static final ChannelListenerContainer INSTANCE = new ChannelListenerContainer();

    private GameListener listener;

    public static ChannelListenerContainer getInstance() {
        return INSTANCE;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public GameListener getListener() {
        return listener;
    }

    public void onResult(int code, String msg, Object data) {
        if (listener != null) {
            listener.onResult(code, msg, data);
        }
    }
}
