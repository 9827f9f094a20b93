// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not the real library:
// written from the editor's calls. There is no ad service behind it.
package com.facebook.ads;

/**
 * An ad; listeners are told which ad they hear about.
 */
public interface Ad {
}
