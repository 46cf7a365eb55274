/*
 * Walks the user through a chain of POST requests to one base URL to pick a district, taluka,
 * village and survey number from spinners, then opens WebViewActivity with the names chosen. Each
 * request sends a "method" form field. MainTask checks the URL for a redirect and posts "start" to
 * get four tokens. Each later task sends the tokens it was given plus the IDs picked so far, and
 * parses a fresh token set and a "data" object of ID-to-name pairs into the next spinner; that
 * spinner's listener starts the next task with the fresh tokens. All tasks share one error flag
 * and the fragment's task fields, which the listeners check before starting another step. A
 * refresh cancels the chain and restarts it from MainTask, and a loaded interstitial ad sits
 * between the submit button and the final detail request.
 */
package selrolio.maharasthra.mworld.app.providers.gujarat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import selrolio.maharasthra.mworld.app.MainActivity;
import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.gujarat.adapters.SpinnerAdapter_Gujarat;
import selrolio.maharasthra.mworld.app.providers.gujarat.models.InFo;
import selrolio.maharasthra.mworld.app.providers.gujarat.util.UtilMethod;
import selrolio.maharasthra.mworld.app.util.Log;

/**
 * Hosted with a String array argument stored under MainActivity.FRAGMENT_DATA; onCreateView reads
 * the base URL and an optional preset district from it.
 */
public class MainFragment extends Fragment {

    /**
     * Set in onCreate and set back to null in onDetach; every onPostExecute checks it before
     * touching views or starting a screen.
     */
    private Context mContext;
    /**
     * Every request posts here. MainTask alone probes it for a redirect, and all later tasks post
     * to this value unchanged.
     */
    private String Baseurl;
    private Spinner district_spinner, taluka_spinner, village_spinner, survey_spinner;
    private Button btn_submit;

    /**
     * True when the arguments carry no district, so the district spinner is shown. False when a
     * district ID and name were passed in, and the chain skips the district spinner.
     */
    boolean isDistrictavailable;

    private LinearLayout refresh_btn;
    Button refreshTask;
    /**
     * Each spinner listener stores the picked row's ID and name before it checks for the hint row,
     * so picking the hint overwrites these too.
     */
    String selectedSurveyID;
    String selectedDistrictID;
    String selectedTalukaID;
    String selectedVillageID;
    private String selectedSurveyName;
    String selectedDistrictName;
    String selectedTalukaName;
    String selectedVillageName;
    /**
     * Not changed anywhere in this class; it is handed to WebViewActivity as the "type" extra.
     */
    String selectedType = "7/12";

    /**
     * Shared by every task: each parseString sets it on a background thread, and the next
     * onPostExecute reads it on the main thread. A 200 reply with no entity skips parseString, so
     * the flag keeps whatever the previous task left in it.
     */
    boolean iserrorOccurred = false;

    /**
     * Token set copied from SurveyTask whenever a survey row is picked, so AsyncDetailTask can
     * build DetailTask later, from the submit button or from the ad's close callback.
     */
    private String jvalue1;
    private String j__VIEWSTATE1;
    private String j__VIEWSTATEGENERATOR1;
    private String j__EVENTVALIDATION1;

    private AdView mAdView;
    ProgressBar progressBar;

    /**
     * Shown between the submit click and the detail request when it has finished loading. Its
     * listener reloads it after each close.
     */
    InterstitialAd mInterstitialAd;

    //AsyncTask
    MainTask mainTask;
    /**
     * Each task field starts as a never-run task built in onCreateView, so the status guards and
     * cancel calls never meet null. A step replaces its field with a new task because an AsyncTask
     * instance can execute only once.
     */
    DistrictTask districtTask;
    TalukaTask talukaTask;
    VillageTask villageTask;
    SurveyTask surveyTask;
    DetailTask detailTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Kept as a field so task callbacks and listeners can reach resources and views. onDetach
        // clears it.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        // Logs a Facebook app event each time the view is created.
        AppEventsLogger logEvent = AppEventsLogger.newLogger(mContext);
        logEvent.logEvent("712MainPage");

        progressBar = (ProgressBar) v.findViewById(R.id.progress_main);
        district_spinner = (Spinner) v.findViewById(R.id.spinner_state);
        taluka_spinner = (Spinner) v.findViewById(R.id.spinner_taluka);
        village_spinner = (Spinner) v.findViewById(R.id.spinner_village);
        survey_spinner = (Spinner) v.findViewById(R.id.spinner_survey);
        btn_submit = (Button) v.findViewById(R.id.button_submit);
        refresh_btn = (LinearLayout) v.findViewById(R.id.refreshtext);

        refreshTask = (Button) v.findViewById(R.id.refreshTask);

        // The array must hold either one element, the base URL, or at least three: URL, district
        // ID, district name. With exactly two elements, reading index 2 would throw.
        String[] arguments = getArguments().getStringArray(MainActivity.FRAGMENT_DATA);
        Baseurl = arguments[0];
        Log.d("UUUURLLLL", Baseurl);

        // With a preset district, isDistrictavailable is false, and DistrictTask then starts
        // TalukaTask directly using selectedDistrictID from here.
        if (arguments.length > 1) {
            isDistrictavailable = false;
            selectedDistrictID = arguments[1];
            selectedDistrictName = arguments[2];
        } else {
            isDistrictavailable = true;
        }

