/*
 * Downloads a JSON list of states from the URL in R.string.state_json, keeps the sub-menu entries
 * of the state named Maharashtra and lists them in a RecyclerView through SubStateAdapter.
 * onCreate starts HomeTask1 first. Its onPreExecute shows the progress dialog at once,
 * doInBackground fetches the data and calls parseString1 to fill data2, and onPostExecute builds
 * the adapter on the main thread. A separate button, labelled with the launching Intent's name
 * extra, opens Webview on its url extra. It shows an interstitial first when one is loaded, and
 * the ad reloads after every close.
 */
package selrolio.maharasthra.mworld.app.providers.selrolio.activity;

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
import selrolio.maharasthra.mworld.app.activity.Webview;
import selrolio.maharasthra.mworld.app.providers.selrolio.adapter.SubStateAdapter;
import selrolio.maharasthra.mworld.app.model.SubStateModel;

public class SubCategory extends AppCompatActivity{

    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is kept as a field so both
     * callbacks reach the same dialog.
     */
    ProgressDialog dialog;
    RecyclerView recyclerView;

    private Toolbar toolbar;

    String sname;
    String weburl;
    SubStateAdapter adapter;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;


    private Button web;
    /**
     * Rows for the adapter. This stays null until parseString1 gets past the top-level array
     * parse, and onPostExecute checks for that null.
     */
    private ArrayList<SubStateModel> data2;

    /**
     * Both come from the launching Intent's name and url extras and are read only by the web
     * button.
     */
    private String name;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        // The task starts before recyclerView is looked up below. This works because onPostExecute
        // is posted to the main thread and cannot run until onCreate has returned.
        HomeTask1 homeTask1 = new HomeTask1();
        homeTask1.execute(getResources().getString(R.string.state_json));

        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));
        //Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        // Reloading on close keeps an ad ready for the next click on the web button.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/SharpSansNo1_Extrabold.ttf");
        toolbar = findViewById(R.id.toolbar_sub);

        TextView mTitle = toolbar.findViewById(R.id.toolbar_title_sub);
        mTitle.setTypeface(tf);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText(getResources().getText(R.string.title));

        recyclerView = findViewById(R.id.recycler_home);

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        url = intent.getStringExtra("url");

        web = findViewById(R.id.web_2);
        web.setTypeface(tf);
        web.setText(name);
        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches open Webview on url, but only the branch that shows the ad also
                // passes name as the dist extra. Webview therefore gets no dist when no ad was
                // ready.
                if (mInterstitialAd.isLoaded()) {
                    Log.d("LOG-2", "LOG-2");
                    mInterstitialAd.show();

                    Intent intent = new Intent(SubCategory.this, Webview.class);
                    intent.putExtra("url", url);
                    intent.putExtra("dist", name);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SubCategory.this, Webview.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("LOG-1", "LOG-1");
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Expects a top-level JSON array of objects, each with a name. Only an object named exactly
     * Maharashtra contributes, and each of its sub_menu entries becomes a SubStateModel with its
     * name and sub_menu_url. data2 is replaced on each call, so an array with no such object
     * yields an empty list and an empty screen. A JSONException stops the loop and keeps what was
     * added so far. If it comes from the top-level parse, data2 keeps its old value, which is null
     * on the first call.
     */
    public void parseString1(String answer) {
        try {
            JSONArray startingarray = new JSONArray(answer);
            data2 = new ArrayList<>();
            for (int i = 0; i< startingarray.length(); i++) {
                JSONObject state = startingarray.getJSONObject(i);
                sname = state.getString("name");
                if(sname.equals("Maharashtra")) {
                    JSONArray array2 = state.getJSONArray("sub_menu");
                    for (int k = 0; k < array2.length(); k++) {

                        SubStateModel m1 = new SubStateModel();

                        JSONObject m = array2.getJSONObject(k);
                            m1.setS_name(m.getString("name"));
                            Log.d("s_name", m.getString("name"));

                            m1.setS_url(m.getString("sub_menu_url"));
                        data2.add(m1);
                            Log.d("name2", String.valueOf(data2.get(k).getS_name()));
                    }
                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }



    /**
     * onPreExecute shows the dialog, doInBackground downloads and parses, and onPostExecute fills
     * the list. result stays 0 only when a MalformedURLException or IOException ends the try
     * block.
     */
    public class HomeTask1 extends AsyncTask<String,Void,Integer> {
        int result = 0;

        /**
         * Raw response body, used only for logging and for parseString1.
         */
        private String json = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(SubCategory.this);
            dialog.setIndeterminate(true);
            dialog.setMessage("Loading...");
            // Cancelable lets back dismiss the dialog only; nothing is attached to cancel the
            // task, so it keeps running.
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {

            HttpURLConnection con = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(strings[0]);

                con = (HttpURLConnection) url.openConnection();
                // HttpURLConnection follows redirects only within one protocol, so an
                // http-to-https 301, 302 or 303 still reaches the code below and is followed there
                // by hand.
                con.setInstanceFollowRedirects(true);
                HttpsURLConnection.setFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                int status = con.getResponseCode();
                Log.d("statuscode",String.valueOf(con.getResponseCode()));

                boolean redirect = false;

                // normally, 3xx is redirect
                if (status != HttpURLConnection.HTTP_OK) {
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER)
                        redirect = true;
                }

                if (redirect) {

                    // get redirect url from "location" header field
                    String newUrl = con.getHeaderField("Location");

                    // release the first connection and open the new one
                    con.disconnect();
                    // Only one hop is followed, and the new connection gets no redirect check of
                    // its own. A second redirect therefore lands in the non-200 branch and its
                    // toast.
                    con = (HttpURLConnection) new URL(newUrl).openConnection();

                    System.out.println("Redirect to URL : " + newUrl);

                    status = con.getResponseCode();
                }

                // This check runs inside doInBackground, off the main thread, so the toast is
                // posted to the UI thread.
                if (status != HttpURLConnection.HTTP_OK) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SubCategory.this, "check your internet", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {

                    // Read the input stream into a String
                    InputStream inputStream = con.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));


                    // Lines are joined without their line breaks, which the JSON parse does not
                    // need.
                    StringBuffer buffer = new StringBuffer();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }

                    json = buffer.toString();
                    Log.d("Jsssssssson",json);

                    // parseString1 runs here on the background thread and only writes data2; the
                    // views are touched later, in onPostExecute.
                    parseString1(json);
                }

                // Set after the non-200 branch as well; onPostExecute builds the adapter only
                // when data2 was filled.
                result = 1;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection and reader are released on every path, including after the
                // exceptions caught above.
                if (con != null) {
                    con.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {

                        e.printStackTrace();
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer homes) {
            super.onPostExecute(homes);
            // The dialog is dismissed whatever the result; a result of 0 is told as no connection.
            dialog.dismiss();
            // This reads the task's result field, which holds the same value doInBackground
            // returned as homes.
            if (result == 0) {
                Toast.makeText(SubCategory.this, "check your internet", Toast.LENGTH_LONG).show();
            }
            if(result == 1 && data2 != null)
            {
                // A new adapter wraps data2 on every run, so the list shows exactly what the last
                // parse produced.
                adapter = new SubStateAdapter(SubCategory.this, data2);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(SubCategory.this, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, and super is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
