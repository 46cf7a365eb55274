/*
 * Covers the Maharashtra 7/12 and 8A section of MainActivity. A division card starts
 * SelrolioDetail with the division as a serializable extra and stores its URL in the MyDist
 * preferences. In SelrolioDetail, the district, taluka and village spinners fill in turn. A radio
 * button then picks search by survey, khata or name, find fills sp_sno_kno, and findsatbara starts
 * ActivityWebviewSelrolio, whose save menu writes through the selrolioNew DataBaseHelper.
 * SelrolioDetail.selectFirstRadio is static and outlives a screen; one test relies on this, and
 * the setup resets it. The Saved tab lists stored records, opens them in SavedDataWebView and
 * deletes them.
 */
package selrolio.maharasthra.mworld.app.providers.selrolioNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import selrolio.maharasthra.mworld.app.MainActivity;
import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.StandIn;
import selrolio.maharasthra.mworld.app.providers.gujarat.models.InFo;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.activity.ActivityWebviewSelrolio;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.activity.SavedDataWebView;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.activity.SelrolioDetail;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.database.DataBaseHelper;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.model.Maharastra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrolio.maharasthra.mworld.app.StandIn.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class MaharashtraRecordsTest {
    private MainActivity main;

    @Before
    public void openSection() {
        // A new process starts without a record type chosen.
        SelrolioDetail.selectFirstRadio = null;
        main = StandIn.openMain();
    }

    @Test
    public void theCardsListTheDivisionsWithTheirDistricts() {
        RecyclerView cards = cards();
        assertEquals("Pune Division", text(cards.getChildAt(0).findViewById(R.id.distic)));
        // A division's districts are joined into the one taluka line.
        assertEquals("Pune,  Satara", text(cards.getChildAt(0).findViewById(R.id.taluka)));
        assertEquals("Nashik Division", text(cards.getChildAt(1).findViewById(R.id.distic)));

        cards.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SelrolioDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("Nashik Division", ((Maharastra) detail.getSerializableExtra("ARRAY")).getName());
        // The Nashik card, the second one, stores its division URL base + /mh/2 in the MyDist
        // preferences as it opens the detail.
        assertEquals(StandIn.server().base() + "/mh/2",
                main.getSharedPreferences("MyDist", Context.MODE_PRIVATE).getString("MyDist_url", null));

        String nashik = text(cards.getChildAt(1).findViewById(R.id.taluka));
        // Rebinding the first card's holder to position 1 must give the same text as the card
        // already bound there, so no text from the earlier bind may be kept or appended.
        RecyclerView.ViewHolder recycled = cards.getChildViewHolder(cards.getChildAt(0));
        ((RecyclerView.Adapter) cards.getAdapter()).bindViewHolder(recycled, 1);
        assertEquals(nashik, text(recycled.itemView.findViewById(R.id.taluka)));
    }

    @Test
    public void aSurveyNumberLeadsToItsSevenTwelvePageWhichSavesOnce() {
        SelrolioDetail detail = openWagholi();
        // Searching by survey number 12 lists the matching entries, and 12/1 is chosen from them.
        search(detail, detail.getString(R.string.serve_no), "12");
        choose(detail, R.id.sp_sno_kno, "12/1");
        // The button label follows the record type, which is 7/12 for the default choice.
        assertEquals("Show 7/12", text(detail.findViewById(R.id.findsatbara)));

        ActivityWebviewSelrolio page = openRecord(detail);
        String html = shadowOf((WebView) page.findViewById(R.id.web_page)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("7/12 extract"));
        assertTrue(html.contains("Survey No.: 12/1, area 1.20 ha, owners: Patil Ramesh Ganpat, Patil Sunita Ramesh"));
        assertEquals("12/1", page.getSupportActionBar().getTitle());

        // As in the Gujarat section, a second save of the same record is refused.
        shadowOf(page).clickMenuItem(R.id.action_save);
        assertEquals(page.getString(R.string.record_saved), ShadowToast.getTextOfLatestToast());
        shadowOf(page).clickMenuItem(R.id.action_save);
        assertEquals(page.getString(R.string.already_saved), ShadowToast.getTextOfLatestToast());
        InFo saved = new DataBaseHelper(page).getSavedData().get(0);
        assertEquals("12/1", saved.getSurveyNo());
        assertEquals("Wagholi", saved.getVillagetName());
        assertEquals("7/12", saved.getType());
        assertTrue(saved.getHtmlString().contains("Patil Sunita Ramesh"));
    }

    @Test
    public void aKhataNumberLeadsToItsEightAPageAndTheNextScreenKeepsEightA() {
        SelrolioDetail first = openWagholi();
        // Choosing 8A relabels the number option from survey to khata.
        first.findViewById(R.id.radioAathA).performClick();
        assertEquals("Khata No.", text(first.findViewById(R.id.radioButton14)));
        search(first, first.getString(R.string.khata_no), "10");
        choose(first, R.id.sp_sno_kno, "101");
        assertEquals("Show 8A", text(first.findViewById(R.id.findsatbara)));

        // A second screen in the same process shows the type that it searches.
        SelrolioDetail detail = openWagholi();
        // The second screen's 8A radio is already checked, because selectFirstRadio kept the first
        // screen's choice.
        assertTrue(((RadioButton) detail.findViewById(R.id.radioAathA)).isChecked());
        assertEquals("Khata No.", text(detail.findViewById(R.id.radioButton14)));
        search(detail, detail.getString(R.string.khata_no), "10");
        choose(detail, R.id.sp_sno_kno, "101");
        assertEquals("Show 8A", text(detail.findViewById(R.id.findsatbara)));

        ActivityWebviewSelrolio page = openRecord(detail);
        String html = shadowOf((WebView) page.findViewById(R.id.web_page)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("8A extract"));
        // Khata 101 covers both survey 12/1 and survey 12/2, so the 8A page lists both.
        assertTrue(html.contains("Survey No.: 12/1") && html.contains("Survey No.: 12/2"));
        shadowOf(page).clickMenuItem(R.id.action_save);
        assertEquals("8A", new DataBaseHelper(page).getSavedData().get(0).getType());
    }

    @Test
    public void aNameSearchListsTheOwnersAndOpensTheirRecord() {
        SelrolioDetail detail = openWagholi();
        search(detail, detail.getString(R.string.first_name), "sun");
        Spinner names = detail.findViewById(R.id.sp_sno_kno);
        // "sun" matches two owners, so both appear in the spinner.
        assertEquals(2, names.getAdapter().getCount());
        choose(detail, R.id.sp_sno_kno, "Patil Sunita Ramesh");

        ActivityWebviewSelrolio page = openRecord(detail);
        assertEquals("12/1", page.getSupportActionBar().getTitle());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_page)).getLastLoadDataWithBaseURL().data.contains("Survey No.: 12/1"));
    }

    @Test
    public void aNameTypedInDevanagariFindsItsOwner() {
        SelrolioDetail detail = openWagholi();
        // The Devanagari query must find the owner whose record is survey 45.
        search(detail, detail.getString(R.string.first_name), "अनिल");
        choose(detail, R.id.sp_sno_kno, "जाधव अनिल विठ्ठल");
        assertEquals("45", openRecord(detail).getSupportActionBar().getTitle());
    }

    @Test
    public void findWithNothingTypedAsksForTheText() {
        SelrolioDetail detail = openWagholi();
        search(detail, detail.getString(R.string.serve_no), "");
        // With the edit text empty, find only shows a toast and leaves the spinner hidden.
        assertEquals("Please enter the  Survey No.  first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.sp_sno_kno).getVisibility());
    }

    @Test
    public void theSavedListOpensAndDeletesRecords() {
        RecyclerView list = savedList();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data).getVisibility());

        DataBaseHelper helper = new DataBaseHelper(main);
        helper.InsertData(record("12/1", "Wagholi", "<p>first</p>"));
        helper.InsertData(record("7", "Lohegaon", "<p>second</p>"));
        // savedList reopens the section so that the inserted rows are read.
        list = savedList();
        assertEquals(2, list.getChildCount());
        // Rows keep insertion order, so 12/1 comes first and Lohegaon second.
        assertEquals("12/1", text(list.getChildAt(0).findViewById(R.id.card_surveyNo)));
        assertEquals("Lohegaon", text(list.getChildAt(1).findViewById(R.id.sv_vname)));

        list.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        SavedDataWebView saved = Robolectric.buildActivity(SavedDataWebView.class, open).setup().get();
        assertEquals("<p>second</p>", shadowOf((WebView) saved.findViewById(R.id.web_page)).getLastLoadDataWithBaseURL().data);
        // The saved page's title is the record's survey number.
        assertEquals("7", saved.getSupportActionBar().getTitle());

        // Deleting row 0 removes 12/1, leaving survey 7 in the adapter and the database.
        list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, helper.getSavedData().size());
        assertEquals("7", helper.getSavedData().get(0).getSurveyNo());
    }

    private RecyclerView cards() {
        RecyclerView cards = main.findViewById(R.id.recycler_satbar);
        // The cards load asynchronously; two is the full count of divisions.
        waitUntil(() -> cards.getChildCount() == 2);
        return cards;
    }

    /**
     * Reopens the section (its fragments read the database when they are made) on the Saved tab.
     */
    private RecyclerView savedList() {
        StandIn.pick(main, "7/12 and 8A");
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.findViewById(R.id.recycler_list);
    }

    private static InFo record(String surveyNo, String village, String html) {
        InFo record = new InFo();
        record.setSurveyNo(surveyNo);
        record.setDistrictName("Pune");
        // Builds records for Pune's Haveli taluka, typed 7/12, filling the fields that the saved
        // list shows.
        record.setTalukaName("Haveli");
        record.setVillagetName(village);
        record.setType("7/12");
        record.setHtmlString(html);
        return record;
    }

    /**
     * SelrolioDetail for Pune Division, as its card opens it, with Pune, Haveli and Wagholi chosen.
     */
    private SelrolioDetail openWagholi() {
        // Card 0 is Pune Division; its intent is fed to a new SelrolioDetail.
        cards().getChildAt(0).performClick();
        SelrolioDetail detail = Robolectric.buildActivity(SelrolioDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
        choose(detail, R.id.sp_distic, "Pune");
        choose(detail, R.id.sp_taluka, "Haveli");
        choose(detail, R.id.sp_village, "Wagholi");
        // The search options are expected to show only once a village is chosen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.radioGroupSelect).getVisibility());
        return detail;
    }

    private static void search(SelrolioDetail detail, String by, String typed) {
        android.widget.RadioGroup options = detail.findViewById(R.id.radioGroupSelect);
        // The option is matched by its label, for example the serve_no string for survey number.
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton option = (RadioButton) options.getChildAt(i);
            if (text(option).equals(by)) {
                option.performClick();
            }
        }
        ((EditText) detail.findViewById(R.id.slectOptions)).setText(typed);
        detail.findViewById(R.id.find).performClick();
        // An empty query leaves sp_sno_kno hidden, so waiting for it would never end.
        if (!typed.isEmpty()) {
            waitUntil(() -> detail.findViewById(R.id.sp_sno_kno).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Picks the row of that text, once the spinner has its rows, and lets the next step load.
     */
    private static void choose(Activity activity, int spinnerId, String row) {
        Spinner spinner = activity.findViewById(spinnerId);
        // The parent check matters because a spinner can report itself visible while its container
        // is hidden.
        waitUntil(() -> spinner.getAdapter() != null && ((View) spinner.getParent()).getVisibility() == View.VISIBLE
                && spinner.getVisibility() == View.VISIBLE);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Each spinner passed here, survey and name lists included, is read as
            // Maharastra.Taluka rows compared by getTaluka. The last match wins, and no match
            // leaves the selection as it was.
            if (row.equals(((Maharastra.Taluka) spinner.getAdapter().getItem(i)).getTaluka())) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    private static ActivityWebviewSelrolio openRecord(SelrolioDetail detail) {
        detail.findViewById(R.id.findsatbara).performClick();
        // The started intent is read from the application's shadow rather than from detail's.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityWebviewSelrolio.class.getName(), intent.getComponent().getClassName());
        ActivityWebviewSelrolio page = Robolectric.buildActivity(ActivityWebviewSelrolio.class, intent).setup().get();
        // The page loads its HTML asynchronously, so the test waits for loadDataWithBaseURL before
        // returning it.
        waitUntil(() -> shadowOf((WebView) page.findViewById(R.id.web_page)).getLastLoadDataWithBaseURL() != null);
        return page;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
