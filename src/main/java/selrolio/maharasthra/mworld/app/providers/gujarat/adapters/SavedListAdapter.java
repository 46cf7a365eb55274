/*
 * Shows the records saved in the local database as cards in a RecyclerView, one InFo per card.
 * Tapping a card opens SavedDataWebView with the record's stored HTML. Tapping the delete icon
 * removes the matching row through DataBaseHelper, then removes the card from the list passed to
 * the constructor. That list is shared with the caller, so a delete shrinks the caller's list as
 * well.
 */
package selrolio.maharasthra.mworld.app.providers.gujarat.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.activity.SavedDataWebView;
import selrolio.maharasthra.mworld.app.providers.gujarat.database.DataBaseHelper;
import selrolio.maharasthra.mworld.app.providers.gujarat.models.InFo;

public class SavedListAdapter extends RecyclerView.Adapter<SavedListAdapter.SavedViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference, not copied: deletes made here remove entries from the caller's list too,
     * and getItemCount reports its current size.
     */
    ArrayList<InFo> data;                   // All saved records are stored in this list


    // Constructor to initialize Context and List
    public SavedListAdapter(Context context, ArrayList<InFo> data) {

        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // onCreateViewHolder is used to inflater cards using inflate method
    @Override
    public SavedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself; passing parent
        // still gives the card the right layout params.
        View v = inflater.inflate(R.layout.cardview_savedlist_guj, parent, false);
        SavedViewHolder viewHolder = new SavedViewHolder(v);
        return viewHolder;
    }

    // onBindViewHolder method is used to set data on every card controls
    @Override
    public void onBindViewHolder(SavedViewHolder holder, int position) {
        // Final so that both click listeners below can capture this record.
        final InFo m = data.get(position);

        holder.surveyNo.setText(m.getSurveyNo());
        holder.dName.setText(m.getDistrictName());
        holder.tName.setText(m.getTalukaName());
        holder.vName.setText(m.getVillagetName());
        holder.sType.setText(m.getType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole stored page travels under the extra key "htmlcode", so the viewer
                // needs no database access.
                Intent i = new Intent(context, SavedDataWebView.class);
                i.putExtra("htmlcode", m.getHtmlString());
                context.startActivity(i);
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is matched by survey number and village, the same pair that
                // DataBaseHelper.AlreadySaved checks. Every row with that pair is deleted. close()
                // is needed because deleteData leaves the database open.
                DataBaseHelper helper=new DataBaseHelper(context);
                helper.deleteData(m.getSurveyNo(),m.getVillagetName());
                helper.close();

                // The list is changed only after the database delete. The range notification then
                // rebinds the cards that follow, so their listeners capture their shifted indexes.
                data.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, data.size());
                notifyDataSetChanged();
            }
        });
    }

    // This method returns the number of Cards
    @Override
    public int getItemCount() {
        return data.size();
    }

    // SavedViewHolderclass represents a single card
    public class SavedViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per card, so binding only sets text instead of searching
         * the view tree each time.
         */
        private final TextView surveyNo, dName, tName, vName, sType;
        private final ImageView btn_delete;

        public SavedViewHolder(View itemView) {
            super(itemView);
            surveyNo = itemView.findViewById(R.id.card_surveyNo);
            dName = itemView.findViewById(R.id.sv_dname);
            tName = itemView.findViewById(R.id.sv_tname);
            vName = itemView.findViewById(R.id.sv_vname);
            sType = itemView.findViewById(R.id.sv_type);
            btn_delete=itemView.findViewById(R.id.delete_btn);
        }
    }
}
