// Stand-in for the TradPlus ad SDK's JSON error.
package com.tradplus.ads.common.serialization;

public class JSONException extends Exception {
    public JSONException(String message) {
        super(message);
    }
}
