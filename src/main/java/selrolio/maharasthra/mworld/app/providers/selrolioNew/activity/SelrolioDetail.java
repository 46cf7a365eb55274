/*
 * Walks the user down district, taluka and village spinners, then searches by survey number, khata
 * number or a name part, and finally opens the chosen record. Each spinner is filled by a JSON
 * POST to the stored base URL. Selecting a real row starts the next lookup, and selecting a
 * placeholder hides every control below it. The search results share sp_sno_kno, and choosing a
 * row there reveals findsatbara, which runs SelroLioAsync and hands the selection to
 * ActivityWebviewSelrolio through shared preferences. All tasks read the selected* fields and the
 * static selectFirstRadio, so each request sends whatever the spinners last stored.
 */
package selrolio.maharasthra.mworld.app.providers.selrolioNew.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.BasicCookieStore;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.adapter.SpinnerAdapter;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.helper.UtilMethods;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.model.Maharastra;
import selrolio.maharasthra.mworld.app.util.Log;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen that narrows a land record by district, taluka and village, then searches by survey
 * number, khata number or name. It opens the record in ActivityWebviewSelrolio. Each step's spinner
 * is filled by a POST to an endpoint under disticUrl.
 */
public class SelrolioDetail extends AppCompatActivity {

    /**
     * Holds this activity so the inner tasks and listeners can reach resources and views; every
     * onPostExecute checks it for null before touching the UI.
     */
    private SelrolioDetail context;
    /**
     * Containers for the taluka and village spinners, shown only after their lookup succeeds and
     * hidden again when a spinner above them returns to its placeholder.
     */
    LinearLayout linear_taluka,linear_village;
    Toolbar toolbar;
    private RadioButton radioSelectionButton;
    /**
     * The "opt" label sent with a name search; finddata sets it just before starting
     * NameServeyNoAsync, which reads it on its worker thread.
     */
    private String selectedOption;
    /**
     * Search text read in finddata and sent as "ptxt" by the survey, khata and name lookups.
     */
    private String selectedEditText;
    /**
     * Survey number sent as "sno" by SelroLioAsync and stored as S_SURVEY_NO; it comes either from
     * the survey spinner's display text or from a name row's value set with setSpin.
     */
    private String selectedServeNo;
    /**
     * Khata number sent as "kno" for aath_a records; it comes from the khata spinner's display
     * text or from a name row's tid.
     */
    private String selectedKhataNo;
    /**
     * Taluka code and name from the taluka spinner; the code goes out as "tid" (and "tc" for
     * selrolio) and the name as "tn" and S_TNAME.
     */
    private String selectedTalukaId;
    private String selectedTalukaName;
    /**
     * Village code and name from the village spinner; every lookup after the village step sends
     * the code as "vid".
     */
    private String selectedVillageId;
    private String selectedVillageName;
    /**
     * Read from the "ARRAY" intent extra; its getTaluka() list supplies the district spinner's
     * rows.
     */
    Maharastra maharastraModel;
    private RadioGroup radioSelrolioGroup, radioSelectOptions;
    /**
     * Static, so the chosen record type (selrolio or aath_a text) survives into later instances of
     * this screen. It is compared against string resources, so it always holds displayed text, not
     * an id.
     */
    public static String selectFirstRadio;
    /**
     * Text of the checked search option. finddata and the input-type choice compare it with the
     * serve_no, khata_no, surname, first_name and middle_name resources, so it holds displayed
     * text.
     */
    private String selectSecondRadio;
    private RadioButton radioSelrolioButton;
    Spinner selDistict, selTaluka, selVillage;
    /**
     * Shared results spinner. Each of the three lookup tasks replaces its adapter and listener, so
     * the lookup that finished last decides what a selection here stores.
     */
    private Spinner sp_sno_kno;
    /**
     * find runs finddata (the lookup step); findsatbara runs SelroLioAsync (the record step). Both
     * may first wait for an interstitial.
     */
    private Button find,findsatbara;
    EditText slectOptions;
    ProgressBar progressBar;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    /**
     * Read from the MyDist preferences, with 0 when the key is absent.
     */
    int disticID;
    String disticName;
    /**
     * Base URL from preferences, prefixed to every endpoint. If the preference is missing it is
     * null, and Java string concatenation then gives endpoint strings that begin with "null".
     */
    String disticUrl;
    /**
     * Preference file name and keys read in onCreate for the district's id, name and base URL.
     */
    public static final String MY_DISTIC = "MyDist";
    public static final String MY_DISTIC_ID = "MyDist_id";
    public static final String MY_DISTIC_NAME = "MyDist_name";
    public static final String MY_DISTIC_URL = "MyDist_url";
    /**
     * Each flag is set true by its parser only when the response array has at least one row. The
     * matching onPostExecute shows the results only in that case and resets the flag; otherwise it
     * reports a not-found message.
     */
    Boolean isServeNo = false, isKhataNo = false, isName = false;
    /**
     * Endpoint URLs: the survey, khata and record ones are fixed in onCreate, while getSKname is
     * chosen in finddata for each name search.
     */
    String getServoNo;
    String getKhataNo, getSKname;
    String getSelroLio, getAathA;
    /**
     * Records which button's action waits for the interstitial to close. The two click handlers
     * always set one of them true and the other false.
     */
    Boolean isFind = false,isSelrolio=false;
    /**
     * District rows, with a placeholder inserted at index 0 in onCreate.
     */
    ArrayList<Maharastra.Taluka> disticArrayliast;
    private String selectedDisticId;
    private String selectedDisticName;
    /**
     * Static session cookie value from the last record request. It is only assigned when a
     * matching cookie arrives, so otherwise it keeps the value from an earlier request, even one
     * made by another instance.
     */
    public static String cookie_sessionId;
    /**
     * Domain of the matched session cookie; in the shown code it is only written to the log.
     */
    private String cookie_domain;



