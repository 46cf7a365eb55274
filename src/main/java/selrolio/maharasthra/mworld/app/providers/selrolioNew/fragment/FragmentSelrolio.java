/*
 * Downloads a JSON list from the URL in the fragment's arguments and shows it in a RecyclerView
 * below a native ad. onCreateView wires the views and starts GetDist. Its background step fetches
 * the body, following one redirect by hand, and passes it to parseString1, which appends
 * Maharastra records with their Taluka lists to the shared maharastra field. onPostExecute runs on
 * the UI thread afterwards, so the adapter is built over that list only once parsing has finished.
 */
package selrolio.maharasthra.mworld.app.providers.selrolioNew.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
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

import selrolio.maharasthra.mworld.app.MainActivity;
import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.adapter.MaharstraAdapter;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.helper.UtilMethods;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.model.Maharastra;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentSelrolio extends Fragment {
    Context context;
    ProgressBar progressBar;
    MaharstraAdapter maharstraAdapter;
    /**
     * Filled by parseString1 and never cleared here, so each finished download appends to whatever
     * an earlier one left.
     */
    ArrayList<Maharastra> maharastra = new ArrayList<>();
    RecyclerView recyclerView;


    public FragmentSelrolio() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_selrolio, container, false);
        context = getActivity();
        // Needs arguments holding a String array under MainActivity.FRAGMENT_DATA. Only its first
        // element, the URL to load, is used, and missing arguments throw before any view is set
        // up.
        String url = getArguments().getStringArray(MainActivity.FRAGMENT_DATA)[0];

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_satbar);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        /*********** Load Ad ***************/
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ad_app_id));
        NativeExpressAdView adView = (NativeExpressAdView) v.findViewById(R.id.adViewNew);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        /********** End Ad **********************/

        new GetDist().execute(url);

        return v;
    }


    /**
     * Inner task that reads and writes the fragment's views and list directly. Its result is 1
     * when a 200 response was read and parsed, and 0 for any other status or an I/O error.
     */
    public class GetDist extends AsyncTask<String, Void, Integer> {

        private String json = null;
        /**
         * Stays 0 when an exception is thrown before the status checks assign it.
         */
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... url) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                Log.d("Jsssssssson", url[0]);
                URL mainUrl = new URL(url[0]);
                urlConnection = (HttpURLConnection) mainUrl.openConnection();
                urlConnection.setInstanceFollowRedirects(true);
                // These static setters change the default for every HttpURLConnection created
                // later in the process. Even with redirects enabled, HttpURLConnection does not
                // follow a redirect that switches between http and https, so such a 3xx still
                // reaches the check below.
                HttpsURLConnection.setFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);

                Log.d("statuscode", "" + urlConnection.getResponseCode());

                int status = urlConnection.getResponseCode();

                boolean redirect = false;
                // Only 301, 302 and 303 count as redirects; any other non-200 status leads to
                // result 0.
                if (status != HttpURLConnection.HTTP_OK) {
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER)
                        redirect = true;
                }

                if (redirect) {

                    // get redirect url from "location" header field
                    String newUrl = urlConnection.getHeaderField("Location");

                    // release the first connection and open the new one
                    urlConnection.disconnect();
                    // Only one hop is followed: if the new URL redirects again, its status is not
                    // 200 and the task reports failure.
                    urlConnection = (HttpURLConnection) new URL(newUrl).openConnection();

                    System.out.println("Redirect to URL : " + newUrl);
                    status = urlConnection.getResponseCode();
                }

                if (status == HttpURLConnection.HTTP_OK) {

                    InputStream inputStream = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));

                    StringBuffer buffer = new StringBuffer();

                    String line = "";

                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }

                    json = buffer.toString();

                    Log.d("Jsssssssson", json);

                    parseString1(json);

                    // Set even if parseString1 hit bad JSON, because that method catches the
                    // JSONException itself. Records parsed before the bad entry stay in the list.
                    result = 1;

                } else {
                    result = 0;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();

                if (reader != null)
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer aInteger) {
            super.onPostExecute(aInteger);

            // Null when the fragment was detached during the download; the views are then left
            // untouched.
            Activity activity = getActivity();
            if (activity != null) {

                if (result == 1) {
                    progressBar.setVisibility(View.GONE);
                    maharstraAdapter = new MaharstraAdapter(context, maharastra);
                    recyclerView.setAdapter(maharstraAdapter);
                } else
                    UtilMethods.toastMsg(getActivity(), context.getResources().getString(R.string.check_internet));
            }
        }
    }


    /**
     * Expects a top-level array whose objects carry "id" (int), "Name", "url" and a "data" array
     * of objects with "id" and "districtName". For example,
     * [{"id":5,"Name":"A","url":"u","data":[{"id":12,"districtName":"B"}]}] appends one record
     * with did 5 holding a single Taluka with tid "12" and taluka "B". A missing key or a wrong
     * type stops parsing at that entry.
     */
    public void parseString1(String string) {

        try {
            JSONArray startingarray = new JSONArray(string);
            for (int j = 0; j < startingarray.length(); j++) {
                JSONObject jsonObject = startingarray.getJSONObject(j);
                Maharastra maharastra1 = new Maharastra();

                maharastra1.setDid(jsonObject.getInt("id"));

                Log.d("IDDDDDDDDDD", jsonObject.getInt("id") + "");
                maharastra1.setName(jsonObject.getString("Name"));
                maharastra1.setUrl(jsonObject.getString("url"));

                JSONArray jsonArray = jsonObject.getJSONArray("data");

                ArrayList<Maharastra.Taluka> arrayList = new ArrayList<>();
                for (int t = 0; t < jsonArray.length(); t++) {
                    Maharastra.Taluka taluka = new Maharastra.Taluka();

                    JSONObject talukaObject = jsonArray.getJSONObject(t);

                    taluka.setTid(talukaObject.getLong("id") + "");
                    taluka.setTaluka(talukaObject.getString("districtName"));

                    Log.d("TALUKA", talukaObject.getString("districtName") + "");

                    arrayList.add(taluka);
                }

                maharastra1.setTaluka(arrayList);
                // A record is appended only after all its Taluka entries parse, so a failure
                // inside "data" drops that whole record.
                maharastra.add(maharastra1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
