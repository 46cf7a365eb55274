/*
 * Lists the records saved in the local SaatBaar table, each card showing survey number, district,
 * taluka, village and type. Tapping a card opens SavedDataWebView with the stored HTML and survey
 * number as extras. The delete icon removes the matching rows from the database by survey number
 * and village. It then drops the entry from the in-memory list and refreshes the view.
 */
package selrolio.maharasthra.mworld.app.providers.selrolioNew.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.activity.SavedDataWebView;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.database.DataBaseHelper;
import selrolio.maharasthra.mworld.app.providers.gujarat.models.InFo;

public class SavedListAdapter extends RecyclerView.Adapter<SavedListAdapter.SavedViewHolder> {


    /**
     * Shared with the caller by reference; delete removes entries from this same list.
     */
    ArrayList<InFo> data;
    Context context;
    LayoutInflater inflater;

    public SavedListAdapter(Context context, ArrayList<InFo> data) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SavedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.cardview_saved_utara, parent, false);
        return new SavedViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SavedViewHolder holder, final int position) {
        // Final so both listeners act on the record bound here.
        final InFo m = data.get(position);
        holder.surveyNo.setText(m.getSurveyNo());
        holder.dName.setText(m.getDistrictName());
        holder.tName.setText(m.getTalukaName());
        holder.vName.setText(m.getVillagetName());
        holder.sType.setText(m.getType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SavedDataWebView.class);
                i.putExtra("htmlcode", m.getHtmlString());
                i.putExtra("sNo", m.getSurveyNo());
                context.startActivity(i);
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataBaseHelper db = new DataBaseHelper(context);
                // Deletes every row that matches this survey number and village, so duplicates
                // saved under the same pair all go at once.
                db.deleteData(m.getSurveyNo(), m.getVillagetName());
                db.close();
                // The list is trimmed after the database delete so the two stay in step. For
                // example, deleting position 2 of 5 leaves 4 entries, and the rebinding below
                // gives each card that moved up its new captured position.
                data.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, data.size());
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the five text fields and the delete icon of one saved-record card.
     */
    public class SavedViewHolder extends RecyclerView.ViewHolder {
        private final TextView surveyNo;
        private final TextView dName;
        private final TextView tName;
        private final TextView vName;
        private final TextView sType;
        private final ImageView btn_delete;

        public SavedViewHolder(View itemView) {
            super(itemView);
            surveyNo = itemView.findViewById(R.id.card_surveyNo);
            dName = itemView.findViewById(R.id.sv_dname);
            tName = itemView.findViewById(R.id.sv_tname);
            vName = itemView.findViewById(R.id.sv_vname);
            sType = itemView.findViewById(R.id.sv_type);
            btn_delete = itemView.findViewById(R.id.delete_btn);
        }
    }
}
