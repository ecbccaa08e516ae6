/*
 * Drives the activity's splash ad against the TPSplash stub. That stub loads on the main looper
 * while a network is active and closes a shown ad after SHOW_MILLIS. Robolectric's main looper is
 * advanced by hand with idleFor, so posted loads and the delayed close run only when a test lets
 * time pass. leaveAndReturn imitates going to the background and back. The tests count lines under
 * the UnitySplash tag as the ad's load, impression, click and close.
 */
package com.unity3d.player;

import static com.unity3d.player.Launch.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tradplus.ads.open.splash.TPSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private static void idleFor(long millis) {
        // Runs every task due within the given time; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Leaves the app, which preloads the next splash, and comes back to it. */
    private static void leaveAndReturn(ActivityController<CustomUnityPlayerActivity> controller) {
        controller.pause();
        // Focus loss is reported by hand, so idleFor(0) can run the load it starts before the
        // activity resumes.
        controller.get().onWindowFocusChanged(false);
        idleFor(0);
        controller.stop().restart().resume();
    }

    @Test
    public void firstLoadShowsOnceThenNoneForTwentySeconds() {
        ActivityController<CustomUnityPlayerActivity> controller = Launch.build().setup();
        assertEquals(1, logged("UnitySplash", "onAdImpression"));
        // Lets the stub's delayed close fire.
        idleFor(TPSplash.SHOW_MILLIS);
        assertEquals(1, logged("UnitySplash", "onAdClosed"));

        leaveAndReturn(controller);
        assertTrue(controller.get().tpSplash.isReady());
        // A splash is ready, yet still only one impression: returning does not show it while
        // needShowSplashAd is unset.
        assertEquals(1, logged("UnitySplash", "onAdImpression"));
    }

    @Test
    public void returnToForegroundShowsThePreloadedSplash() {
        ActivityController<CustomUnityPlayerActivity> controller = Launch.build().setup();
        CustomUnityPlayerActivity activity = controller.get();
        idleFor(TPSplash.SHOW_MILLIS);
        activity.needShowSplashAd = true; // as StartSplashTimer's timer does 20 s on

        leaveAndReturn(controller);
        // Two impressions in all: the return showed the preloaded splash.
        assertEquals(2, logged("UnitySplash", "onAdImpression"));
        assertEquals(View.VISIBLE, activity.frameLayout.getVisibility());
        // The stub's placeholder is the container's only child, and its click listener reports
        // onAdClicked.
        activity.frameLayout.getChildAt(0).performClick();
        assertEquals(1, logged("UnitySplash", "onAdClicked"));

        // Set again while the first splash is still on screen, since its close is 5000 ms away.
        activity.needShowSplashAd = true;
        leaveAndReturn(controller);
        assertEquals("none while one shows", 2, logged("UnitySplash", "onAdImpression"));

        idleFor(TPSplash.SHOW_MILLIS);
        // Once closed, the container holds no placeholder.
        assertEquals(0, activity.frameLayout.getChildCount());
        // Without a network, the reload that follows fails in the stub.
        Launch.setNetwork(null);
        activity.tpSplash.showAd(); // uses up the ad preloaded above, so focus loss loads again
        activity.onWindowFocusChanged(false);
        idleFor(0);
        assertEquals(1, logged("UnitySplash", "onAdLoadFailed: No active network"));
        // A failed load leaves the stub not ready.
        assertFalse(activity.tpSplash.isReady());
    }

    @Test
    public void noSplashForVipAfterRemovalOrOverAnotherAd() {
        // build creates the activity without running onCreate, so flags can be set before setup.
        ActivityController<CustomUnityPlayerActivity> controller = Launch.build();
        CustomUnityPlayerActivity.SetShowBeginAdSwitch(true);
        controller.setup();
        assertTrue(UnityCallAndroid.IsVIP);

        controller = Launch.build();
        controller.get().IsRemovedSpAd(true);
        controller.setup();

        controller = Launch.build();
        controller.get().IsPlayingRewardAdOrInsertAd(true);
        controller.setup();
        assertEquals(0, logged("UnitySplash", "onAdImpression"));
        // Each of the three launches loaded a splash, yet none of them showed it.
        assertEquals(3, logged("UnitySplash", "splashonAdLoaded"));
    }
}
