// Stand-in for the DBT analytics plug: it logs the events it is given.
package com.dbtsdk.plug.unity;

import android.util.Log;

public class DBTSDKPlug {
    public static void onNewEvent(String name, String json) {
        Log.i("DBTSDKPlug", "onNewEvent " + name + " " + json);
    }
}
