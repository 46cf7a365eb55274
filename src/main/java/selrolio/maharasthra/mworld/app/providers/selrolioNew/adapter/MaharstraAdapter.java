/*
 * Displays district records in a RecyclerView, each card showing the district name above a
 * comma-joined line of its talukas. The adapter keeps the caller's list by reference, so changes
 * to that list show only after the caller notifies the adapter. Tapping a card hands the chosen
 * district to SelrolioDetail in two ways: as the "ARRAY" intent extra and as three keys in the
 * "MyDist" preferences file. Each tap overwrites those three keys.
 */
package selrolio.maharasthra.mworld.app.providers.selrolioNew.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.activity.SelrolioDetail;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.model.Maharastra;

/**
 * Binds one card per district and, on tap, opens SelrolioDetail for that district after storing its
 * id, name and url in the "MyDist" preferences.
 */
public class MaharstraAdapter extends RecyclerView.Adapter<MaharstraAdapter.MaharstraViewHolder> {


    /**
     * Used to inflate card layouts, and by the click handler to open preferences and start the
     * detail activity.
     */
    Context context;
    ArrayList<Maharastra> maharastaList;

    public MaharstraAdapter(Context context, ArrayList<Maharastra> maharastaList) {
        this.context = context;
        this.maharastaList = maharastaList;
    }

    @NonNull
    @Override
    public MaharstraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing false for attachToRoot lets RecyclerView attach the card itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.cardview_selrolio, parent, false);
        MaharstraViewHolder holder = new MaharstraViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MaharstraViewHolder holder, final int position) {
        // Captured as final so the click listener below opens the district bound at this moment,
        // not whatever the holder shows after it is recycled.
        final Maharastra maharastra = maharastaList.get(position);
        holder.distic.setText(maharastra.getName());


        ArrayList<Maharastra.Taluka> talukaArrayList = new ArrayList<>();
        talukaArrayList = maharastra.getTaluka();
        // Talukas are joined with ",  " and the last one gets no separator, e.g. A, B, C gives "A,
        // B,  C". A recycled holder's text is cleared first.
        holder.taluka.setText("");
        // An empty taluka list leaves the line blank, because the text was already cleared.
        if (talukaArrayList.size() > 0) {
            for (int i = 0; i < talukaArrayList.size(); i++) {
                if (i != talukaArrayList.size() - 1)
                    holder.taluka.append(talukaArrayList.get(i).getTaluka() + ",  ");
                else
                    holder.taluka.append(talukaArrayList.get(i).getTaluka());
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelrolioDetail.class);
                // NEW_TASK lets startActivity succeed when context is not an Activity, such as an
                // application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("ARRAY", maharastra);

                // commit writes synchronously before the activity starts, so SelrolioDetail can
                // read these keys as soon as it opens.
                SharedPreferences sp = context.getSharedPreferences("MyDist", Context.MODE_PRIVATE);
                @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sp.edit();
                editor.putInt("MyDist_id", maharastra.getDid());
                editor.putString("MyDist_name", maharastra.getName());
                editor.putString("MyDist_url", maharastra.getUrl());
                editor.commit();
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One card per list entry; an empty list shows no cards.
        return maharastaList.size();
    }

    /**
     * Caches the district and taluka text views so binding avoids repeated findViewById lookups.
     */
    public class MaharstraViewHolder extends RecyclerView.ViewHolder {

        private final TextView distic;
        private final TextView taluka;

        public MaharstraViewHolder(View itemView) {
            super(itemView);
            distic = itemView.findViewById(R.id.distic);
            taluka = itemView.findViewById(R.id.taluka);

        }
    }

}
