package renlator.vampire_addon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;

import contenthost.ContentHost;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does: Robolectric has created the manifest's Application; this installs
 * the manifest's three providers, points the list address at the stand-in content host and starts
 * activities through their whole life cycle. close() ends them and their dialogs again, so the
 * next test starts as a new process would.
 */
final class AndroidStart {
  /**
   * ContentHost.PORT is fixed, so every test uses this one host address.
   */
  static final String HOST = "http://localhost:" + ContentHost.PORT + "/";
  /**
   * Static, so once it is set, later instances skip starting the host.
   */
  private static boolean hostStarted;
  private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

  AndroidStart(String listFolder) throws Exception {
    if (!hostStarted) {
      ContentHost.start(Paths.get("stubs/contenthost/files").toAbsolutePath());
      hostStarted = true;
    }
    // Set again on each construction; HomeTest changes it between launches to point at other
    // folders.
    System.setProperty("addons.url", HOST + listFolder + "/");
    // Android starts the app in a new process; Robolectric keeps these classes from the last test,
    // so the process lifecycle's once-only set-up runs again and FileProvider forgets the last
    // test's folders.
    ((AtomicBoolean) staticField("androidx.lifecycle.LifecycleDispatcher", "sInitialized")).set(false);
    ((Map<?, ?>) staticField("androidx.core.content.FileProvider", "sCache")).clear();
    // These stand for the manifest's providers, which Android creates before the first activity.
    // Picasso.get() needs PicassoProvider.
    Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    Robolectric.setupContentProvider(PicassoProvider.class);
    Robolectric.setupContentProvider(FileProvider.class);
  }

  /**
   * Reads a private static field by reflection, and throws if the class or field is renamed.
   */
  private static Object staticField(String className, String name) throws Exception {
    Field field = Class.forName(className).getDeclaredField(name);
    field.setAccessible(true);
    return field.get(null);
  }

  /** The launcher activity that the manifest's MAIN/LAUNCHER filter names. */
  Activity_Home launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Null if no activity has the launcher filter; getComponent() then throws
    // NullPointerException.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    return (Activity_Home) start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
  }

  /** Creates, starts and resumes an activity for the intent, as when another activity starts it. */
  <T extends Activity> T start(Class<T> type, Intent intent) {
    // setup() takes the activity through create, start, resume and visible.
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    started.add(controller);
    // Runs the posted main-thread work, such as the stubs' ad failures, before returning.
    idle();
    return controller.get();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main thread while the background work of the networking stand-in goes on. */
  static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    // 500 rounds of 20 ms, so about 10 seconds before the assertion fails.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
      idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  void close() {
    for (ActivityController<? extends Activity> controller : started) {
      // Skips activities that are already destroyed, such as one a reload recreated.
      if (!controller.get().isDestroyed()) {
        controller.pause().stop().destroy();
      }
    }
    // The process ends with the test, and with it any dialog still on screen.
    ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
    // Gives delayed main-thread work up to one second to run out before the next test.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }
}
