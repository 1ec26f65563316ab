// Stand-in for the ad SDK, which is not served; ad services are not rebuilt. It calls no network
// and shows nothing: a load always succeeds, and a shown ad is closed at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad for one placement id.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Ignores both arguments and ties nothing to the placement id, while the real SDK requests its
     * ad for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    /**
     * Reports onAdLoaded on the main thread.
     */
    public void loadAd(LoadAdConfig loadAdConfig) {
        this.listener = loadAdConfig.listener;
        this.handler.post(() -> this.listener.onAdLoaded(this));
    }

    /**
     * Reports onInterstitialDisplayed and then onInterstitialDismissed, like an ad closed at once.
     */
    public void show() {
        this.listener.onInterstitialDisplayed(this);
        this.listener.onInterstitialDismissed(this);
    }

    /**
     * Drops a load that has not been reported yet.
     */
    public void destroy() {
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Its own builder: withAdListener sets the listener and build hands the config back.
     */
    public static class LoadAdConfig {
        private InterstitialAdListener listener;

        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
