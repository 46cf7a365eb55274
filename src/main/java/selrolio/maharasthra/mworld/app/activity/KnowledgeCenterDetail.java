/*
 * Shows one knowledge-center entry whose text arrives in the "title" and "content" Intent extras,
 * and keeps an interstitial ad loaded for the Up button. onCreate sets up the ad, a toolbar with
 * its own title view, and one bundled font on three TextViews. requestNewInterstitial loads an ad
 * at start and again after each one is closed, and onOptionsItemSelected shows a loaded ad on Up
 * before going back.
 */
package selrolio.maharasthra.mworld.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.model.MoreApp2;
import selrolio.maharasthra.mworld.app.model.SubStateModel;

public class KnowledgeCenterDetail extends AppCompatActivity {

    String content,title;
    private ArrayList<SubStateModel> data2;
    MoreApp2 m;
    ProgressDialog dialog;

    TextView kc,kc_title,cs;
    private Toolbar toolbar;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_center_detail);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/SharpSansNo1_Extrabold.ttf");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intrestial_ad_unit_id));
        // An interstitial can be shown once per load, so reloading when it closes lets the next Up
        // press find a ready ad.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed()   {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        toolbar = (Toolbar) findViewById(R.id.toolbar_kcd);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_kcd);
        mTitle.setTypeface(tf);
        // The toolbar's own title is blanked so that only the centred mTitle text appears.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTitle.setText(getResources().getText(R.string.knowledge_center));
        kc=(TextView)findViewById(R.id.tv_kc);
        kc.setTypeface(tf);
        kc_title=(TextView)findViewById(R.id.tv_kc_title);
        kc_title.setTypeface(tf);
        cs=(TextView)findViewById(R.id.tv_cs);
        cs.setTypeface(tf);
        Intent intent=getIntent();
       content=intent.getStringExtra("content");
        title = intent.getStringExtra("title");
        // String.valueOf turns a missing extra into the text "null", because Log.d does not accept
        // a null message.
        Log.d("title123",String.valueOf(title));
        Log.d("title123",String.valueOf(content));
        // Example: an Intent whose content is "" hides kc and kc_title and shows cs, and title is
        // not displayed at all.
        if (content == null || content.length() == 0){
            kc.setVisibility(View.GONE);
            kc_title.setVisibility(View.GONE);
            cs.setVisibility(View.VISIBLE);
        }
        else{
            kc_title.setText(title);
            kc.setText(content);
        }
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("LOG-1", "LOG-1");

        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            // show needs a finished load, so isLoaded guards it; in both branches onBackPressed
            // then leaves the screen.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                onBackPressed();
            } else {
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
