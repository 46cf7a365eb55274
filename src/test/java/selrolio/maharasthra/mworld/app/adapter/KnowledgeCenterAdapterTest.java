/*
 * Checks the two KnowledgeCenterAdapter classes, this package's and the one under
 * providers.selrolio, on the same three example contents. Each copy is hosted in a RecyclerView
 * inside a plain Activity. Row 0 opens KnowledgeCenterDetail with its title, and row 1 opens a
 * detail whose empty body is replaced by tv_cs. Row 2's download button saves a PDF to external
 * storage and starts a viewer for it. The second test binds one holder to different rows in turn
 * to check that nothing from an earlier bind carries over.
 */
package selrolio.maharasthra.mworld.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.StandIn;
import selrolio.maharasthra.mworld.app.activity.KnowledgeCenterDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrolio.maharasthra.mworld.app.StandIn.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeCenterAdapterTest {

    @Test
    public void rowsOpenTheirDetailOrDownloadTheirPdf() throws IOException {
        StandIn.server();
        for (int copy = 0; copy < 2; copy++) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            RecyclerView list = new RecyclerView(host);
            host.setContentView(list);
            // The first copy is set up through KnowledgeCenterExample.show. The second is set up
            // by hand with a LinearLayoutManager, because a RecyclerView without a layout manager
            // lays out no children.
            if (copy == 0) {
                KnowledgeCenterExample.show(list);
            } else {
                list.setLayoutManager(new LinearLayoutManager(host));
                list.setAdapter(new selrolio.maharasthra.mworld.app.providers.selrolio.adapter.KnowledgeCenterAdapter(
                        host, KnowledgeCenterExample.contents()));
            }
            waitUntil(() -> list.getChildCount() == 3);

            list.getChildAt(0).performClick();
            // Building the detail from the captured intent shows which extras the row sent.
            KnowledgeCenterDetail detail = Robolectric.buildActivity(KnowledgeCenterDetail.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            assertEquals("What a 7/12 extract shows", text(detail.findViewById(R.id.tv_kc_title)));
            // tv_cs stays hidden when the content has text; row 1 reverses both visibilities.
            assertEquals(View.GONE, detail.findViewById(R.id.tv_cs).getVisibility());

            list.getChildAt(1).performClick();
            KnowledgeCenterDetail empty = Robolectric.buildActivity(KnowledgeCenterDetail.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_cs).getVisibility());
            assertEquals(View.GONE, empty.findViewById(R.id.tv_kc).getVisibility());

            assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.bt_down).getVisibility());
            list.getChildAt(2).findViewById(R.id.bt_down).performClick();
            // The download runs asynchronously, so the test peeks without consuming until the
            // viewer intent appears.
            waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent viewer = shadowOf(host).getNextStartedActivity();
            // The file is expected in a "Land Record" folder on external storage, under the PDF's
            // own name.
            File pdf = new File(new File(Environment.getExternalStorageDirectory(), "Land Record"), "mutation-form.pdf");
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals(Uri.fromFile(pdf), viewer.getData());
            assertEquals("application/pdf", viewer.getType());
            // ISO-8859-1 maps every byte to one character, so the binary PDF reads without
            // decoding errors. "(Mutation form) Tj" is the PDF operator that draws that text,
            // which shows the downloaded bytes were written to the file.
            assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("(Mutation form) Tj"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledRowShowsOnlyItsOwnButtonsAndClicks() {
        for (int copy = 0; copy < 2; copy++) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            RecyclerView.Adapter adapter = copy == 0 ? new KnowledgeCenterAdapter(host, KnowledgeCenterExample.contents())
                    : new selrolio.maharasthra.mworld.app.providers.selrolio.adapter.KnowledgeCenterAdapter(
                    host, KnowledgeCenterExample.contents());
            // One holder is created with a FrameLayout parent and view type 0, then rebound by
            // hand, as a RecyclerView does when it recycles a row.
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(host), 0);
            adapter.bindViewHolder(row, 0);
            adapter.bindViewHolder(row, 2);
            // After the holder is rebound to row 2, the download row, a click on the row itself
            // must start nothing. No listener from row 0's bind may remain.
            row.itemView.performClick();
            assertNull(shadowOf(host).getNextStartedActivity());

            adapter.bindViewHolder(row, 0);
            // Rebinding to row 0 must hide the buttons that row 2 had shown.
            assertEquals(View.GONE, row.itemView.findViewById(R.id.bt_down).getVisibility());
            assertEquals(View.GONE, row.itemView.findViewById(R.id.bt_view).getVisibility());
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
