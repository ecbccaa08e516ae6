/*
 * Checks the device answers that UnityCallAndroid gives the game against state set through
 * Robolectric's shadows: the network, locale qualifiers, build and telephony values, the vibrator
 * and the screen orientation. Most tests launch the activity through Launch first. Some only call
 * build, which resets static state and initialises Utils without creating the activity. The MAC
 * address test adapts to the machine that runs it, because it looks up wlan0 there itself.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.net.NetworkInterface;

@RunWith(RobolectricTestRunner.class)
public class UnityCallAndroidTest {
    /**
     * The Robolectric application, whose system services the shadows below configure.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void networkIsWifiMobileOrNotReachable() {
        CustomUnityPlayerActivity activity = Launch.build().setup().get();
        Launch.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals("wifi", UnityCallAndroid.GetNetwork());
        Launch.setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals("mobile", UnityCallAndroid.GetNetwork());
        // A connected mobile network counts as connected, as wifi does.
        assertTrue(activity.IsNetworkConnected());
        Launch.setNetwork(null);
        assertEquals("notReachable", UnityCallAndroid.GetNetwork());
        assertFalse(activity.IsNetworkConnected());
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void localeAnswersFollowTheDevice() {
        Launch.build();
        assertEquals("CA", UnityCallAndroid.GetCountry());
        assertEquals("fr", UnityCallAndroid.GetLanguage());
        // GetState is expected to give the country code as well.
        assertEquals("CA", UnityCallAndroid.GetState());
    }

    @Test
    public void appNameAndVersionComeFromTheManifest() {
        Launch.build();
        assertEquals("Unity Player", UnityCallAndroid.GetAppName());
        // getVersionCode takes any Context, here the application, and returns a String.
        assertEquals("1", CustomUnityPlayerActivity.getVersionCode(app));
    }

    @Test
    public void providerMakerAndMacAddressComeFromTheDevice() throws Exception {
        Launch.build();
        // Robolectric resets ShadowBuild between tests, so this manufacturer holds for this test
        // only.
        ShadowBuild.setManufacturer("Acme");
        assertEquals("Acme", UnityCallAndroid.GetDeviceManu());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Orange");
        assertEquals("Orange", UnityCallAndroid.GetProvider());
        String mac = UnityCallAndroid.GetMacAddress();
        // The expected answer depends on the host: null without a wlan0 interface, or else six
        // upper-case hex pairs split by colons, such as 0A:1B:2C:3D:4E:5F.
        if (NetworkInterface.getByName("wlan0") == null) {
            assertNull(mac);
        } else {
            assertTrue(mac, mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        }
    }

    @Test
    public void vibratesOnTheActivitysUiThread() {
        Launch.build().setup();
        UnityCallAndroid.DoVibrator(250);
        // DoVibrator is expected to post its work, so nothing vibrates until the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void orientationTurnsToLandscapeOnlyFromPortrait() {
        CustomUnityPlayerActivity activity = Launch.build().setup().get();
        activity.InitOrientation();
        // Robolectric's default qualifiers are portrait, so landscape is requested.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Adds landscape to the current qualifiers for the rest of this test; a launch made in
        // landscape leaves the request unspecified.
        RuntimeEnvironment.setQualifiers("+land");
        activity = Launch.build().setup().get();
        activity.InitOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }
}
