/*
 * Displays an HTML string handed over in the launching Intent inside a WebView, under a toolbar
 * whose navigation arrow behaves like the back key.
 */
package selrolio.maharasthra.mworld.app.providers.selrolioNew.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import selrolio.maharasthra.mworld.app.R;

/**
 * Shows a saved record page: the "htmlcode" extra, titled with the "sNo" extra when given.
 */
public class SavedDataWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_web);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is replaced only when "sNo" is present; without it the toolbar keeps its
        // default title.
        if (getIntent().getStringExtra("sNo") != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("sNo"));
        }
        // This sends the up arrow enabled above down the back-key path, which finishes this
        // activity because onBackPressed is not overridden here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_page);
        // With a null base URL the page gets the about:blank origin, so relative links and
        // resources in the saved HTML have nothing to resolve against.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("htmlcode"), "text/html", "UTF-8", null);
    }
}
