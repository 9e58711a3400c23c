/*
 * Stand-in for the ad service's set-up status: the stand-in set-up reports none.
 */
package com.google.android.gms.ads.initialization;

/**
 * No getAdapterStatusMap here.
 */
public interface InitializationStatus {
}
