// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the real library:
// written from the editor's calls. There is no ad service behind it, so no ad ever loads.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: loadAd reports an error to the listener at once.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * There is no ad service, so the listener hears onError.
     */
    public void loadAd() {
        listener.onError(this, new AdError(1000, "No ad service"));
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Nothing is loaded, so nothing is shown.
     */
    public boolean show() {
        return false;
    }
}
