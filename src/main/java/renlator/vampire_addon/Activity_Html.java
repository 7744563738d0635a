/*
 * Shows the detail page for one entry passed in the intent extras, usually by Activity_Home's row
 * tap. The html_file extra is loaded as a URL into a WebView; on a load error the WebView is
 * replaced by an error layout whose reload button recreates the activity. The install button
 * passes five of the extras on to Activity_Install. Both ad SDKs are initialized in onCreate, and
 * the AdMob adaptive banner falls back to a Unity banner when it fails to load.
 */
package renlator.vampire_addon;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * Implements the Unity Ads initialization listener so it can be passed to UnityAds.initialize in
 * onCreate; both callbacks are empty.
 */
public class Activity_Html extends AppCompatActivity implements IUnityAdsInitializationListener {
  private final Activity_Html activity = this;
  final Boolean testMode = false;
  BannerView unityBanner;

  private FrameLayout adContainer;
  private AdView adView;

  @Override
  public void onInitializationComplete() { }
  
  @Override
  public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) { }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_html);
    //initialize AdMob sdk
    MobileAds.initialize(activity, initializationStatus -> onAdsInitialized(initializationStatus));
    
    // Unity Ads is initialized up front here, so the failure fallback in loadAdBanner only has to
    // create the banner.
    UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", testMode, this);
    // initialize AdMob Banner
    adContainer = findViewById(R.id.ad_view_container);
    // Posting defers loadAdBanner until after layout, so computeAdSize sees the container's real
    // width.
    adContainer.post(this::loadAdBanner);
    // Extract Data Start
    final Intent intent = getIntent();
    // The activity must be started with extras; getExtras() returns null otherwise and these lines
    // would throw. A missing key yields null for that value.
    final String html_file = intent.getExtras().getString("html_file");
    final String judule = intent.getExtras().getString("judule");
    final String icone = intent.getExtras().getString("icone");
    final String deskripsine = intent.getExtras().getString("deskripsine");
    final String file_url = intent.getExtras().getString("file_url");
    final String extension = intent.getExtras().getString("extension");

    final WebView webView = findViewById(R.id.web_view);
    webView.loadUrl(html_file);
    webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
          view.setVisibility(View.GONE);
          final LinearLayout layout = findViewById(R.id.error_layout);
          layout.setVisibility(View.VISIBLE);
          final Button reloadButton = findViewById(R.id.reload_button);
          reloadButton.setOnClickListener(v -> recreateActivity(v));
        }
        private void recreateActivity(View v) {
          activity.recreate();
        }
    });
    final Button backButton = findViewById(R.id.back_button);
    // goBack takes the same path as the system back key.
    backButton.setOnClickListener(v -> goBack(v));
    final Button installButton = findViewById(R.id.install_button);
    // The values are captured once in onCreate; html_file is not passed on.
    installButton.setOnClickListener((v) -> {
        openInstall(judule, icone, deskripsine, file_url, extension, v);
    });
  }
    
  private static void onAdsInitialized(InitializationStatus initializationStatus) {
  }

  private void goBack(View view) {
    super.onBackPressed();
  }

  /**
   * Forwards the five values under the same extra keys it received; the view argument exists only
   * to match the click listener.
   */
  private void openInstall(String judule, String icone, String deskripsine, String file_url, String extension, View view) {
    final Intent intent = new Intent(this, Activity_Install.class);
    intent.putExtra("judule", judule);
    intent.putExtra("icone", icone);
    intent.putExtra("deskripsine", deskripsine);
    intent.putExtra("file_url", file_url);
    intent.putExtra("extension", extension);
    startActivity(intent);
  }

  /**
   * Same pixel-to-dp width calculation as in Activity_Home, falling back to the display width
   * while the container width is 0.
   */
  private AdSize computeAdSize() {
    final Display display = getWindowManager().getDefaultDisplay();
    final DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    final float density = outMetrics.density;
    float adWidthPixels = adContainer.getWidth();
    if (adWidthPixels == 0) {
      adWidthPixels = outMetrics.widthPixels;
    }
    int adWidth = (int) (adWidthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }
  
  /**
   * Like Activity_Home's version, except the failure path does not initialize Unity Ads, since
   * onCreate already did.
   */
  private void loadAdBanner() {
    adView = new AdView(this);
    adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");

    adContainer.removeAllViews();
    adContainer.addView(adView);
    final AdSize adSize = computeAdSize();
    adView.setAdSize(adSize);
    final AdRequest adRequest = new AdRequest.Builder()
    .build();
    adView.loadAd(adRequest);
    adView.setAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
          adView.setVisibility(View.GONE); // hide builtin AdMob Ad when fail to load
          // set banner
          unityBanner = new BannerView(activity, "banner", new UnityBannerSize(320, 50));
          final LinearLayout layout = findViewById(R.id.unity_banner_layout);
          layout.setVisibility(View.VISIBLE);
          layout.addView(unityBanner);
          unityBanner.load(); // load Ads
        }
    });
  }

  /** Called when returning to the activity. */
  @Override
  public void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }
  }

  /** Called when leaving the activity. */
  @Override
  public void onPause() {
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  /** Called before the activity is destroyed. */
  @Override
  protected void onDestroy() {
    // Releases both banners, whichever was created, before the activity goes away.
    if (adView != null) {
      adView.destroy();
    }
    if (unityBanner != null) {
      unityBanner.destroy();
    }
    super.onDestroy();
  }
    
}
