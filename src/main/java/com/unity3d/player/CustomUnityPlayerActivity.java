/*
 * Startup activity: onCreate sets up crash reporting, loads stored consent state and runs the UMP
 * consent check, which then starts the TradPlus ad SDK and a splash ad. initTradPlusSDK can be
 * reached from the synchronous canRequestAds check or from the consent-update callbacks, and
 * isBreakUMP keeps those two routes from both running it. Both splash paths (onAdLoaded and
 * onStart) show an ad only while isRemovedSpAd, isPlayingRewardAdOrInsertAd and
 * UnityCallAndroid.IsVIP are false and needShowSplashAd is true. Each show clears
 * needShowSplashAd, and a timer sets it back after 20 seconds, so shows from these paths are at
 * least that far apart. The static currentActivity lets UnityCallAndroid post work to this
 * activity.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dbtsdk.plug.unity.DBTSDKPlug;
import com.facebook.ads.AdSettings;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.tencent.bugly.crashreport.CrashReport;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.common.serialization.JSONException;
import com.tradplus.ads.common.serialization.JSONObject;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CustomUnityPlayerActivity extends UnityPlayerActivity {

    /**
     * Set in onCreate and read by UnityCallAndroid.DoVibrator to run on the UI thread; null until
     * the first onCreate.
     */
    public static CustomUnityPlayerActivity currentActivity;
    private static final String TAG = "UnitySplash";
    /**
     * When true, neither onAdLoaded nor onStart shows a splash.
     */
    private boolean isRemovedSpAd = false;
    /**
     * True from showAd until onAdClosed; onStart checks it so a second splash is not started over
     * one already on screen.
     */
    private boolean isShowingSpAd = false;
    public boolean isPlayingRewardAdOrInsertAd = false;
    /**
     * Read only in onAdLoaded and cleared on the first show, so later loads do not show an ad by
     * themselves and onStart handles later shows.
     */
    Boolean isFirstOpen = true;
    TPSplash tpSplash;
    FrameLayout frameLayout;
    /**
     * Guards onWindowFocusChanged, because tpSplash stays null until initTradPlusSDK runs.
     */
    Boolean tpIsInit = false;
    /**
     * Created as a daemon timer, so a pending restore does not keep the process alive.
     */
    Timer splashTimer = null;
    /**
     * Cleared by StartSplashTimer and set back to true on the timer's own thread.
     */
    Boolean needShowSplashAd = true;
    boolean isAuthorizationShowed = false;
    boolean isUseEEA = false;
    boolean isUseTestDevice = false;
    boolean isResetUMP = false;
    /**
     * A true value blocks both splash paths, since each checks UnityCallAndroid.IsVIP before
     * showing.
     */
    public static void SetShowBeginAdSwitch(boolean isVIP) {
        UnityCallAndroid.SetVIPType(isVIP);
    }

    /**
     * Opened in UMPLocalData; InitUMPSDK writes to it at its end, so it must be set before then.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // Crash reporting comes first so it covers the consent and ad setup that follow.
        this.initBugly();
        // Must run before InitUMPSDK, which uses sharedPreferences and would fail on null.
        this.UMPLocalData();
        this.InitUMPSDK();
    }

    public void InitOrientation(){
        Log.i("TestSYSDK", "InitOrientation0:" + getResources().getConfiguration().orientation);
        // Requests landscape only when currently portrait. A landscape device is left unchanged.
        if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // May still log portrait, because the requested rotation is applied after this call
        // returns.
        Log.i("TestSYSDK", "InitOrientation1:" + getResources().getConfiguration().orientation);
    }

    /**
     * Returns versionCode as a decimal string, e.g. 42 gives "42"; if the package lookup fails it
     * returns "0".
     */
    public static String getVersionCode(Context context)
    {
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return verCode+"";
    }

    /**
     * False when there is no active network; otherwise reports isAvailable, not isConnected as
     * GetNetwork does.
     */
    public boolean IsNetworkConnected()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null)
        {
            return activeNetInfo.isAvailable();
        }
        return false;
    }

    /**
     * Each crash sends an app_exception event with the numeric crash type, and Bugly gets a fixed
     * one-entry map and a fixed extra-data payload.
     */
    public void initBugly() {

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            public Map<String, String>  onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("Key", "Value");
                try {
                    JSONObject json = new JSONObject();
                    // Only crashType goes into the event; the error type, message and stack are
                    // not sent with it.
                    json.put("exception_type", crashType);
                    DBTSDKPlug.onNewEvent("app_exception", json.toString());
                } catch (JSONException e) {

                    e.printStackTrace();
                }

                return map;
            }

            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        CrashReport.initCrashReport(this.getApplicationContext(), SDKID.BuglyId, false, strategy);
    }

    /**
     * Reads the IAB TCF values the consent SDK keeps in default SharedPreferences and changes ad
     * settings only when gdprApplies is 1.
     */
    public void initTP_GDPR(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String addtlConsent = sp.getString("IABTCF_AddtlConsent", "");
        String purposeConsent = sp.getString("IABTCF_PurposeConsents", "");
        int gdprApplies = sp.getInt("IABTCF_gdprApplies", 0);
        if(gdprApplies == 1){
            if (!purposeConsent.isEmpty()){
                // The first character is purpose 1: "1011" means granted and passes 0; "0110"
                // means refused and passes 1. An empty string leaves the setting untouched.
                boolean purposeOneRefused = !String.valueOf(purposeConsent.charAt(0)).equals("1");
                TradPlusSdk.setGDPRDataCollection(this, purposeOneRefused?1:0);
            }
            if (!TextUtils.isEmpty(addtlConsent) && addtlConsent.contains("89")) {
                AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 1, 1000);
            }

        }
    }
    public void IsPlayingRewardAdOrInsertAd(boolean playingFlag){
        isPlayingRewardAdOrInsertAd = playingFlag;
    }

    public void IsRemovedSpAd(boolean isRemoved){
        this.isRemovedSpAd = isRemoved;
    }

    /**
     * Applies GDPR settings before initSdk so the SDK starts with them, then creates the splash,
     * puts a full-screen container on top of the Unity view and starts the first load.
     */
    public void initTradPlusSDK() {
        this.initTP_GDPR();
        // Makes UnityCallAndroid.CanInitAds return true from here on.
        UnityCallAndroid._canInitAds = true;
        TradPlusSdk.initSdk(this, SDKID.TpAppId);
        tpSplash = new TPSplash(this, SDKID.TpSpId);

        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("Admob_Direction", 1);
        // Load parameters are registered for the splash placement before loadAd runs below.
        GlobalTradPlus.getInstance().setUserLoadParam(SDKID.TpSpId, localExtra);

        frameLayout = new FrameLayout(this);
        // Fills the parent, so once added at the end the container covers the whole Unity view.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tpSplash.setAdListener(new SplashAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                Log.i(TAG, "splashonAdLoaded: ");
                if(isFirstOpen){
                    if(isRemovedSpAd == false){
                        if (isPlayingRewardAdOrInsertAd == false){
                            if(needShowSplashAd){
                                if(UnityCallAndroid.IsVIP == false){
                                    // Cleared before showAd, so a second load callback cannot
                                    // start another show.
                                    isFirstOpen = false;
                                    tpSplash.showAd();
                                    isShowingSpAd = true;
                                    StartSplashTimer();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                Log.i(TAG, "onAdLoadFailed: " + tpAdError.getErrorMsg());
                Log.i(TAG, "onAdLoadFailed: " + tpAdError.getErrorCode());
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                Log.i(TAG, "onAdImpression: ");
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                Log.i(TAG, "onAdClicked: ");
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                Log.i(TAG, "onAdClosed: ");
                // Lets onStart show the next splash; clearing the container stops it from covering
                // the game.
                isShowingSpAd = false;
                frameLayout.removeAllViews();
            }
        });
        // The first load passes no container; reloads in onWindowFocusChanged pass frameLayout.
        tpSplash.loadAd(null);
        mUnityPlayer.addView(frameLayout);
        tpIsInit = true;
        // delayInitAds is set only by the consent-form and consent-error callbacks, so only after
        // those paths is Unity's GameConfig.InitAdsMethod messaged.
        if (delayInitAds){
            Log.w("umpSDK", "delayInitAds");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.UnitySendMessage("GameConfig","InitAdsMethod", "");
                }
            });
            thread.start();
        }

    }

    /**
     * Example: a splash shown at t=0 blocks both paths until t=20 s, because needShowSplashAd
     * stays false until the timer fires.
     */
    public void StartSplashTimer() {
        // Block further splash ads until the timer re-enables them
        needShowSplashAd = false;
        // Cancelling the old timer leaves only one restore pending, so an earlier timer cannot
        // reopen the window early.
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        splashTimer = new Timer(true);
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "Can Start TPSSSplash !!!!!!!!!!!!!!!");
                needShowSplashAd = true;
            }
        }, 20000);


    }

    private void UMPLocalData(){
        sharedPreferences = this.getSharedPreferences("MyUMPState", MODE_PRIVATE);
        // Defaults to false when nothing is stored yet.
        isAuthorizationShowed = sharedPreferences.getBoolean("isAuthorizationShowed", false);
    }
    ConsentInformation consentInformation;

    private void InitUMPSDK() {
        if(isUseTestDevice && isUseEEA){
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                    .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID")
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .build();
        }
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Both callbacks run initTradPlusSDK unless the synchronous check below has already set
        // isBreakUMP.
        consentInformation.requestConsentInfoUpdate(this, params,
                () -> {
                    // Set when the synchronous check below already initialised ads, so neither
                    // update callback initialises again.
                    if (isBreakUMP){
                        return;
                    }
                    // No GDPR requirement, so no form is needed and ads start at once.
                    if(!CheckGdpr()){
                        Log.d(TAG, "InitUMPSDK,不需要处理UMP逻辑,直接初始化广告");
                        initTradPlusSDK();
                        return;
                    }
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this, loadAndShowError -> {
                                delayInitAds = true;
                                Log.d(TAG, "InitUMPSDK，展示失败或者关闭UMP，初始化TP");
                                initTradPlusSDK();
                            });
                },
                requestConsentError -> {
                    if (isBreakUMP){
                        return;
                    }
                    delayInitAds = true;
                    Log.d(TAG, String.format("InitUMPSDK，展示失败2 %s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                    initTradPlusSDK();
                });
        // canRequestAds uses consent cached from an earlier session, so on later launches ads
        // start without waiting for the update.
        if (consentInformation.canRequestAds()) {
            isBreakUMP = true;
            Log.d(TAG, "InitUMPSDK，之前请求过，直接展示广告");
            initTradPlusSDK();
        }
        if (isResetUMP){
            // Clears the stored consent state after the request has been sent.
            consentInformation.reset();
        }
        // Written as true on every run, whatever the consent outcome.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isAuthorizationShowed", true);
        editor.apply();
    }


    /**
     * Set by the form and error callbacks before they call initTradPlusSDK, which reads it.
     */
    boolean delayInitAds = false;

    /**
     * Set only by the synchronous canRequestAds check in InitUMPSDK.
     */
    boolean isBreakUMP = false;

    /**
     * True if the TCF gdprApplies value is 1; otherwise true only when UMP reports REQUIRED.
     * consentInformation must already be set.
     */
    boolean CheckGdpr(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int gdprApplies = sp.getInt("IABTCF_gdprApplies", 0);
        if(gdprApplies == 1){
            return true;
        }

        int status = consentInformation.getConsentStatus();
        return status == ConsentInformation.ConsentStatus.REQUIRED;
    }

    // 播放启动页
    @Override
    protected void onStart() {
        super.onStart();

        // Shows a splash that is already loaded each time the activity starts, under the same
        // limits as onAdLoaded, plus no splash already on screen.
        if (tpSplash != null && tpSplash.isReady()) {
            if (isRemovedSpAd == false) {
                if (isShowingSpAd == false) {
                    if (isPlayingRewardAdOrInsertAd == false) {
                        if (needShowSplashAd) {
                            if(UnityCallAndroid.IsVIP == false){
                                frameLayout.setVisibility(View.VISIBLE);
                                tpSplash.showAd();
                                isShowingSpAd = true;
                                StartSplashTimer();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // tpIsInit is checked first so tpSplash is never null here; losing focus with no ad ready
        // starts a reload so one can be ready for the next onStart.
        if(tpIsInit && !hasFocus && !tpSplash.isReady()){
            tpSplash.loadAd(frameLayout);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
