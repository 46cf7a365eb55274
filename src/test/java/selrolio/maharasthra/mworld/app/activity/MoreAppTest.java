package selrolio.maharasthra.mworld.app.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.StandIn;

import static org.junit.Assert.assertEquals;
import static selrolio.maharasthra.mworld.app.StandIn.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

    @Test
    public void theGridListsTheAppsOfTheStandIn() {
        StandIn.server();
        MoreApp moreApp = Robolectric.buildActivity(MoreApp.class).setup().get();
        RecyclerView grid = moreApp.findViewById(R.id.recycler_home);
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        assertEquals("Land Record", title(grid, 0));
        assertEquals("Crop Prices", title(grid, 1));
        assertEquals("Village Maps", title(grid, 2));
    }

    static String title(RecyclerView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }
}
