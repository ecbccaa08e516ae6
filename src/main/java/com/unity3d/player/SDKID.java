/*
 * Public static identifiers read at startup: the activity passes TpAppId and TpSpId to the ad SDK
 * and splash, and BuglyId to crash reporting. The fields are not final, so code can replace a
 * value before it is read.
 */
package com.unity3d.player;

public class SDKID {
    public static String AfAppId = "";
    public static String AfDevKey = "YOUR_APPSFLYER_DEV_KEY";
    public static String TpSpId = "YOUR_TRADPLUS_SPLASH_ID";
    public static String TpRewardVideoId = "YOUR_TRADPLUS_REWARD_VIDEO_ID";
    public static String TpInsertId = "YOUR_TRADPLUS_INTERSTITIAL_ID";
    public static String TpBannerId = "YOUR_TRADPLUS_BANNER_ID";
    public static String TpAppId = "YOUR_TRADPLUS_APP_ID";
    public static String DBTId = "YOUR_DBT_ID";
    public static String BuglyId = "YOUR_BUGLY_APP_ID";
}
