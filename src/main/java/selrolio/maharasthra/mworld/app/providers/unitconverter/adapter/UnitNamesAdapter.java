/*
 * Gives the unit picker one text row per UnitConverter, showing only the unit's name. getItem
 * returns the whole object, so a selection carries the unit's multiplier along with its name. The
 * position also serves as the item id.
 */
package selrolio.maharasthra.mworld.app.providers.unitconverter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.unitconverter.model.UnitConverter;

/**
 * The unit names of the picker; each item is its UnitConverter.
 */
public class UnitNamesAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UnitConverter> list;

    public UnitNamesAdapter(Context context, ArrayList<UnitConverter> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the root of unit_name_row to be a TextView itself, whether the row is
        // freshly inflated or recycled.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.unit_name_row, parent, false));
        view.setText(list.get(position).getUnitName());
        return view;
    }
}
