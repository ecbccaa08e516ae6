// Stand-in for the TradPlus ad SDK's entry point: it keeps the app id and logs what it is given.
package com.tradplus.ads.open;

import android.content.Context;
import android.util.Log;

public class TradPlusSdk {
    public static String appId;

    public static void initSdk(Context context, String appId) {
        Log.i("TradPlusSdk", "initSdk " + appId);
        TradPlusSdk.appId = appId;
    }

    public static void setGDPRDataCollection(Context context, int level) {
        Log.i("TradPlusSdk", "setGDPRDataCollection " + level);
    }
}
