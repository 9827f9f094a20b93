// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not the real library:
// written from the editor's calls. There is no ad service behind it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner slot that stays empty: with no children it takes no room when sized wrap_content.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * There is no ad service, so nothing is loaded.
     */
    public void loadAd(AdRequest request) {
    }
}
