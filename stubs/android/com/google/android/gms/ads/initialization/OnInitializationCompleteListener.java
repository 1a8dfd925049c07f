/*
 * Stand-in for the ads SDK's OnInitializationCompleteListener (not served by any registry here;
 * ad services are not rebuilt).
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
