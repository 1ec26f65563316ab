// Stand-in for the ad SDK, which is not served; ad services are not rebuilt. Shows no ad.
package com.facebook.ads;

/**
 * Callbacks of an InterstitialAd, on the main thread.
 */
public interface InterstitialAdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onInterstitialDismissed(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onLoggingImpression(Ad ad);
}
