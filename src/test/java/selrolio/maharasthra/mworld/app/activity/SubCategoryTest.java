/*
 * Runs one scenario on two SubCategory activities, the one in this package and the one under
 * providers.selrolio, each started with a name and a page URL. Each screen is expected to load
 * three rows from that URL and open a row's own page in Webview with the row text as title. It
 * should also show the name on web_2, whose click starts a screen with the same url and no dist
 * extra. The failure test sets the answer status with StandIn.proxyAnswering and expects a toast,
 * a closed dialog and no adapter.
 */
package selrolio.maharasthra.mworld.app.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static selrolio.maharasthra.mworld.app.StandIn.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryTest {

    @Test
    public void bothListsShowTheMaharashtraEntriesAndOpenTheirPages() {
        // base() gives the address the screens load from, so every expected URL is built from it.
        String base = StandIn.server().base();
        for (Class<? extends AppCompatActivity> type : java.util.Arrays.asList(SubCategory.class,
                selrolio.maharasthra.mworld.app.providers.selrolio.activity.SubCategory.class)) {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra("name", "Land records portal").putExtra("url", base + "/pages/maharashtra-7-12");
            AppCompatActivity subCategory = Robolectric.buildActivity(type, start).setup().get();
            RecyclerView list = subCategory.findViewById(R.id.recycler_home);
            // Waiting for exactly three children makes sure the downloaded list is bound before
            // any row is read.
            waitUntil(() -> list.getChildCount() == 3);
            assertEquals("7/12 and 8A extracts", text(list, 0));
            assertEquals("Mutation register", text(list, 2));

            // The middle row's click should start Webview. Its intent is fed to a new Webview so
            // that the loaded URL and the title can be read.
            list.getChildAt(1).findViewById(R.id.ct_list).performClick();
            Webview row = Robolectric.buildActivity(Webview.class, shadowOf(subCategory).getNextStartedActivity()).setup().get();
            assertEquals(base + "/pages/maharashtra-property-card", shadowOf((WebView) row.findViewById(R.id.web_page)).getLastLoadedUrl());
            assertEquals("Property card", row.getSupportActionBar().getTitle());

            assertEquals("Land records portal", ((TextView) subCategory.findViewById(R.id.web_2)).getText().toString());
            subCategory.findViewById(R.id.web_2).performClick();
            Intent button = shadowOf(subCategory).getNextStartedActivity();
            assertEquals(base + "/pages/maharashtra-7-12", button.getStringExtra("url"));
            // The button's intent carries the original url but no dist, so getStringExtra returns
            // null for it.
            assertNull(button.getStringExtra("dist"));
        }
    }

    @Test
    public void aRefusedOrFailedListIsToldClosesItsDialogAndBindsNothing() throws IOException {
        for (int status : new int[] {503, 0}) {
            for (Class<? extends AppCompatActivity> type : java.util.Arrays.asList(SubCategory.class,
                    selrolio.maharasthra.mworld.app.providers.selrolio.activity.SubCategory.class)) {
                StandIn.server();
                StandIn.proxyAnswering(status);
                // Built without name or url extras; the test expects the same failure handling for
                // both statuses on both classes.
                AppCompatActivity subCategory = Robolectric.buildActivity(type).setup().get();
                waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertEquals("check your internet", ShadowToast.getTextOfLatestToast());
                assertNull(((RecyclerView) subCategory.findViewById(R.id.recycler_home)).getAdapter());
            }
        }
    }

    /**
     * Row text lives in the ct_list view, the same view the click test presses.
     */
    private static String text(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.ct_list)).getText().toString();
    }
}
