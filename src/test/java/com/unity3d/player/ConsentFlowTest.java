/*
 * Runs the activity through each consent outcome the UMP stub can give under Robolectric, and
 * checks that each one ends with ads started once. Launch.build resets the static flags before
 * every launch. ShadowLog gathers the log lines, and the tests count them. The stub keeps the
 * consent status in SharedPreferences, so it carries from one launch to the next within a test. A
 * German locale makes the stub require consent, the default locale does not, and removing the
 * network makes its update fail. Two more tests check which GDPR settings reach the ad SDKs and
 * that a crash becomes an event.
 */
package com.unity3d.player;

import static com.unity3d.player.Launch.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tradplus.ads.open.TradPlusSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentFlowTest {
    /** What each consent path ends in: ads started once, over the Unity view. */
    private static void assertAdsStarted(CustomUnityPlayerActivity activity) {
        assertTrue(UnityCallAndroid.CanInitAds());
        assertEquals(SDKID.TpAppId, TradPlusSdk.appId);
        // Counted across the whole launch, so a second initSdk call from another consent path
        // would make this 2.
        assertEquals(1, logged("TradPlusSdk", "initSdk"));
        // The splash container is expected to sit directly inside the Unity player view.
        assertSame(activity.mUnityPlayer, activity.frameLayout.getParent());
        assertTrue(activity.getSharedPreferences("MyUMPState", Context.MODE_PRIVATE).getBoolean("isAuthorizationShowed", false));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void requiredConsentShowsTheFormAndLastsToLaterLaunchesEvenOffline() throws Exception {
        CustomUnityPlayerActivity activity = Launch.build().setup().get();
        // The stub logs this only when it finds consent REQUIRED, which the de-DE locale gives.
        assertEquals(1, logged("UMP", "consent form shown"));
        assertAdsStarted(activity);
        // Awaited rather than counted at once, as this message may be logged off the test thread.
        assertEquals(1, Launch.awaitLog("Unity", "UnitySendMessage GameConfig.InitAdsMethod()"));

        // Only the logs are cleared; the OBTAINED status stays in the stub's preferences for the
        // next launch.
        ShadowLog.clear();
        activity = Launch.build().setup().get();
        assertTrue("started from onCreate", activity.isBreakUMP);
        assertAdsStarted(activity);
        // The stub leaves an OBTAINED status alone, so no form is shown again.
        assertEquals(0, logged("UMP", "consent form shown"));

        ShadowLog.clear();
        // Offline, the stub's update fails, so this launch rests on the stored consent alone.
        Launch.setNetwork(null);
        activity = Launch.build().setup().get();
        assertAdsStarted(activity);
    }

    @Test
    public void consentNotRequiredStartsAdsWithoutForm() {
        CustomUnityPlayerActivity activity = Launch.build().setup().get();
        assertAdsStarted(activity);
        assertEquals(0, logged("UMP", "consent form shown"));
        // Unlike the form and failed-update paths, no InitAdsMethod message goes to Unity here.
        assertEquals(0, logged("Unity", "InitAdsMethod"));
    }

    @Test
    public void failedUpdateStartsAdsAsTheFormDoes() throws Exception {
        // The stub's update then reports a FormError, and the test expects the same end as an
        // accepted form.
        Launch.setNetwork(null);
        CustomUnityPlayerActivity activity = Launch.build().setup().get();
        assertAdsStarted(activity);
        assertEquals(1, Launch.awaitLog("Unity", "UnitySendMessage GameConfig.InitAdsMethod()"));
    }

    @Test
    public void gdprConsentIsForwardedOnlyWhereGdprApplies() {
        CustomUnityPlayerActivity activity = Launch.build().setup().get();
        SharedPreferences tcf = PreferenceManager.getDefaultSharedPreferences(activity);
        // The first call sees no gdprApplies key and the second sees 0; neither may forward
        // anything.
        tcf.edit().putString("IABTCF_PurposeConsents", "1011").putString("IABTCF_AddtlConsent", "1~89.120").commit();
        activity.initTP_GDPR();
        tcf.edit().putInt("IABTCF_gdprApplies", 0).commit();
        activity.initTP_GDPR();
        // An empty text matches every AdSettings line, so any AdSettings call at all fails this.
        assertEquals(0, logged("TradPlusSdk", "setGDPRDataCollection") + logged("AdSettings", ""));

        tcf.edit().putInt("IABTCF_gdprApplies", 1).commit();
        activity.initTP_GDPR();
        // With gdprApplies 1, these stored strings are expected to give level 0 and the LDU
        // option.
        assertEquals(1, logged("TradPlusSdk", "setGDPRDataCollection 0"));
        assertEquals(1, logged("AdSettings", "setDataProcessingOptions [LDU]"));

        tcf.edit().putString("IABTCF_PurposeConsents", "0111").putString("IABTCF_AddtlConsent", "1~120").commit();
        activity.initTP_GDPR();
        assertEquals(1, logged("TradPlusSdk", "setGDPRDataCollection 1"));
        // Still 1 over the whole test, so the call with the new strings sent no data processing
        // options.
        assertEquals(1, logged("AdSettings", "setDataProcessingOptions"));
    }

    @Test
    public void crashIsSentAsAnAppExceptionEvent() throws Exception {
        Launch.build().setup();
        // Thrown on a thread of its own so the test thread goes on; join waits until that thread
        // has died.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crashing.start();
        crashing.join();
        assertEquals(1, Launch.awaitLog("DBTSDKPlug", "onNewEvent app_exception {\"exception_type\":0}"));
    }
}
