package selrolio.maharasthra.mworld.app.drawer;

import android.support.v4.app.Fragment;

/**
 * One tab of a drawer section: its title, the fragment that shows it and that fragment's data.
 */
public class NavItem {
    private String text;
    /**
     * Must have a public no-argument constructor, since MainActivity creates it by reflection.
     */
    private Class<? extends Fragment> fragment;
    private String[] data;

    public NavItem(String text, Class<? extends Fragment> fragment, String[] data) {
        this.text = text;
        this.fragment = fragment;
        this.data = data;
    }

    public String getText() {
        return text;
    }

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getData() {
        return data;
    }
}
