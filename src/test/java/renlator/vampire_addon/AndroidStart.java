package renlator.vampire_addon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;

import contenthost.ContentHost;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does: Robolectric has created the manifest's Application; this installs
 * the manifest's three providers, points the list address at the stand-in content host and starts
 * activities through their whole life cycle. close() ends them again, so the process lifecycle
 * that the next test's Application observes starts in the background.
 */
final class AndroidStart {
  static final String HOST = "http://localhost:" + ContentHost.PORT + "/";
  private static boolean hostStarted;
  private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

  AndroidStart(String listFolder) throws Exception {
    if (!hostStarted) {
      ContentHost.start(Paths.get("stubs/contenthost/files").toAbsolutePath());
      hostStarted = true;
    }
    System.setProperty("addons.url", HOST + listFolder + "/");
    Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    Robolectric.setupContentProvider(PicassoProvider.class);
    Robolectric.setupContentProvider(FileProvider.class);
  }

  /** The launcher activity that the manifest's MAIN/LAUNCHER filter names. */
  Activity_Home launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    return (Activity_Home) start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
  }

  /** Creates, starts and resumes an activity for the intent, as when another activity starts it. */
  <T extends Activity> T start(Class<T> type, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    started.add(controller);
    idle();
    return controller.get();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main thread while the background work of the networking stand-in goes on. */
  static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
      idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  void close() {
    for (ActivityController<? extends Activity> controller : started) {
      if (!controller.get().isDestroyed()) {
        controller.pause().stop().destroy();
      }
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }
}
