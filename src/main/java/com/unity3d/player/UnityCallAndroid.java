/*
 * Static helpers that return device, locale, network and build facts through the utilcode app
 * context from Utils.getApp, plus vibration and two flags shared with the activity. The activity
 * sets _canInitAds when ads start, and it reads IsVIP, set through SetVIPType, before showing a
 * splash. Only GetNetwork checks that Utils.getApp is non-null.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class UnityCallAndroid {
    public static boolean _canInitAds = false;
    public static boolean IsVIP = false;
    /**
     * Created on the first DoVibrator call and reused after that.
     */
    private static Vibrator vibrator;

    /**
     * With a current activity it vibrates on the UI thread only if hardware exists; without one it
     * vibrates right away, with no hasVibrator check.
     */
    public static void DoVibrator(int milliseconds) {

        if (vibrator == null) {
            vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (CustomUnityPlayerActivity.currentActivity != null) {
            CustomUnityPlayerActivity.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(milliseconds);
                    }
                }
            });
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Returns "notReachable", "wifi" or "mobile"; any other connected type, such as ethernet, and
     * a missing app context both give "".
     */
    public static String GetNetwork() {
        if (Utils.getApp() == null) {
            return "";
        }

        ConnectivityManager conn = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            // 网络未连接
            return "notReachable";
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            // 网络已经连接（wifi）
            return "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // 网络已经连接（流量）
            return "mobile";
        }

        return "";
    }

    /**
     * Uses the default Locale, which can differ from the configuration locale used by GetCountry;
     * the country may be "".
     */
    public static String GetState() {
        Locale l = Locale.getDefault();
        return l.getCountry();
    }

    public static int GetAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String GetDeviceId() {
        return DeviceUtils.getUniqueDeviceId();
    }

    /**
     * When the label is a literal string rather than a resource, labelRes is 0, getString throws,
     * and the method returns null.
     */
    public static String GetAppName() {
        try {
            PackageManager pm = Utils.getApp().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(Utils.getApp().getPackageName(), 0);
            int labelResource = pi.applicationInfo.labelRes;
            return Utils.getApp().getResources().getString(labelResource);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True once initTradPlusSDK has run in the activity.
     */
    public static boolean CanInitAds() {
        return _canInitAds;
    }

    public static String GetPhoneBrand() {
        return Build.BRAND;
    }

    public static String GetPhoneModel() {
        return Build.MODEL;
    }

    public static String GetBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String GetDeviceManu() {
        return Build.MANUFACTURER;
    }

    public static int GetWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int GetHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Null when there is no TelephonyManager or the lookup throws; otherwise the operator name,
     * which may be empty.
     */
    public static String GetProvider() {
        String carrier = null;
        try {
            TelephonyManager telManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            carrier = telManager != null ? telManager.getNetworkOperatorName() : null;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return carrier;
    }

    public static String GetCountry() {
        Configuration config = Utils.getApp().getResources().getConfiguration();
        return config.locale.getCountry();
    }

    public static String GetLanguage() {
        Configuration config = Utils.getApp().getResources().getConfiguration();
        return config.locale.getLanguage();
    }

    public static String GetDeviceBoard() {
        // Formats as a bracketed list, e.g. "[arm64-v8a, armeabi-v7a]".
        return Arrays.toString(Build.SUPPORTED_ABIS);
    }

    /**
     * Null when no interface is named wlan0, when it has no hardware address, or when the lookup
     * throws.
     */
    public static String GetMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder buf = new StringBuilder();
                for (byte aByte : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon; negative bytes
                    // print as unsigned, so bytes 0x0A and 0xFF give "0A:FF:" before the trailing
                    // colon is removed.
                    buf.append(String.format("%02X:", aByte));
                }

                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean IsTablet() {
        return DeviceUtils.isTablet();
    }

    public static boolean IsEmulator() {
        return DeviceUtils.isEmulator();
    }

    public static boolean IsDeviceRooted() {
        return DeviceUtils.isDeviceRooted();
    }

    /**
     * Sets the VIP flag that both splash paths check.
     */
    public static void SetVIPType(boolean isVIP) {
        UnityCallAndroid.IsVIP = isVIP;
    }
}
