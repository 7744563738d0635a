/*
 * Shows one add-on from the title, icon URL and description in the launching intent's extras,
 * surrounds it with AdMob and Unity ads, and saves a file from the file_url extra into the app's
 * external files directory. onCreate fills the views, starts both ad SDKs, requests a native ad
 * and an interstitial, and reveals the download button after three seconds. A click goes through
 * onDownloadClick, which either shows the interstitial and waits for its callback or calls
 * startDownload at once. startDownload feeds progress into updateProgress and, on success, offers
 * a dialog whose Continue opens the file through a FileProvider URI. The fields interstitialAd,
 * nativeAd and bannerView are shared by the ad callbacks, the click handler and onDestroy.
 */
package renlator.vampire_addon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Objects;

public class Activity_Install extends AppCompatActivity implements IUnityAdsInitializationListener {

    /**
     * Reference to this activity, passed as the context or listener from anonymous classes, where
     * a bare this would mean the inner object.
     */
    private final Activity_Install activity = this;
    /**
     * Set only in openDownloadedFile, to the path built from the same title and extension that
     * name the downloaded file.
     */
    private File addonFile;
    private NativeAd nativeAd;

    /**
     * Non-null only from a successful load until the ad is dismissed or fails to show;
     * onDownloadClick uses it to choose between waiting for the ad and downloading at once.
     */
    private InterstitialAd interstitialAd;
    /**
     * Passed to UnityAds.initialize; false turns Unity's test mode off.
     */
    final Boolean testMode = false;

    /**
     * Created only when the native ad fails to load.
     */
    BannerView bannerView;
    /**
     * Unity placement ID used by every UnityAds.load and UnityAds.show call here, so the placement
     * that is loaded is the one that is shown.
     */
    private final String adType = "video";

