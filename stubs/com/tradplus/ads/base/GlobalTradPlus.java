// Stand-in for the TradPlus ad SDK's global settings: it keeps and logs what it is given.
package com.tradplus.ads.base;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GlobalTradPlus {
    private static final GlobalTradPlus instance = new GlobalTradPlus();
    public final Map<String, Map<String, Object>> userLoadParams = new HashMap<>();

    public static GlobalTradPlus getInstance() {
        return instance;
    }

    public void setUserLoadParam(String adUnitId, Map<String, Object> params) {
        Log.i("TradPlusSdk", "setUserLoadParam " + adUnitId + " " + params);
        userLoadParams.put(adUnitId, params);
    }
}
