/*
 * Stand-in for the ads SDK's InitializationStatus (not served by any registry here; ad services
 * are not rebuilt).
 */
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the library's status has getAdapterStatusMap.
 */
public interface InitializationStatus {
}
