// Stand-in for the channel's sign-in and billing SDK (com.flamingo.sdk.access), not served by any registry.
package com.flamingo.sdk.access;

public class GPSDKInitResult {
    public int mInitErrCode;

    public GPSDKInitResult(int mInitErrCode) {
        this.mInitErrCode = mInitErrCode;
    }
}
