// Stand-in for the aggregator host's real-name callback (com.shjuhe.sdk), not served by any registry.
package com.shjuhe.sdk.callback;

public interface RealNameCallBack {
    /** The verification's outcome, coded as the host's pay results are: 1 success, 2 failed, 3 cancelled. */
    void onResult(int status, String msg);
}
