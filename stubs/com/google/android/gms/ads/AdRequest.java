// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not the real library:
// written from the editor's calls. There is no ad service behind it.
package com.google.android.gms.ads;

/**
 * What AdView.loadAd is asked to load; made with new AdRequest.Builder().build().
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
