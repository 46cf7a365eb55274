package selrolio.maharasthra.mworld.app.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.model.Content;

/**
 * Example caller of KnowledgeCenterAdapter, which no screen of the app hosts: it hands the adapter
 * its Content list. The image and the PDF are reached through the proxy setting (see the README).
 */
public class KnowledgeCenterExample {

    /**
     * The entries differ in which strings are empty, so each kind of row shows: text with an image
     * url, only the first string, and text with a PDF url.
     */
    public static ArrayList<Content> contents() {
        ArrayList<Content> contents = new ArrayList<>();
        contents.add(new Content("What a 7/12 extract shows", "The 7/12 extract names the owners of a survey number, its area and its crops.",
                "http://api.example/images/app.png", ""));
        contents.add(new Content("Property cards", "", "", ""));
        contents.add(new Content("Mutation form", "The form to report a change of owner.", "",
                "http://api.example/uploads/pdfs/mutation-form.pdf"));
        return contents;
    }

    public static void show(RecyclerView list) {
        // A RecyclerView lays out no rows until it has a layout manager.
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new KnowledgeCenterAdapter(list.getContext(), contents()));
    }
}
