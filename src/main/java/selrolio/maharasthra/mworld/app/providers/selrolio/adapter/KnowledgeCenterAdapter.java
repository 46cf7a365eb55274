/*
 * Binds a list of Content items to cards showing a title, text and an optional image loaded with
 * Glide. Items with a PDF URL also get buttons to view or download the PDF. Download runs
 * DownloadFile, which writes the file into a folder named after R.string.title in external storage
 * through FileDownloader and then opens it with view(). The view button opens the same path
 * directly, so it finds the file only after a download. Items without a PDF instead open
 * KnowledgeCenterDetail with their title and content when the card is tapped.
 */
package selrolio.maharasthra.mworld.app.providers.selrolio.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.activity.KnowledgeCenterDetail;
import selrolio.maharasthra.mworld.app.helper.FileDownloader;
import selrolio.maharasthra.mworld.app.model.Content;

public class KnowledgeCenterAdapter extends RecyclerView.Adapter<KnowledgeCenterAdapter.Home1ViewHolder>
{

    /**
     * Used as given. The click handlers index into it by position when they fire, not when they
     * are bound.
     */
    ArrayList<Content> appModelArrayList;
    LayoutInflater inflater;
    Context context;

    private String url;

    public KnowledgeCenterAdapter(Context context, ArrayList<Content> appModelArrayList)
    {
        this.context = context;
        this.appModelArrayList = appModelArrayList;
    }
    @Override
    public KnowledgeCenterAdapter.Home1ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = this.inflater;
        View v = LayoutInflater.from(context).inflate(R.layout.cardview_content_list, parent, false);

        KnowledgeCenterAdapter.Home1ViewHolder holder = new KnowledgeCenterAdapter.Home1ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Home1ViewHolder holder, final int position)
    {

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Font/SharpSansNo1_Extrabold.ttf");

        holder.clist.setTypeface(tf);
        holder.cdesc.setTypeface(tf);
        holder.vpdf.setTypeface(tf);
        holder.dpdf.setTypeface(tf);

        // The length check below and the log call need a non-null image URL; an empty string hides
        // the icon.
        String image_url = appModelArrayList.get(position).getImage();
        String pdf  = appModelArrayList.get(position).getPdf_url();

        Log.d("image_url", image_url);

        holder.clist.setText(appModelArrayList.get(position).getTitle());

        holder.cdesc.setText(appModelArrayList.get(position).getContent());

        // Visibility is set in both branches because holders are reused across rows with and
        // without images.
        if(image_url.length()>0)
        {
            holder.icon.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(appModelArrayList.get(position).getImage())
                    .placeholder(R.drawable.logoinside)
                    .into(holder.icon);

        }
        else
        {
            holder.icon.setVisibility(View.GONE);
        }

        // The PDF buttons are shown for a row with a PDF and hidden otherwise, since a recycled
        // holder may come from either kind of row.
        if(!(pdf==null || pdf.length()==0)) {

            holder.vpdf.setVisibility(View.VISIBLE);
            holder.dpdf.setVisibility(View.VISIBLE);
            // The card click is cleared so that a recycled holder that last showed a row without a
            // PDF stops opening the detail screen.
            holder.itemView.setOnClickListener(null);

            holder.dpdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file name is the PDF URL from character index 32 on. The view button
                    // derives the name the same way, so both buttons address the same file.
                    new DownloadFile().execute(appModelArrayList.get(position).getPdf_url(), appModelArrayList.get(position).getPdf_url().substring(32));
                }
            });

            holder.vpdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view(appModelArrayList.get(position).getPdf_url().substring(32));
                }
            });
        }

        else{

            holder.cdesc.setVisibility(View.VISIBLE);
            holder.vpdf.setVisibility(View.GONE);
            holder.dpdf.setVisibility(View.GONE);

        Log.d("name", appModelArrayList.get(position).getTitle());

        // Set only for rows without a PDF; the handler reads the title and content from the list
        // at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(context, KnowledgeCenterDetail.class);

                intent.putExtra("title", appModelArrayList.get(position).getTitle());
                intent.putExtra("content", appModelArrayList.get(position).getContent());
                Log.d("title123", appModelArrayList.get(position).getTitle());
                Log.d("title123", appModelArrayList.get(position).getContent());
                context.startActivity(intent);

            }
        });
        }
    }

    @Override
    public int getItemCount() {
        Log.d("name", String.valueOf(appModelArrayList.size()));
        return appModelArrayList.size();
    }


    public class Home1ViewHolder extends RecyclerView.ViewHolder {
        private final TextView clist;
        private final TextView cdesc;
        private final ImageView icon;
        private final Button vpdf;
        private final Button dpdf;

        public Home1ViewHolder(View itemView) {
            super(itemView);

            this.clist = itemView.findViewById(R.id.tv_content_title);
            this.cdesc = itemView.findViewById(R.id.tv_content_desc);
            this.icon  = itemView.findViewById(R.id.home_icon);
            this.vpdf  = itemView.findViewById(R.id.bt_view);
            this.dpdf  = itemView.findViewById(R.id.bt_down);
        }
    }


    /**
     * Takes the PDF URL and a file name. It creates the app folder if missing, creates the file
     * and hands both to FileDownloader.downloadFile. pdfFile doubles as the outcome passed on to
     * onPostExecute.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        File pdfFile;
        @Override
        protected Void doInBackground(String... strings) {

            String fileUrl = strings[0];   // -> pdf URL
            String fileName = strings[1];  // -> file name
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, context.getResources().getString(R.string.title));
            if (!folder.exists()) {
                // mkdir creates a single level only, and its result is ignored. If it fails,
                // createNewFile below throws and the download is dropped.
                folder.mkdir();
            }
            String pname = folder + fileName;
            Log.d("path123456", pname);
            pdfFile = new File(folder, fileName);

            try {
                // createNewFile returns false without throwing when the file already exists, so a
                // repeat download passes that existing file on.
                pdfFile.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
                pdfFile = null;
                return null;
            }
            // onPostExecute looks only at pdfFile, so its success toast follows from the file
            // creation, not from this call's outcome.
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Null means the file could not be created, so nothing was downloaded.
            if (pdfFile == null) {
                return;
            }
            Toast.makeText(context, "pdf file download successfully...", Toast.LENGTH_SHORT).show();
            // view() takes the name relative to the app folder.
            view(pdfFile.getName());
        }
    }

    /**
     * Opens external-storage/<title>/<pdf> through a file Uri in any app that handles
     * application/pdf. pdf is a name inside the app folder, the same place DownloadFile writes to.
     * The file's existence is not checked first. When no app can handle the type, the
     * ActivityNotFoundException is caught and a toast is shown.
     */
    public void view(String pdf)
    {
        Log.d("path123", pdf);

        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/" +
                context.getResources().getString(R.string.title) + "/" + pdf);
        Log.d("path123", String.valueOf(pdfFile));

        Uri upath = Uri.fromFile(pdfFile);
        Log.d("path123", String.valueOf(upath));

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(upath, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try{
            context.startActivity(pdfIntent);
        }catch(ActivityNotFoundException e){
            Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }


}
