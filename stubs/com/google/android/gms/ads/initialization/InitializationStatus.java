// Stand-in for Google AdMob's InitializationStatus (an ad service, not rebuilt): carries nothing.
package com.google.android.gms.ads.initialization;

/**
 * Has no getAdapterStatusMap(), unlike the library's interface.
 */
public interface InitializationStatus {
}
