// Stand-in for the channel's sign-in and billing SDK (com.flamingo.sdk.access), not served by any registry.
package com.flamingo.sdk.access;

/** The player's role as reported to the channel; mType 100 start, 101 upgrade, 102 create. */
public class GPSDKPlayerInfo {
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mBalance;
    public String mGameVipLevel;
    public String mPartyName;
    public int mType;
}
