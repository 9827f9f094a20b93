// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the real library:
// written from the editor's calls. The editor only declares a field of this type.
package com.facebook.ads;

public class NativeAd {
}
