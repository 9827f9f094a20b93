// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the real library:
// written from the editor's calls. There is no ad service behind it.
package com.facebook.ads;

/**
 * Hears what happens to an InterstitialAd.
 */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
