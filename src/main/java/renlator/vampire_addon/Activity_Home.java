/*
 * Shows a list of entries fetched as JSON and opens a detail screen for the tapped one.
 * loadJsonList shows a shared static loading dialog and requests a URL built from the package
 * name. showItems checks the reply, and parseItems turns the result array into Item objects for
 * the adapter while filling six parallel lists in the same order. The touch listener uses the
 * tapped row's index into those lists to fill the extras for Activity_Html. Alongside this it runs
 * a navigation drawer, an exit dialog on back, and an AdMob adaptive banner that falls back to a
 * Unity banner when it fails to load.
 */
package renlator.vampire_addon;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Unity Ads initialization listener so it can be passed to UnityAds.initialize in
 * the banner fallback; both callbacks are empty.
 */
public class Activity_Home extends AppCompatActivity implements IUnityAdsInitializationListener {
  /**
   * Lets anonymous listeners pass this activity where a Context or the Unity listener is needed.
   */
  private final Activity_Home activity = this;
  final Boolean testMode = false;
  BannerView unityBanner;
  private DrawerLayout drawerLayout;
  private RecyclerView recyclerView;
  private Toolbar toolbar;
  private FrameLayout adContainer;
  private AdView adView;

  private ActionBarDrawerToggle drawerToggle;
  /**
   * Static so the static showLoading and dismissLoading can reach it; it is set back to null after
   * a dismiss so the next showLoading builds a new dialog for the current context.
   */
  private static ProgressDialog loadingDialog;
  /**
   * Parallel lists, one entry per JSON result appended together in parseItems; index i in each
   * must match row i of the adapter's list, because the touch handler reads all six at the tapped
   * position.
   */
  private ArrayList titles, extensions, fileUrls, htmlFiles, descriptions, icons;

