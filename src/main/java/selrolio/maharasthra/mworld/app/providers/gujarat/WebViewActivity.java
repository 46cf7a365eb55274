/*
 * onCreate reads its extras and starts PageTask, which fetches the page off the main thread, keeps
 * its HTML in html and renders it. The Save menu action needs that HTML, so it does nothing until
 * the page has arrived. After that it writes an InFo row through the gujarat DataBaseHelper,
 * unless AlreadySaved finds the same survey number and village.
 */
package selrolio.maharasthra.mworld.app.providers.gujarat;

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
import selrolio.maharasthra.mworld.app.providers.gujarat.database.DataBaseHelper;
import selrolio.maharasthra.mworld.app.providers.gujarat.models.InFo;
import selrolio.maharasthra.mworld.app.util.Http;

/**
 * Shows the record MainFragment chose: the page at "url", asked for with the session value that
 * MainFragment passes as "Cookie". Save keeps it in the saved list.
 */
public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    /**
     * Null until PageTask succeeds; it is also the exact text that Save stores.
     */
    private String html;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_web);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("surveyNo"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.web_page);
        // The order matters: PageTask reads the url as params[0] and the cookie value as
        // params[1].
        new PageTask().execute(getIntent().getStringExtra("url"), getIntent().getStringExtra("Cookie"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before the page has loaded, the tap falls through to the default handling and nothing is
        // saved.
        if (item.getItemId() == R.id.action_save && html != null) {
            String surveyNo = getIntent().getStringExtra("surveyNo");
            String village = getIntent().getStringExtra("villageName");
            DataBaseHelper helper = new DataBaseHelper(this);
            // Duplicates are judged by survey number and village only; the same survey number in
            // another village is saved as a new record.
            if (helper.AlreadySaved(surveyNo, village)) {
                Toast.makeText(this, R.string.already_saved, Toast.LENGTH_SHORT).show();
            } else {
                // id and name are left unset; they belong to the spinner use of InFo.
                InFo saved = new InFo();
                saved.setSurveyNo(surveyNo);
                saved.setDistrictName(getIntent().getStringExtra("districtName"));
                saved.setTalukaName(getIntent().getStringExtra("talukaName"));
                saved.setVillagetName(village);
                saved.setType(getIntent().getStringExtra("type"));
                saved.setHtmlString(html);
                helper.InsertData(saved);
                Toast.makeText(this, R.string.record_saved, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * GETs the record page (url, Cookie header) off the main thread; null when it fails.
     */
    private class PageTask extends AsyncTask<String, Void, String> {
        /**
         * Kept so that onPostExecute, which runs on the main thread after doInBackground, can use
         * it as the base URL for relative links.
         */
        private String url;

        @Override
        protected String doInBackground(String... params) {
            url = params[0];
            return Http.get(url, params[1]);
        }

        @Override
        protected void onPostExecute(String page) {
            if (page == null) {
                Toast.makeText(WebViewActivity.this, R.string.check_internet, Toast.LENGTH_LONG).show();
                return;
            }
            html = page;
            // Renders the fetched string rather than calling loadUrl, so the page shown is the one
            // fetched with the cookie and the one Save keeps.
            webView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
        }
    }
}
