/*
 * Walks the Gujarat 7/12 section of MainActivity from start to end. The district, taluka, village
 * and survey spinners fill one after another, and submit fetches the record and starts
 * WebViewActivity, whose save menu stores it through the Gujarat DataBaseHelper. Other tests cover
 * a preset district, a survey with no record, a server that is down and then back, leaving during
 * the fetch, and the Saved tab that lists, opens and deletes stored records. The choose helper
 * paces every step, so each spinner is touched only after the previous load has ended.
 */
package selrolio.maharasthra.mworld.app.providers.gujarat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import selrolio.maharasthra.mworld.app.MainActivity;
import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.StandIn;
import selrolio.maharasthra.mworld.app.providers.gujarat.database.DataBaseHelper;
import selrolio.maharasthra.mworld.app.providers.gujarat.models.InFo;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.activity.SavedDataWebView;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrolio.maharasthra.mworld.app.StandIn.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class GujaratRecordsTest {
    private MainActivity main;

    @Before
    public void openApp() {
        // Each test starts from a freshly opened MainActivity; a test that needs another server
        // replaces this field.
        main = StandIn.openMain();
    }

    @Test
    public void theChainLeadsToTheRecordPageWhichSaves() {
        StandIn.pick(main, "Gujarat 7/12");
        chooseSurvey("Ahmedabad", "101");
        main.findViewById(R.id.button_submit).performClick();
        // The record fetch is asynchronous, so the test waits for the started intent without
        // consuming it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Bopal", intent.getStringExtra("villageName"));
        assertEquals("7/12", intent.getStringExtra("type"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_page);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The record arrives as HTML passed to loadDataWithBaseURL. This text joins survey 101's
        // area with both of its owners.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Survey No.: 101, area 0.95 ha</p><p>Owners: Patel Ramesh Bhai, Patel Hetal Ben"));
        assertEquals("101", page.getSupportActionBar().getTitle());

        // The second save of the same record is refused with already_saved, so only one row
        // reaches the database.
        shadowOf(page).clickMenuItem(R.id.action_save);
        assertEquals(page.getString(R.string.record_saved), ShadowToast.getTextOfLatestToast());
        shadowOf(page).clickMenuItem(R.id.action_save);
        assertEquals(page.getString(R.string.already_saved), ShadowToast.getTextOfLatestToast());
        InFo saved = new DataBaseHelper(page).getSavedData().get(0);
        assertEquals("Ahmedabad", saved.getDistrictName());
        assertTrue(saved.getHtmlString().contains("Patel Hetal Ben"));
    }

    @Test
    public void aPresetDistrictSkipsTheDistrictSpinner() {
        StandIn.pick(main, "Ahmedabad 7/12");
        choose(R.id.spinner_taluka, "Sanand");
        // The menu entry presets the district, so the taluka spinner is filled directly and the
        // district spinner stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.spinner_state).getVisibility());
        choose(R.id.spinner_village, "Goraj");
    }

    @Test
    public void aSurveyWithoutARecordShowsTheError() {
        StandIn.pick(main, "Gujarat 7/12");
        chooseSurvey("Ahmedabad", "103 (under revision)");
        main.findViewById(R.id.button_submit).performClick();
        // The error toast is the only sign of the failed lookup, so the test polls for it.
        waitUntil(() -> "Error Occurred".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownTheChainEndsOnRefreshWhichReloadsOnceItAnswers() throws IOException {
        // The server is stopped right after MainActivity is opened with it, so the section's first
        // request fails.
        StandInServer down = new StandInServer(0);
        main = StandIn.openMain(down);
        down.stop();
        StandIn.pick(main, "Gujarat 7/12");
        waitUntil(() -> main.findViewById(R.id.refreshtext).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.spinner_state).getVisibility());

        // A new server on the same port answers at the address main was opened with, so the
        // refresh can reach it.
        StandInServer back = new StandInServer(down.port());
        try {
            main.findViewById(R.id.refreshTask).performClick();
            choose(R.id.spinner_state, "Surat");
            // The district spinner filling after refresh shows the chain restarted, and the
            // refresh text is hidden again.
            assertEquals(View.GONE, main.findViewById(R.id.refreshtext).getVisibility());
        } finally {
            back.stop();
        }
    }

    @Test
    public void leavingWhileTheRecordLoadsOpensNothing() {
        StandIn.pick(main, "Gujarat 7/12");
        chooseSurvey("Ahmedabad", "101");
        MainFragment fragment = (MainFragment) StandIn.shown(main);
        main.findViewById(R.id.button_submit).performClick();
        // commitNow removes the fragment synchronously while detailTask is still running.
        main.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Waiting for the task to finish proves that its result arrived after the fragment left
        // and started nothing.
        waitUntil(() -> fragment.detailTask.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theSavedListOpensAndDeletesRecords() {
        StandIn.pick(main, "Gujarat 7/12");
        // Before anything is saved, the Saved tab shows its no_data view.
        assertEquals(View.VISIBLE, savedTab().findViewById(R.id.no_data).getVisibility());

        DataBaseHelper helper = new DataBaseHelper(main);
        helper.InsertData(record("101", "Bopal", "<p>first</p>"));
        helper.InsertData(record("55", "Goraj", "<p>second</p>"));
        // Picking the section again rebuilds the tab, so it reads the two rows just inserted.
        StandIn.pick(main, "Gujarat 7/12");
        RecyclerView list = savedTab().findViewById(R.id.recycler_list);
        assertEquals(2, list.getChildCount());
        // Rows follow insertion order: Goraj, inserted second, is at index 1.
        assertEquals("Goraj", ((TextView) list.getChildAt(1).findViewById(R.id.sv_vname)).getText().toString());

        list.getChildAt(1).performClick();
        SavedDataWebView saved = Robolectric.buildActivity(SavedDataWebView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("<p>second</p>", shadowOf((WebView) saved.findViewById(R.id.web_page)).getLastLoadDataWithBaseURL().data);

        // Deleting row 0 removes Bopal's record 101, leaving 55 in both the adapter and the
        // database.
        list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("55", helper.getSavedData().get(0).getSurveyNo());
        assertEquals(1, helper.getSavedData().size());
    }

    private View savedTab() {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Page 1 of the ViewPager is the Saved tab. The idle lets its fragment attach before its
        // view is read.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((SavedListFragment) StandIn.shown(main)).getView();
    }

    /**
     * Builds a 7/12 record for Ahmedabad's Daskroi taluka, filling the fields that the saved list
     * shows and opens.
     */
    private static InFo record(String surveyNo, String village, String html) {
        InFo record = new InFo();
        record.setSurveyNo(surveyNo);
        record.setDistrictName("Ahmedabad");
        record.setTalukaName("Daskroi");
        record.setVillagetName(village);
        record.setType("7/12");
        record.setHtmlString(html);
        return record;
    }

    private void chooseSurvey(String district, String survey) {
        choose(R.id.spinner_state, district);
        choose(R.id.spinner_taluka, "Daskroi");
        choose(R.id.spinner_village, "Bopal");
        choose(R.id.spinner_survey, survey);
        // The submit button is expected to become visible only once a survey is chosen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_submit).getVisibility());
    }

    /**
     * Picks the row of that name once the spinner shows, and lets the next step load.
     */
    private void choose(int spinnerId, String name) {
        Spinner spinner = main.findViewById(spinnerId);
        waitUntil(() -> spinner.getVisibility() == View.VISIBLE && spinner.getAdapter() != null);
        // Every row's InFo name is compared, so with duplicate names the last match is selected. A
        // name that is not found leaves the selection unchanged.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(((InFo) spinner.getAdapter().getItem(i)).getName())) {
                spinner.setSelection(i);
            }
        }
        // Idling runs the selection listener, which starts the next load; the wait after it lets
        // that load end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(() -> main.findViewById(R.id.progress_main).getVisibility() == View.GONE);
    }
}
