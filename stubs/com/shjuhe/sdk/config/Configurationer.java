// Stand-in for the aggregator host's configuration (com.shjuhe.sdk), not served by any registry: the
// channel config is the JSON the host loads and hands over with load().
package com.shjuhe.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

public class Configurationer {
    private static Configurationer channelConf = new Configurationer(new JSONObject());

    private final JSONObject conf;

    private Configurationer(JSONObject conf) {
        this.conf = conf;
    }

    public static void load(JSONObject conf) {
        channelConf = new Configurationer(conf);
    }

    public static Configurationer getChannelConf() {
        return channelConf;
    }

    public String getAppid() {
        return conf.optString("appid");
    }

    public String getAppkey() {
        return conf.optString("appkey");
    }

    /** The value of a key; a missing key throws JSONException. */
    public Object getValue(String key) throws JSONException {
        return conf.get(key);
    }
}
