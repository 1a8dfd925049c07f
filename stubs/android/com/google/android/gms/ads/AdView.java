/*
 * Stand-in for the ads SDK's banner view (not served by any registry here; ad services are not
 * rebuilt): a plain empty frame that never shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here; the library requests and shows a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
