/*
 * Launches the activity once and prints what UnityCallAndroid and getVersionCode answer, for
 * reading by eye rather than asserting. It fails only if the launch or one of the calls throws on
 * the test thread. It does not go through Launch, so no static flag is reset first.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the launcher activity under Robolectric, as Android would, then asks
 * UnityCallAndroid what the game asks. Run with: mvn -q test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void launch() {
        // Sends log lines to standard output, so whatever the launch logs appears among the
        // printed answers.
        ShadowLog.stream = System.out;
        // An uncaught exception on another thread is printed with its trace, and the test goes on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
        // Runs any main-looper task still pending, such as the stubs' posted consent and splash
        // callbacks, before the answers are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("CanInitAds: " + UnityCallAndroid.CanInitAds());
        System.out.println("GetAppName: " + UnityCallAndroid.GetAppName());
        System.out.println("getVersionCode: " + CustomUnityPlayerActivity.getVersionCode(CustomUnityPlayerActivity.currentActivity));
        System.out.println("GetNetwork: " + UnityCallAndroid.GetNetwork());
        System.out.println("GetCountry: " + UnityCallAndroid.GetCountry());
        System.out.println("GetLanguage: " + UnityCallAndroid.GetLanguage());
        System.out.println("GetState: " + UnityCallAndroid.GetState());
        System.out.println("GetAndroidVersion: " + UnityCallAndroid.GetAndroidVersion() + ", GetBuildVersion: " + UnityCallAndroid.GetBuildVersion());
        System.out.println("GetPhoneBrand: " + UnityCallAndroid.GetPhoneBrand() + ", GetPhoneModel: " + UnityCallAndroid.GetPhoneModel()
                + ", GetDeviceManu: " + UnityCallAndroid.GetDeviceManu() + ", GetDeviceBoard: " + UnityCallAndroid.GetDeviceBoard());
        // Both values are read from the device's display, as set up by Robolectric's qualifiers.
        System.out.println("GetWidth x GetHeight: " + UnityCallAndroid.GetWidth() + " x " + UnityCallAndroid.GetHeight());
        System.out.println("GetProvider: " + UnityCallAndroid.GetProvider() + ", GetMacAddress: " + UnityCallAndroid.GetMacAddress());
        System.out.println("GetDeviceId: " + UnityCallAndroid.GetDeviceId());
        System.out.println("IsTablet: " + UnityCallAndroid.IsTablet() + ", IsEmulator: " + UnityCallAndroid.IsEmulator()
                + ", IsDeviceRooted: " + UnityCallAndroid.IsDeviceRooted());
    }
}
