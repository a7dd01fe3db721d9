// Stand-in for the channel's sign-in and billing SDK (com.flamingo.sdk.access), not served by any registry.
package com.flamingo.sdk.access;

import android.app.Activity;

/** One purchase: the item, its price and the player it is for. */
public class GPSDKGamePayment {
    public String mItemName;
    public String mPaymentDes;
    public float mItemPrice;
    public int mItemCount;
    public Activity mCurrentActivity;
    public String mSerialNumber;
    public String mItemId;
    public String mReserved;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mRate;
}
