/*
 * Fragment that shows saved InFo records in a RecyclerView through SavedListAdapter, or shows a
 * no-data text when there are none. onCreateView inflates the layout, loads a native express ad
 * and reads the records from DataBaseHelper.getSavedData. It also reports Facebook app events:
 * activation in onResume, deactivation in onPause, and a named event on each visibility-hint
 * change. All of these use the context that onCreateView stores in mContext.
 */
package selrolio.maharasthra.mworld.app.providers.gujarat;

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
import selrolio.maharasthra.mworld.app.providers.gujarat.adapters.SavedListAdapter;
import selrolio.maharasthra.mworld.app.providers.gujarat.database.DataBaseHelper;
import selrolio.maharasthra.mworld.app.providers.gujarat.models.InFo;
import selrolio.maharasthra.mworld.app.util.Log;

public class SavedListFragment extends Fragment {

    private RecyclerView recyclerView;
    private Context mContext;
    private TextView noData;
    DataBaseHelper helper;

    public SavedListFragment() {
        // Required empty public constructor
    }

    /**
     * Fires on every hint change, whether the fragment becomes visible or hidden, so the event
     * counts both.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("MMMMMMMMM","setUserVisibleHint");
        AppEventsLogger.newLogger(mContext).logEvent("712SaveList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_saved_list_guj, container, false);
        // Stored here for use by setUserVisibleHint, onPause and onResume.
        mContext = getActivity();
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_list);
        noData = (TextView) v.findViewById(R.id.no_data);

        NativeExpressAdView mAdView = (NativeExpressAdView) v.findViewById(R.id.adViewNew);
        // A default request with no extra targeting; adViewNew must be present in the inflated
        // layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Log.d("MMMMMMMMM","onCreateView");
        helper = new DataBaseHelper(mContext);
        DataBaseHelper Dhelper = new DataBaseHelper(mContext);
        // The returned list must be non-null, because size() is called on it next.
        ArrayList<InFo> Records = Dhelper.getSavedData();

        // Exactly one of the list and the message is made visible. For example, with three saved
        // records the list shows three rows, and with none the text is shown instead.
        if(Records.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            SavedListAdapter savedListAdapter = new SavedListAdapter(mContext, Records);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(savedListAdapter);
            savedListAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        return v;
    }


    /**
     * Paired with activateApp in onResume, so event sessions follow the fragment's foreground
     * time.
     */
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
}
