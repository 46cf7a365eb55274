/*
 * Runs as an AsyncTask: doInBackground fetches the config text off the main thread, and
 * onPostExecute, back on the main thread, parses it as a JSON array of sections into menu and then
 * calls callBack once. A section holding a "submenu" array becomes a SimpleSubMenu titled by the
 * section, with one item per entry; any other section becomes a single item. Each item's tabs come
 * from tabs, which maps every tab's provider to a fragment class through fragmentFor and packs the
 * tab's arguments into a NavItem.
 */
package selrolio.maharasthra.mworld.app;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selrolio.maharasthra.mworld.app.drawer.NavItem;
import selrolio.maharasthra.mworld.app.drawer.SimpleMenu;
import selrolio.maharasthra.mworld.app.drawer.SimpleSubMenu;
import selrolio.maharasthra.mworld.app.providers.gujarat.MainFragment;
import selrolio.maharasthra.mworld.app.providers.loancalculator.FragmentLoanCalc;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.fragment.FragmentSelrolio;
import selrolio.maharasthra.mworld.app.providers.selrolioNew.fragment.SavedListFragment;
import selrolio.maharasthra.mworld.app.providers.unitconverter.FragmentUnitConverter;
import selrolio.maharasthra.mworld.app.util.Http;

/**
 * Downloads the drawer's sections from a config url and adds them to the menu; the format is in
 * the README. A section's tabs name their fragment by provider, and a tab of an unknown provider
 * is left out.
 */
public class ConfigParser extends AsyncTask<Void, Void, String> {

    public interface CallBack {
        /**
         * success is false when nothing could be loaded.
         */
        void configLoaded(boolean success);
    }

    private String url;
    private SimpleMenu menu;
    private Context context;
    private CallBack callBack;

    public ConfigParser(String url, SimpleMenu menu, Context context, CallBack callBack) {
        this.url = url;
        this.menu = menu;
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(Void... params) {
        // A null result, which onPostExecute reads as nothing fetched, skips parsing and reports
        // false.
        return Http.get(url, null);
    }

    @Override
    protected void onPostExecute(String json) {
        // Becomes true once any section has been fully added. If a later section throws, parsing
        // stops there but earlier sections stay in the menu; for sections [good, missing "title"]
        // the first item is added and true is reported.
        boolean loaded = false;
        if (json != null) {
            try {
                JSONArray sections = new JSONArray(json);
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = sections.getJSONObject(i);
                    JSONArray submenu = section.optJSONArray("submenu");
                    // With a submenu, the section's own "tabs" and "purchase" are not read; only
                    // its title is used.
                    if (submenu == null) {
                        menu.add(section.getString("title"), 0, tabs(section), section.optBoolean("purchase"), context);
                    } else {
                        SimpleSubMenu subMenu = new SimpleSubMenu(menu, section.getString("title"));
                        for (int j = 0; j < submenu.length(); j++) {
                            JSONObject item = submenu.getJSONObject(j);
                            subMenu.add(item.getString("title"), 0, tabs(item), item.optBoolean("purchase"), context);
                        }
                    }
                    loaded = true;
                }
            } catch (JSONException e) {
                // The error is only printed; the callback below still runs with loaded as it
                // stood.
                e.printStackTrace();
            }
        }
        callBack.configLoaded(loaded);
    }

    private static List<NavItem> tabs(JSONObject section) throws JSONException {
        List<NavItem> items = new ArrayList<>();
        JSONArray tabs = section.getJSONArray("tabs");
        for (int i = 0; i < tabs.length(); i++) {
            JSONObject tab = tabs.getJSONObject(i);
            // A provider that fragmentFor does not know, such as "maps", gives null and the tab is
            // dropped; a section whose tabs are all dropped still gets an item with an empty list.
            Class<? extends Fragment> fragment = fragmentFor(tab.getString("provider"));
            if (fragment == null) {
                continue;
            }
            JSONArray arguments = tab.optJSONArray("arguments");
            // Without "arguments" the array is empty, never null, so every NavItem built here
            // holds a data array.
            String[] data = new String[arguments == null ? 0 : arguments.length()];
            for (int k = 0; k < data.length; k++) {
                data[k] = arguments.getString(k);
            }
            items.add(new NavItem(tab.getString("title"), fragment, data));
        }
        return items;
    }

    private static Class<? extends Fragment> fragmentFor(String provider) {
        // Exact, case-sensitive match; "Loan" falls to default.
        switch (provider) {
            case "selrolio":
                return FragmentSelrolio.class;
            case "selrolio_saved":
                return SavedListFragment.class;
            case "gujarat":
                return MainFragment.class;
            case "gujarat_saved":
                // Fully qualified because the imported SavedListFragment is the selrolioNew one,
                // and the two classes share a simple name.
                return selrolio.maharasthra.mworld.app.providers.gujarat.SavedListFragment.class;
            case "loan":
                return FragmentLoanCalc.class;
            case "units":
                return FragmentUnitConverter.class;
            default:
                return null;
        }
    }
}
