// Stand-in for the channel's sign-in and billing SDK (com.flamingo.sdk.access), not served by any registry.
package com.flamingo.sdk.access;

public class GPOpenCertWindowResult {
    public int mErrCode;

    public GPOpenCertWindowResult(int mErrCode) {
        this.mErrCode = mErrCode;
    }
}
