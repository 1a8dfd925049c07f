/*
 * Stand-in for the ads SDK's InterstitialAd (not served by any registry here; ad services are not
 * rebuilt). There is no ad network, so load always answers onAdFailedToLoad.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        // Answers at once, inside load; the library calls back later, after its request.
        callback.onAdFailedToLoad(new LoadAdError("No ad network in this build: no ad is served"));
    }

    public void show(Activity activity) {
    }
}
