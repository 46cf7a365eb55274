/*
 * Presents a Yes/No choice, where Yes closes the app's task and No goes back, and below it a
 * three-column grid of other apps loaded from a JSON URL. onCreate applies one bundled font to the
 * texts and buttons, wires the buttons and starts HomeTask1 with the URL from the more_apps_json
 * string resource. HomeTask1 shows a progress dialog, downloads the body on a background thread
 * after following at most one 301, 302 or 303 redirect, and passes it to parseString1, which fills
 * data2. onPostExecute dismisses the dialog and, when data2 is not null, attaches a MoreAppAdapter
 * to recyclerView.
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
import android.view.View;
import android.widget.Button;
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

public class Backpressd extends AppCompatActivity {

    /**
     * Stays null until parseString1 parses the top-level array, and onPostExecute checks for null
     * before building the grid.
     */
    private ArrayList<MoreAppModel> data2;
    RecyclerView recyclerView;
     MoreAppAdapter adapter;
    TextView dia,app;
    public Button yes,no;
    private Toolbar toolbar;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backpressed);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_back);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/SharpSansNo1_Extrabold.ttf");
        dia = (TextView) findViewById(R.id.txt_dia);
        app = (TextView) findViewById(R.id.txt_txt);
        dia.setTypeface(tf);
        app.setTypeface(tf);
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        yes.setTypeface(tf);
        no.setTypeface(tf);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and every activity below it in the task
                // that shares its affinity, which closes the app's stack.
                finishAffinity();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        new HomeTask1().execute(getResources().getString(R.string.more_apps_json));

    }

    /**
     * Expects a JSON array of objects that each have the string fields id, title, android and
     * image; for example [{"id":"1","title":"A","android":"p","image":"i.png"}] yields one
     * MoreAppModel. A missing key throws JSONException, which is only logged, so data2 keeps the
     * items before it: a failure at the third object still leaves the first two.
     */
    public void parseString1(String json){
        try {
            JSONArray data2array = new JSONArray(json);
            // Each call replaces the earlier list rather than adding to it.
            data2 = new ArrayList<MoreAppModel>();

            for (int i = 0; i < data2array.length(); i++){
                JSONObject finalObject = data2array.getJSONObject(i);
                MoreAppModel m = new MoreAppModel();
                m.setId(finalObject.getString("id"));
                m.setTitle(finalObject.getString("title"));
                m.setAndroid(finalObject.getString("android"));
                m.setImage(finalObject.getString("image"));
                data2.add(m);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the whole stack, like the Yes button.
        if(item.getItemId()==android.R.id.home){
            finishAffinity();
        }
        return super.onOptionsItemSelected(item);
    }

    public class HomeTask1 extends AsyncTask<String, Void, Integer> {
        public HomeTask1() {
        }
        private String json = null;
        /**
         * Starts at 0 and is set to 1 only on the paths that return normally, so any caught
         * exception leaves 0.
         */
        int result = 0;
        /**
         * This dialog is the task's own, not the activity field of the same name, and is the one
         * shown and later dismissed.
         */
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Backpressd.this);
            dialog.setIndeterminate(true);
            dialog.setMessage("Loading...");
            // Being cancelable lets the user dismiss the dialog with back while the download keeps
            // running; onPostExecute still calls dismiss.
            dialog.setCancelable(true);
            dialog.show();


        }
        @Override
        protected Integer doInBackground(String... urls) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setInstanceFollowRedirects(true);
                // These two static calls change the default for HttpURLConnection objects created
                // later in the process, not only for this one.
                HttpsURLConnection.setFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
                // getResponseCode sends the request here, and later calls return the same code.
                Log.d("statuscode", String.valueOf(connection.getResponseCode()));
                boolean redirect = false;

                // normally, 3xx is redirect
                int status = connection.getResponseCode();
                // Example: 302 sets redirect, while 307 or 404 does not and falls through to the
                // non-OK toast below.
                if (status != HttpURLConnection.HTTP_OK) {
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER)
                        redirect = true;
                }

                if (redirect) {

                    // get redirect url from "location" header field
                    String newUrl = connection.getHeaderField("Location");

                    // The first connection is released before the second replaces it; finally
                    // closes the second one.
                    connection.disconnect();
                    // Only one hop is followed: if the new URL also answers with a 3xx, the status
                    // check below treats it as a failure.
                    connection = (HttpURLConnection) new URL(newUrl).openConnection();
                    System.out.println("Redirect to URL : " + newUrl);
                    status = connection.getResponseCode();
                }
                // This runs on the background thread, so the toast is posted to the UI thread.
                if (status != HttpURLConnection.HTTP_OK) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Backpressd.this, "check your internet", Toast.LENGTH_LONG).show();
                        }
                    });
                    // Sets result to 1 even on failure; onPostExecute builds the grid only when
                    // data2 was filled.
                    result = 1;
                    return result;
                }
                InputStream stream = connection.getInputStream();


                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                // readLine strips line breaks, so lines are joined with no separator, which does
                // not change how the JSON array parses.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                json = buffer.toString();
                Log.d("Jsssssssson", json);
                // Parsing runs on the background thread; data2 is written here and read in
                // onPostExecute on the UI thread after doInBackground returns.
                parseString1(json);
                result = 1;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early return after the toast, and disconnects
                // whichever connection is current at that point.
                if (connection != null) {
                    connection.disconnect();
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
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed whatever the result; an exception is told as no connection.
            dialog.dismiss();
            // Example: an IOException leaves result at 0 and shows this toast; a 404 already
            // showed its toast in doInBackground and returns 1 with data2 still null, so it shows
            // neither the grid nor a second toast.
            if (result == 0) {
                Toast.makeText(Backpressd.this, "check your internet", Toast.LENGTH_LONG).show();
            }
            if (result == 1 && data2 != null) {
                adapter = new MoreAppAdapter(Backpressd.this, data2);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(Backpressd.this, 3);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(adapter);
            }
        }
    }

}
