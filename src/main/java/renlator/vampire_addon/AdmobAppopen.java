/*
 * Application class that shows an AdMob app-open ad each time the whole app returns to the
 * foreground. Activity lifecycle callbacks keep currentActivity pointing at the last started
 * activity, and a ProcessLifecycleOwner observer calls showAd with it on each process ON_START.
 * AppOpenAdManager holds at most one ad with its load time and two flags: isLoading stops
 * duplicate requests, and isShowingAd stops a second show and freezes currentActivity while an ad
 * is up. When no fresh ad is ready the show is skipped and a load starts, so the first foreground
 * only loads and a later one shows; each dismissal or show failure clears the ad and loads the
 * next.
 */
package renlator.vampire_addon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.Date;

public class AdmobAppopen extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * State for a single app-open ad; its fields are touched only by its own methods and callbacks
     * and by AdmobAppopen's onActivityStarted.
     */
    private static class AppOpenAdManager {

        private AppOpenAd appOpenAd = null;
        private boolean isLoading = false;
        private boolean isShowingAd = false;
        /**
         * Milliseconds since the epoch when appOpenAd arrived; 0 until the first load.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {
        }

        /**
         * Returns at once while a request is outstanding or a fresh ad is held, so at most one
         * request and one ad exist.
         */
        private void loadAd(Context context) {
            if (isLoading || isAdAvailable()) {
                return;
            }
            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context,
                    "YOUR_APP_OPEN_AD_UNIT_ID",
                    request,
                    1,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Only the flag is reset; the next showAdIfAvailable without an ad
                            // requests again.
                            isLoading = false;
                        }

                    });
        }

        private static void noOp() {}

        /**
         * Used for foreground shows, where nothing has to run after the ad.
         */
        private void showAd(Activity activity) {
            showAdIfAvailable(activity, AppOpenAdManager::noOp);
        }

        /**
         * Returns without calling back while an ad is on screen. Without a fresh ad it calls back
         * at once and starts a load. Otherwise it shows the ad, and the callback runs when the ad
         * is dismissed or fails to show, each of which also clears the ad and loads the next.
         */
        private void showAdIfAvailable(
                final Activity activity,
                AdShowCallback callback) {

            if (isShowingAd) {
                return;
            }

            if (!isAdAvailable()) {
                callback.onFinished();
                loadAd(activity);
                return;
            }

            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isShowingAd = false;
                    callback.onFinished();
                    loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAd = null;
                    isShowingAd = false;
                    callback.onFinished();
                    loadAd(activity);
                }
            });

            // Set before show() so the flag is already true when the ad's own activity starts.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        // A loaded ad is treated as stale after four hours.
        private boolean wasLoadedRecently() {
            // 3,600,000 ms is one hour. Times 4 gives 14,400,000 ms, which fits in an int.
            return (new Date()).getTime() - loadTime < 3600000 * 4;
        }

        /**
         * A stale ad counts as unavailable, so loadAd replaces it even though appOpenAd is not
         * null.
         */
        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadedRecently();
        }
    }

    /**
     * Called once a show attempt is over, whether the ad was dismissed, failed to show or was not
     * available; not called when a show is already in progress.
     */
    public interface AdShowCallback {
        void onFinished();
    }

    /**
     * Last activity started while no ad was showing; the ad is shown over it.
     */
    private Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // The ad's own activity must not replace the one it is shown over.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    /**
     * ProcessLifecycleOwner sends ON_START when the app as a whole comes to the foreground, not on
     * each switch between its own activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        appOpenAdManager.showAd(currentActivity);
    }

    /**
     * Registers this class for activity callbacks and process lifecycle events, then creates the
     * manager; the first ad is requested on the first foreground call.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, AdmobAppopen::onMobileAdsInitialized);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();
    }

    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
    }

}
