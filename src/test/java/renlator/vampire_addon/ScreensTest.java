/*
 * Exercises the home drawer, the exit dialog, Activity_Instruction, Activity_Privacy and the
 * banner fallback, each test on a fresh AndroidStart over the 'addons' list. Drawer tests go
 * through pick, which opens the drawer without animation, runs an item's action and ends the
 * closing slide by hand before reading the started intent; the other tests check which intent,
 * dialog or finish each button leads to.
 */
package renlator.vampire_addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.services.banners.BannerView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The drawer, the exit dialog, the Instruction and Privacy screens, and the ad fallback. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  /**
   * Market link that Rate and the exit dialog's negative button open.
   */
  private static final String STORE_PAGE = "market://details?id=renlator.vampire_addon";
  private AndroidStart app;

  @Before
  public void start() throws Exception {
    app = new AndroidStart("addons");
  }

  @After
  public void close() {
    app.close();
  }

  /** Picks a drawer item, as a tap on it does, and returns the screen it started, if any. */
  private static Intent pick(Activity_Home home, int item) {
    DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
    // false opens it at once, with no slide to wait for.
    drawer.openDrawer(GravityCompat.START, false);
    ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    // Gives the item's action and any posted work a second of looper time.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    // Robolectric draws no frames; this is the frame that ends the drawer's slide.
    drawer.computeScroll();
    AndroidStart.idle();
    // Every item, Home included, must close the drawer.
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    // Null if the item started nothing.
    return shadowOf(home).getNextStartedActivity();
  }

  @Test
  public void drawerItemsOpenTheirScreensAndCloseTheDrawer() throws Exception {
    Activity_Home home = app.launch();
    assertEquals(Activity_Instruction.class.getName(), pick(home, R.id.nav_instruction).getComponent().getClassName());
    assertEquals(Activity_Privacy.class.getName(), pick(home, R.id.nav_privacy).getComponent().getClassName());
    // Without checkActivities, Robolectric lets every intent start, so Rate keeps the market link.
    assertEquals(STORE_PAGE, pick(home, R.id.nav_rate).getDataString());

    Intent chooser = pick(home, R.id.nav_share);
    // The share intent travels inside the chooser as EXTRA_INTENT.
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("Vampire Addon", share.getStringExtra(Intent.EXTRA_SUBJECT));
    // The text is the app name, a newline and the web store page.
    assertEquals("Vampire Addon\nhttps://play.google.com/store/apps/details?id=renlator.vampire_addon",
        share.getStringExtra(Intent.EXTRA_TEXT));

    pick(home, R.id.nav_home);
    // Home starts no screen here but shows an AlertDialog.
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test
  public void rateOpensTheWebPageWhenNoStoreAppIsThere() throws Exception {
    Activity_Home home = app.launch();
    // Only a browser is installed: the market: link has no app, the web link has one.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    ComponentName browser = new ComponentName("browser", "browser.Browser");
    IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
    web.addCategory(Intent.CATEGORY_DEFAULT);
    web.addDataScheme("https");
    shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
    shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);

    assertEquals("https://play.google.com/store/apps/details?id=renlator.vampire_addon",
        pick(home, R.id.nav_rate).getDataString());
  }

  @Test
  public void backShowsTheExitDialogWithAnAd() throws Exception {
    Activity_Home home = app.launch();
    // Back shows a dialog instead of finishing.
    home.onBackPressed();
    AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(exit.isShowing());
    // The dialog's custom view holds the AdView as its first child.
    assertTrue(((ViewGroup) shadowOf(exit).getView()).getChildAt(0) instanceof AdView);

    // The negative button leads to the store page; back then has to open the dialog anew for the
    // positive button.
    exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    AndroidStart.idle();
    assertEquals(STORE_PAGE, shadowOf(home).getNextStartedActivity().getDataString());
    home.onBackPressed();
    // The positive button finishes the home screen.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AndroidStart.idle();
    assertTrue(home.isFinishing());
  }

  @Test
  public void instructionOpensWithAnUpArrowThatClosesIt() {
    Activity_Instruction instruction = app.start(Activity_Instruction.class,
        new Intent(RuntimeEnvironment.getApplication(), Activity_Instruction.class));
    int options = instruction.getSupportActionBar().getDisplayOptions();
    // Masking keeps only the up flag, whatever other display options are set.
    assertEquals(ActionBar.DISPLAY_HOME_AS_UP, options & ActionBar.DISPLAY_HOME_AS_UP);
    // Clicks the menu item that the up arrow sends.
    shadowOf(instruction).clickMenuItem(android.R.id.home);
    assertTrue(instruction.isFinishing());
  }

  @Test
  public void aFailedAdMobBannerGivesWayToAUnityBanner() {
    Activity_Instruction instruction = app.start(Activity_Instruction.class,
        new Intent(RuntimeEnvironment.getApplication(), Activity_Instruction.class));
    ViewGroup adMob = instruction.findViewById(R.id.instructionContainer);
    // BaseAdView reports failure on every load, posted to the main looper, and start has idled it,
    // so the AdMob banner, first child of its container, is already hidden.
    assertEquals(View.GONE, adMob.getChildAt(0).getVisibility());
    ViewGroup unity = instruction.findViewById(R.id.bannerContainer);
    // The Unity container is shown and holds a BannerView in the banner's place.
    assertEquals(View.VISIBLE, unity.getVisibility());
    assertTrue(unity.getChildAt(0) instanceof BannerView);
  }

  @Test
  public void privacyShowsThePolicyAndLeadsHomeOrOut() throws Exception {
    Activity_Privacy privacy = app.start(Activity_Privacy.class,
        new Intent(RuntimeEnvironment.getApplication(), Activity_Privacy.class));
    WebView page = privacy.findViewById(R.id.webView);
    // The policy is a bundled asset, loaded by its file URL.
    assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
    // Opening the asset shows it exists, since the shadow WebView loads nothing.
    privacy.getAssets().open("privacy_policy.html").close();

    privacy.findViewById(R.id.homeButton).performClick();
    // Home starts Activity_Home; Accept only finishes.
    assertEquals(Activity_Home.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
    privacy.findViewById(R.id.acceptButton).performClick();
    assertTrue(privacy.isFinishing());
  }
}
