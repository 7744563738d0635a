// Stand-in for the Unity Ads SDK, which is not served here. No ad network exists here, so set-up,
// every load and every show report failure to the listener, posted to the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static final String NO_NETWORK = "no ad network here";

    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { NOT_READY }

    /**
     * It has no constants here, so no completion can be told; the SDK's enum has COMPLETED and
     * SKIPPED.
     */
    public enum UnityAdsShowCompletionState { }

    public static void initialize(Context context, String gameId, boolean testMode,
            IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR, NO_NETWORK));
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, NO_NETWORK));
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options,
            IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, NO_NETWORK));
    }
}
