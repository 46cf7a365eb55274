/*
 * Hosts the toolbar, drawer and a tabbed ViewPager. onCreate fills the drawer either from Config
 * or by starting ConfigParser, whose configLoaded callback opens the first leaf item or shows the
 * config message. A drawer pick arrives in menuItemClicked, which builds one fragment per NavItem
 * into fragments and puts a new pager adapter over that list. onBackPressed reads the same list so
 * the visible fragment can handle back first.
 */
package selrolio.maharasthra.mworld.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import selrolio.maharasthra.mworld.app.activity.Backpressd;
import selrolio.maharasthra.mworld.app.drawer.MenuItemCallback;
import selrolio.maharasthra.mworld.app.drawer.NavItem;
import selrolio.maharasthra.mworld.app.drawer.SimpleMenu;
import selrolio.maharasthra.mworld.app.inherit.BackPressFragment;

/**
 * The drawer of sections read from the config; a section shows its tabs' fragments, each given its
 * data array under FRAGMENT_DATA.
 */
public class MainActivity extends AppCompatActivity implements MenuItemCallback, ConfigParser.CallBack {

    public static final String FRAGMENT_DATA = "transaction_data";

    private DrawerLayout drawer;
    private NavigationView navigationView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SimpleMenu menu;
    /**
     * Empty until the first section opens; replaced with a new list on every pick, and read by the
     * pager adapter and by onBackPressed.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Linked once here; each pick later sets a fresh adapter on the same ViewPager.
        tabLayout.setupWithViewPager(viewPager);

        menu = new SimpleMenu(navigationView.getMenu(), this, this);
        if (Config.USE_HARDCODED_CONFIG) {
            Config.configureMenu(menu, this);
        } else {
            new ConfigParser(Config.CONFIG_URL, menu, this, this).execute();
        }
    }

    @Override
    public void configLoaded(boolean success) {
        if (success) {
            // Expects the menu to have a first item, and every submenu met on the way down to have
            // one too; success is true only after at least one section was added.
            MenuItem first = navigationView.getMenu().getItem(0);
            while (first.hasSubMenu()) {
                first = first.getSubMenu().getItem(0);
            }
            // Fires that item's click listener, so the first section opens by the same path as a
            // tap, purchase check included.
            navigationView.getMenu().performIdentifierAction(first.getItemId(), 0);
        } else {
            findViewById(R.id.config_message).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void menuItemClicked(final List<NavItem> action, MenuItem item, boolean requiresPurchase) {
        // Closed before the purchase check, so a blocked section still closes the drawer.
        drawer.closeDrawer(GravityCompat.START);
        // The app holds no billing, so a section that needs a purchase never opens.
        if (requiresPurchase) {
            Toast.makeText(this, R.string.needs_purchase, Toast.LENGTH_LONG).show();
            return;
        }
        navigationView.setCheckedItem(item);
        getSupportActionBar().setTitle(item.getTitle());
        fragments = new ArrayList<>();
        // Each NavItem yields exactly one fragment or aborts, so index i of fragments always
        // matches index i of action, which getPageTitle relies on.
        for (NavItem navItem : action) {
            try {
                // The fragment class needs a public no-argument constructor; otherwise the
                // exception is rethrown and the activity crashes.
                Fragment fragment = navItem.getFragment().newInstance();
                Bundle arguments = new Bundle();
                arguments.putStringArray(FRAGMENT_DATA, navItem.getData());
                fragment.setArguments(arguments);
                fragments.add(fragment);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // Replaces the previous section's pages with the ones just built.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return action.get(position).getText();
            }
        });
        // One tab hides the tab strip and two or more show it; zero tabs also hide it.
        tabLayout.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        if (!fragments.isEmpty()) {
            // getCurrentItem indexes fragments because the adapter serves pages straight from that
            // list.
            Fragment shown = fragments.get(viewPager.getCurrentItem());
            if (shown instanceof BackPressFragment && ((BackPressFragment) shown).handleBackPress()) {
                return;
            }
        }
        // super.onBackPressed is never called, so back does not finish this activity here; it
        // starts Backpressd instead.
        startActivity(new Intent(this, Backpressd.class));
    }
}
