/*
 * Unlike WebViewActivity, it takes nothing from its intent: onCreate reads the record's url,
 * session id and names from the SatBaraRecord preferences. PageTask then fetches the page off the
 * main thread, keeps its HTML in html and renders it. Save needs that HTML, and it writes an InFo
 * row through the selrolioNew DataBaseHelper unless AlreadySaved finds the same survey number and
 * village.
 */
package selrolio.maharasthra.mworld.app.providers.selrolioNew.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.gujarat.models.InFo;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.database.DataBaseHelper;
import selrolio.maharasthra.mworld.app.util.Http;

/**
 * Shows the record that SelrolioDetail chose: the page at the district url, asked for with the
 * session the record request opened. Save keeps it in the saved list.
 */
public class ActivityWebviewSelrolio extends AppCompatActivity {
    /**
     * Preferences file that SelrolioDetail writes before starting this screen, and its keys.
     */
    public static final String S_STABARA = "SatBaraRecord";
    /**
     * Keys under S_STABARA; a key that SelrolioDetail did not write reads back as null here.
     */
    public static final String S_URl = "url";
    public static final String S_SSION_ID = "session_id";
    public static final String S_DNAME = "district_name";
    public static final String S_TNAME = "taluka_name";
    public static final String S_VNAME = "village_name";
    public static final String S_SURVEY_NO = "survey_no";
    public static final String S_TYPE = "type";

    private SharedPreferences record;
    private WebView webView;
    private String html;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        // One shared file, so the screen shows whatever record was written last before it started.
        record = getSharedPreferences(S_STABARA, MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_web);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(record.getString(S_SURVEY_NO, null));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.web_page);
        // params[0] is the url and params[1] the bare session id; PageTask adds the cookie name.
        new PageTask().execute(record.getString(S_URl, null), record.getString(S_SSION_ID, null));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before the page has arrived, the tap goes to the default handling and nothing is saved.
        if (item.getItemId() == R.id.action_save && html != null) {
            String surveyNo = record.getString(S_SURVEY_NO, null);
            String village = record.getString(S_VNAME, null);
            // The selrolioNew helper, a different class from the gujarat one, though both save the
            // gujarat InFo model.
            DataBaseHelper helper = new DataBaseHelper(this);
            // Duplicates are judged by survey number and village only.
            if (helper.AlreadySaved(surveyNo, village)) {
                Toast.makeText(this, R.string.already_saved, Toast.LENGTH_SHORT).show();
            } else {
                // id and name stay unset.
                InFo saved = new InFo();
                saved.setSurveyNo(surveyNo);
                saved.setDistrictName(record.getString(S_DNAME, null));
                saved.setTalukaName(record.getString(S_TNAME, null));
                saved.setVillagetName(village);
                saved.setType(record.getString(S_TYPE, null));
                saved.setHtmlString(html);
                helper.InsertData(saved);
                Toast.makeText(this, R.string.record_saved, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * GETs the record page (url, session id) off the main thread; null when it fails.
     */
    private class PageTask extends AsyncTask<String, Void, String> {
        /**
         * Saved on the worker thread and read in onPostExecute as the base URL for relative links.
         */
        private String url;

        @Override
        protected String doInBackground(String... params) {
            url = params[0];
            // Sent as the ASP.NET_SessionId cookie; a missing id is concatenated as the text null.
            return Http.get(url, "ASP.NET_SessionId=" + params[1]);
        }

        @Override
        protected void onPostExecute(String page) {
            if (page == null) {
                Toast.makeText(ActivityWebviewSelrolio.this, R.string.check_internet, Toast.LENGTH_LONG).show();
                return;
            }
            html = page;
            // The fetched string is rendered directly, so the page shown is the one requested with
            // the session and the one Save keeps.
            webView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
        }
    }
}
