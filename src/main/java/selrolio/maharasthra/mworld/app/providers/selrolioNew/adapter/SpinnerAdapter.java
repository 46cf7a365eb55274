/*
 * Feeds a Spinner with taluka names and treats the first entry as a hint: it is hidden in the open
 * dropdown and shown in the primary colour in the closed spinner. Both view methods inflate a
 * fresh view on every call rather than reusing convertView.
 */
package selrolio.maharasthra.mworld.app.providers.selrolioNew.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.model.Maharastra;

public class SpinnerAdapter extends BaseAdapter implements android.widget.SpinnerAdapter {

    private Context context;
    private ArrayList<Maharastra.Taluka> itemList;
    LayoutInflater inflater;

    public SpinnerAdapter(Context context, ArrayList<Maharastra.Taluka> itemList) {
        this.context = context;
        this.itemList = itemList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to an item only while the list is
        // unchanged.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.my_spinner_dropdown, null);
        TextView names = (TextView) view.findViewById(R.id.dropdown_style);
        // The first entry acts as a hint and is hidden from the dropdown
        if (position == 0)
            names.setVisibility(View.GONE);
        else {
            names.setText(itemList.get(position).getTaluka());
            // Size 17 is in scaled pixels, the default unit of setTextSize(float).
            names.setTextSize(17);
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.my_spinner_style, null);
        TextView names = (TextView) view.findViewById(R.id.spinner_style);
        names.setText(itemList.get(position).getTaluka());
        names.setTextSize(17);
        // Only the hint entry is recoloured. No reset is needed for other positions because each
        // call inflates a new view.
        if (position == 0) {
            names.setTextColor(context.getResources().getColor(R.color.myPrimaryColor));
        }
        return view;
    }

}
