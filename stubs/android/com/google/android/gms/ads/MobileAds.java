/*
 * Stand-in for the ads SDK's MobileAds (not served by any registry here; ad services are not
 * rebuilt). It starts nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Never calls the listener here; the library calls it when initialization completes.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