    /**
     * Wraps the base context with Calligraphy before the activity uses it, so the library's font
     * handling applies to the views this screen inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selrolio_detail);

        context = this;

        // All three values come from the MyDist file: disticName becomes the toolbar title and
        // disticUrl the base of every request.
        SharedPreferences prefs = getSharedPreferences(MY_DISTIC, MODE_WORLD_READABLE);
        disticID = prefs.getInt(MY_DISTIC_ID, 0); //0 is the default value
        disticName = prefs.getString(MY_DISTIC_NAME, null);
        disticUrl = prefs.getString(MY_DISTIC_URL, null);

        // The endpoint URLs are built once here, so a later change to the stored base URL reaches
        // only a new instance of the screen.
        getServoNo = disticUrl+"/getSnos";
        getKhataNo = disticUrl+"/getKnos";
        getSelroLio = disticUrl+"/call712";
        getAathA = disticUrl+"/call8a";

        // The screen needs the "ARRAY" extra; without it getSerializableExtra returns null and the
        // next line calls getTaluka() on null.
        maharastraModel = (Maharastra) getIntent().getSerializableExtra("ARRAY");
        disticArrayliast = maharastraModel.getTaluka();

        // Placeholder row that carries only the sel_distic text. The district listener compares
        // row text with that resource, so choosing this row hides the lower controls instead of
        // querying talukas.
        Maharastra.Taluka talukatile = new Maharastra.Taluka();
        talukatile.setTaluka(context.getResources().getString(R.string.sel_distic));
        disticArrayliast.add(0, talukatile);

        toolbar =  findViewById(R.id.toolbar_selrolio);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(disticName);
        // The toolbar's up arrow behaves like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        radioSelrolioGroup = (RadioGroup) findViewById(R.id.radioGroupNew);
        radioSelectOptions = (RadioGroup) findViewById(R.id.radioGroupSelect);

        selDistict = (Spinner) findViewById(R.id.sp_distic);
        selTaluka = (Spinner) findViewById(R.id.sp_taluka);
        selVillage = (Spinner) findViewById(R.id.sp_village);
        sp_sno_kno = (Spinner) findViewById(R.id.sp_sno_kno);

        slectOptions = (EditText) findViewById(R.id.slectOptions);

        linear_taluka=(LinearLayout) findViewById(R.id.linear_taluka);
        linear_village=(LinearLayout) findViewById(R.id.linear_Village);
        find = (Button) findViewById(R.id.find);
        findsatbara = (Button) findViewById(R.id.findsatbara);
        progressBar=(ProgressBar) findViewById(R.id.progressBar);

        // Default to selrolio only on first use. A value left by an earlier instance is kept.
        if (selectFirstRadio == null) {
            selectFirstRadio = context.getResources().getString(R.string.selrolio);
        }

        // Banner ad whose request marks the emulator as a test device; the interstitial below is
        // set up separately.
        MobileAds.initialize(this, context.getResources().getString(R.string.ad_app_id));
        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);

        MobileAds.initialize(context, context.getResources().getString(R.string.ad_app_id));
            // The interstitial reports isLoaded() only after a load finishes.
            // requestNewInterstitial starts the first load, and onAdClosed starts the next, so
            // each showing is followed by a new request.
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_id));
            // Closing the interstitial resumes the action that was deferred while it showed.
            // isFind wins over isSelrolio, and both are cleared first so the action runs once per
            // ad.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // The next ad is requested before the deferred action runs, so it can be
                    // loading while that request is in flight.
                    requestNewInterstitial();
                    if (isFind) {
                        isFind = false;
                        isSelrolio=false;
                        finddata();
                    }else if (isSelrolio) {
                        isFind = false;
                        isSelrolio=false;
                        new SelroLioAsync().execute("");
                    }
                }
            });


        requestNewInterstitial();

        radioSelrolioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Switching the record type drops the current search option. clearCheck fires the
                // option listener with -1, and that listener makes the input and find button
                // visible, so they are hidden again after it. The old results belong to the other
                // record type, so they are hidden too.
                if (radioSelectOptions.getCheckedRadioButtonId() != -1) {
                    radioSelectOptions.clearCheck();

                        slectOptions.setVisibility(View.GONE);
                        find.setVisibility(View.GONE);
                    sp_sno_kno.setVisibility(View.GONE);
                        findsatbara.setVisibility(View.GONE);

                }


                // The label of radioButton14 follows the record type: aath_a searches by khata
                // number, selrolio by survey number. Later code compares selectSecondRadio to these
                // texts, so they must match the resources exactly.
                CompoundButton cb = (CompoundButton) group.findViewById(checkedId);
                // Looks up the second group's first option by id; only its label changes, and the
                // checked state was already cleared above.
                radioSelectionButton = (RadioButton) findViewById(R.id.radioButton14);

                String selectRadio = String.valueOf(cb.getText());

                if (selectRadio.equals(context.getResources().getString(R.string.aath_a))) {
                    radioSelectionButton.setText(context.getResources().getString(R.string.khata_no));
                } else if (selectRadio.equals(context.getResources().getString(R.string.selrolio))) {
                    radioSelectionButton.setText(context.getResources().getString(R.string.serve_no));
                }

                // Stored in the static field so finddata, the parsers and SelroLioAsync see the
                // current type, and a new instance restores it.
                selectFirstRadio = selectRadio;

            }
        });
        // The group shows the kept record type; checking aath_a runs the listener above, which
        // relabels the search option.
        if (selectFirstRadio.equals(context.getResources().getString(R.string.aath_a))) {
            // Nothing is checked here for selrolio, so the layout's own default check has to match
            // it.
            radioSelrolioGroup.check(R.id.radioAathA);
        }


        // Initializing the district adapter
        final SpinnerAdapter adapter = new SpinnerAdapter(
                context,
                disticArrayliast
        );
        // Once laid out, a spinner with a new adapter reports position 0. That is the placeholder,
        // which runs the else branch below and hides the lower controls.
        selDistict.setAdapter(adapter);
        selDistict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Maharastra.Taluka taluka =(Maharastra.Taluka)parent.getItemAtPosition(position);
                // The id and name are stored even for the placeholder row; the taluka request
                // below runs only for a real district.
                selectedDisticId=taluka.getTid();
                selectedDisticName=taluka.getTaluka();

                if (taluka.getTaluka() != null && !taluka.getTaluka().equals(context.getResources().getString(R.string.sel_distic))) {
                    // TalukaTask posts {"id": selectedDisticId} and rebuilds the taluka spinner.
                    // Its placeholder selection then hides the village and search rows left from
                    // the previous district.
                    new TalukaTask().execute(disticUrl+"/getTalukas");
                }else {
                    // Placeholder chosen: every control after the district is hidden. The search
                    // option group keeps its checked state, which the taluka and village listeners
                    // clear when their placeholders are chosen.
                    find.setVisibility(View.GONE);
                    linear_taluka.setVisibility( View.GONE);
                    linear_village.setVisibility(View.GONE);
                    radioSelectOptions.setVisibility(View.GONE);
                    slectOptions.setVisibility(View.GONE);
                    sp_sno_kno.setVisibility(View.GONE);
                    findsatbara.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        radioSelectOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change, including a clear to -1, shows an empty input and the find button
                // and hides earlier results. Code that clears this group therefore hides those
                // views again afterwards.
                slectOptions.setVisibility(View.VISIBLE);
                slectOptions.setText("");
                find.setVisibility(View.VISIBLE);
                sp_sno_kno.setVisibility(View.GONE);
                findsatbara.setVisibility(View.GONE);
                CompoundButton cb = (CompoundButton) group.findViewById(checkedId);

                // On a clear, checkedId is -1 and cb is null, so the text is read only when an
                // option is checked; selectSecondRadio then keeps its previous value.
                if (radioSelectOptions.getCheckedRadioButtonId() != -1) {
                    selectSecondRadio = String.valueOf(cb.getText());
                    slectOptions.setHint(selectSecondRadio);
                }

                // Survey and khata numbers get a numeric keyboard and name parts get plain text.
                // An empty input is rejected later in finddata.
                if (selectSecondRadio.equals(context.getResources().getString(R.string.serve_no)) || selectSecondRadio.equals(context.getResources().getString(R.string.khata_no))) {
                    slectOptions.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    slectOptions.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });




        // With an ad loaded, the flags are set before show() so onAdClosed finds isFind and runs
        // the search after the ad. Without an ad, the search runs at once.
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    isFind = true;
                    isSelrolio=false;
                    mInterstitialAd.show();
                } else {
                    finddata();
                }
            }
        });

        // With an ad ready, the record request waits for onAdClosed and the isSelrolio flag.
        // Otherwise it is sent at once.
        findsatbara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();

                    isFind = false;
                    isSelrolio=true;
                } else {
                    new SelroLioAsync().execute("");
                }
            }
        });




    }

    /**
     * Sends the typed text to the endpoint for the chosen search method. Number searches go to
     * their own tasks. Name searches pick getSnames (selrolio) or getKnames (aath_a), and an "opt"
     * label that tells the server which name part was typed. A combination not listed here sends
     * nothing.
     */
    private void finddata() {
        // The previous results and the record button are hidden first, so the button reappears
        // only after a row from the new lookup is chosen.
        sp_sno_kno.setVisibility(View.GONE);
        findsatbara.setVisibility(View.GONE);
        // The text is copied into a field because the lookup tasks read it on their worker
        // threads.
        selectedEditText = slectOptions.getText().toString();
        // The keyboard is hidden through the focused view's window token; if nothing has focus it
        // is left as it is.
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // An empty input sends nothing. It builds a message from pls_write_first, two spaces, the
        // option text, two spaces and pls_write_sec; for example, with the serve_no option the
        // option text sits between the two parts.
        if (selectedEditText.length() > 0) {

            // The number options are tested first and do not depend on the record type:
            // ServeNoTask always posts to getSnos and KhataNumberAsync to getKnos.
            if(selectSecondRadio.equals(context.getResources().getString(R.string.serve_no)))
            {
                new ServeNoTask().execute();
            }else if(selectSecondRadio.equals(context.getResources().getString(R.string.khata_no)))
            {
                new KhataNumberAsync().execute();

            }else if(selectFirstRadio.equals(context.getResources().getString(R.string.selrolio))&& selectSecondRadio.equals(context.getResources().getString(R.string.surname)))
            {


                // getSKname and selectedOption are fields read by NameServeyNoAsync on its worker
                // thread, so both are set before execute().
                getSKname = disticUrl+"/getSnames";
                selectedOption=context.getResources().getString(R.string.sel_surname_selrolio);
                new NameServeyNoAsync().execute();
            }
            else if(selectFirstRadio.equals(context.getResources().getString(R.string.selrolio))&& selectSecondRadio.equals(context.getResources().getString(R.string.first_name)))
            {


                // Same endpoint as the surname case; only the opt label differs, so the server can
                // tell which name part ptxt holds.
                getSKname = disticUrl+"/getSnames";
                selectedOption=context.getResources().getString(R.string.sel_first_name_selrolio);
                new NameServeyNoAsync().execute();
            }
            else if(selectFirstRadio.equals(context.getResources().getString(R.string.selrolio))&& selectSecondRadio.equals(context.getResources().getString(R.string.middle_name)))
            {

                getSKname = disticUrl+"/getSnames";
                selectedOption=context.getResources().getString(R.string.sel_middle_name_stabara);
                new NameServeyNoAsync().execute();
            }
            else if(selectFirstRadio.equals(context.getResources().getString(R.string.aath_a))&& selectSecondRadio.equals(context.getResources().getString(R.string.surname)))
            {


                // Aath_a name searches post to getKnames; the three aath_a branches differ from
                // each other only in the opt label.
                getSKname = disticUrl+"/getKnames";
                selectedOption=context.getResources().getString(R.string.sel_surname_aath_a);
                new NameServeyNoAsync().execute();
            }
            else if(selectFirstRadio.equals(context.getResources().getString(R.string.aath_a))&& selectSecondRadio.equals(context.getResources().getString(R.string.first_name)))
            {

                getSKname = disticUrl+"/getKnames";
                selectedOption=context.getResources().getString(R.string.sel_first_name_aath_a);
                new NameServeyNoAsync().execute();
            }
            else if(selectFirstRadio.equals(context.getResources().getString(R.string.aath_a))&& selectSecondRadio.equals(context.getResources().getString(R.string.middle_name)))
            {

                getSKname = disticUrl+"/getKnames";
                selectedOption=context.getResources().getString(R.string.sel_middle_name_aath_a);
                new NameServeyNoAsync().execute();
            }

        } else {
            UtilMethods.toastMsg(context, context.getResources().getString(R.string.pls_write_first) + "  " + selectSecondRadio + "  " + context.getResources().getString(R.string.pls_write_sec));

        }

    }

