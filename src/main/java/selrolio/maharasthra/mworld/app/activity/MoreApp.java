/*
 * Shows a grid of other apps whose list is loaded as a JSON array from a URL kept in the string
 * resources. onCreate sets up the toolbar with a custom font and a back arrow, reads whether the
 * device counts as a tablet, and then starts HomeTask1. The task fetches the text on a worker
 * thread, following at most one redirect by hand, and hands it to parseString1, which fills data2
 * with one MoreAppModel per array element. Back on the UI thread, onPostExecute binds data2 to a
 * MoreAppAdapter in a grid of five columns on tablets or three on phones.
 */
package selrolio.maharasthra.mworld.app.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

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
import selrolio.maharasthra.mworld.app.adapter.MoreAppAdapter;
import selrolio.maharasthra.mworld.app.model.MoreAppModel;

public class MoreApp extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Written by parseString1 on the task's worker thread and read later in onPostExecute on the
     * UI thread. It stays null until a response parses as a JSON array.
     */
    private ArrayList<MoreAppModel> data2;
    MoreAppAdapter adapter;
    ProgressDialog dialog;
    /**
     * Set from the isTablet boolean resource and later used to choose the grid's column count.
     */
    boolean tabletSize;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_home);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/SharpSansNo1_Extrabold.ttf");


        toolbar = (Toolbar) findViewById(R.id.toolbar_more_app);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_more_app);
        mTitle.setTypeface(tf);
        // The toolbar's own title is emptied so only the custom-font mTitle text shows.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText(getResources().getText(R.string.more_app));

        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            Log.d("Device_is", "Tablet");
        } else {
            Log.d("Device_is", "Mobile");
        }
        // The URL is the single task parameter, read back as strings[0].
        new HomeTask1().execute(getResources().getString(R.string.more_apps_json));
    }


    public class HomeTask1 extends AsyncTask<String, Void, Integer> {
        private String json = null;
        /**
         * 0 means an exception ended doInBackground, and 1 means the request finished, whether or
         * not any data came back.
         */
        int result = 0;
        /**
         * The task's own progress dialog, separate from the activity's dialog field. It is shown
         * in onPreExecute and dismissed in onPostExecute.
         */
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MoreApp.this);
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
                // The instance call covers this connection, and the two static calls set the
                // default for connections opened later in the process.
                httpURLConnection.setInstanceFollowRedirects(true);
                HttpsURLConnection.setFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                // The first getResponseCode sends the request, and the call below reads the same
                // code again.
                Log.d("statuscode", String.valueOf(httpURLConnection.getResponseCode()));

                int statusCode = httpURLConnection.getResponseCode();

                boolean redirect = false;
                // For example, 301, 302 or 303 set redirect, while 404 leaves it false and falls
                // through to the toast below.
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
                    // Only one hop is followed. If the Location header is absent, new URL(null)
                    // throws MalformedURLException and result stays 0.
                    httpURLConnection = (HttpURLConnection) new URL(newUrl).openConnection();

                    System.out.println("Redirect to URL : " + newUrl);
                    statusCode = httpURLConnection.getResponseCode();
                }
                // On a non-200 status the toast has to be posted to the UI thread, since
                // doInBackground runs on a worker thread. The result is still set to 1, and
                // onPostExecute builds the grid only if data2 was filled.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MoreApp.this, "check your internet",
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
                // Lines are joined with no separator, which leaves JSON valid because newlines
                // there are only whitespace.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                json = buffer.toString();
                Log.d("Jsssssssson", json);
                // JSON errors are caught inside parseString1, so result becomes 1 even when the
                // text does not parse.
                parseString1(json);
                result = 1;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // This cleanup also runs on the early return after a non-200 status.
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
            // The result stays 0 only when an IOException or MalformedURLException is thrown. In
            // that case the dialog is dismissed, the failure told and no adapter is set.
            dialog.dismiss();
            // This reads the task's result field rather than the homes parameter, and both carry
            // the same value.
            if (result == 0) {
                Toast.makeText(MoreApp.this, "check your internet", Toast.LENGTH_LONG).show();
            }
            // data2 is still null when the response never parsed as a JSON array.
            if (result == 1 && data2 != null) {
                adapter = new MoreAppAdapter(MoreApp.this, data2);
                if (tabletSize) {
                    Log.d("Device_is", "Tablet");
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(MoreApp.this, 5);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(adapter);
                } else {
                    Log.d("Device_is", "Mobile");
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(MoreApp.this, 3);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(adapter);
                }
            }
        }

    }

    /**
     * Builds a fresh list on each call. Each array element must be an object with string fields
     * id, title, android and image. getString throws on a missing key, which ends the loop and
     * keeps the earlier entries. For example, with four elements where the third lacks "image",
     * data2 ends with two items.
     */
    public void parseString1(String json) {
        try {
            JSONArray startingarray = new JSONArray(json);
            data2 = new ArrayList<MoreAppModel>();
            for (int i = 0; i < startingarray.length(); i++) {
                JSONObject object = startingarray.getJSONObject(i);
                MoreAppModel m = new MoreAppModel();
                m.setId(object.getString("id"));
                m.setTitle(object.getString("title"));
                Log.d("title_app", object.getString("title"));
                m.setAndroid(object.getString("android"));
                m.setImage(object.getString("image"));
                data2.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home is the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }
}
