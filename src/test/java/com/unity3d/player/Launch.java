package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;
import com.tradplus.ads.open.TradPlusSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Launches the activity with the static state of a new process, and reads what was logged. */
final class Launch {
    static {
        // Android's default handler: Bugly hands crashes on to it, and without one ends the JVM.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
    }

    static ActivityController<CustomUnityPlayerActivity> build() {
        UnityCallAndroid._canInitAds = false;
        UnityCallAndroid.IsVIP = false;
        TradPlusSdk.appId = null;
        Utils.init(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(CustomUnityPlayerActivity.class);
    }

    /** Sets the active network to a connected one of the given type, or to none. */
    static void setNetwork(Integer type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    /** Waits up to five seconds for a line logged from another thread. */
    static long awaitLog(String tag, String text) throws InterruptedException {
        for (int i = 0; i < 100 && logged(tag, text) == 0; i++) {
            Thread.sleep(50);
        }
        return logged(tag, text);
    }
}