    /**
     * Reads the whole body line by line and joins the lines with no separator, so line breaks in
     * the response are dropped. The reader uses the platform default charset. The stream is closed
     * only when reading ends without an exception.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String result = "";
        String line = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;
    }

    /**
     * Fetches the villages of the chosen district and taluka and rebuilds the village spinner. Its
     * selection listener decides whether the search options appear.
     */
    private class VillageTask extends AsyncTask<String, Void, Integer> {
        int result = 0;
        // Each lookup fills its own list, so overlapping lookups do not swap their spinners.
        ArrayList<Maharastra.Taluka> talukaArrayList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shared by all tasks, so whichever task finishes first hides it
            // even if another is still running.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // resultCode stays 0 on any exception from building the request, the network call or
            // reading the body; onPostExecute then reports check_internet.
            int resultCode = 0;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);

                JSONObject jsonObject = new JSONObject();
                // Request body {"did": district code, "tid": taluka code}, both taken from the
                // spinners at the moment the task runs.
                jsonObject.accumulate("did", selectedDisticId);
                jsonObject.accumulate("tid", selectedTalukaId);

                String json = jsonObject.toString();
                StringEntity se = new StringEntity(json, "UTF-8");
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json;charset=UTF-8");

                HttpResponse httpResponse = httpclient.execute(httpPost);

