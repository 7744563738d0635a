/*
 * Starts the app the way the launcher does and checks the manifest's Application class, that the
 * process lifecycle reached STARTED, the toolbar title and the five drawer items, then waits for
 * the home list and prints each row's title and type.
 */
package renlator.vampire_addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the README's start command runs this test, which starts the app as Android does and
 * prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  private AndroidStart app;

  @After
  public void close() {
    app.close();
  }

  @Test
  public void startsTheAppOnTheHomeScreen() throws Exception {
    app = new AndroidStart("addons");
    // Robolectric creates the manifest's application class before the test runs.
    assertTrue(RuntimeEnvironment.getApplication() instanceof AdmobAppopen);

    Activity_Home home = app.launch();
    // Needs the ProcessLifecycleOwnerInitializer that AndroidStart sets up and a started activity.
    assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
    assertEquals("Vampire Addon", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
    Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    assertEquals(5, drawer.size());

    RecyclerView list = home.findViewById(R.id.recycler_view);
    // Any row will do; the loop prints the rows laid out as children, which may be fewer than the
    // list holds.
    AndroidStart.waitUntil(() -> list.getChildCount() > 0);
    System.out.println("Home screen: " + home.getTitle() + ", drawer: " + drawer.size() + " items");
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView title = list.getChildAt(i).findViewById(R.id.item_title);
      TextView type = list.getChildAt(i).findViewById(R.id.item_type);
      System.out.println("  " + title.getText() + " (" + type.getText() + ")");
    }
  }
}
