/*
 * Opens a web page inside the app. The toolbar's up arrow acts as back, and the page named by the
 * "url" extra loads in a WebView. Both extras are read only once, in onCreate.
 */
package selrolio.maharasthra.mworld.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import selrolio.maharasthra.mworld.app.R;

/**
 * Shows the page at the "url" extra, titled with the "dist" extra when given.
 */
public class Webview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_web);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without "dist" the action bar keeps its default title.
        if (getIntent().getStringExtra("dist") != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("dist"));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_page);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
