/*
 * Lists SubStateModel entries as buttons. Tapping one opens Webview with the entry's URL as url
 * and its name as dist, showing an interstitial ad first when one is loaded. The ad is set up in
 * onCreateViewHolder and reloaded after each close through requestNewInterstitial, so later clicks
 * can find a fresh ad.
 */
package selrolio.maharasthra.mworld.app.providers.selrolio.adapter;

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

public class SubStateAdapter extends RecyclerView.Adapter<SubStateAdapter.Home1ViewHolder>
{

    ArrayList<SubStateModel> appModelArrayList;
    LayoutInflater inflater;
    Context context;

    /**
     * Shared by all rows. Each onCreateViewHolder call replaces it with a new ad, so every click
     * consults the most recently created one.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Written on each click just before it goes into the Intent; nothing carries over between
     * clicks.
     */
    private String url;


    public SubStateAdapter(Context context, ArrayList<SubStateModel> appModelArrayList)
    {
        this.context = context;
        this.appModelArrayList = appModelArrayList;
    }
    @Override
    public SubStateAdapter.Home1ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // This setup runs once per created holder, not once per adapter, so each new holder also
        // starts a new ad load.
        MobileAds.initialize(context, context.getResources().getString(R.string.ad_app_id));
        //Interstitial Ad
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        View view;
        view = LayoutInflater.from(context).inflate(R.layout.cardview_more_state, parent, false);
        Home1ViewHolder holder = new Home1ViewHolder(view);
        return holder;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        Log.d("LOG-1", "LOG-1");
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBindViewHolder(final Home1ViewHolder holder, final int position)
    {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Font/SharpSansNo1_Extrabold.ttf");
        holder.state.setTypeface(tf);

        holder.state.setText(appModelArrayList.get(position).getS_name());
        Log.d("name", appModelArrayList.get(position).getS_name());

        // Both branches build the same Intent, and the only difference is showing the ad first.
        // The activity starts right after show() without waiting for the ad to close.
        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd.isLoaded()) {
                    Log.d("LOG-2", "LOG-2");
                    mInterstitialAd.show();

                    url = appModelArrayList.get(position).getS_url();

                    Intent intent = new Intent(context, Webview.class);
                    intent.putExtra("url", url);
                    intent.putExtra("dist", appModelArrayList.get(position).getS_name());
                    context.startActivity(intent);
                } else {

                    url = appModelArrayList.get(position).getS_url();

                    Intent intent = new Intent(context, Webview.class);
                    intent.putExtra("url", url);
                    intent.putExtra("dist", appModelArrayList.get(position).getS_name());
                    context.startActivity(intent);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        Log.d("name", String.valueOf(appModelArrayList.size()));
        return appModelArrayList.size();
    }


    public class Home1ViewHolder extends RecyclerView.ViewHolder {
        private final Button state;

        public Home1ViewHolder(View itemView) {
            super(itemView);

            this.state = itemView.findViewById(R.id.ct_list);

        }
    }
}
