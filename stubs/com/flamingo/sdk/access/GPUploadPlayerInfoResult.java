// Stand-in for the channel's sign-in and billing SDK (com.flamingo.sdk.access), not served by any registry.
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
    public int mResultCode;

    public GPUploadPlayerInfoResult(int mResultCode) {
        this.mResultCode = mResultCode;
    }
}
