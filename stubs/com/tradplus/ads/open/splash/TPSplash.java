// Stand-in for the TradPlus splash ad and its ad network: a load succeeds while a network is
// active, and a shown ad is a solid placeholder that closes itself after a few seconds.
package com.tradplus.ads.open.splash;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

public class TPSplash {
    /** How long a shown splash stays before it closes itself, as a splash's countdown does. */
    public static final long SHOW_MILLIS = 5000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private ViewGroup container;
    private boolean ready = false;

    public TPSplash(Context context, String adUnitId) {
        this.context = context;
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(ViewGroup container) {
        this.container = container;
        handler.post(() -> {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity.getActiveNetworkInfo() == null) {
                listener.onAdLoadFailed(new TPAdError(7, "No active network"));
                return;
            }
            ready = true;
            listener.onAdLoaded(new TPAdInfo(), new TPBaseAd());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        TPAdInfo adInfo = new TPAdInfo();
        if (container != null) {
            View placeholder = new View(context);
            placeholder.setBackgroundColor(Color.rgb(255, 140, 0));
            placeholder.setOnClickListener(v -> listener.onAdClicked(adInfo));
            container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        listener.onAdImpression(adInfo);
        handler.postDelayed(() -> listener.onAdClosed(adInfo), SHOW_MILLIS);
    }
}
