// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the real library:
// written from the editor's calls. There is no ad service behind it.
package com.facebook.ads;

/**
 * Why an ad failed to load.
 */
public class AdError {
    public AdError(int errorCode, String errorMessage) {
    }
}
