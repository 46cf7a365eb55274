/*
 * Groups menu items under a submenu of a SimpleMenu. The submenu is created in the constructor,
 * and each add goes through the parent's inherited add with the submenu as its target.
 */
package selrolio.maharasthra.mworld.app.drawer;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.List;

public class SimpleSubMenu {
	private SimpleMenu parent;
	private SubMenu subMenu;
	private String subMenuTitle;
	
	/**
	 * The submenu is created right away on the parent's menu, so the parent must already hold its
	 * menu when this constructor runs.
	 */
	public SimpleSubMenu(SimpleMenu parent, String subMenu) {
		this.parent = parent;
		this.subMenuTitle = subMenu;
		this.subMenu = parent.getMenu().addSubMenu(subMenu);
	}
	
	/**
	 * Same as the parent's add, but the item goes into this submenu instead of the top-level menu.
	 */
	public MenuItem add(String title, int icon, List<NavItem> action, Context context) {
		return parent.add(subMenu, title, icon, action, context);
	}

	public MenuItem add(String title, int icon, List<NavItem> action, boolean requiresPurchase, Context context){
		return parent.add(subMenu, title, icon, action, requiresPurchase, context);
	}
	
	/**
	 * Returns the title string given to the constructor.
	 */
	public String getSubMenuTitle() {
		return subMenuTitle;
	}
}