    /**
     * The intent must carry the extras judule, icone and deskripsine; startDownload reads judule
     * again together with file_url and extension.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeLayout);

        String titleText = getIntent().getExtras().getString("judule");
        String iconUrl = getIntent().getExtras().getString("icone");
        String description = getIntent().getExtras().getString("deskripsine");

        ImageView iconImageView = findViewById(R.id.iconImage);
        // Picasso fetches the image in the background and sets it on the view when it arrives, so
        // onCreate does not wait for it.
        Picasso.get().load(iconUrl)
                .into(iconImageView);


        TextView title = findViewById(R.id.titleText);
        title.setText(titleText);

        TextView deskripsi = findViewById(R.id.descriptionText);
        deskripsi.setText(description);

        MobileAds.initialize(this, Activity_Install::onMobileAdsInitialized);
        // This activity is the initialization listener; when Unity finishes,
        // onInitializationComplete loads the adType placement.
        UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", testMode, activity);

        loadNativeAd();
        loadInterstitialAd();

        // InterstitialAd.load reports through its callback rather than by return, so this check
        // only sees what that callback has already stored; while it is null the Unity placement is
        // loaded as the ad for the download click.
        if (interstitialAd == null){
        UnityAds.load(adType, loadListener);
        }

        final ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
        final Button downloadButton = findViewById(R.id.downloadButton);

        // The loading spinner stays for 3000 ms, three seconds, before the download button
        // replaces it; the no-argument Handler posts to the looper of the thread running onCreate,
        // the main thread.
        new Handler().postDelayed(()
                -> showButtonHideProgress(loadingProgressBar, downloadButton), 3000);

        // Clicks go through onDownloadClick, which decides whether an ad plays before
        // startDownload.
        downloadButton.setOnClickListener(this::onDownloadClick);

        Button back = findViewById(R.id.backButton);
        back.setOnClickListener(this::onBackButtonClick);
    }

    /**
     * Loads one interstitial for the download click. Dismissal and a failure to show both clear
     * the field and call startDownload, so a shown ad ends in a download either way; no new
     * interstitial is requested afterwards, so later clicks take the direct path.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(
                this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared before the download starts so a further click does not
                                // try to show this already used ad again.
                                interstitialAd = null;
                                startDownload();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                startDownload();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdImpression() {
                            }

                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With the field null, a click downloads directly and shows the Unity ad
                        // instead.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Goes through the overridden onBackPressed, so the layout's back button also runs g1.a_2.b()
     * before finishing.
     */
    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    /**
     * With an interstitial loaded, the download waits until the ad is dismissed or fails to
     * show. Without one, the download starts at once.
     */
    private void onDownloadClick(View view) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            // Without a loaded interstitial, start right away and show a Unity video ad instead.
            startDownload();
            UnityAds.show(this, adType, new UnityAdsShowOptions(), showListener);
        }
    }

    /**
     * Reads the add-on's name, URL and extension from the launching intent again, switches the
     * screen to its progress view, and hands the URL, the directory and the name title.extension
     * to g1.a_2.a. The lambda in the chain forwards each progress and total pair to
     * updateProgress; the l1.b_2 object's b shows the success dialog and its a restores the button
     * and reports the failure.
     */
    private void startDownload() {
        Toast.makeText(activity, "Downloading...", Toast.LENGTH_SHORT).show();

        final Intent addonIntent = getIntent();
        final String title = addonIntent.getExtras().getString("judule");
        final String downloadUrl = addonIntent.getExtras().getString("file_url");
        // file_url and extension are read only here; with title they form the file name, so a
        // title of Pack and an extension of zip give Pack.zip.
        final String extension = addonIntent.getExtras().getString("extension");

        final MaterialTextView progressTextView = findViewById(R.id.progressText);
        final MaterialTextView fileSizeTextView = findViewById(R.id.sizeText);
        final ProgressBar downloadProgressBar = findViewById(R.id.progressBar);

        // The download button is hidden until the download fails or is cancelled, so it cannot be
        // pressed a second time while it runs.
        downloadProgressBar.setVisibility(View.VISIBLE);
        findViewById(R.id.downloadLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.downloadButton).setVisibility(View.GONE);

        // getExternalFilesDir(null) returns null when shared storage is not available, and the
        // requireNonNull below then throws a NullPointerException before g1.a_2.a is called.
        final File destinationDirectory = activity.getExternalFilesDir(null);

        g1.a_2.a(
                        downloadUrl,
                        Objects.requireNonNull(destinationDirectory).getAbsolutePath(),
                        title + "." + extension
                )

                .o()
                .n()
                .M((progress, total) ->
                        updateProgress(fileSizeTextView, progressTextView, downloadProgressBar, progress, total)
                )
                .R(new l1.b_2() {

                    // Closes this screen, rebuilds the path that was given as the download's
                    // directory and file name, and opens it with an ACTION_VIEW intent. The path
                    // must match the name passed to g1.a_2.a, or FileProvider is pointed at a
                    // different file.
                    private void openDownloadedFile(
                            final String title,
                            final String extension,
                            final DialogInterface dialogInterface,
                            final int which) {
                        // finish() only schedules the close, so the code below still runs and
                        // startActivity is still allowed from this activity.
                        finish();
                        final File destinationDirectory = activity.getExternalFilesDir(null);
                        final String destinationFilePath =
                                Objects.requireNonNull(destinationDirectory).getAbsolutePath()
                                        + "/"
                                        + title
                                        + "."
                                        + extension;

                        addonFile = new File(destinationFilePath);

                        final Intent installIntent = new Intent(Intent.ACTION_VIEW);

                        // The authority is the package name plus .fileProvider; getUriForFile
                        // throws IllegalArgumentException when no provider with that authority
                        // covers the file's directory.
                        final Uri fileURI = FileProvider.getUriForFile(
                                activity,
                                getApplicationContext().getPackageName() + ".fileProvider",
                                addonFile
                        );

                        // A generic binary type, so the handling app is picked by the intent
                        // filters of installed apps rather than by a specific file type.
                        installIntent.setDataAndType(fileURI, "application/octet-stream");
                        // setFlags replaces any flags with the read grant alone, which lets the
                        // app that receives the content URI open the file.
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(installIntent);
                    }

                    // The dialog uses StyleRes.alertDialogStyle. Continue leads to
                    // openDownloadedFile; Cancel has no listener, so it only closes the dialog and
                    // leaves the saved file and this screen as they are.
                    @Override
                    public void b() {

                        new AlertDialog
                                .Builder(activity, StyleRes.alertDialogStyle)
                                .setTitle("Download Success!")
                                .setMessage("Continue and Launch via Minecraft.")
                                .setPositiveButton("Continue", (dialogInterface, i) ->
                                        openDownloadedFile(title, extension, dialogInterface, i)
                                )
                                .setNegativeButton("Cancel", null)
                                .show();
                    }

                    @Override
                    public void a(j1.a_2 error) {
                        // A cancelled download and a failed download show the same message, and the
                        // download button comes back so that the user can try again.
                        findViewById(R.id.downloadLayout).setVisibility(View.GONE);
                        findViewById(R.id.downloadButton).setVisibility(View.VISIBLE);
                        Toast.makeText(
                                activity,
                                "Download Cancelled/Failed.\nPlease try again.",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                });
    }

    /**
     * Loads an AdMob native ad into adContainer. If that load fails, a Unity banner of 320 x 50 is
     * added to bannerContainer instead.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");
        // Each delivered native ad goes to onNativeAdLoaded, which keeps it and swaps it into
        // adContainer.
        builder.forNativeAd(this::onNativeAdLoaded);

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build());

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                // The fallback uses the Unity placement banner; it is kept in the field rather
                // than a local so it outlives this callback.
                bannerView = new BannerView(activity, "banner", new UnityBannerSize(320, 50));
                LinearLayout bannerContainer = findViewById(R.id.bannerContainer);
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.addView(bannerView);
                bannerView.load();

            }
        })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * The percentage is rounded to the nearest whole number. 1 of 3 gives 33.3 + 0.5, which is 33.
     * 2 of 3 gives 66.7 + 0.5, which is 67. 512 of 1024 gives 50. Without a content length the
     * total is zero or less, and the bar is left as it is.
     */
    private void updateProgress(
            MaterialTextView sizeTextView,
            MaterialTextView progressTextView,
            ProgressBar progressBar,
            long progress,
            long total) {

        // Both labels are refreshed on every callback, even when the total is zero or less, in
        // which case formatFileSize shows 0 B for it.
        sizeTextView.setText(formatFileSize(total));
        progressTextView.setText(formatFileSize(progress));
        if (total > 0) {
            // Multiplying by 100.0 makes the division floating point before the + 0.5; the int
            // cast then truncates, which rounds to nearest for non-negative values.
            progressBar.setProgress((int) (progress * 100.0 / total + 0.5));
        }
    }

    /**
     * An ad that arrives while the activity is ending or recreating is not shown. Only one ad is
     * kept: the previous one is destroyed before it is replaced, and onDestroy does the same for
     * the last one.
     */
    private void onNativeAdLoaded(NativeAd nativeAd) {
        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
            nativeAd.destroy();
            return;
        }

        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
        final FrameLayout frameLayout = findViewById(R.id.adContainer);
        // Inflating with a null parent returns the layout's root itself, which is cast to
        // NativeAdView, so nativeAdLayout's root must be a NativeAdView.
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.nativeAdLayout, null);
        bindNativeAdViews(nativeAd, adView);
        // Removing the old views first leaves only the new ad in the container.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    /**
     * Registers each child view with the NativeAdView, fills it from the matching ad asset and
     * then attaches the ad. Headline and media content are required: a missing one makes
     * requireNonNull throw. Every other asset is optional; when it is null its view becomes
     * INVISIBLE and keeps its space, except the icon, which becomes GONE and frees its space.
     */
    private void bindNativeAdViews(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.mediaView));
        adView.setHeadlineView(adView.findViewById(R.id.headlineView));
        adView.setBodyView(adView.findViewById(R.id.bodyView));
        adView.setCallToActionView(adView.findViewById(R.id.callToActionView));
        adView.setIconView(adView.findViewById(R.id.iconView));
        adView.setPriceView(adView.findViewById(R.id.priceView));
        adView.setStarRatingView(adView.findViewById(R.id.starRatingView));
        adView.setStoreView(adView.findViewById(R.id.storeView));
        adView.setAdvertiserView(adView.findViewById(R.id.advertiserView));

        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());

        Objects.requireNonNull(adView.getMediaView()).setMediaContent(Objects.requireNonNull(nativeAd.getMediaContent()));

        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(
                    Objects.requireNonNull(nativeAd.getIcon()).getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView()))
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Attached only after every asset view is registered and filled, so the ad is bound to
        // views that already show its content.
        adView.setNativeAd(nativeAd);

        // The video controller comes from the same media content set on the MediaView; a lifecycle
        // callback is attached only when that content holds a video.
        VideoController vc = Objects.requireNonNull(nativeAd.getMediaContent()).getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Picks the largest power of 1024 not above size: index is log base 1024 of size, truncated.
     * 1536 gives 1.06, index 1 and 1.5 KB; 5,000,000 gives 2.23, index 2 and about 4.77, printed
     * as 4.8 MB. The units run from index 0, bytes, to 4, terabytes, and DecimalFormat adds
     * grouping commas and at most one decimal, so 1000 prints as 1,000 B.
     */
    private String formatFileSize(long size) {
        // Zero or negative sizes return 0 B before log10, which would give negative infinity or
        // NaN for them.
        if (size <= 0) return "0 B";

        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int index = (int) (Math.log10(size) / Math.log10(1024));

        DecimalFormat df = new DecimalFormat("#,##0.#");
        return df.format(size / Math.pow(1024, index)) + " " + units[index];
    }

    /**
     * Called from onInitializationComplete once Unity is ready; it loads the same adType placement
     * that onDownloadClick shows.
     */
    public void loadRewardedAd() {
        UnityAds.load(adType, loadListener);
    }

    /**
     * Both results are ignored, so whether the placement loaded does not change what
     * onDownloadClick does.
     */
    private final IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        }
    };

    /**
     * Calls g1.a_2.b() and then finishes; super.onBackPressed() is not called, so finish() is what
     * closes this screen on back.
     */
    @Override
    public void onBackPressed() {

        g1.a_2.b();
        finish();

    }

    /**
     * Unity calls this after initialize succeeds, so the placement is requested only once the SDK
     * is ready.
     */
    @Override
    public void onInitializationComplete() {
        loadRewardedAd();
    }

    /**
     * After a failed initialization nothing is loaded from here.
     */
    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
    }

    /**
     * All callbacks are empty; onDownloadClick starts the download before calling show, so the
     * Unity ad's result does not affect the download.
     */
    private final IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        }
    };

    /**
     * Static and given both views, so the delayed lambda in onCreate needs no other state.
     */
    private static void showButtonHideProgress(ProgressBar progressBar, Button button) {
        progressBar.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
    }


    /**
     * The AdMob initialization result is ignored; ads are requested without waiting for it.
     */
    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {

    }

    /**
     * The action bar's home item finishes directly, without the g1.a_2.b() call that onBackPressed
     * makes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The native ad still held is destroyed, as it is when it is replaced, and so is the Unity
     * fallback banner, if one was made.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }

}
