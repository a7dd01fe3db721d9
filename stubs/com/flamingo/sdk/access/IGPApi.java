// Stand-in for the channel's sign-in and billing SDK (com.flamingo.sdk.access), not served by any registry.
// Its answers come from its input and its own sign-in state. It never takes money: a purchase answers
// unpaid unless a test chooses another answer with setPayAnswer.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.UUID;

public class IGPApi {
    private static final String TAG = "GPApiStandIn";

    private boolean logOpen;
    private IGPSDKInnerEventObserver innerEventObserver;
    private boolean initialized;
    private String uin;
    private String token;
    private int signIns;
    private int payAnswer = 4;
    private int exitAnswer = 1;
    private int certAnswer = 2;
    private GPSDKPlayerInfo lastPlayerInfo;

    public void setLogOpen(boolean open) {
        logOpen = open;
    }

    /** The SDK's own windows need nothing from the activity here. */
    public void onCreate(Activity activity) {
    }

    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        innerEventObserver = observer;
    }

    /** Code 0 when the app id and key are given, else 2 (configuration error). */
    public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
        initialized = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        log("initSdk " + appId + " -> " + initialized);
        obsv.onInitFinish(new GPSDKInitResult(initialized ? 0 : 2));
    }

    /** Signs the player in with a new uid and token (code 0); code 1 when init did not succeed. */
    public void login(Application application, IGPUserObsv obsv) {
        if (!initialized) {
            obsv.onFinish(new GPUserResult(1));
            return;
        }
        signIns++;
        uin = "gp" + (System.currentTimeMillis() % 100000000L) + signIns;
        token = UUID.randomUUID().toString().replace("-", "");
        log("login " + uin);
        obsv.onFinish(new GPUserResult(0));
    }

    public String getLoginUin() {
        return uin;
    }

    public String getLoginToken() {
        return token;
    }

    public void logout() {
        log("logout " + uin);
        uin = null;
        token = null;
    }

    /** The player logs out in the SDK's floating window: the game hears it through onSdkLogout. */
    public void logoutFromFloatingWindow() {
        logout();
        if (innerEventObserver != null) {
            innerEventObserver.onSdkLogout();
        }
    }

    private boolean isSignedIn() {
        return uin != null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** -2 for a missing field or a price not above 0, -1 when not signed in, else the chosen answer. */
    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        int code;
        if (empty(payment.mItemName) || empty(payment.mItemId) || empty(payment.mSerialNumber)
                || empty(payment.mPlayerId) || empty(payment.mServerId)
                || payment.mItemCount <= 0 || payment.mItemPrice * payment.mRate <= 0) {
            code = -2;
        } else if (!isSignedIn()) {
            code = -1;
        } else {
            code = payAnswer;
        }
        log("buy " + payment.mSerialNumber + " " + payment.mItemPrice + " -> " + code);
        obsv.onPayFinish(new GPPayResult(code));
    }

    /** Tests only: the answer to the next purchases (0 paid, 4 cancelled, 6 to 8 polling, ...). */
    public void setPayAnswer(int code) {
        payAnswer = code;
    }

    public void createPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        uploadPlayerInfo(info, obsv);
    }

    /** 0 when signed in and the player and server ids are set, else 1. */
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        lastPlayerInfo = info;
        int code = isSignedIn() && !empty(info.mPlayerId) && !empty(info.mServerId) ? 0 : 1;
        log("uploadPlayerInfo type " + info.mType + " " + info.mPlayerId + " -> " + code);
        obsv.onUploadFinish(new GPUploadPlayerInfoResult(code));
    }

    /** The role last reported, for tests. */
    public GPSDKPlayerInfo getLastPlayerInfo() {
        return lastPlayerInfo;
    }

    /** The exit dialog: 6 when it can't open (init did not succeed), else the player's choice (1 exit, 7 close). */
    public void exit(IGPExitObsv obsv) {
        obsv.onExitFinish(new GPExitResult(initialized ? exitAnswer : 6));
    }

    public void setExitAnswer(int code) {
        exitAnswer = code;
    }

    /** The real-name window: 0 when not signed in, else the player's choice (1 cancelled, 2 verified). */
    public void openCertWindow(IGPOpenCertWindowObsv obsv) {
        obsv.onOpenCertWindowFinish(new GPOpenCertWindowResult(isSignedIn() ? certAnswer : 0));
    }

    public void setCertAnswer(int code) {
        certAnswer = code;
    }

    private void log(String msg) {
        if (logOpen) {
            Log.i(TAG, msg);
        }
    }
}
