/*
 * Fills a list with one row per area unit, each showing the unit's name and the same entered
 * quantity expressed in that unit. The conversion passes through a common base: the entered value
 * times baseMultiplier gives the amount in base units, which each row divides by its own
 * multiplier. Both numbers are fixed at construction, so a change of either needs a new adapter.
 */
package selrolio.maharasthra.mworld.app.providers.unitconverter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.unitconverter.model.UnitConverter;

/**
 * One row per unit: the entered value, given in the unit whose multiplier is baseMultiplier,
 * converted into that unit.
 */
public class MainUnitConverterAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UnitConverter> list;
    /**
     * This is the base-unit size of the unit the user typed in, for example 4046.8564224 when the
     * input is in acres.
     */
    private double baseMultiplier;
    private double enteredValue;

    public MainUnitConverterAdapter(Context context, ArrayList<UnitConverter> list, double baseMultiplier, double enteredValue) {
        this.context = context;
        this.list = list;
        this.baseMultiplier = baseMultiplier;
        this.enteredValue = enteredValue;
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
        // A recycled row is reused, and both of its TextViews are overwritten below, so stale text
        // cannot remain.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.unit_converter_row, parent, false);
        UnitConverter unit = list.get(position);
        ((TextView) view.findViewById(R.id.tv_unit_row_name)).setText(unit.getUnitName());
        // For example, 1 acre shown in Hectare gives 1 × 4046.8564224 / 10000 = 0.40468564224. A
        // row multiplier of 0 would give Infinity, or NaN if the entered value is also 0.
        double converted = enteredValue * baseMultiplier / unit.getUnitMultiplier();
        ((TextView) view.findViewById(R.id.tv_unit_row_value)).setText(new DecimalFormat("#.####").format(converted));
        return view;
    }
}
