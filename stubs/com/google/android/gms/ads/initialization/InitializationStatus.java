// Stand-in for the Google Mobile Ads SDK: the state of its set-up.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
