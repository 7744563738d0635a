/*
 * Launches Activity_Home through the manifest's launcher intent against different list folders on
 * the content host and checks the rows, the loading dialog and the message shown for each kind of
 * failure, plus what a tap on a row passes to the detail screen. Each test makes its own
 * AndroidStart, which sets addons.url; a test may then change that property and launch again, and
 * the new launch requests the new address.
 */
package renlator.vampire_addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home list from the stand-in content host, and opening a tapped add-on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
  private AndroidStart app;

  @After
  public void close() {
    app.close();
  }

  /**
   * The folder names the list on the host; 'addons' serves the two-row list these tests expect.
   */
  private RecyclerView launchList(String listFolder) throws Exception {
    app = new AndroidStart(listFolder);
    return app.launch().findViewById(R.id.recycler_view);
  }

  @Test
  public void showsOneRowPerAddon() throws Exception {
    RecyclerView list = launchList("addons");
    // Taken straight after launch, before the reply arrives, so this is the loading dialog.
    Dialog loading = ShadowDialog.getLatestDialog();
    // The wait runs the main looper while the request completes in the background.
    AndroidStart.waitUntil(() -> list.getChildCount() == 2);
    assertFalse(loading.isShowing());

    // Index 1 is the second add-on of the list.
    View row = list.getChildAt(1);
    assertEquals("Night Bats", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
    assertEquals("Resource Pack", ((TextView) row.findViewById(R.id.item_type)).getText().toString());
    ImageView icon = row.findViewById(R.id.item_icon);
    // Picasso decodes the icon off the main thread, so the drawable appears only after further
    // waiting.
    AndroidStart.waitUntil(() -> icon.getDrawable() != null);
  }

  @Test
  public void aFailedReplyOrRequestEndsTheLoadingWithAMessageAndNoRows() throws Exception {
    // The reply for 'none' ends in a "0" toast with no adapter set.
    RecyclerView list = launchList("none");
    Dialog loading = ShadowDialog.getLatestDialog();
    AndroidStart.waitUntil(() -> ShadowToast.showedToast("0"));
    // Checks that no adapter is set at all, not just that there are zero rows.
    assertNull(list.getAdapter());
    assertFalse(loading.isShowing());

    // A reply that is not JSON at all has no num to show.
    System.setProperty("addons.url", AndroidStart.HOST + "broken/");
    // A second launch in the same test; the same AndroidStart records it for close().
    RecyclerView brokenList = app.launch().findViewById(R.id.recycler_view);
    AndroidStart.waitUntil(() -> ShadowToast.showedToast("No data"));
    assertNull(brokenList.getAdapter());

    // A request that fails, as when the device is offline; here the host has no such list.
    System.setProperty("addons.url", AndroidStart.HOST + "missing/");
    app.launch();
    // Read after this launch, so it is this launch's loading dialog and not an earlier one.
    Dialog failedLoading = ShadowDialog.getLatestDialog();
    AndroidStart.waitUntil(() -> ShadowToast.showedToast("Loading failed.\nPlease try again."));
    assertFalse(failedLoading.isShowing());
  }

  @Test
  public void aHomeRecreatedWhileLoadingShowsItsOwnLoadingDialog() throws Exception {
    // Made for its provider set-up and close(); the list address is replaced just below.
    app = new AndroidStart("addons");
    // A host that takes the request and never answers keeps the list loading.
    try (ServerSocket silentHost = new ServerSocket(0)) {
      System.setProperty("addons.url", "http://localhost:" + silentHost.getLocalPort() + "/");
      // Built directly rather than through AndroidStart.start, so this test ends it itself in
      // finally.
      ActivityController<Activity_Home> home = Robolectric.buildActivity(Activity_Home.class).setup();
      try {
        Dialog loading = ShadowDialog.getLatestDialog();
        // recreate destroys this instance and creates a new one; the old dialog must go with it
        // and the new instance must show its own.
        home.recreate();
        Dialog newLoading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        assertNotSame(loading, newLoading);
        assertTrue(newLoading.isShowing());
      } finally {
        // Ends the activity even if an assertion fails, as close() does not know of it.
        home.pause().stop().destroy();
      }
    }
  }

  @Test
  public void tappingARowOpensItsDetail() throws Exception {
    RecyclerView list = launchList("addons");
    AndroidStart.waitUntil(() -> list.getChildCount() == 2);
    View row = list.getChildAt(1);
    // Centre of the second row in the list's coordinates, since getLeft and getTop are relative to
    // the list.
    float x = row.getLeft() + row.getWidth() / 2f;
    float y = row.getTop() + row.getHeight() / 2f;
    long time = SystemClock.uptimeMillis();
    // A down and an up 50 ms apart at one point make a tap on that row.
    list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));

    // Read from the application, where Robolectric records activity starts made from any context.
    Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Activity_Html.class.getName(), detail.getComponent().getClassName());
    String host = AndroidStart.HOST;
    assertEquals("Night Bats", detail.getStringExtra("judule"));
    assertEquals("mcpack", detail.getStringExtra("extension"));
    assertEquals(host + "files/night_bats.mcpack", detail.getStringExtra("file_url"));
    assertEquals(host + "pages/night_bats.html", detail.getStringExtra("html_file"));
    assertEquals("Bats with red eyes.", detail.getStringExtra("deskripsine"));
    assertEquals(host + "icon.png", detail.getStringExtra("icone"));
  }
}
