/*
 * Lists SubStateModel names as buttons; each tap opens the Webview activity with the entry's url
 * under "url" and its name under "dist". If an interstitial ad has finished loading, it is shown
 * in the same tap, just before the Webview is started. onCreateViewHolder initializes MobileAds
 * and builds a new InterstitialAd each time it creates a card, replacing the shared field. The
 * ad's close listener requests a fresh ad, so later taps can show one again.
 */
package selrolio.maharasthra.mworld.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.activity.Webview;
import selrolio.maharasthra.mworld.app.model.SubStateModel;

public class SubStateAdapter extends RecyclerView.Adapter<SubStateAdapter.Home1ViewHolder> {

    ArrayList<SubStateModel> appModelArrayList;
    LayoutInflater inflater;
    Context context;

    private String url;

    /**
     * Shared by every row; after each card is created, all clicks use the ad built for the most
     * recently created card.
     */
    private InterstitialAd mInterstitialAd;


    public SubStateAdapter(Context context, ArrayList<SubStateModel> appModelArrayList){
        this.context=context;
        this.appModelArrayList = appModelArrayList;
    }

    @Override
    public Home1ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // interstitial ad add here
        MobileAds.initialize(context, context.getResources().getString(R.string.intrestial_ad_app_id));
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.intrestial_ad_unit_id));
        // Reloading on close keeps an ad ready for a later tap, since a shown interstitial cannot
        // be shown again.
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // isLoaded() stays false until this request finishes, so taps before then go straight to
        // the Webview.
        requestNewInterstitial();

        View view = LayoutInflater.from(context).inflate(R.layout.cardview_more_state, parent,false);
        Home1ViewHolder holder= new Home1ViewHolder(view);
        return holder;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        Log.d("LOG-1","LOG-1");
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBindViewHolder(Home1ViewHolder holder, final int position) {

        //custom font
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Font/SharpSansNo1_Extrabold.ttf");
        holder.state.setTypeface(tf);
        holder.state.setText(appModelArrayList.get(position).getS_name());
        Log.d("name",appModelArrayList.get(position).getS_name());

        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show the interstitial ad if it has loaded
                if(mInterstitialAd.isLoaded()){
                    Log.d("LOG-2","LOG-2");
                    mInterstitialAd.show();
                    // url is a field shared by all rows, overwritten on each tap before the intent
                    // is built.
                    url=appModelArrayList.get(position).getS_url();
                    Intent in = new Intent(context, Webview.class);
                    in.putExtra("url",url);
                    in.putExtra("dist", appModelArrayList.get(position).getS_name());
                    context.startActivity(in);
                }else {
                    url=appModelArrayList.get(position).getS_url();
                    Intent in = new Intent(context, Webview.class);
                    in.putExtra("url",url);
                    in.putExtra("dist", appModelArrayList.get(position).getS_name());
                    context.startActivity(in);
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        // Logs the size on every call, which RecyclerView makes often.
        Log.d("name", String.valueOf(appModelArrayList.size()));

        return appModelArrayList.size();
    }

    /**
     * Each card holds a single button, which shows the entry's name and also takes its taps.
     */
    public class Home1ViewHolder extends RecyclerView.ViewHolder {
        private final Button state;

        public Home1ViewHolder(View itemView) {
            super(itemView);
            state=(Button) itemView.findViewById(R.id.ct_list);

        }
    }
}
