/*
 * Drives the MoreApp screen under Robolectric and checks its grid, the three kinds of tap and the
 * failure path. Each test calls StandIn.server() before building the activity, so the screen loads
 * its list during setup. waitUntil then polls until the asynchronous load has bound rows. The
 * failure test also covers Backpressd and expects it to react to a failed load the same way, with
 * its grid under a different view id.
 */
package selrolio.maharasthra.mworld.app.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.SplashActivity;
import selrolio.maharasthra.mworld.app.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static selrolio.maharasthra.mworld.app.StandIn.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

    @Test
    public void theGridListsTheAppsOfTheStandIn() {
        StandIn.server();
        MoreApp moreApp = Robolectric.buildActivity(MoreApp.class).setup().get();
        RecyclerView grid = moreApp.findViewById(R.id.recycler_home);
        // The rows only appear after the download finishes. The adapter check comes first, and
        // three children means all three entries were bound.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        assertEquals("Land Record", title(grid, 0));
        assertEquals("Crop Prices", title(grid, 1));
        assertEquals("Village Maps", title(grid, 2));
    }

    @Test
    public void aTapOpensTheInstalledAppOrItsStorePageAndAnEmptyLinkSaysSo() {
        StandIn.server();
        MoreApp moreApp = Robolectric.buildActivity(MoreApp.class).setup().get();
        RecyclerView grid = moreApp.findViewById(R.id.recycler_home);
        waitUntil(() -> grid.getChildCount() == 3);

        grid.getChildAt(0).findViewById(R.id.home_image).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(moreApp).getNextStartedActivity().getComponent().getClassName());

        grid.getChildAt(1).findViewById(R.id.home_image).performClick();
        Intent store = shadowOf(moreApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=example.crop.prices", store.getDataString());

        grid.getChildAt(2).findViewById(R.id.home_image).performClick();
        assertEquals("This App is under construction", ShadowToast.getTextOfLatestToast());
        // Null here proves the toast path started nothing, because getNextStartedActivity consumes
        // each intent it has already returned.
        assertNull(shadowOf(moreApp).getNextStartedActivity());
    }

    @Test
    public void aRefusedOrFailedDownloadIsToldClosesItsDialogAndBuildsNoGrid() throws IOException {
        // Both statuses are tried on both screens; 503 is the HTTP Service Unavailable code.
        for (int status : new int[] {503, 0}) {
            for (Class<? extends AppCompatActivity> type : Arrays.asList(MoreApp.class, Backpressd.class)) {
                StandIn.server();
                StandIn.proxyAnswering(status);
                AppCompatActivity screen = Robolectric.buildActivity(type).setup().get();
                // The progress dialog closing marks the end of the failed load, so the toast and
                // the adapter are checked only after it.
                waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertEquals("check your internet", ShadowToast.getTextOfLatestToast());
                // Backpressd holds its grid under recycler_back and MoreApp under recycler_home. A
                // null adapter means no grid was built from the failed answer.
                RecyclerView grid = screen.findViewById(type == MoreApp.class ? R.id.recycler_home : R.id.recycler_back);
                assertNull(grid.getAdapter());
            }
        }
    }

    /**
     * Reads the name label of the row at that child index. This is valid only for rows that are
     * laid out, which waitUntil ensures first.
     */
    static String title(RecyclerView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }
}
