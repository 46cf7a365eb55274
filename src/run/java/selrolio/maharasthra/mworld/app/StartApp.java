/*
 * Runs the app's launch in Robolectric with native graphics. The splash activity, then the welcome
 * activity it starts, then the main activity that one starts, are each built from the Intent their
 * predecessor emitted. It waits until the drawer menu has items or the config message is visible.
 * It then prints the drawer tree, the action-bar title and each pager tab's title and fragment
 * class, and draws the window's decor view into a PNG.
 */
package selrolio.maharasthra.mworld.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see the README): starts the app the way its host does, with the stand-in
 * server running, and reports the main screen; a screenshot goes to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // This must run before any activity is built, so that the config URL and the HTTP proxy
        // already point at the local server when loading begins.
        StandIn.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper four seconds lets any delayed task the splash posted run, so
        // its next started Intent exists on the following line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent welcome = shadowOf(splash).getNextStartedActivity();
        WelcomeActivity welcomeActivity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        // visible() attaches the window so the decor view is laid out with a real size. A zero
        // width or height would make Bitmap.createBitmap throw.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcomeActivity).getNextStartedActivity()).setup().visible().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Either outcome ends the wait, a loaded drawer or the config message shown after a failed
        // load; otherwise waitUntil fails after twenty seconds.
        StandIn.waitUntil(() -> menu.size() > 0 || main.findViewById(R.id.config_message).getVisibility() == View.VISIBLE);

        System.out.println("Drawer:");
        print(menu, "  ");
        ViewPager pager = main.findViewById(R.id.viewpager);
        System.out.println("Section shown: " + main.getSupportActionBar().getTitle());
        // The null check covers a section that sets no pager adapter; instantiateItem returns the
        // fragment that sits at each position.
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            System.out.println("  tab " + pager.getAdapter().getPageTitle(i) + ": "
                    + pager.getAdapter().instantiateItem(pager, i).getClass().getSimpleName());
        }

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist; try-with-resources
        // closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    /**
     * Each submenu level adds two spaces of indent, so "  Tools" is followed by "    Loan
     * Calculator".
     */
    private static void print(Menu menu, String indent) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            System.out.println(indent + item.getTitle());
            if (item.hasSubMenu()) {
                print(item.getSubMenu(), indent + "  ");
            }
        }
    }
}