  private View clickedView;
  private int clickedPosition;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    // Runtime permission requests exist only from API 23 (M); older versions grant it at install.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!hasStoragePermission()) {
        requestStoragePermission();
      }
    }

    adContainer = findViewById(R.id.ad_view_container);
    // Posting defers loadAdBanner until after layout, so computeAdSize can read the container's
    // real width instead of 0.
    adContainer.post(this::loadAdBanner);

    // Setup Drawer
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // requireNonNull throws if there is no action bar, but setSupportActionBar on the line above
    // has just set one.
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    drawerLayout = findViewById(R.id.drawer_layout);
    // createDrawerToggle reads drawerLayout and toolbar, so both must be assigned before this
    // call.
    drawerToggle = createDrawerToggle();

    NavigationView navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this::handleNavigationItem);
    drawerToggle.setDrawerIndicatorEnabled(true);
    drawerToggle.syncState();
    drawerLayout.addDrawerListener(drawerToggle);

    // The lists must exist before loadJsonList, because the reply handler appends to them.
    titles = new ArrayList<>();
    extensions = new ArrayList<>();
    fileUrls = new ArrayList<>();
    htmlFiles = new ArrayList<>();
    descriptions = new ArrayList<>();
    icons = new ArrayList<>();

    recyclerView = findViewById(R.id.recycler_view); // Recycler View
    // Only starts the fetch; the adapter and layout manager are attached later, in showItems.
    loadJsonList();

    // Opens the detail screen for a tapped list row
    recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
        // onSingleTapUp returning true makes onTouchEvent report true only for a completed tap, so
        // scrolls and flings open nothing.
        final GestureDetector gestureDetector = new GestureDetector(Activity_Home.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
              return true;
            }
        });
        
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            // Null when the touch lands between rows or outside every child; then nothing is
            // opened.
            clickedView = recyclerView.findChildViewUnder(event.getX(), event.getY());
            if (clickedView != null && gestureDetector.onTouchEvent(event)) {
              // The adapter position is used directly as the index into all six parallel lists.
              clickedPosition = recyclerView.getChildAdapterPosition(clickedView);
              final Intent intent = new Intent(Activity_Home.this, Activity_Html.class);
              intent.putExtra("judule", (String) titles.get( clickedPosition));
              intent.putExtra("extension", (String) extensions.get( clickedPosition));
              intent.putExtra("file_url", (String) fileUrls.get( clickedPosition));
              intent.putExtra("html_file", (String) htmlFiles.get( clickedPosition));
              intent.putExtra("deskripsine", (String) descriptions.get( clickedPosition));
              intent.putExtra("icone", (String) icons.get( clickedPosition));
              startActivity(intent);        
            }
            // Returning false never intercepts, so the RecyclerView still scrolls and its rows
            // still get their own touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) { }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

    });

  }
    
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The toggle must see configuration changes to keep its indicator in step.
    drawerToggle.onConfigurationChanged(newConfig);
  }
    
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toggle consumes the home button to open or close the drawer; other items go to the
    // default handling.
    if (drawerToggle.onOptionsItemSelected(item)) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // Back never finishes directly; the user must pick EXIT in the dialog.
    buildExitDialog().show();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // syncState runs again here only when the activity was started without extras.
    if (getIntent().getExtras() == null) {
      drawerToggle.syncState();
    }
  }
    
  @Override
  public void onInitializationComplete() { }
  
  @Override
  public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) { }

  /**
   * Dispatches on the menu id, closes the drawer afterwards whatever was chosen, and returns true
   * so the item shows as selected; an unknown id only closes the drawer.
   */
  public boolean handleNavigationItem(MenuItem menuItem) {
    int id = menuItem.getItemId();
    if (id == R.id.nav_instruction) {
      startActivity(new Intent(this, Activity_Instruction.class));
    }else if (id == R.id.nav_privacy) {
      startActivity(new Intent(this, Activity_Privacy.class));
    }else if (id == R.id.nav_rate) {
      // The market: URI needs a store app; if no activity handles it, ActivityNotFoundException is
      // thrown and the web page is opened instead.
      try {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
      }catch (ActivityNotFoundException exception) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
      }
    }else if (id == R.id.nav_share) {
      Intent shareIntent = new Intent("android.intent.action.SEND");
      shareIntent.setType("text/plain");
      shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
      shareIntent.putExtra("android.intent.extra.TEXT",
      getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
      // Wrapping in a chooser lets the user pick the share target each time.
      startActivity(Intent.createChooser(shareIntent, "choose one"));
    }else if (id == R.id.nav_home) {
      buildExitDialog().show();
    }
    
    final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
    drawerLayout.closeDrawer(GravityCompat.START);
    return true;
  }

  /**
   * finishAffinity closes this activity and those below it in the task that share its affinity.
   */
  private void exitApp(DialogInterface dialog, int which) {
    finishAffinity();
  }

  /**
   * Same store-app-then-web fallback as the rate menu item, used by the exit dialog's RATE APP
   * button.
   */
  private void openRatePage(DialogInterface dialog, int which) {
    try {
      startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
    }catch (ActivityNotFoundException exception) {
      startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
  }

  private boolean hasStoragePermission() {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  private void requestStoragePermission() {
    // The request is sent only when the system says no rationale is needed; when it says one
    // should be shown, nothing is requested and nothing is shown.
    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
  }

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

  /**
   * Converts the available width from pixels to dp for the adaptive banner. Example: a container
   * 1080 px wide at density 2.625 gives 1080 / 2.625 = 411 dp after truncation. If the container
   * has no width yet (0), the full display width is used.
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
   * Builds a new AdView each call and replaces whatever the container held. If the AdMob load
   * fails, that view is hidden, Unity Ads is initialized, and a 320×50 Unity banner is added to a
   * separate layout and loaded.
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
          adView.setVisibility(View.GONE); // disable builtin AdMob Ad

          // init unityAds
          UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", testMode, activity);
          // set banner
          unityBanner = new BannerView(activity, "banner", new UnityBannerSize(320, 50));
          final LinearLayout layout = findViewById(R.id.unity_banner_layout);
          layout.setVisibility(View.VISIBLE);
          layout.addView(unityBanner);
          unityBanner.load(); // load Ads
        }
      });
  }

  /**
   * Builds a new dialog on each call holding a freshly loaded banner; the dismiss listener
   * destroys that banner. EXIT runs exitApp and RATE APP runs openRatePage.
   */
  private AlertDialog buildExitDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LinearLayout layout = new LinearLayout(this);
    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(0, 20, 0, 10);

    // A fresh ad view is requested each time the dialog is built and is destroyed when it closes.
    final BaseAdView builtinExitAd = new AdView(this);
    builtinExitAd.setAdSize(AdSize.m);
    builtinExitAd.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
    final AdRequest adRequest = new AdRequest.Builder()
    .build();
    builtinExitAd.loadAd(adRequest);

    layout.addView(builtinExitAd);
    builder.setView(layout);
    builder.setOnDismissListener(dialog -> builtinExitAd.destroy());
    builder.setPositiveButton("EXIT", this::exitApp ).setNegativeButton("RATE APP", this::openRatePage).create();
    return builder.create();
  }

  /**
   * Reads the result array only when info equals "success"; otherwise the returned list is empty.
   * Each element yields one Item (title, type, icon) plus one entry in each parallel list.
   * getString throws on a missing key; the exception is caught and the items built before it are
   * returned.
   */
  private ArrayList parseItems(String response) {
  	ArrayList dataList = new ArrayList();
        
    try {
      JSONObject jSONObject = new JSONObject(response);
      Log.e("getInfo", response);
      if (jSONObject.getString("info").equals("success")) {
        JSONArray jSONArray = jSONObject.getJSONArray("result");
            
        for (int i = 0; i < jSONArray.length(); i++) {
          final Item item = new Item();
          JSONObject jSONData = jSONArray.getJSONObject(i);
          item.setTitle(jSONData.getString("judule"));
          item.setType(jSONData.getString("typeMCPE"));
          item.setIcon(jSONData.getString("icone"));
          titles.add(jSONData.getString("judule"));
          extensions.add(jSONData.getString("extension"));
          fileUrls.add(jSONData.getString("file_url"));
          htmlFiles.add(jSONData.getString("html_file"));
          descriptions.add(jSONData.getString("deskripsine"));
          icons.add(jSONData.getString("icone"));
          dataList.add(item);
        }
      }
    }catch (JSONException e) {
      e.printStackTrace();
    }
  return dataList;
  }

  /**
   * Returns the "num" field as text, or "No data" when the reply is not JSON or has no "num".
   */
  private String parseErrorMessage(String response) {
    try {
      JSONObject jSONObject = new JSONObject(response);
      return jSONObject.getString("num");
    }catch (JSONException e) {
      e.printStackTrace();
      return "No data";
    }
  }

  /**
   * True only when the reply parses as a JSON object and its info field is exactly "success";
   * optString yields an empty string when the field is missing, giving false. The "num":0 check
   * only logs and matches that exact text with no spaces.
   */
  private boolean isResponseSuccessful(String response) {
    Log.d("CHECK", response);
    try {
      JSONObject jSONObject = new JSONObject(response);
      // Check if "num" is 0
      if (response.contains("\"num\":0")) {
          Log.d("CHECK", "no result");
      }
      return jSONObject.optString("info").equals("success");
    } catch (JSONException e) {
        e.printStackTrace();
        return false;
    }
  }

  private void showItems(String response) {
    // The loading dialog is dismissed either way; on failure a toast reports the error.
    dismissLoading(); // Dismiss the loading dialog
    if (isResponseSuccessful(response)) {
      final ArrayList list = parseItems(response);
      final ItemAdapter adapter = new ItemAdapter(activity, list);
      recyclerView.setAdapter(adapter);
      // A vertical, non-reversed linear layout lists the items top to bottom.
      recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    } else {
        Toast.makeText(activity, parseErrorMessage(response), Toast.LENGTH_SHORT).show();
        Log.e("getInfo", parseErrorMessage(response));
    }
  }

  private void loadJsonList() {
    // Show loading dialog
    showLoading(activity);
        
    g1.a_2.c(
    	System.getProperty("addons.url", "https://content.example/addons/") + activity.getPackageName() + ".json"
    	).q().p()
    .q(new l1.f_2() {
      // Failure callback: there is no retry; the user sees the toast and the list stays empty.
      public void a(j1.a_2 error) {
        // The loading dialog is dismissed and a toast reports the failure.
        dismissLoading();
        Toast.makeText(activity, "Loading failed.\nPlease try again.", Toast.LENGTH_SHORT).show();
        Log.d("Error", "");
        error.printStackTrace();
      }

      // Success callback: the raw reply text goes to showItems, which does its own success check.
      public void b(String response) {
          Log.d("OK", response);
          showItems(response);
      }
    }
    );
  }

  /**
   * ProgressDialog.show both creates and shows the dialog; the later isShowing check covers a
   * dialog that exists but was hidden. Because it is cancelable, back can close it, and the
   * reference is then kept. Any exception is printed and ignored.
   */
  private static void showLoading(Context context) {
    try {
      if (loadingDialog == null) {
          loadingDialog = ProgressDialog.show(context, "Loading...", "Please Wait...");
          loadingDialog.setCancelable(true);
      }
        
      if (!loadingDialog.isShowing()) {
          loadingDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
		}
	}

  // Dismiss loading dialog
	private static void dismissLoading() {
    try {
      if (loadingDialog != null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
        loadingDialog = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
		}
	}

  @Override
  protected void onDestroy() {
    // Only the AdMob banner and the Unity fallback banner are released here; an exit dialog's
    // banner is destroyed when that dialog is dismissed.
    if (adView != null) {
      adView.destroy();
    }
    if (unityBanner != null) {
      unityBanner.destroy();
    }
    // The loading dialog belongs to this activity's window, so it goes with it.
    dismissLoading();
    // Covers the case where dismissLoading left the reference because the dialog was not showing,
    // so no later instance reuses a dialog tied to this destroyed window.
    loadingDialog = null;
    super.onDestroy();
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
    
  /**
   * Binds the toggle to the toolbar so its hamburger icon opens the drawer.
   */
  private ActionBarDrawerToggle createDrawerToggle() {
    return new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
  }

}
