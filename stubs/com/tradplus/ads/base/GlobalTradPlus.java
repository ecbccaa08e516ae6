// Stand-in for the TradPlus ad SDK's global settings: it logs what it is given.
package com.tradplus.ads.base;

import android.util.Log;

import java.util.Map;

public class GlobalTradPlus {
    private static final GlobalTradPlus instance = new GlobalTradPlus();

    public static GlobalTradPlus getInstance() {
        return instance;
    }

    public void setUserLoadParam(String adUnitId, Map<String, Object> params) {
        Log.i("TradPlusSdk", "setUserLoadParam " + adUnitId + " " + params);
    }
}
