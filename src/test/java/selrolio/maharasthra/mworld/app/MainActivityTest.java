/*
 * Robolectric tests of the main screen against the local server: the launch path from splash
 * through welcome to main, picking drawer entries, the back key's confirmation screen, and a
 * config URL where nothing listens. The StandIn helpers set the config URL and proxy, and read the
 * drawer and the fragment on the current pager page. Config.CONFIG_URL is a static that tests
 * overwrite, so each test sets it, through StandIn or directly, before building an activity.
 */
package selrolio.maharasthra.mworld.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import selrolio.maharasthra.mworld.app.activity.Backpressd;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.fragment.FragmentSelrolio;
import selrolio.maharasthra.mworld.app.providers.unitconverter.FragmentUnitConverter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrolio.maharasthra.mworld.app.StandIn.menu;
import static selrolio.maharasthra.mworld.app.StandIn.pick;
import static selrolio.maharasthra.mworld.app.StandIn.shown;
import static selrolio.maharasthra.mworld.app.StandIn.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theSplashLeadsToTheDrawerOfTheConfigWithItsFirstSectionOpen() {
        StandIn.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing four seconds lets the splash start the welcome activity, whose Intent is
        // checked next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent welcome = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity welcomeActivity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        Intent next = shadowOf(welcomeActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The drawer fills only after the config has loaded, so the test polls for it instead of
        // asserting at once.
        waitUntil(() -> menu(main).size() > 0);
        // The drawer mirrors the config: the state groups and the Tools group are top-level items,
        // with their entries as submenu items in config order.
        assertEquals("Maharashtra", menu(main).getItem(0).getTitle());
        assertEquals("7/12 and 8A", menu(main).getItem(0).getSubMenu().getItem(0).getTitle());
        assertEquals("Gujarat", menu(main).getItem(1).getTitle());
        assertEquals("Gujarat 7/12", menu(main).getItem(1).getSubMenu().getItem(0).getTitle());
        assertEquals("Ahmedabad 7/12", menu(main).getItem(1).getSubMenu().getItem(1).getTitle());
        assertEquals("Tools", menu(main).getItem(2).getTitle());
        assertEquals("Loan Calculator", menu(main).getItem(2).getSubMenu().getItem(0).getTitle());
        assertEquals("Unit Converter", menu(main).getItem(2).getSubMenu().getItem(1).getTitle());
        assertEquals("Premium Tools", menu(main).getItem(3).getTitle());
        // On start, the first entry of the first group is opened, with its title in the action bar
        // and its fragment in the pager.
        assertEquals("7/12 and 8A", main.getSupportActionBar().getTitle());
        assertTrue(shown(main) instanceof FragmentSelrolio);
    }

    @Test
    public void anEntryShowsItsFragmentWithItsArgumentsAndAPurchaseOneStaysShut() {
        MainActivity main = StandIn.openMain();
        pick(main, "Unit Converter");
        assertTrue(shown(main) instanceof FragmentUnitConverter);
        // The tab strip is hidden for the unit converter but shown for 7/12 and 8A, whose pager
        // has a second page titled Saved.
        assertEquals(View.GONE, main.findViewById(R.id.tabs).getVisibility());

        pick(main, "7/12 and 8A");
        assertTrue(shown(main) instanceof FragmentSelrolio);
        // The entry's address reaches the fragment as the FRAGMENT_DATA string array, resolved
        // against the server's base.
        assertArrayEquals(new String[]{StandIn.server().base() + "/mh/districts"},
                shown(main).getArguments().getStringArray(MainActivity.FRAGMENT_DATA));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabs).getVisibility());
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals("Saved", pager.getAdapter().getPageTitle(1));

        // An entry that needs a purchase only shows the needs_purchase toast, and the title and
        // fragment stay those of the previous pick.
        pick(main, "Premium Tools");
        assertEquals(main.getString(R.string.needs_purchase), ShadowToast.getTextOfLatestToast());
        assertEquals("7/12 and 8A", main.getSupportActionBar().getTitle());
        assertTrue(shown(main) instanceof FragmentSelrolio);
    }

    @Test
    public void backAsksBeforeLeavingAndNoReturns() {
        MainActivity main = StandIn.openMain();
        // Back starts the Backpressd screen instead of finishing main.
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(Backpressd.class.getName(), exit.getComponent().getClassName());

        // Each button is tried on its own Backpressd built from the same Intent, so one click
        // cannot affect the other's check.
        Backpressd no = Robolectric.buildActivity(Backpressd.class, exit).setup().get();
        no.findViewById(R.id.btn_no).performClick();
        assertTrue(no.isFinishing());
        // No finishes only the question screen and leaves main running.
        assertTrue(!main.isFinishing());

        Backpressd yes = Robolectric.buildActivity(Backpressd.class, exit).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        assertTrue(yes.isFinishing());
    }

    @Test
    public void aConfigUrlThatAnswersNothingSaysSo() throws IOException {
        StandIn.server();
        // The socket is bound and then closed on leaving the try block, so its port was free a
        // moment ago and nothing listens on it when the activity loads.
        try (ServerSocket closed = new ServerSocket(0)) {
            Config.CONFIG_URL = "http://localhost:" + closed.getLocalPort() + "/api/landapp/android/index.php?name=mh";
        }
        // Here main is built without an Intent and without a drawer wait, because the drawer is
        // never meant to fill.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.config_message).getVisibility() == View.VISIBLE);
        // When the config cannot be fetched, the message is shown and the drawer stays empty.
        assertEquals(0, menu(main).size());
    }
}
