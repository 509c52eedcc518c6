/*
 * Plain holder of the values Unity sends; MainSdk starts tracking with the four ids, and reads the
 * age limit and the button style for the login screen.
 */
package com.EvmeNex.BOG2.pangu.bean;

/**
 * Game parameters that Unity hands over as JSON through MyUnityToAndroid.setSDKParams.
 */
public class GameInfo {
    /** Minimum player age shown by the game's age badge. */
    public int ageLimit;
    /** Style name of the start-game button on the login screen. */
    public String startGameBtnStyle;
    /** The ids that every tracked event carries. */
    public String appId;
    public String channelId;
    public String serverId;
    public String merchantId;
}
