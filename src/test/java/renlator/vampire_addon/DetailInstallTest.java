/*
 * Drives the add-on detail and install screens against the content host that AndroidStart starts:
 * each test builds one set of extras, starts Activity_Html or Activity_Install with them, and
 * checks the page loaded, the extras forwarded to the next screen, the saved file, the intent that
 * opens it, and the failure path. A new AndroidStart per test and its close afterwards keep one
 * test from seeing another's activities or dialogs.
 */
package renlator.vampire_addon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The detail page of an add-on, then its download and opening through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class DetailInstallTest {
  private static final String HOST = AndroidStart.HOST;
  private AndroidStart app;

  @Before
  public void start() throws Exception {
    // Also starts the content host on first use, which the page and file URLs in the extras point
    // at.
    app = new AndroidStart("addons");
  }

  @After
  public void close() {
    // Ends every started activity and dismisses its dialogs, so the latest AlertDialog a later
    // test sees is its own.
    app.close();
  }

  /** The extras Activity_Home passes for the stand-in host's first add-on. */
  private static Intent addon(Class<?> screen, String fileUrl) {
    // The screen class is a parameter so one set of extras serves both Activity_Html and
    // Activity_Install.
    return new Intent(RuntimeEnvironment.getApplication(), screen)
        .putExtra("judule", "Vampire Craft")
        .putExtra("extension", "mcaddon")
        .putExtra("file_url", fileUrl)
        .putExtra("html_file", HOST + "pages/vampire_craft.html")
        .putExtra("deskripsine", "Turns the night into a vampire hunt.")
        .putExtra("icone", HOST + "icon.png");
  }

  private Activity_Html openDetail() {
    return app.start(Activity_Html.class, addon(Activity_Html.class, HOST + "files/vampire_craft.mcaddon"));
  }

  @Test
  public void detailLoadsItsPageAndInstallPassesFiveExtras() throws Exception {
    Activity_Html detail = openDetail();
    // The shadow WebView loads nothing and only records the last URL, which must be html_file
    // unchanged.
    assertEquals(HOST + "pages/vampire_craft.html", shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());

    detail.findViewById(R.id.install_button).performClick();
    Intent install = shadowOf(detail).getNextStartedActivity();
    assertEquals(Activity_Install.class.getName(), install.getComponent().getClassName());
    // Exactly five: html_file is read by the detail screen but not among the extras checked below,
    // so a sixth extra fails here.
    assertEquals(5, install.getExtras().size());
    assertEquals("Vampire Craft", install.getStringExtra("judule"));
    assertEquals(HOST + "icon.png", install.getStringExtra("icone"));
    assertEquals("Turns the night into a vampire hunt.", install.getStringExtra("deskripsine"));
    assertEquals(HOST + "files/vampire_craft.mcaddon", install.getStringExtra("file_url"));
    assertEquals("mcaddon", install.getStringExtra("extension"));

    detail.findViewById(R.id.back_button).performClick();
    // Back only needs finish() to have been called; destruction comes later in close().
    assertTrue(detail.isFinishing());
  }

  @Test
  public void aLoadErrorShowsTheErrorLayoutWhoseReloadRecreates() throws Exception {
    Activity_Html detail = openDetail();
    WebView webView = detail.findViewById(R.id.web_view);
    WebViewClient client = shadowOf(webView).getWebViewClient();
    // Calls the four-argument onReceivedError directly, as the shadow never fails a load itself;
    // the screen must react to this overload.
    client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", HOST + "pages/vampire_craft.html");
    assertEquals(View.GONE, webView.getVisibility());
    assertEquals(View.VISIBLE, detail.findViewById(R.id.error_layout).getVisibility());

    detail.findViewById(R.id.reload_button).performClick();
    AndroidStart.idle();
    // The old instance is destroyed only once the main looper runs the recreation, hence the idle
    // before the check.
    assertTrue(detail.isDestroyed());
  }

  private Activity_Install install(String fileUrl) {
    Activity_Install install = app.start(Activity_Install.class, addon(Activity_Install.class, fileUrl));
    assertEquals("Vampire Craft", ((TextView) install.findViewById(R.id.titleText)).getText().toString());
    assertEquals("Turns the night into a vampire hunt.", ((TextView) install.findViewById(R.id.descriptionText)).getText().toString());
    // Advances the main looper's clock by 3 seconds so the delayed work that hides
    // loadingProgressBar runs; without it the spinner would still show.
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    assertEquals(View.GONE, install.findViewById(R.id.loadingProgressBar).getVisibility());
    install.findViewById(R.id.downloadButton).performClick();
    // downloadLayout shows at once on the click, while the transfer goes on in the background, so
    // callers wait with waitUntil.
    assertEquals(View.VISIBLE, install.findViewById(R.id.downloadLayout).getVisibility());
    return install;
  }

  @Test
  public void theDownloadIsSavedAndContinueOpensIt() throws Exception {
    Activity_Install install = install(HOST + "files/vampire_craft.mcaddon");
    // The success dialog appears only after the download completes, so its presence marks the end
    // of the transfer.
    AndroidStart.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    // Saved in the app's external files folder as title, a dot and extension: "Vampire Craft" and
    // "mcaddon" give "Vampire Craft.mcaddon".
    File saved = new File(install.getExternalFilesDir(null), "Vampire Craft.mcaddon");
    // Compared byte for byte with the file the host serves.
    assertArrayEquals(Files.readAllBytes(Paths.get("stubs/contenthost/files/files/vampire_craft.mcaddon")),
        Files.readAllBytes(saved.toPath()));
    // The size text is the served file's size in KB to one decimal.
    assertEquals("2.1 KB", ((TextView) install.findViewById(R.id.sizeText)).getText().toString());
    assertEquals(100, ((ProgressBar) install.findViewById(R.id.progressBar)).getProgress());

    AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
    // Continue is the dialog's positive button.
    success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AndroidStart.idle();
    assertTrue(install.isFinishing());
    Intent open = shadowOf(install).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    // The URI uses the provider's authority and its files root, and encodes the space in the saved
    // name as %20.
    assertEquals("content://renlator.vampire_addon.fileProvider/files/Vampire%20Craft.mcaddon", open.getData().toString());
    assertEquals("application/octet-stream", open.getType());
    // assertEquals compares the whole flag set, so the intent carries the read grant and no other
    // flag.
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.getFlags());
  }

  @Test
  public void aFailedDownloadSaysSoAndCanBeTriedAgain() throws Exception {
    Activity_Install install = install(HOST + "files/missing.mcaddon");
    // The download of this URL fails, and the screen reports it with this toast.
    AndroidStart.waitUntil(() -> ShadowToast.showedToast("Download Cancelled/Failed.\nPlease try again."));
    // Null only if no AlertDialog was shown in this test, so no success dialog follows a failure.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals(View.VISIBLE, install.findViewById(R.id.downloadButton).getVisibility());
    // The screen returns to its state before the download so it can be pressed again.
    assertEquals(View.GONE, install.findViewById(R.id.downloadLayout).getVisibility());
  }
}
