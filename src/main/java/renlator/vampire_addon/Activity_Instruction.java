/*
 * Shows the instruction screen with an adaptive AdMob banner sized to its container, falling back
 * to a 320 x 50 Unity banner when the AdMob request fails. onCreate starts both ad SDKs, then
 * posts loadBannerAd to the container so the banner is built after the container has been laid
 * out.
 */
package renlator.vampire_addon;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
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

public class Activity_Instruction extends AppCompatActivity implements IUnityAdsInitializationListener {

    /**
     * Created in loadBannerAd and hidden if its load fails.
     */
    private AdView adView;
    final Boolean testMode = false;
    private FrameLayout adContainer;
    BannerView bannerView;

    /**
     * Lets the anonymous AdListener pass this activity as the context for the Unity banner.
     */
    private final Activity_Instruction self = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructionLayout);

        MobileAds.initialize(this, Activity_Instruction::onMobileAdsInitialized);
        UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", testMode, self);

        adContainer = findViewById(R.id.instructionContainer);
        // A view's width is 0 until layout; posting to the container defers loadBannerAd past the
        // pending layout pass, and getAdSize still falls back to the screen width if it reads 0.
        adContainer.post(this::loadBannerAd);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adView.setVisibility(View.GONE);

                bannerView = new BannerView(self, "banner", new UnityBannerSize(320, 50));

                LinearLayout bannerContainer = findViewById(R.id.bannerContainer);
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.addView(bannerView);
                bannerView.load();

            }

        });
    }

    /**
     * Converts the container width from pixels to dp for the adaptive size. A 1080 px container at
     * density 2.625 gives 411.4, truncated to 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {

    }

    /**
     * Unity is initialized here only for the fallback banner; the completion callback does
     * nothing.
     */
    @Override
    public void onInitializationComplete() {
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
    }

}
