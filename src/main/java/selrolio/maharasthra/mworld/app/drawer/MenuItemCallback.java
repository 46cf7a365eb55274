/*
 * Callback that is handed a clicked menu item, its NavItem list and whether it requires a
 * purchase.
 */
package selrolio.maharasthra.mworld.app.drawer;

import android.view.MenuItem;

import java.util.List;

public interface MenuItemCallback {
    void menuItemClicked(List<NavItem> action, MenuItem item, boolean requiresPurchase);
}
