/*
 * Thin wrapper over an Android Menu that adds items through the add helpers inherited from
 * SimpleAbstractMenu, always targeting its own stored menu. SimpleSubMenu reuses the same helpers
 * to put items in a submenu.
 */
package selrolio.maharasthra.mworld.app.drawer;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

public class SimpleMenu extends SimpleAbstractMenu{

	/**
	 * Stores the menu and callback in inherited fields; the menu must be non-null before
	 * SimpleSubMenu calls getMenu().
	 */
	public SimpleMenu(Menu menu, MenuItemCallback callback, Context context) {
		this.menu = menu;
		this.callback = callback;
	}
	
	/**
	 * Adds a top-level item by passing this object's own menu to the inherited add.
	 */
	public MenuItem add(String title, int icon, List<NavItem> action, Context context) {
		return add(menu, title, icon, action, context);
	}

	public MenuItem add(String title, int icon, List<NavItem> action, boolean requiresPurchase, Context context){
		return add(menu, title, icon, action, requiresPurchase, context);
	}
}
