/*
 * Feeds InFo names to a Spinner, treating item 0 as a prompt rather than a real choice. In the
 * open drop-down, row 0's text is hidden. In the closed spinner, item 0 shows in the primary
 * colour. Drop-down rows use a Gujarati font loaded from the assets. Both view methods inflate a
 * fresh view on every call and ignore the recycled view they are given.
 */
package selrolio.maharasthra.mworld.app.providers.gujarat.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.gujarat.models.InFo;

public class SpinnerAdapter_Gujarat extends BaseAdapter implements SpinnerAdapter {

    private Context context;
    private ArrayList<InFo> itemList;
    LayoutInflater inflater;

    public SpinnerAdapter_Gujarat(Context context, ArrayList<InFo> itemList) {
        this.context = context;
        this.itemList = itemList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position; InFo carries no id of its own here.
        return i;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View getDropDownView(int i, View view, ViewGroup parent) {

        // The null root and the unused view argument mean a new row is inflated for every position
        // shown.
        View view1 = inflater.inflate(R.layout.my_spinner_dropdown_guj, null);
        TextView textView = view1.findViewById(R.id.dropdown_style);
        // The font file is read from the assets on each call, once per drop-down row.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),  "fonts/LohitGujarati.ttf");
        textView.setTypeface(typeface);
        // Row 0's text is set to GONE so the prompt does not appear as a selectable entry.
        if (i==0){
            textView.setVisibility(View.GONE);
        }else {
            // Concatenating with "" turns a null name into the text "null" instead of passing null
            // to setText.
            textView.setText("" + itemList.get(i).getName());
            textView.setTextSize(17);
        }
        return view1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view1 = inflater.inflate(R.layout.my_spinner_style_guj, null);
        TextView textView = view1.findViewById(R.id.spinner_style);
        textView.setText(itemList.get(i).getName());
        textView.setTextSize(17);
        // Only position 0 is recoloured, which marks the prompt as the current selection.
        if (i==0)
            textView.setTextColor(context.getResources().getColor(R.color.myPrimaryColor));

        return view1;
    }
}
