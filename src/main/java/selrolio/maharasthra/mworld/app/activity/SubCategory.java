/*
 * Lists the sub-menu of the entry named Maharashtra in a JSON menu fetched from a URL in the
 * string resources, and offers a button that opens a web view. onCreate starts HomeTask1 first,
 * then loads a native ad and an interstitial, sets up the toolbar, and reads the name and url
 * extras that label the button and give the page it opens. HomeTask1 fetches the text on a worker
 * thread and passes it to parseString1, which fills data2, and onPostExecute then binds data2 to a
 * vertical list. The interstitial is requested again each time it closes, so a later button press
 * can show a fresh one once it has loaded.
 */
package selrolio.maharasthra.mworld.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.adapter.SubStateAdapter;
import selrolio.maharasthra.mworld.app.model.SubStateModel;

public class SubCategory extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Filled by parseString1 on the worker thread and read in onPostExecute. It stays null if the
     * response never parses as a JSON array.
     */
    private ArrayList<SubStateModel> data2;
    SubStateAdapter adapter;
    /**
     * Shared with HomeTask1, which creates it in onPreExecute and dismisses it in onPostExecute.
     */
    ProgressDialog dialog;
    private Toolbar toolbar;
    private String name;
    /**
     * Page address from the launching intent, passed on to Webview on each button press.
     */
    private String url;
    private Button web;
    String weburl;
    /**
     * Holds the name of the last array entry parseString1 checked.
     */
    String sname;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        // The task starts before recyclerView is looked up below. That works because onPostExecute
        // runs on the UI thread, which only gets to it after onCreate returns.
        new HomeTask1().execute(getResources().getString(R.string.state_json));

        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);


        MobileAds.initialize(this, getResources().getString(R.string.intrestial_ad_app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intrestial_ad_unit_id));


        // Reloading on close keeps an ad in progress for the next button press.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();


        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/SharpSansNo1_Extrabold.ttf");


        toolbar = (Toolbar) findViewById(R.id.toolbar_sub);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_sub);
        mTitle.setTypeface(tf);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText(getResources().getText(R.string.title));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_home);

        Intent intent = getIntent();
        // Both extras are null when the launching intent did not set them.
        name = intent.getStringExtra("name");
        url = intent.getStringExtra("url");

        web = (Button) findViewById(R.id.web_2);
        web.setTypeface(tf);
        web.setText(name);
        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an ad is loaded, it is shown and Webview starts at once, also given the
                // name as "dist". Otherwise Webview gets only the url.
                if (mInterstitialAd.isLoaded()) {
                    Log.d("LOG-2", "LOG-2");
                    mInterstitialAd.show();
                    Intent in = new Intent(SubCategory.this, Webview.class);
                    in.putExtra("url", url);
                    in.putExtra("dist", name);
                    startActivity(in);
                } else {
                    Intent in = new Intent(SubCategory.this, Webview.class);
                    in.putExtra("url", url);
                    startActivity(in);
                }

            }
        });

    }

    /**
     * Builds a default request and starts loading. isLoaded stays false until that load completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        Log.d("LOG-1", "LOG-1");
        mInterstitialAd.loadAd(adRequest);
    }

    public class HomeTask1 extends AsyncTask<String, Void, Integer> {
        private String json = null;
        /**
         * 0 means an exception ended doInBackground, and 1 means the request finished, with or
         * without data.
         */
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(SubCategory.this);
            dialog.setIndeterminate(true);
            dialog.setMessage("Loading...");
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {

            BufferedReader reader = null;
            HttpURLConnection httpURLConnection = null;
            try {

                URL url = new URL(strings[0]);

                httpURLConnection = (HttpURLConnection) url.openConnection();
                // The static setters below change the default only for connections opened
                // afterwards, while this instance call covers the current one.
                httpURLConnection.setInstanceFollowRedirects(true);
                HttpsURLConnection.setFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                Log.d("statuscode", String.valueOf(httpURLConnection.getResponseCode()));

                // The request was already sent by the logged getResponseCode call, and this reads
                // the same code.
                int statusCode = httpURLConnection.getResponseCode();

                boolean redirect = false;
                // Only 301, 302 and 303 lead to the manual redirect, and any other non-200 code
                // goes to the toast path.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                            || statusCode == HttpURLConnection.HTTP_MOVED_PERM
                            || statusCode == HttpURLConnection.HTTP_SEE_OTHER)
                        redirect = true;
                }
                if (redirect) {

                    // get redirect url from "location" header field
                    String newUrl = httpURLConnection.getHeaderField("Location");

                    // release the first connection and open the new one
                    httpURLConnection.disconnect();
                    // A single hop is followed. A missing Location header makes new URL(null)
                    // throw MalformedURLException, leaving result at 0.
                    httpURLConnection = (HttpURLConnection) new URL(newUrl).openConnection();

                    System.out.println("Redirect to URL : " + newUrl);
                    statusCode = httpURLConnection.getResponseCode();
                }
                // The toast is posted through runOnUiThread because this code runs on the worker
                // thread. The result is still 1, so onPostExecute dismisses the dialog and binds
                // data2 if it was filled.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SubCategory.this, "check your internet",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                    result = 1;
                    return result;
                }


                InputStream inputStream = httpURLConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                // Lines are concatenated without separators, which JSON tolerates.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                json = buffer.toString();
                Log.d("Jsssssssson", json);
                // parseString1 catches its own JSONException, so result is set to 1 even for
                // unparseable text.
                parseString1(json);
                result = 1;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit, including the early return for a non-200 status.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }


        @Override
        protected void onPostExecute(Integer homes) {
            super.onPostExecute(homes);
            // The result stays 0 only after an exception in doInBackground. Then the dialog is
            // dismissed, the failure told and the list is never bound.
            dialog.dismiss();
            // This checks the task's result field, which holds the same value as homes.
            if (result == 0) {
                Toast.makeText(SubCategory.this, "check your internet", Toast.LENGTH_LONG).show();
            }
            // data2 is non-null but empty when the menu has no Maharashtra entry, so an empty list
            // is then bound.
            if (result == 1 && data2 != null) {
                adapter = new SubStateAdapter(SubCategory.this, data2);
                // Fixed size tells the RecyclerView that item changes do not resize it.
                recyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(SubCategory.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Expects a top-level array of objects, each with a string "name". Only entries whose name
     * equals "Maharashtra" exactly, case included, contribute their "sub_menu" items, each needing
     * "name" and "sub_menu_url". For example,
     * [{"name":"Goa"},{"name":"Maharashtra","sub_menu":[{"name":"A","sub_menu_url":"u"}]}] gives
     * one item, A with u. A missing key throws JSONException, which ends parsing and keeps the
     * items already added.
     */
    public void parseString1(String json) {
        try {
            JSONArray startingarray = new JSONArray(json);
            data2 = new ArrayList<SubStateModel>();
            for (int i = 0; i < startingarray.length(); i++) {
                JSONObject object = startingarray.getJSONObject(i);
                // Every entry needs a "name", even ones that are not matched, or the loop stops
                // here.
                sname= object.getString("name");
                if (sname.equals("Maharashtra")) {

                    JSONArray array2 = object.getJSONArray("sub_menu");
                    for (int k = 0; k < array2.length(); k++) {
                        SubStateModel m = new SubStateModel();
                        JSONObject object2 = array2.getJSONObject(k);
                        m.setS_name(object2.getString("name"));
                        Log.d("s_name", object2.getString("name"));
                        m.setS_url(object2.getString("sub_menu_url"));
                        data2.add(m);
                        // This logs data2.get(k), which matches the item just added only while
                        // data2 held nothing before this entry.
                        Log.d("name2", String.valueOf(data2.get(k).getS_name()));

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home is the up arrow enabled in onCreate, and pressing it goes back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

}
