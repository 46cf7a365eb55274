package selrolio.maharasthra.mworld.app.drawer;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

/**
 * Puts drawer items on a menu; picking one hands its tabs and purchase flag to the callback.
 */
public abstract class SimpleAbstractMenu {
    protected Menu menu;
    protected MenuItemCallback callback;
    /**
     * Items get ids 1, 2, 3... in the order they are added, submenus included.
     */
    private int itemCount;

    /**
     * Same as the full add, with requiresPurchase false.
     */
    public MenuItem add(Menu menu, String title, int icon, List<NavItem> action, Context context) {
        return add(menu, title, icon, action, false, context);
    }

    public MenuItem add(Menu menu, String title, int icon, final List<NavItem> action, final boolean requiresPurchase, Context context) {
        // Ids come from this object's own counter, so a second menu object starts again at 1.
        MenuItem item = menu.add(Menu.NONE, ++itemCount, Menu.NONE, title);
        // 0 means no icon.
        if (icon != 0) {
            item.setIcon(icon);
        }
        // Checkable so setCheckedItem can highlight it.
        item.setCheckable(true);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                callback.menuItemClicked(action, menuItem, requiresPurchase);
                // True marks the click handled, so the default handling does not run.
                return true;
            }
        });
        return item;
    }

    public Menu getMenu() {
        return menu;
    }
}