        // Initialises the Mobile Ads SDK with the app ID from resources before any ad object is
        // created below.
        MobileAds.initialize(mContext, getResources().getString(R.string.ad_app_id));

        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        // Closing the interstitial first requests the next ad and then starts the detail lookup.
        // So when an ad was shown, the request waits until the user dismisses it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                AsyncDetailTask();
            }
        });
        // Loaded at once so the ad may be ready by the time the user reaches the submit button.
        requestNewInterstitial();

        // This native ad loads once per created view and is not refreshed by RefreshTask.
        NativeExpressAdView adView = (NativeExpressAdView) v.findViewById(R.id.adViewNew);

        AdRequest request = new AdRequest.Builder()
                .build();
        adView.loadAd(request);

        // All six tasks are created here, but only mainTask runs now. The other five stay PENDING
        // until a step replaces them, which lets RefreshTask cancel them and the guards read their
        // status safely.
        mainTask = new MainTask();
        districtTask = new DistrictTask();
        talukaTask = new TalukaTask();
        villageTask = new VillageTask();
        surveyTask = new SurveyTask();
        detailTask = new DetailTask();

        // The refresh button runs the same restart as the options menu item.
        refreshTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefreshTask();
            }
        });

        // Starts the chain. MainTask's onPostExecute starts DistrictTask, and each later step is
        // started from the previous step's spinner listener.
        mainTask.execute(Baseurl);

        UtilMethod.LogMethod("URLLLLL1", Baseurl);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                RefreshTask();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    /**
     * Shows the error_gujarat text with one Ok button. Pressing it dismisses the dialog and runs
     * RefreshTask.
     */
    public void RefreshKaro() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.error_gujarat));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RefreshTask();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Hides every spinner, the submit button and the refresh prompt, then starts a fresh MainTask.
     * The progress bar is left for the new task's onPreExecute to show.
     */
    public void RefreshTask() {
        // Every step of the chain is cancelled, so a request still running cannot fill its spinner
        // after the refresh.
        districtTask.cancel(true);
        talukaTask.cancel(true);
        villageTask.cancel(true);
        surveyTask.cancel(true);
        detailTask.cancel(true);

        // The progress bar is not hidden here, because MainTask shows it right after.
        taluka_spinner.setVisibility(View.GONE);
        district_spinner.setVisibility(View.GONE);
        village_spinner.setVisibility(View.GONE);
        survey_spinner.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
        refresh_btn.setVisibility(View.GONE);

        // A finished MainTask reports FINISHED, so a new instance is built, since calling execute
        // twice on one AsyncTask throws. A MainTask still running is left alone; when it
        // completes, it starts DistrictTask as usual.
        if (mainTask.getStatus() != AsyncTask.Status.RUNNING) {
            mainTask = new MainTask();
            mainTask.execute(Baseurl);
        }
    }

    /**
     * Each InterstitialAd load shows at most once, so this runs at start-up and again after every
     * close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("LOG__1", "LOG__1");
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Called from the submit button when no ad is loaded and from onAdClosed. It sends the token
     * copies and the IDs the survey listener saved, not the live SurveyTask fields.
     */
    public void AsyncDetailTask() {
        // The guard covers the five tasks after MainTask; mainTask's status is only logged. If any
        // of the five is running, a toast appears and no request starts.
        if (districtTask.getStatus() != AsyncTask.Status.RUNNING && talukaTask.getStatus() != AsyncTask.Status.RUNNING &&
                villageTask.getStatus() != AsyncTask.Status.RUNNING && surveyTask.getStatus() != AsyncTask.Status.RUNNING &&
                detailTask.getStatus() != AsyncTask.Status.RUNNING) {
            Log.d("RUNNING_STATUS", districtTask.getStatus().toString());
            Log.d("RUNNING_STATUS", talukaTask.getStatus().toString());
            Log.d("RUNNING_STATUS", villageTask.getStatus().toString());
            Log.d("RUNNING_STATUS", surveyTask.getStatus().toString());
            Log.d("RUNNING_STATUS", mainTask.getStatus().toString());

            // A new DetailTask each time, because an AsyncTask instance can execute only once.
            detailTask = new DetailTask(jvalue1, j__VIEWSTATE1, j__VIEWSTATEGENERATOR1, j__EVENTVALIDATION1
                    , selectedDistrictID, selectedTalukaID, selectedVillageID, selectedSurveyID);
            // Posts to Baseurl itself, as DistrictTask through SurveyTask do, not to any redirect
            // target MainTask found.
            detailTask.execute(Baseurl);
        } else {
            Toast.makeText(mContext, getResources().getText(R.string.runnin_task), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests still running when the fragment leaves find no context, so their results touch no
     * views and start no screen.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(mContext);
    }

    /**
     * First step. It resolves where to post by checking for one redirect, then posts method=start
     * and reads the initial token set from a flat JSON reply.
     */
    private class MainTask extends AsyncTask<String, Void, Integer> {
        /**
         * The value doInBackground returns. It stays 0 unless the POST gets a 200. Inside the
         * probe, the response code is held in a local with the same name, which shadows this field
         * only within that first try block.
         */
        int status = 0;
        String result = null;
        /**
         * Written by parseString on the background thread and read in onPostExecute. AsyncTask
         * runs onPostExecute after doInBackground returns.
         */
        private String jvalue, j__VIEWSTATE, j__VIEWSTATEGENERATOR, j__EVENTVALIDATION;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            refresh_btn.setVisibility(View.GONE);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // If the task was cancelled before it ran, no request is made and 0 is returned. A
            // cancelled AsyncTask calls onCancelled instead of onPostExecute, so the UI is not
            // touched.
            if (!isCancelled()) {

                String newUrl = null;

                try {
                    URL url = new URL(strings[0]);
                    // A probe connection: it reads only the status code and the Location header to
                    // decide which URL the POST goes to.
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setInstanceFollowRedirects(true);

                    boolean redirect = false;

                    // These static setters change the default for HttpURLConnection objects
                    // created later in the process. The probe connection already had following
                    // turned on by its own setter above.
                    HttpsURLConnection.setFollowRedirects(true);
                    HttpURLConnection.setFollowRedirects(true);

                    // getResponseCode sends the probe request, so network failures surface here as
                    // an IOException.
                    android.util.Log.d("statuscode", String.valueOf(con.getResponseCode()));

                    int status = con.getResponseCode();

                    // Only 302, 301 and 303 count as redirects. Any other code, such as 404 or
                    // 500, goes to the else branch, and the original URL is posted to anyway.
                    if (status != HttpURLConnection.HTTP_OK) {
                        if (status == HttpURLConnection.HTTP_MOVED_TEMP
                                || status == HttpURLConnection.HTTP_MOVED_PERM
                                || status == HttpURLConnection.HTTP_SEE_OTHER) {
                            redirect = true;
                        }
                    }


                    if (redirect) {

                        // get redirect url from "location" header field
                        Log.d("Response222", "if");
                        // Only one hop is followed. If the header is missing, newUrl is null and
                        // no POST request is built below.
                        newUrl = con.getHeaderField("Location");

                    } else {
                        Log.d("Response222", "else");
                        newUrl = strings[0];
                    }
                    // The probe is done once its status and Location are read.
                    con.disconnect();
                } catch (MalformedURLException e) {
                    // On a malformed URL or an I/O failure, newUrl stays null and the task ends
                    // with status 0.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                HttpClient client = new DefaultHttpClient();
                // Sets HTTP/1.0 on this client only; the later tasks create their own clients and
                // do not set it.
                client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_0);
                HttpPost postReq = null;
                // postReq stays null when the probe found no URL, and in that case doInBackground
                // returns 0.
                if (newUrl != null) {
                    postReq = new HttpPost(newUrl);
                }

                UtilMethod.LogMethod("jvalid", "AAA");

                List<NameValuePair> values = new ArrayList<NameValuePair>();
                // The start request carries only method=start, because no tokens exist yet.
                values.add(new BasicNameValuePair("method", "start"));

                try {
                    postReq.setEntity(new UrlEncodedFormEntity(values));

                    if (postReq != null) {

                        HttpResponse response = null;
                        response = client.execute(postReq);

                        UtilMethod.LogMethod("Response2222222", String.valueOf(response.getStatusLine().getStatusCode()));
                        // Any non-200 reply gives 0. A 200 with no entity still gives 1 without
                        // running parseString, so the error flag then decides from its earlier
                        // value.
                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            HttpEntity entity = response.getEntity();
                            if (entity != null) {
                                String retSrc = EntityUtils.toString(entity).trim();
                                UtilMethod.LogMethod("Response222", retSrc);

                                // parsing JSON
                                parseString(retSrc);
                            }
                            status = 1;
                        } else {
                            status = 0;
                        }
                    } else {
                        status = 0;
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            // When the fragment is detached, mContext is null, so the result is dropped and the
            // chain stops here.
            if (mContext != null) {
                progressBar.setVisibility(View.GONE);
                if (resultCode == 1) {
                    if (!iserrorOccurred) {

                        // Saves the starting tokens to the "GujaratDetail" private preferences
                        // file. Nothing in this class reads them back.
                        SharedPreferences sp = mContext.getSharedPreferences("GujaratDetail",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("_VALUE", jvalue);
                        editor.putString("__VIEWSTATE", j__VIEWSTATE);
                        editor.putString("__VIEWSTATEGENERATOR", j__VIEWSTATEGENERATOR);
                        editor.putString("__EVENTVALIDATION", j__EVENTVALIDATION);
                        editor.commit();

                        // DistrictTask sends these start tokens and gets a fresh set back. The
                        // next step uses that fresh set, not these.
                        districtTask = new DistrictTask(jvalue, j__VIEWSTATE, j__VIEWSTATEGENERATOR,
                                j__EVENTVALIDATION);
                        districtTask.execute(Baseurl);

                    } else {
                        // A parse failure leaves only the refresh prompt visible; its button runs
                        // RefreshTask.
                        taluka_spinner.setVisibility(View.GONE);
                        district_spinner.setVisibility(View.GONE);
                        village_spinner.setVisibility(View.GONE);
                        survey_spinner.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        refresh_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-200 reply or a caught exception gives the same state as a parse
                    // failure: every control hidden and the refresh prompt shown.
                    taluka_spinner.setVisibility(View.GONE);
                    district_spinner.setVisibility(View.GONE);
                    village_spinner.setVisibility(View.GONE);
                    survey_spinner.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    refresh_btn.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * getString throws when a key is missing, so a partial token object or a malformed body
         * sets iserrorOccurred, and the chain stops on refresh instead of going on with null
         * tokens.
         */
        public void parseString(String json) {

            try {
                // Expects a flat object with "value" and the three token keys at the top level.
                // The later replies nest these under "token".
                JSONObject startingobject = new JSONObject(json);

                jvalue = startingobject.getString("value");

                // An empty "value" counts as failure, and the other three keys are not read.
                if (jvalue != null && jvalue.length() > 0) {

                    j__VIEWSTATE = startingobject.getString("__VIEWSTATE");
                    j__VIEWSTATEGENERATOR = startingobject.getString("__VIEWSTATEGENERATOR");
                    j__EVENTVALIDATION = startingobject.getString("__EVENTVALIDATION");

                    iserrorOccurred = false;

                } else {
                    iserrorOccurred = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply or a missing key counts as an error, as an empty value does.
                iserrorOccurred = true;
            }
        }
    }

    //District
    class DistrictTask extends AsyncTask<String, Void, Integer> {
        /**
         * Second step. It posts method=viewbutton with the start tokens and gets back fresh tokens
         * and the district list.
         */
        int status = 0;
        String result = null;
        /**
         * Fresh tokens parsed from this task's reply. The spinner listener, or the preset-district
         * branch, passes them to TalukaTask.
         */
        private String jvalue, j__VIEWSTATE, j__VIEWSTATEGENERATOR, j__EVENTVALIDATION;
        /**
         * Tokens received from the previous step. They are sent under X-prefixed form names, while
         * the replies use the double-underscore names.
         */
        String value, XVIEWSTATE, XVIEWSTATEGENERATOR, XEVENTVALIDATION;
        /**
         * One list per task instance. parseString fills it and the spinner adapter is built on it,
         * so each run gets a new list.
         */
        private ArrayList<InFo> list = new ArrayList<>();

        public DistrictTask(String value, String XVIEWSTATE, String XVIEWSTATEGENERATOR, String XEVENTVALIDATION) {
            this.value = value;
            this.XVIEWSTATE = XVIEWSTATE;
            this.XVIEWSTATEGENERATOR = XVIEWSTATEGENERATOR;
            this.XEVENTVALIDATION = XEVENTVALIDATION;
        }

        /**
         * The no-argument constructor builds the placeholder in onCreateView. Its token fields are
         * null, and the shown code never executes it.
         */
        public DistrictTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... strings) {


            if (!isCancelled()) {
                HttpClient client = new DefaultHttpClient();
                HttpPost postReq = new HttpPost(strings[0]);
                UtilMethod.LogMethod("jvalid", "AAA");

                List<NameValuePair> values = new ArrayList<NameValuePair>();
                // The form has five fields: the method name plus the four tokens.
                values.add(new BasicNameValuePair("method", "viewbutton"));
                values.add(new BasicNameValuePair("value", value));
                values.add(new BasicNameValuePair("XVIEWSTATE", XVIEWSTATE));
                values.add(new BasicNameValuePair("XVIEWSTATEGENERATOR", XVIEWSTATEGENERATOR));
                values.add(new BasicNameValuePair("XEVENTVALIDATION", XEVENTVALIDATION));

                try {
                    postReq.setEntity(new UrlEncodedFormEntity(values));
                    HttpResponse response = null;
                    response = client.execute(postReq);

                    UtilMethod.LogMethod("Response222", String.valueOf(response.getStatusLine().getStatusCode()));
                    // Same status rule as MainTask: 1 for any 200, even with no entity, and 0
                    // otherwise.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            String retSrc = EntityUtils.toString(entity).trim();
                            UtilMethod.LogMethod("Response222", retSrc);

                            // parsing JSON
                            parseString(retSrc);
                        }
                        status = 1;
                    } else {
                        status = 0;
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            if (mContext != null) {
                progressBar.setVisibility(View.GONE);
                if (resultCode == 1) {
                    if (!iserrorOccurred) {

                        // With a preset district, the spinner is never shown, and the taluka
                        // request starts directly using the preset selectedDistrictID. That taluka
                        // task is stored in talukaTask, so the guards and a refresh see it.
                        if (isDistrictavailable) {
                            district_spinner.setVisibility(View.VISIBLE);
                            // The adapter is built on this task's list, with the hint row at index
                            // 0.
                            SpinnerAdapter_Gujarat adapter = new SpinnerAdapter_Gujarat(mContext, list);
                            district_spinner.setAdapter(adapter);

                            // Setting the adapter usually makes the Spinner report row 0, the
                            // hint, as selected. That first call takes the hint branch and only
                            // hides the later controls.
                            district_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    InFo model = (InFo) adapterView.getItemAtPosition(i);

                                    // ID and name are stored before the hint check, so picking the
                                    // hint row replaces them with the hint row's values.
                                    selectedDistrictID = model.getId();
                                    selectedDistrictName = model.getName();

                                    // The hint row is recognised by its display text. A real entry
                                    // with exactly the hint's text would be treated as the hint.
                                    if (model.getName() != null && !model.getName().equals(mContext.getResources().getString(R.string.districthint))) {
                                        // When a row is picked, the district step has already
                                        // finished. The guard mainly blocks picks made while a
                                        // later step is still loading, and a blocked pick only
                                        // shows a toast.
                                        if (districtTask.getStatus() != Status.RUNNING && talukaTask.getStatus() != Status.RUNNING &&
                                                villageTask.getStatus() != Status.RUNNING && surveyTask.getStatus() != Status.RUNNING &&
                                                detailTask.getStatus() != Status.RUNNING) {

                                            Log.d("RUNNING_STATUS", districtTask.getStatus().toString());
                                            Log.d("RUNNING_STATUS", talukaTask.getStatus().toString());
                                            Log.d("RUNNING_STATUS", villageTask.getStatus().toString());
                                            Log.d("RUNNING_STATUS", surveyTask.getStatus().toString());
                                            Log.d("RUNNING_STATUS", mainTask.getStatus().toString());

                                            // Sends this task's fresh tokens and the district just
                                            // picked. The new task replaces the talukaTask field,
                                            // so the next guard check sees it.
                                            talukaTask = new TalukaTask(jvalue, j__VIEWSTATE, j__VIEWSTATEGENERATOR,
                                                    j__EVENTVALIDATION, selectedDistrictID);
                                            talukaTask.execute(Baseurl);
                                        } else {
                                            Toast.makeText(mContext, getResources().getText(R.string.runnin_task), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        // Choosing the hint hides every control after the district
                                        // spinner, but keeps the district spinner itself.
                                        taluka_spinner.setVisibility(View.GONE);
                                        village_spinner.setVisibility(View.GONE);
                                        survey_spinner.setVisibility(View.GONE);
                                        btn_submit.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        } else {
                            talukaTask = new TalukaTask(jvalue, j__VIEWSTATE, j__VIEWSTATEGENERATOR,
                                    j__EVENTVALIDATION, selectedDistrictID);
                            talukaTask.execute(Baseurl);
                        }
                    } else {
                        // A parse failure hides the spinners and submit button and shows the
                        // refresh prompt.
                        taluka_spinner.setVisibility(View.GONE);
                        district_spinner.setVisibility(View.GONE);
                        village_spinner.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        refresh_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    taluka_spinner.setVisibility(View.GONE);
                    district_spinner.setVisibility(View.GONE);
                    village_spinner.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    refresh_btn.setVisibility(View.VISIBLE);
                }
            }
        }

        private void parseString(String json) {
            // Holds the "data" keys in iterator order, so the i-th key can be paired with its name
            // in the loop below.
            List<String> keylist = new ArrayList<String>();
            try {

                JSONObject startingobject = new JSONObject(json);

                // getJSONObject throws when "token" is missing or is not an object, and the catch
                // below handles that.
                JSONObject tokenobject = startingobject.getJSONObject("token");

                jvalue = tokenobject.getString("value");

                if (jvalue != null && jvalue.length() > 0) {

                    j__VIEWSTATE = tokenobject.getString("__VIEWSTATE");
                    j__VIEWSTATEGENERATOR = tokenobject.getString("__VIEWSTATEGENERATOR");
                    j__EVENTVALIDATION = tokenobject.getString("__EVENTVALIDATION");


                    // "data" may be any JSON type. Only an object is accepted; any other type sets
                    // the error flag and leaves the list empty.
                    Object json1 = startingobject.get("data");
                    UtilMethod.LogMethod("OBJECTTYPE", String.valueOf(json1));

                    if (json1 instanceof JSONObject) {
                        JSONObject dataobject = startingobject.getJSONObject("data");

                        // Both the key list and the spinner rows follow the order JSONObject's key
                        // iterator returns.
                        Iterator<String> keys = dataobject.keys();

                        while (keys.hasNext()) {
                            String currentKey = keys.next();
                            UtilMethod.LogMethod("District_currentKey", currentKey);

                            keylist.add(currentKey);
                        }

                        UtilMethod.LogMethod("District_keylistSize", String.valueOf(keylist.size()));

                        // dataobject.length() equals keylist.size(). For example, data
                        // {"1":"A","2":"B"} gives two rows: id 1 named A, and id 2 named B.
                        for (int i = 0; i < dataobject.length(); i++) {
                            InFo model = new InFo();

                            model.setId(keylist.get(i));
                            model.setName(dataobject.getString(keylist.get(i)));

                            list.add(model);

                            UtilMethod.LogMethod("District_Name_", model.getName());
                        }
                        // The hint row goes at index 0 and has no ID set. In the example above,
                        // the list ends as three rows: hint, A, B.
                        InFo model = new InFo();
                        model.setName(mContext.getResources().getString(R.string.districthint));
                        list.add(0, model);
                        UtilMethod.LogMethod("District_finalSize", String.valueOf(list.size()));

                        iserrorOccurred = false;
                    } else {
                        iserrorOccurred = true;
                    }
                } else {
                    iserrorOccurred = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply or a missing key counts as an error, as an empty value does.
                iserrorOccurred = true;
            }
        }
    }

    //Taluka
    class TalukaTask extends AsyncTask<String, Void, Integer> {
        /**
         * Third step. It posts method=getTaluka with the latest tokens and the district ID, and
         * builds the taluka list.
         */
        int status = 0;
        String result = null;
        private String jvalue, j__VIEWSTATE, j__VIEWSTATEGENERATOR, j__EVENTVALIDATION;
        String value, XVIEWSTATE, XVIEWSTATEGENERATOR, XEVENTVALIDATION;
        /**
         * The district ID comes either from the spinner pick or from the fragment arguments.
         */
        String ddlDistrict;
        private ArrayList<InFo> list = new ArrayList<>();

        public TalukaTask(String value, String XVIEWSTATE, String XVIEWSTATEGENERATOR, String
                XEVENTVALIDATION, String ddlDistrict) {
            this.value = value;
            this.XVIEWSTATE = XVIEWSTATE;
            this.XVIEWSTATEGENERATOR = XVIEWSTATEGENERATOR;
            this.XEVENTVALIDATION = XEVENTVALIDATION;
            this.ddlDistrict = ddlDistrict;
        }

        public TalukaTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            if (!isCancelled()) {
                HttpClient client = new DefaultHttpClient();
                HttpPost postReq = new HttpPost(strings[0]);
                UtilMethod.LogMethod("jvalid", "AAA");

                List<NameValuePair> values = new ArrayList<NameValuePair>();
                // Same form as the district step, plus ddlDistrict.
                values.add(new BasicNameValuePair("method", "getTaluka"));
                values.add(new BasicNameValuePair("value", value));
                values.add(new BasicNameValuePair("XVIEWSTATE", XVIEWSTATE));
                values.add(new BasicNameValuePair("XVIEWSTATEGENERATOR", XVIEWSTATEGENERATOR));
                values.add(new BasicNameValuePair("XEVENTVALIDATION", XEVENTVALIDATION));
                values.add(new BasicNameValuePair("ddlDistrict", ddlDistrict));

                try {
                    postReq.setEntity(new UrlEncodedFormEntity(values));
                    HttpResponse response = null;
                    response = client.execute(postReq);

                    UtilMethod.LogMethod("Response222", String.valueOf(response.getStatusLine().getStatusCode()));
                    // Status 1 for any 200 reply, with or without a body; 0 otherwise.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            String retSrc = EntityUtils.toString(entity).trim();
                            UtilMethod.LogMethod("Response222", retSrc);

                            // parsing JSON
                            parseString(retSrc);
                        }
                        status = 1;
                    } else {
                        status = 0;
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            if (mContext != null) {
                progressBar.setVisibility(View.GONE);
                if (resultCode == 1) {
                    if (!iserrorOccurred) {

                        progressBar.setVisibility(View.GONE);
                        // Only the taluka spinner is shown here; the village and survey spinners
                        // appear when their own steps succeed.
                        taluka_spinner.setVisibility(View.VISIBLE);
                        SpinnerAdapter_Gujarat adapter = new SpinnerAdapter_Gujarat(mContext, list);
                        taluka_spinner.setAdapter(adapter);

                        taluka_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                InFo model = (InFo) adapterView.getItemAtPosition(i);

                                // Stored before the hint check, like the district listener, so the
                                // hint row overwrites the taluka ID.
                                selectedTalukaID = model.getId();
                                selectedTalukaName = model.getName();

                                if (model.getName() != null && !model.getName().equals(mContext.getResources().getString(R.string.talukahint))) {
                                    // Same five-task guard as the district listener. A pick made
                                    // while any step runs only shows a toast.
                                    if (districtTask.getStatus() != Status.RUNNING && talukaTask.getStatus() != Status.RUNNING &&
                                            villageTask.getStatus() != Status.RUNNING && surveyTask.getStatus() != Status.RUNNING &&
                                            detailTask.getStatus() != Status.RUNNING) {

                                        Log.d("RUNNING_STATUS", districtTask.getStatus().toString());
                                        Log.d("RUNNING_STATUS", talukaTask.getStatus().toString());
                                        Log.d("RUNNING_STATUS", villageTask.getStatus().toString());
                                        Log.d("RUNNING_STATUS", surveyTask.getStatus().toString());
                                        Log.d("RUNNING_STATUS", mainTask.getStatus().toString());

                                        // Sends this task's fresh tokens with the district ID from
                                        // the fragment field, which holds the latest district
                                        // pick, not the one this task was built with.
                                        villageTask = new VillageTask(jvalue, j__VIEWSTATE, j__VIEWSTATEGENERATOR,
                                                j__EVENTVALIDATION, selectedDistrictID, selectedTalukaID);
                                        villageTask.execute(Baseurl);
                                    } else {
                                        Toast.makeText(mContext, getResources().getText(R.string.runnin_task), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Choosing the taluka hint hides the village, survey and
                                    // submit controls but keeps the district and taluka spinners.
                                    village_spinner.setVisibility(View.GONE);
                                    survey_spinner.setVisibility(View.GONE);
                                    btn_submit.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    } else {
                        // Errors here hide the district spinner too, so the only way forward is
                        // the refresh prompt.
                        progressBar.setVisibility(View.GONE);
                        taluka_spinner.setVisibility(View.GONE);
                        district_spinner.setVisibility(View.GONE);
                        village_spinner.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        refresh_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    taluka_spinner.setVisibility(View.GONE);
                    district_spinner.setVisibility(View.GONE);
                    village_spinner.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    refresh_btn.setVisibility(View.VISIBLE);
                }
            }
        }

        private void parseString(String json) {
            // Same parsing as the district step, with the taluka hint at index 0; the log tags are
            // shared with the district step.
            List<String> keylist = new ArrayList<String>();
            try {

                JSONObject startingobject = new JSONObject(json);

                // A reply without a "token" object fails here before "data" is read.
                JSONObject tokenobject = startingobject.getJSONObject("token");

                jvalue = tokenobject.getString("value");

                if (jvalue != null && jvalue.length() > 0) {

                    j__VIEWSTATE = tokenobject.getString("__VIEWSTATE");
                    j__VIEWSTATEGENERATOR = tokenobject.getString("__VIEWSTATEGENERATOR");
                    j__EVENTVALIDATION = tokenobject.getString("__EVENTVALIDATION");


                    Object json1 = startingobject.get("data");
                    UtilMethod.LogMethod("OBJECTTYPE", String.valueOf(json1));

                    if (json1 instanceof JSONObject) {
                        JSONObject dataobject = startingobject.getJSONObject("data");

                        Iterator<String> keys = dataobject.keys();

                        while (keys.hasNext()) {
                            String currentKey = keys.next();
                            UtilMethod.LogMethod("District_currentKey", currentKey);

                            keylist.add(currentKey);
                        }

                        UtilMethod.LogMethod("District_keylistSize", String.valueOf(keylist.size()));

                        // Builds one row per key of "data", then the taluka hint is added in
                        // front.
                        for (int i = 0; i < dataobject.length(); i++) {
                            InFo model = new InFo();

                            model.setId(keylist.get(i));
                            model.setName(dataobject.getString(keylist.get(i)));

                            list.add(model);

                            UtilMethod.LogMethod("District_Name_", model.getName());
                        }
                        InFo model = new InFo();
                        model.setName(mContext.getResources().getString(R.string.talukahint));
                        list.add(0, model);
                        UtilMethod.LogMethod("District_finalSize", String.valueOf(list.size()));
                        iserrorOccurred = false;
                    } else {
                        iserrorOccurred = true;
                    }
                } else {
                    iserrorOccurred = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply or a missing key counts as an error, as an empty value does.
                iserrorOccurred = true;
            }
        }
    }

    //Village
    class VillageTask extends AsyncTask<String, Void, Integer> {
        /**
         * Fourth step. It posts method=getVillage with the latest tokens and the district and
         * taluka IDs, and builds the village list.
         */
        int status = 0;
        String result = null;
        private String jvalue, j__VIEWSTATE, j__VIEWSTATEGENERATOR, j__EVENTVALIDATION;
        String value, XVIEWSTATE, XVIEWSTATEGENERATOR, XEVENTVALIDATION;
        /**
         * The district and taluka IDs the fragment held when the taluka row was picked.
         */
        String ddlDistrict, ddltaluka;
        private ArrayList<InFo> list = new ArrayList<>();

        public VillageTask(String value, String XVIEWSTATE, String XVIEWSTATEGENERATOR, String
                XEVENTVALIDATION, String ddlDistrict, String ddltaluka) {
            this.value = value;
            this.XVIEWSTATE = XVIEWSTATE;
            this.XVIEWSTATEGENERATOR = XVIEWSTATEGENERATOR;
            this.XEVENTVALIDATION = XEVENTVALIDATION;
            this.ddlDistrict = ddlDistrict;
            this.ddltaluka = ddltaluka;
        }

        public VillageTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            if (!isCancelled()) {
                HttpClient client = new DefaultHttpClient();
                HttpPost postReq = new HttpPost(strings[0]);
                UtilMethod.LogMethod("jvalid", "AAA");

                List<NameValuePair> values = new ArrayList<NameValuePair>();
                // Adds ddltaluka to the taluka step's form.
                values.add(new BasicNameValuePair("method", "getVillage"));
                values.add(new BasicNameValuePair("value", value));
                values.add(new BasicNameValuePair("XVIEWSTATE", XVIEWSTATE));
                values.add(new BasicNameValuePair("XVIEWSTATEGENERATOR", XVIEWSTATEGENERATOR));
                values.add(new BasicNameValuePair("XEVENTVALIDATION", XEVENTVALIDATION));
                values.add(new BasicNameValuePair("ddlDistrict", ddlDistrict));
                values.add(new BasicNameValuePair("ddltaluka", ddltaluka));

                try {
                    postReq.setEntity(new UrlEncodedFormEntity(values));
                    HttpResponse response = null;
                    response = client.execute(postReq);

                    UtilMethod.LogMethod("Response222", String.valueOf(response.getStatusLine().getStatusCode()));
                    // Status 1 for any 200 reply, with or without a body; 0 otherwise.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            String retSrc = EntityUtils.toString(entity).trim();
                            UtilMethod.LogMethod("Response222", retSrc);

                            // parsing JSON
                            parseString(retSrc);
                        }
                        status = 1;
                    } else {
                        status = 0;
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            if (mContext != null) {
                progressBar.setVisibility(View.GONE);
                if (resultCode == 1) {
                    if (!iserrorOccurred) {
                        progressBar.setVisibility(View.GONE);
                        village_spinner.setVisibility(View.VISIBLE);
                        SpinnerAdapter_Gujarat adapter = new SpinnerAdapter_Gujarat(mContext, list);
                        village_spinner.setAdapter(adapter);

                        village_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                InFo model = (InFo) adapterView.getItemAtPosition(i);

                                // Stored before the hint check, so the hint row overwrites the
                                // village ID too.
                                selectedVillageID = model.getId();
                                selectedVillageName = model.getName();

                                if (model.getName() != null && !model.getName().equals(mContext.getResources().getString(R.string.villagethint))) {

                                    // The same guard as the earlier listeners, so the survey
                                    // request starts only when none of the five tracked tasks is
                                    // running.
                                    if (districtTask.getStatus() != Status.RUNNING && talukaTask.getStatus() != Status.RUNNING &&
                                            villageTask.getStatus() != Status.RUNNING && surveyTask.getStatus() != Status.RUNNING &&
                                            detailTask.getStatus() != Status.RUNNING) {

                                        Log.d("RUNNING_STATUS", districtTask.getStatus().toString());
                                        Log.d("RUNNING_STATUS", talukaTask.getStatus().toString());
                                        Log.d("RUNNING_STATUS", villageTask.getStatus().toString());
                                        Log.d("RUNNING_STATUS", surveyTask.getStatus().toString());
                                        Log.d("RUNNING_STATUS", mainTask.getStatus().toString());

                                        // Passes this task's fresh tokens plus all three IDs from
                                        // the fragment fields.
                                        surveyTask = new SurveyTask(jvalue, j__VIEWSTATE, j__VIEWSTATEGENERATOR, j__EVENTVALIDATION,
                                                selectedDistrictID, selectedTalukaID, selectedVillageID);
                                        surveyTask.execute(Baseurl);
                                    } else {
                                        Toast.makeText(mContext, getResources().getText(R.string.runnin_task), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Choosing the village hint hides only the survey spinner and
                                    // the submit button.
                                    survey_spinner.setVisibility(View.GONE);
                                    btn_submit.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    } else {
                        // Errors here hide the earlier spinners as well and leave only the refresh
                        // prompt.
                        progressBar.setVisibility(View.GONE);
                        taluka_spinner.setVisibility(View.GONE);
                        district_spinner.setVisibility(View.GONE);
                        village_spinner.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        refresh_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    taluka_spinner.setVisibility(View.GONE);
                    district_spinner.setVisibility(View.GONE);
                    village_spinner.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    refresh_btn.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Same parsing as the district step, with the village hint at index 0.
         */
        private void parseString(String json) {
            List<String> keylist = new ArrayList<String>();
            try {

                JSONObject startingobject = new JSONObject(json);

                JSONObject tokenobject = startingobject.getJSONObject("token");

                jvalue = tokenobject.getString("value");

                if (jvalue != null && jvalue.length() > 0) {

                    j__VIEWSTATE = tokenobject.getString("__VIEWSTATE");
                    j__VIEWSTATEGENERATOR = tokenobject.getString("__VIEWSTATEGENERATOR");
                    j__EVENTVALIDATION = tokenobject.getString("__EVENTVALIDATION");


                    Object json1 = startingobject.get("data");
                    UtilMethod.LogMethod("OBJECTTYPE", String.valueOf(json1));

                    if (json1 instanceof JSONObject) {
                        JSONObject dataobject = startingobject.getJSONObject("data");

                        Iterator<String> keys = dataobject.keys();

                        while (keys.hasNext()) {
                            String currentKey = keys.next();
                            UtilMethod.LogMethod("District_currentKey", currentKey);

                            keylist.add(currentKey);
                        }

                        UtilMethod.LogMethod("District_keylistSize", String.valueOf(keylist.size()));

                        // Pairs each key with its name string, as in the district example, before
                        // the hint row is put in front.
                        for (int i = 0; i < dataobject.length(); i++) {
                            InFo model = new InFo();

                            model.setId(keylist.get(i));
                            model.setName(dataobject.getString(keylist.get(i)));

                            list.add(model);

                            UtilMethod.LogMethod("District_Name_", model.getName());
                        }
                        InFo model = new InFo();
                        model.setName(mContext.getResources().getString(R.string.villagethint));
                        list.add(0, model);
                        UtilMethod.LogMethod("District_finalSize", String.valueOf(list.size()));
                        iserrorOccurred = false;
                    } else {
                        iserrorOccurred = true;
                    }
                } else {
                    iserrorOccurred = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply or a missing key counts as an error, as an empty value does.
                iserrorOccurred = true;
            }
        }
    }

    //Survey
    class SurveyTask extends AsyncTask<String, Void, Integer> {
        /**
         * Fifth step. It posts method=getSurvey with the three IDs and builds the survey list. Its
         * listener, not a new task, controls the submit button.
         */
        int status = 0;
        String result = null;
        private String jvalue, j__VIEWSTATE, j__VIEWSTATEGENERATOR, j__EVENTVALIDATION;
        String value, XVIEWSTATE, XVIEWSTATEGENERATOR, XEVENTVALIDATION;
        /**
         * The IDs the fragment held when the village row was picked.
         */
        String ddlDistrict, ddltaluka, ddlvillage;
        private ArrayList<InFo> list = new ArrayList<>();

        public SurveyTask(String value, String XVIEWSTATE, String XVIEWSTATEGENERATOR, String
                XEVENTVALIDATION, String ddlDistrict, String ddltaluka, String ddlvillage) {
            this.value = value;
            this.XVIEWSTATE = XVIEWSTATE;
            this.XVIEWSTATEGENERATOR = XVIEWSTATEGENERATOR;
            this.XEVENTVALIDATION = XEVENTVALIDATION;
            this.ddlDistrict = ddlDistrict;
            this.ddltaluka = ddltaluka;
            this.ddlvillage = ddlvillage;
        }

        public SurveyTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            if (!isCancelled()) {
                HttpClient client = new DefaultHttpClient();
                HttpPost postReq = new HttpPost(strings[0]);
                UtilMethod.LogMethod("jvalid", "AAA");

                List<NameValuePair> values = new ArrayList<NameValuePair>();
                // Adds ddlvillage to the village step's form.
                values.add(new BasicNameValuePair("method", "getSurvey"));
                values.add(new BasicNameValuePair("value", value));
                values.add(new BasicNameValuePair("XVIEWSTATE", XVIEWSTATE));
                values.add(new BasicNameValuePair("XVIEWSTATEGENERATOR", XVIEWSTATEGENERATOR));
                values.add(new BasicNameValuePair("XEVENTVALIDATION", XEVENTVALIDATION));
                values.add(new BasicNameValuePair("ddlDistrict", ddlDistrict));
                values.add(new BasicNameValuePair("ddltaluka", ddltaluka));
                values.add(new BasicNameValuePair("ddlvillage", ddlvillage));

                try {
                    postReq.setEntity(new UrlEncodedFormEntity(values));
                    HttpResponse response = null;
                    response = client.execute(postReq);

                    UtilMethod.LogMethod("Response222", String.valueOf(response.getStatusLine().getStatusCode()));
                    // Status 1 for any 200 reply, with or without a body; 0 otherwise.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            String retSrc = EntityUtils.toString(entity).trim();
                            UtilMethod.LogMethod("Response222", retSrc);

                            // parsing JSON
                            parseString(retSrc);
                        }
                        status = 1;
                    } else {
                        status = 0;
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            if (mContext != null) {
                progressBar.setVisibility(View.GONE);
                if (resultCode == 1) {
                    if (!iserrorOccurred) {
                        progressBar.setVisibility(View.GONE);
                        survey_spinner.setVisibility(View.VISIBLE);
                        SpinnerAdapter_Gujarat adapter = new SpinnerAdapter_Gujarat(mContext, list);
                        survey_spinner.setAdapter(adapter);

                        survey_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Unlike the earlier listeners, this one starts no request. It
                                // only records the choice and controls the submit button.
                                InFo model = (InFo) adapterView.getItemAtPosition(i);

                                selectedSurveyID = model.getId();
                                // String concatenation turns a null name into the text "null"
                                // rather than a null reference.
                                selectedSurveyName = model.getName() + "";


                                // Copies this task's fresh tokens into the fragment on every pick,
                                // the hint row included. AsyncDetailTask then always sends the
                                // tokens from the latest survey reply.
                                jvalue1 = jvalue;
                                j__VIEWSTATE1 = j__VIEWSTATE;
                                j__VIEWSTATEGENERATOR1 = j__VIEWSTATEGENERATOR;
                                j__EVENTVALIDATION1 = j__EVENTVALIDATION;

                                // The hint row is matched by its display text, as in the other
                                // listeners.
                                if (model.getName() != null && !model.getName().equals(mContext.getResources().getString(R.string.surveyhint))) {

                                    // A new click listener is set on each real pick and replaces
                                    // the previous one. Each click reads the IDs and tokens from
                                    // the fragment fields at the time of the click.
                                    btn_submit.setVisibility(View.VISIBLE);
                                    btn_submit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {


                                            // A loaded ad is shown, and the detail request waits
                                            // for onAdClosed. Otherwise the request starts at
                                            // once.
                                            if (mInterstitialAd.isLoaded()) {
                                                mInterstitialAd.show();
                                            } else {
                                                AsyncDetailTask();
                                            }

                                        }
                                    });
                                } else {
                                    // Choosing the survey hint hides the submit button again.
                                    btn_submit.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    } else {
                        // Errors here hide the earlier spinners and the submit button and show the
                        // refresh prompt.
                        progressBar.setVisibility(View.GONE);
                        taluka_spinner.setVisibility(View.GONE);
                        district_spinner.setVisibility(View.GONE);
                        village_spinner.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        refresh_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);

                    taluka_spinner.setVisibility(View.GONE);
                    district_spinner.setVisibility(View.GONE);
                    village_spinner.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    refresh_btn.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Same parsing as the district step, with the survey hint at index 0.
         */
        private void parseString(String json) {
            List<String> keylist = new ArrayList<String>();
            try {

                JSONObject startingobject = new JSONObject(json);

                JSONObject tokenobject = startingobject.getJSONObject("token");

                jvalue = tokenobject.getString("value");

                if (jvalue != null && jvalue.length() > 0) {

                    j__VIEWSTATE = tokenobject.getString("__VIEWSTATE");
                    j__VIEWSTATEGENERATOR = tokenobject.getString("__VIEWSTATEGENERATOR");
                    j__EVENTVALIDATION = tokenobject.getString("__EVENTVALIDATION");


                    Object json1 = startingobject.get("data");
                    UtilMethod.LogMethod("OBJECTTYPE", String.valueOf(json1));

                    if (json1 instanceof JSONObject) {
                        JSONObject dataobject = startingobject.getJSONObject("data");

                        Iterator<String> keys = dataobject.keys();

                        while (keys.hasNext()) {
                            String currentKey = keys.next();
                            UtilMethod.LogMethod("District_currentKey", currentKey);

                            keylist.add(currentKey);
                        }

                        UtilMethod.LogMethod("District_keylistSize", String.valueOf(keylist.size()));

                        // One row per key of "data", keyed by survey ID, before the hint row is
                        // put in front.
                        for (int i = 0; i < dataobject.length(); i++) {
                            InFo model = new InFo();

                            model.setId(keylist.get(i));
                            model.setName(dataobject.getString(keylist.get(i)));

                            list.add(model);

                            UtilMethod.LogMethod("District_Name_", model.getName());
                        }
                        InFo model = new InFo();
                        model.setName(mContext.getResources().getString(R.string.surveyhint));
                        list.add(0, model);
                        UtilMethod.LogMethod("District_finalSize", String.valueOf(list.size()));

                        iserrorOccurred = false;
                    } else {
                        iserrorOccurred = true;
                    }
                } else {
                    iserrorOccurred = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply or a missing key counts as an error, as an empty value does.
                iserrorOccurred = true;
            }
        }
    }

    //Detail
    class DetailTask extends AsyncTask<String, Void, Integer> {
        /**
         * Last step. It posts method=getdetail with all four IDs and only scans the reply for an
         * error marker before opening the web view.
         */
        int status = 0;
        String result = null;
        private String jvalue, j__VIEWSTATE, j__VIEWSTATEGENERATOR, j__EVENTVALIDATION;
        String value, XVIEWSTATE, XVIEWSTATEGENERATOR, XEVENTVALIDATION;
        String ddlDistrict, ddltaluka, ddlvillage, ddlSurveyNo;
        private ArrayList<InFo> list = new ArrayList<>();
        /**
         * Set by parseString on the background thread and read in onPostExecute; it starts false
         * for each new task.
         */
        boolean isCustomError;

        public DetailTask(String value, String XVIEWSTATE, String XVIEWSTATEGENERATOR, String
                XEVENTVALIDATION, String ddlDistrict, String ddltaluka, String ddlvillage, String ddlSurveyNo) {
            this.value = value;
            this.XVIEWSTATE = XVIEWSTATE;
            this.XVIEWSTATEGENERATOR = XVIEWSTATEGENERATOR;
            this.XEVENTVALIDATION = XEVENTVALIDATION;
            this.ddlDistrict = ddlDistrict;
            this.ddltaluka = ddltaluka;
            this.ddlvillage = ddlvillage;
            this.ddlSurveyNo = ddlSurveyNo;
            // The survey ID passed in is logged as soon as the task is built, before it runs.
            Log.d("Survey_ID_Async", ddlSurveyNo);
        }

        public DetailTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress bar; the spinners and submit button stay visible during the
            // lookup.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            if (!isCancelled()) {
                HttpClient client = new DefaultHttpClient();
                HttpPost postReq = new HttpPost(strings[0]);
                UtilMethod.LogMethod("jvalid", "AAA");

                List<NameValuePair> values = new ArrayList<NameValuePair>();
                // The fullest form: the method, the four tokens, and the district, taluka, village
                // and survey IDs.
                values.add(new BasicNameValuePair("method", "getdetail"));
                values.add(new BasicNameValuePair("value", value));
                values.add(new BasicNameValuePair("XVIEWSTATE", XVIEWSTATE));
                values.add(new BasicNameValuePair("XVIEWSTATEGENERATOR", XVIEWSTATEGENERATOR));
                values.add(new BasicNameValuePair("XEVENTVALIDATION", XEVENTVALIDATION));
                values.add(new BasicNameValuePair("ddlDistrict", ddlDistrict));
                values.add(new BasicNameValuePair("ddltaluka", ddltaluka));
                values.add(new BasicNameValuePair("ddlvillage", ddlvillage));
                values.add(new BasicNameValuePair("ddlSurveyNo", ddlSurveyNo));

                try {
                    postReq.setEntity(new UrlEncodedFormEntity(values));
                    HttpResponse response = null;
                    response = client.execute(postReq);

                    UtilMethod.LogMethod("Response222", String.valueOf(response.getStatusLine().getStatusCode()));
                    // Status 1 for any 200 reply, with or without a body; 0 otherwise.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            String retSrc = EntityUtils.toString(entity).trim();
                            UtilMethod.LogMethod("Response222", retSrc);

                            // The reply body is only tested for an error marker; none of its other
                            // content is used.
                            parseString(retSrc);
                        }
                        status = 1;
                    } else {
                        status = 0;
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            if (mContext != null) {

                progressBar.setVisibility(View.GONE);
                if (resultCode == 1) {
                    // isCustomError stays false when the body was empty or no entity came back, so a
                    // 200 with no body still opens the web view.
                    if (!isCustomError) {
                        progressBar.setVisibility(View.GONE);

                        UtilMethod.LogMethod("Response222", value);

                        // WebViewActivity gets the names rather than the IDs, plus this task's
                        // "value" token as the "Cookie" extra and the base URL.
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("districtName", selectedDistrictName);
                        intent.putExtra("talukaName", selectedTalukaName);
                        intent.putExtra("villageName", selectedVillageName);
                        intent.putExtra("surveyNo", selectedSurveyName);
                        intent.putExtra("type", selectedType);
                        intent.putExtra("Cookie", value);
                        intent.putExtra("url", Baseurl);
                        startActivity(intent);

                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(mContext, "Error Occurred", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Any non-200 reply or caught exception lands here with status 0.
                    Toast.makeText(mContext, "Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        }

        // The server reports a failed lookup with a "CustomError" page
        private void parseString(String json) {

            // A plain substring test on the whole trimmed body; the marker can appear anywhere in
            // it.
            isCustomError = json.contains("CustomError");
        }
    }
}
