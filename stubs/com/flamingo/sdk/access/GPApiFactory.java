// Stand-in for the channel's sign-in and billing SDK (com.flamingo.sdk.access), not served by any registry.
package com.flamingo.sdk.access;

import android.app.Activity;

public class GPApiFactory {
    private static IGPApi api;

    /** Makes the SDK's instance and hands it to the callback. */
    public static void getGPApiForMarshmellow(Activity activity, Callback<IGPApi> callback) {
        api = new IGPApi();
        callback.onCallBack(api);
    }

    /** The instance last handed out. */
    public static IGPApi getGPApi() {
        return api;
    }
}
