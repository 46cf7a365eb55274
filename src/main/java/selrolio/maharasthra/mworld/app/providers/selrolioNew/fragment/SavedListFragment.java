/*
 * Shows the records saved in the local database as a list, or a no-data text when there are none,
 * under a native ad. The list is reloaded from DataBaseHelper each time the view is created.
 * Facebook App Events are logged when the visibility hint changes and on resume and pause.
 */
package selrolio.maharasthra.mworld.app.providers.selrolioNew.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.adapter.SavedListAdapter;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.database.DataBaseHelper;
import selrolio.maharasthra.mworld.app.providers.gujarat.models.InFo;
import selrolio.maharasthra.mworld.app.util.Log;

/**
 * A simple {@link Fragment} subclass.
 */
public class SavedListFragment extends Fragment {


    /**
     * Each fragment keeps its own list, adapter and view; they are replaced each time its view is
     * created.
     */
    public ArrayList<InFo> data = new ArrayList<>();

    public SavedListAdapter adapter;
    public RecyclerView recyclerView;
    public DataBaseHelper helper;
    private Context mContext;

    private TextView noData;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("MMMMMMMMM", "setUserVisibleHint");
        // Logged on every hint change, both when the fragment becomes visible and when it is
        // hidden.
        AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
        logger.logEvent("712SaveList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_saved_list, container, false);

        mContext = getActivity();

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_list);

        noData = (TextView) v.findViewById(R.id.no_data);

        Log.d("MMMMMMMMM", "onCreateView");

        /*********** Load Ad ***************/

        NativeExpressAdView adView = (NativeExpressAdView) v.findViewById(R.id.adViewNew);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        /********** End Ad **********************/

        helper = new DataBaseHelper(mContext);

        // Replaces the list wholesale with a fresh query, so rows saved since the last view
        // creation show up.
        data = helper.getSavedData();

        // With zero rows, no adapter or layout manager is set and only the no-data text is shown.
        if (data.size() > 0) {

            recyclerView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);

            // The adapter gets the same list instance that data now holds.
            adapter = new SavedListAdapter(mContext, data);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {

            recyclerView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }


        return v;
    }

    @Override
    public void onPause() {
        // Pairs with activateApp in onResume, so the two events bracket the time this fragment is
        // resumed.
        super.onPause();

        // Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(mContext);
    }
}