                // Any response whose entity gives a stream counts as success; the HTTP status code
                // is not consulted before parsing.
                InputStream inputStream1 = httpResponse.getEntity().getContent();

                if (inputStream1 != null) {
                    resultCode = 1;
                    // A malformed body is caught inside parseString after resultCode is already 1.
                    // The spinner is then built from the rows parsed before the error, possibly
                    // none, and without the placeholder.
                    String result = convertInputStreamToString(inputStream1);
                    parseString(result);
                } else
                    resultCode = 0;


            } catch (Exception e) {
                Log.d("InputStream", e.getLocalizedMessage());
            }

            return resultCode;


        }


        @Override
        protected void onPostExecute(Integer results) {
            super.onPostExecute(results);

            // Runs on the UI thread. The village row becomes visible only after a fetch returns a
            // body.
            if (context != null) {
                progressBar.setVisibility(View.GONE);
                if (results == 1) {

                    linear_village.setVisibility( View.VISIBLE);

                    final SpinnerAdapter adapter = new SpinnerAdapter(
                            context,
                            talukaArrayList
                    );
                    // A new adapter makes the spinner report its placeholder. That runs the else
                    // branch below, so the search controls from an earlier village are hidden.
                    selVillage.setAdapter(adapter);

                    selVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            Maharastra.Taluka taluka =(Maharastra.Taluka)parent.getItemAtPosition(position);

                            selectedVillageId=taluka.getTid();
                            selectedVillageName=taluka.getTaluka();
                            // A real village reveals the search option group. Nothing is fetched
                            // here; the search waits for the find button.
                            if (taluka.getTaluka() != null && !taluka.getTaluka().equals(context.getResources().getString(R.string.sel_village))) {
                                radioSelectOptions.setVisibility(View.VISIBLE);

                            }else {
                                radioSelectOptions.setVisibility(View.GONE);
                                // clearCheck fires the option listener, which makes the input and
                                // find button visible, so they are hidden after it.
                                if (radioSelectOptions.getCheckedRadioButtonId() != -1) {
                                    radioSelectOptions.clearCheck();
                                }
                                find.setVisibility(View.GONE);
                                slectOptions.setVisibility(View.GONE);
                                sp_sno_kno.setVisibility(View.GONE);
                                findsatbara.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } else {
                    UtilMethods.toastMsg(context, context.getResources().getString(R.string.check_internet));
                }


            }
        }

        /**
         * The payload is wrapped twice: field "d" holds a JSON array encoded as a string, so it is
         * parsed again. For example, {"d":"[{\"ccode\":\"12\",\"village_name\":\"A\"}]"} yields
         * [placeholder, A with tid 12]. The placeholder is inserted at index 0 after the loop.
         */
        public void parseString(String response) {

            try {

                talukaArrayList=new ArrayList<>();
               String jsonDistic = new JSONObject(response).getString("d");
                JSONArray startingArray = new JSONArray(jsonDistic);
                for (int i=0;i< startingArray.length();i++)
                {

                    JSONObject object = startingArray.getJSONObject(i);

                    Maharastra.Taluka taluka =new Maharastra.Taluka();
                    taluka.setTid(object.getString("ccode"));
                    taluka.setTaluka(object.getString("village_name"));
                    talukaArrayList.add(taluka);

                }

                Maharastra.Taluka taluka =new Maharastra.Taluka();
                taluka.setTaluka(context.getResources().getString(R.string.sel_village));
                talukaArrayList.add(0,taluka);




            } catch (JSONException e) {
               e.printStackTrace();
            }

        }
    }


    /**
     * Fetches the talukas of the chosen district and rebuilds the taluka spinner. Its selection
     * listener chains VillageTask, so each level's request starts only from the level above it.
     */
    private class TalukaTask extends AsyncTask<String, Void, Integer> {
        int result = 0;
        // Each lookup fills its own list, so overlapping lookups do not swap their spinners.
        ArrayList<Maharastra.Taluka> talukaArrayList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            int resultCode = 0;

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);

                JSONObject jsonObject = new JSONObject();
                // Only the district code is sent, under the key "id" rather than the "did" that
                // later requests use.
                jsonObject.accumulate("id", selectedDisticId);

                String json = jsonObject.toString();
                StringEntity se = new StringEntity(json, "UTF-8");
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json;charset=UTF-8");

                HttpResponse httpResponse = httpclient.execute(httpPost);

                InputStream inputStream1 = httpResponse.getEntity().getContent();

                if (inputStream1 != null) {
                    resultCode = 1;
                    String result = convertInputStreamToString(inputStream1);
                    parseString(result);
                } else
                    resultCode = 0;


            } catch (Exception e) {
                Log.d("InputStream", e.getLocalizedMessage());
            }

            return resultCode;


        }


        @Override
        protected void onPostExecute(Integer results) {
            super.onPostExecute(results);

            if (context != null) {
                progressBar.setVisibility(View.GONE);
                if (results == 1) {

                    // The taluka row appears on success, and the new adapter's placeholder
                    // selection hides any village and search rows left from before.
                    linear_taluka.setVisibility( View.VISIBLE);

                    final SpinnerAdapter adapter = new SpinnerAdapter(
                            context,
                            talukaArrayList
                    );
                    selTaluka.setAdapter(adapter);

                    selTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            Maharastra.Taluka taluka =(Maharastra.Taluka)parent.getItemAtPosition(position);
                            selectedTalukaId=taluka.getTid();
                            selectedTalukaName=taluka.getTaluka();
                            // A real taluka starts the village fetch; the village spinner stays as
                            // it was until that fetch returns.
                            if (taluka.getTaluka() != null && !taluka.getTaluka().equals(context.getResources().getString(R.string.sel_taluka)))
                            {
                                new VillageTask().execute(disticUrl+"/getVillages");
                            }else {
                                linear_village.setVisibility(View.GONE);
                                radioSelectOptions.setVisibility(View.GONE);
                                // clearCheck fires the option listener, which shows the input and
                                // find button, so hiding them must come after this call.
                                if (radioSelectOptions.getCheckedRadioButtonId() != -1) {
                                    radioSelectOptions.clearCheck();
                                }
                                find.setVisibility(View.GONE);
                                slectOptions.setVisibility(View.GONE);
                                sp_sno_kno.setVisibility(View.GONE);
                                findsatbara.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } else {
                    UtilMethods.toastMsg(context, context.getResources().getString(R.string.check_internet));
                }


            }
        }

        public void parseString(String response) {

            try {

                talukaArrayList = new ArrayList<>();

                String jsonDistic = new JSONObject(response).getString("d");
                JSONArray startingArray = new JSONArray(jsonDistic);
                for (int i = 0; i < startingArray.length(); i++) {
                    JSONObject object = startingArray.getJSONObject(i);
                    Maharastra.Taluka taluka = new Maharastra.Taluka();
                    // talukacode is read as a number and turned back into text, so 7 or "7" both
                    // become "7". A value that is not numeric raises JSONException and ends
                    // parsing at that row.
                    taluka.setTid(String.valueOf(object.getLong("talukacode")));
                    taluka.setTaluka(object.getString("dtname"));

                    talukaArrayList.add(taluka);

                }

                Maharastra.Taluka taluka = new Maharastra.Taluka();
                taluka.setTaluka(context.getResources().getString(R.string.sel_taluka));
                talukaArrayList.add(0, taluka);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Searches owners by a name part within the chosen village and lists the matches in
     * sp_sno_kno. A match then gives the survey pins or khata number that SelroLioAsync sends.
     */
    private class NameServeyNoAsync extends AsyncTask<String, Void, Integer> {
        int result = 0;
        // Each lookup fills its own list, so overlapping lookups do not swap their spinners.
        ArrayList<Maharastra.Taluka> talukaArrayList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            int resultCode = 0;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                // The URL comes from the getSKname field that finddata set for this search, not
                // from the execute() argument.
                HttpPost httpPost = new HttpPost(getSKname);
                JSONObject jsonObject = new JSONObject();
                // Body: typed text as ptxt, the three location codes, and opt naming which part of
                // the name was typed.
                jsonObject.accumulate("ptxt", selectedEditText);
                jsonObject.accumulate("vid", selectedVillageId);
                jsonObject.accumulate("did", selectedDisticId);
                jsonObject.accumulate("tid", selectedTalukaId);
                jsonObject.accumulate("opt", selectedOption);
                String json = jsonObject.toString();
                StringEntity se = new StringEntity(json, "UTF-8");
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json;charset=UTF-8");
                HttpResponse httpResponse = httpclient.execute(httpPost);

                InputStream inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    resultCode = 1;
                    String result = convertInputStreamToString(inputStream);
                    parseString(result);
                } else
                    resultCode = 0;


            } catch (Exception e) {
                Log.d("InputStream", e.getLocalizedMessage());
            }

            return resultCode;

        }


        @Override
        protected void onPostExecute(Integer results) {
            super.onPostExecute(results);
            if (context != null) {
                progressBar.setVisibility(View.GONE);
                if (results == 1) {

                    // isName is true only if the parser saw at least one row. Resetting it here
                    // makes each search start from false.
                    if (isName) {
                        isName = false;
                        sp_sno_kno.setVisibility( View.VISIBLE);
                        sp_sno_kno.requestFocus();


                        SpinnerAdapter adapter = new SpinnerAdapter(
                                context,
                                talukaArrayList
                        );
                        sp_sno_kno.setAdapter(adapter);

                        // This listener replaces any left by the survey or khata lookups, so
                        // selections now store name-derived values.
                        sp_sno_kno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                Maharastra.Taluka taluka =(Maharastra.Taluka)parent.getItemAtPosition(position);


                                // Selrolio keeps the survey pins as selectedServeNo. Aath_a keeps
                                // the khata number stored as tid.
                                if (taluka.getTaluka() != null && !taluka.getTaluka().equals(getResources().getString(R.string.sel_name))) {

                                    if (selectFirstRadio.equals(context.getResources().getString(R.string.selrolio))) {
                                        findsatbara.setText(context.getResources().getString(R.string.find_selrolio));
                                        // For selrolio the value set with setSpin is kept; the
                                        // record request sends it as "sno".
                                        selectedServeNo = taluka.getSpin();
                                    }else if (selectFirstRadio.equals(context.getResources().getString(R.string.aath_a))) {
                                        findsatbara.setText(context.getResources().getString(R.string.find_aath_a));
                                        // For aath_a the row's tid, which holds the khata_no
                                        // field, is kept and later sent as "kno".
                                        selectedKhataNo = taluka.getTid();
                                    }
                                      findsatbara.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                    }
                    else {
                        // No rows means isName was never set, so the check_name message is
                        // reported and sp_sno_kno stays hidden.
                        UtilMethods.toastMsg(context, context.getResources().getString(R.string.check_name));
                    }

                } else {
                    UtilMethods.toastMsg(context, context.getResources().getString(R.string.check_internet));
                }
            }
        }

        public void parseString(String response) {

            try {

                talukaArrayList = new ArrayList<>();

                String jsonDistic = new JSONObject(response).getString("d");
                JSONArray startingArray = new JSONArray(jsonDistic);
                for (int i = 0; i < startingArray.length(); i++) {
                    // Set on every row, so it is true after the first row and stays false for an
                    // empty array.
                    isName = true;
                    JSONObject object = startingArray.getJSONObject(i);

                    Maharastra.Taluka taluka = new Maharastra.Taluka();
                    // khata_no is read for both record types. A row without it raises
                    // JSONException, which keeps the earlier rows but skips the placeholder, while
                    // isName is already true.
                    taluka.setTid(object.getString("khata_no"));
                    // The name field differs by type: "fullname" for selrolio and "full_name" for
                    // aath_a. Only selrolio rows carry "surveypins".
                    if (selectFirstRadio.equals(context.getResources().getString(R.string.selrolio))) {
                        taluka.setTaluka(object.getString("fullname"));
                    }else if (selectFirstRadio.equals(context.getResources().getString(R.string.aath_a))) {
                        taluka.setTaluka(object.getString("full_name"));
                    }

                    if (selectFirstRadio.equals(context.getResources().getString(R.string.selrolio))) {
                        taluka.setSpin(object.getString("surveypins"));
                    }

                    talukaArrayList.add(taluka);

                }

                // The placeholder goes first; the listener above ignores it by comparing its text
                // with sel_name.
                Maharastra.Taluka taluka = new Maharastra.Taluka();
                taluka.setTaluka(getResources().getString(R.string.sel_name));
                talukaArrayList.add(0, taluka);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }



    /**
     * Looks up survey numbers matching the typed number within the chosen village and lists them
     * in sp_sno_kno for the record step.
     */
    private class ServeNoTask extends AsyncTask<String, Void, Integer> {
        int result = 0;
        // Each lookup fills its own list, so overlapping lookups do not swap their spinners.
        ArrayList<Maharastra.Taluka> talukaArrayList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            int resultCode = 0;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                // Posts to getSnos with ptxt, vid, did and tid; no opt label is needed because the
                // endpoint already fixes the search type.
                HttpPost httpPost = new HttpPost(getServoNo);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("ptxt", selectedEditText);
                jsonObject.accumulate("vid", selectedVillageId);
                jsonObject.accumulate("did", selectedDisticId);
                jsonObject.accumulate("tid", selectedTalukaId);
                String json = jsonObject.toString();
                StringEntity se = new StringEntity(json, "UTF-8");
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json;charset=UTF-8");
                HttpResponse httpResponse = httpclient.execute(httpPost);

                InputStream inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    resultCode = 1;
                    String result = convertInputStreamToString(inputStream);
                    parseString(result);
                } else
                    resultCode = 0;


            } catch (Exception e) {
                Log.d("InputStream", e.getLocalizedMessage());
            }

            return resultCode;

        }


        @Override
        protected void onPostExecute(Integer results) {
            super.onPostExecute(results);
            if (context != null) {
                progressBar.setVisibility(View.GONE);
                if (results == 1) {

                    // isServeNo is true only if the parser saw a row, and it is reset here so the
                    // next lookup starts from false.
                    if (isServeNo) {
                        isServeNo = false;
                        sp_sno_kno.setVisibility( View.VISIBLE);
                        sp_sno_kno.requestFocus();


                        SpinnerAdapter adapter = new SpinnerAdapter(
                                context,
                                talukaArrayList
                        );
                        sp_sno_kno.setAdapter(adapter);

                        sp_sno_kno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                Maharastra.Taluka taluka =(Maharastra.Taluka)parent.getItemAtPosition(position);

                                // The displayed text is kept as the survey number, so the
                                // placeholder's text is stored too until a real row is chosen. The
                                // find button shows only for real rows.
                                selectedServeNo=taluka.getTaluka();

                                // Unlike the name and khata listeners, this one hides the record
                                // button again when the placeholder is chosen.
                                if (taluka.getTaluka() != null && !taluka.getTaluka().equals(getResources().getString(R.string.sel_serve_no))) {

                                    if (selectFirstRadio.equals(context.getResources().getString(R.string.selrolio))) {
                                        findsatbara.setText(context.getResources().getString(R.string.find_selrolio));
                                    }else if (selectFirstRadio.equals(context.getResources().getString(R.string.aath_a))) {
                                        findsatbara.setText(context.getResources().getString(R.string.find_aath_a));
                                    }
                                    findsatbara.setVisibility(View.VISIBLE);
                                } else {
                                    findsatbara.setVisibility(View.GONE);
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                    }
                    else {
                        UtilMethods.toastMsg(context, context.getResources().getString(R.string.check_serve_no));
                    }

                } else {
                    UtilMethods.toastMsg(context, context.getResources().getString(R.string.check_internet));
                }
            }
        }

        public void parseString(String response) {

            try {

                talukaArrayList = new ArrayList<>();

                String jsonDistic = new JSONObject(response).getString("d");
                JSONArray startingArray = new JSONArray(jsonDistic);
                for (int i = 0; i < startingArray.length(); i++) {
                    isServeNo = true;
                    JSONObject object = startingArray.getJSONObject(i);
                    Maharastra.Taluka taluka = new Maharastra.Taluka();
                    // sno becomes the row id, but the listener stores the displayed snov, so
                    // SelroLioAsync sends snov as "sno". A row {"sno":"5","snov":"5/A"} therefore
                    // sends "5/A".
                    taluka.setTid(object.getString("sno"));
                    taluka.setTaluka(object.getString("snov"));
                    talukaArrayList.add(taluka);

                }

                // The placeholder text is sel_serve_no, which the listener compares against.
                Maharastra.Taluka taluka = new Maharastra.Taluka();
                taluka.setTaluka(getResources().getString(R.string.sel_serve_no));
                talukaArrayList.add(0, taluka);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Looks up khata numbers matching the typed number within the chosen village and lists them in
     * sp_sno_kno.
     */
    private class KhataNumberAsync extends AsyncTask<String, Void, Integer> {
        int result = 0;
        // Each lookup fills its own list, so overlapping lookups do not swap their spinners.
        ArrayList<Maharastra.Taluka> talukaArrayList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            int resultCode = 0;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                // Posts to getKnos with the same four fields as the survey lookup.
                HttpPost httpPost = new HttpPost(getKhataNo);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("ptxt", selectedEditText);
                jsonObject.accumulate("vid", selectedVillageId);
                jsonObject.accumulate("did", selectedDisticId);
                jsonObject.accumulate("tid", selectedTalukaId);
               String json = jsonObject.toString();
                StringEntity se = new StringEntity(json, "UTF-8");
               httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json;charset=UTF-8");
                HttpResponse httpResponse = httpclient.execute(httpPost);

                InputStream inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    resultCode = 1;
                    String result = convertInputStreamToString(inputStream);
                    parseString(result);
                } else
                    resultCode = 0;


            } catch (Exception e) {
                Log.d("InputStream", e.getLocalizedMessage());
            }

            return resultCode;

        }


        @Override
        protected void onPostExecute(Integer results) {
            super.onPostExecute(results);
            if (context != null) {
                progressBar.setVisibility(View.GONE);
                if (results == 1) {

                    // As in the other lookups, the spinner appears only when at least one row was
                    // parsed, and the flag is reset for the next search.
                    if (isKhataNo) {
                        isKhataNo = false;
                        sp_sno_kno.setVisibility( View.VISIBLE);
                        sp_sno_kno.requestFocus();


                        SpinnerAdapter adapter = new SpinnerAdapter(
                                context,
                                talukaArrayList
                        );
                        sp_sno_kno.setAdapter(adapter);

                        sp_sno_kno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                Maharastra.Taluka taluka =(Maharastra.Taluka)parent.getItemAtPosition(position);


                                // Only real rows update selectedKhataNo; choosing the placeholder
                                // again keeps the previous value and leaves the record button as
                                // it was.
                                if (taluka.getTaluka() != null && !taluka.getTaluka().equals(getResources().getString(R.string.sel_khata_no))) {
                                    selectedKhataNo=taluka.getTaluka();
                                    if (selectFirstRadio.equals(context.getResources().getString(R.string.selrolio))) {
                                        findsatbara.setText(context.getResources().getString(R.string.find_selrolio));
                                    }else if (selectFirstRadio.equals(context.getResources().getString(R.string.aath_a))) {
                                        findsatbara.setText(context.getResources().getString(R.string.find_aath_a));
                                    }
                                    findsatbara.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                    }
                    else {
                        UtilMethods.toastMsg(context, context.getResources().getString(R.string.check_khata_no));
                    }

                } else {
                    UtilMethods.toastMsg(context, context.getResources().getString(R.string.check_internet));
                }
            }
        }

        public void parseString(String response) {

            try {

                talukaArrayList = new ArrayList<>();

                String jsonDistic = new JSONObject(response).getString("d");
                JSONArray startingArray = new JSONArray(jsonDistic);
                for (int i = 0; i < startingArray.length(); i++) {
                    isKhataNo = true;
                    JSONObject object = startingArray.getJSONObject(i);

                    Maharastra.Taluka taluka = new Maharastra.Taluka();
                    // Each row carries only its display text, which is khata_no itself; the
                    // listener stores that text as the khata number.
                    taluka.setTaluka(object.getString("khata_no"));
                    talukaArrayList.add(taluka);

                }

                Maharastra.Taluka taluka = new Maharastra.Taluka();
                taluka.setTaluka(getResources().getString(R.string.sel_khata_no));
                talukaArrayList.add(0, taluka);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests the record (call712 for selrolio, call8a for aath_a) to get a session cookie. It
     * then stores the context for ActivityWebviewSelrolio, which shows the record. The response
     * body is only logged.
     */
    private class SelroLioAsync extends AsyncTask<String, Void, Integer> {
        /**
         * The record type decides both the endpoint and the identifying field. The location names
         * and codes are sent in both cases.
         */
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            int resultCode = 0;
            // httpPost stays null if selectFirstRadio matches neither type. setEntity then throws,
            // the catch logs it, resultCode stays 0, and check_internet is reported.
            HttpPost httpPost = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();

                if (selectFirstRadio.equals(context.getResources().getString(R.string.selrolio))) {
                    httpPost = new HttpPost(getSelroLio);
                    android.util.Log.d("JJJJJJJ_CALL_url", getSelroLio);
                }else  if (selectFirstRadio.equals(context.getResources().getString(R.string.aath_a))) {
                    httpPost = new HttpPost(getAathA);
                    android.util.Log.d("JJJJJJJ_CALL_url", getAathA);
                }

               // The body is built from fields set by earlier spinner selections, so it reflects
               // the latest choice at each level.
               JSONObject jsonObject = new JSONObject();

                    // Selrolio sends the survey number with "dc" and "tc" codes. Aath_a sends only
                    // "kno". Both add the same location fields below.
                    if (selectFirstRadio.equals(context.getResources().getString(R.string.selrolio))) {
                         jsonObject.accumulate("sno", selectedServeNo);
                        jsonObject.accumulate("dc", selectedDisticId);
                        jsonObject.accumulate("tc", selectedTalukaId);
                        android.util.Log.d("JJJJJJJ_sno", selectedServeNo);
                        Log.d("JJJJJJJ_dc", selectedDisticId);
                        Log.d("JJJJJJJ_tc", selectedTalukaId);
                    } else  if (selectFirstRadio.equals(context.getResources().getString(R.string.aath_a))) {
                        android.util.Log.d("JJJJJJJ_kno", selectedKhataNo);
                         jsonObject.accumulate("kno", selectedKhataNo);
                        }

                    // Sent for both types: the village code, the three display names and the
                    // district and taluka codes under did and tid.
                    jsonObject.accumulate("vid", selectedVillageId);
                    jsonObject.accumulate("dn", selectedDisticName);
                    jsonObject.accumulate("tn", selectedTalukaName);
                    jsonObject.accumulate("vn", selectedVillageName);
                    jsonObject.accumulate("did", selectedDisticId);
                    jsonObject.accumulate("tid", selectedTalukaId);
                Log.d("JJJJJJJ_vid", selectedVillageId);
                Log.d("JJJJJJJ_dn", selectedDisticName);
                Log.d("JJJJJJJ_tn", selectedTalukaName);
                Log.d("JJJJJJJ_vn", selectedVillageName);
                Log.d("JJJJJJJ_did", selectedDisticId);
                Log.d("JJJJJJJ_tid", selectedTalukaId);

                String json = jsonObject.toString();
                StringEntity se = new StringEntity(json, "UTF-8");
                httpPost.setEntity(se);


                // A new cookie store is attached through the "http.cookie-store" context attribute
                // to collect the cookies this response sets. The client is also new, so cookies
                // from earlier requests are not sent.
                CookieStore cookieStore = new BasicCookieStore();
                HttpContext httContext = new BasicHttpContext();
                httContext.setAttribute("http.cookie-store", cookieStore);

                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json;charset=UTF-8");
                HttpResponse httpResponse = httpclient.execute(httpPost, httContext);


                // Any cookie whose name contains NET_SessionId is taken; if several match, the
                // last one in the store wins.
                for (Cookie cookie : cookieStore.getCookies()) {
                    System.out.println("Cookie: " + cookie.getName());

                    if (cookie.getName().contains("NET_SessionId")) {
                        cookie_sessionId = cookie.getValue();
                        cookie_domain = cookie.getDomain();
                        System.out.println("Cookie: " + cookie_domain);
                    }
                }


                // The body is read only to log it; resultCode 1 just means a body arrived,
                // whatever it says.
                InputStream inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    resultCode = 1;
                    String result = convertInputStreamToString(inputStream);

                android.util.Log.d("FINAL_RESPONSE",  result + "");
                android.util.Log.d("FINAL_RESPONSE_DOMAIN",  "" +cookie_domain);

                } else
                    resultCode = 0;


            } catch (Exception e) {
                Log.d("InputStream", e.getLocalizedMessage());
            }

            return resultCode;

        }


        @Override
        protected void onPostExecute(Integer results) {
            super.onPostExecute(results);
            if (context != null) {
                progressBar.setVisibility(View.GONE);
                if (results == 1) {


                       // The record screen reads its inputs from the S_STABARA preferences rather
                       // than from intent extras, so the editor is committed before startActivity.
                       Intent intent=new Intent(context,ActivityWebviewSelrolio.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SharedPreferences sp = context.getSharedPreferences(ActivityWebviewSelrolio.S_STABARA, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(ActivityWebviewSelrolio.S_URl, disticUrl);
                        // The static session value may still be the one from an earlier request if
                        // this response set no matching cookie.
                        editor.putString(ActivityWebviewSelrolio.S_SSION_ID,cookie_sessionId);
                        editor.putString(ActivityWebviewSelrolio.S_DNAME, selectedDisticName);
                        editor.putString(ActivityWebviewSelrolio.S_TNAME, selectedTalukaName);
                        editor.putString(ActivityWebviewSelrolio.S_VNAME, selectedVillageName);

                    // S_SURVEY_NO holds the survey number for selrolio and the khata number for
                    // aath_a. S_TYPE tells the two apart.
                    if (selectFirstRadio.equals(context.getResources().getString(R.string.selrolio))) {
                        editor.putString(ActivityWebviewSelrolio.S_SURVEY_NO, selectedServeNo);
                        editor.putString(ActivityWebviewSelrolio.S_TYPE, getResources().getString(R.string.selrolio));
                    } else if (selectFirstRadio.equals(context.getResources().getString(R.string.aath_a))) {
                        // If neither type matches, neither S_SURVEY_NO nor S_TYPE is written, and
                        // the record screen sees whatever the preferences held before.
                        editor.putString(ActivityWebviewSelrolio.S_SURVEY_NO, selectedKhataNo);
                        editor.putString(ActivityWebviewSelrolio.S_TYPE, getResources().getString(R.string.aath_a));
                           }
                    // commit() writes synchronously, so the values are stored before the next
                    // screen starts and reads them.
                    editor.commit();
                        context.startActivity(intent);

                } else {
                    UtilMethods.toastMsg(context, getResources().getString(R.string.check_internet));
                }
            }
        }
    }



    /**
     * Starts a load in the background. isLoaded() stays false until it finishes, so clicks made
     * before then run their action without an ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        Log.d("LOG__1", "LOG__1");
        mInterstitialAd.loadAd(adRequest);
    }

}
