/*
 * Shows Content entries as cards with a title, a description, an optional image and, when the
 * entry has a PDF url, View and Download buttons. Entries without a PDF open KnowledgeCenterDetail
 * when the row is tapped. A download runs in DownloadFile: it creates the file under a folder
 * named by R.string.title on external storage, passes it to FileDownloader, then on the main
 * thread shows a toast and calls view(). Both the download and view() first pass the path through
 * isInsideFolder, and a name that resolves outside that folder ends the action silently.
 */
package selrolio.maharasthra.mworld.app.adapter;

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

/**
 * Click handlers read the list again at the bound position when tapped, not values captured at
 * bind time.
 */
public class KnowledgeCenterAdapter extends RecyclerView.Adapter<KnowledgeCenterAdapter.Home1ViewHolder> {
    ArrayList<Content> appModelArrayList;
    LayoutInflater inflater;
    Context context;
    private String url;

    public KnowledgeCenterAdapter(Context context, ArrayList<Content> appModelArrayList){
        this.context=context;
        this.appModelArrayList=appModelArrayList;
    }

    @Override
    public Home1ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LayoutInflater.from is static, so this call uses only the context and never reads the
        // inflater field; attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.from(context).inflate(R.layout.cardview_content_list, parent,false);
        Home1ViewHolder holder= new Home1ViewHolder(v);
        return holder;

    }

    @Override
    public void onBindViewHolder(Home1ViewHolder holder, final int position) {
        //custom font
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Font/SharpSansNo1_Extrabold.ttf");
        holder.clist.setTypeface(tf);
        holder.cdesc.setTypeface(tf);
        holder.vpdf.setTypeface(tf);
        holder.dpdf.setTypeface(tf);

        String image_url=appModelArrayList.get(position).getImage();

        String pdf=appModelArrayList.get(position).getPdf_url();
        Log.d("image_url",image_url);

        holder.clist.setText(appModelArrayList.get(position).getTitle());
        holder.cdesc.setText(appModelArrayList.get(position).getContent());

        //Image load in View
        if(image_url.length()>0) {
            holder.icon.setVisibility(View.VISIBLE);
            // The logoinside drawable is shown until Glide finishes loading the remote image.
            Glide.with(context).load(appModelArrayList.get(position).getImage())
                    .placeholder(R.drawable.logoinside)
                    .into(holder.icon);
        }
        else
        {
            holder.icon.setVisibility(View.GONE);
        }

        //set a PDF
        if(pdf!=null && pdf.length()!=0) {
            holder.vpdf.setVisibility(View.VISIBLE);
            holder.dpdf.setVisibility(View.VISIBLE);
            // A recycled row drops the detail click of the row it showed before.
            holder.itemView.setOnClickListener(null);

            // Listening to button event; the file name is the pdf url without its fixed 32-character prefix
            holder.dpdf.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The url goes in as strings[0] and the file name as strings[1]; for a
                    // 40-character url the name is its last 8 characters.
                    new DownloadFile().execute(appModelArrayList.get(position).getPdf_url(),
                            appModelArrayList.get(position).getPdf_url().substring(32));
                }
            });

            // listening to button view
            holder.vpdf.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // view() receives only the bare file name and rebuilds the full path itself.
                    view(appModelArrayList.get(position).getPdf_url().substring(32));
                }
            });

        }
        else{
            holder.cdesc.setVisibility(View.VISIBLE);
            // Hiding both buttons stops a recycled row that showed a PDF entry from keeping them;
            // their old listeners stay attached but cannot be tapped.
            holder.vpdf.setVisibility(View.GONE);
            holder.dpdf.setVisibility(View.GONE);
            Log.d("name",appModelArrayList.get(position).getTitle());

            // Listening to complete KnowledgeCenter Detail.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i=new Intent(context, KnowledgeCenterDetail.class);
                    //sending data to new activity
                    i.putExtra("title", appModelArrayList.get(position).getTitle());
                    i.putExtra("content", appModelArrayList.get(position).getContent());
                    Log.d("title123",appModelArrayList.get(position).getTitle());
                    Log.d("title123",appModelArrayList.get(position).getContent());
                    //start Intent
                    context.startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // This logs the size on every call, and RecyclerView calls it often.
        Log.d("name", String.valueOf(appModelArrayList.size()));

        return appModelArrayList.size();
    }

    // View holder for a knowledge center entry.
    public class Home1ViewHolder extends RecyclerView.ViewHolder {
        private final TextView clist,cdesc;
        private final ImageView icon;
        private final Button vpdf, dpdf;
        /**
         * Views are looked up once per inflated card, so each bind reuses them.
         */
        public Home1ViewHolder(View itemView) {
            super(itemView);
            clist=(TextView) itemView.findViewById(R.id.tv_content_title);
            cdesc=(TextView) itemView.findViewById(R.id.tv_content_desc);
            icon = (ImageView) itemView.findViewById(R.id.home_icon);
            vpdf=(Button) itemView.findViewById(R.id.bt_view);
            dpdf=(Button)itemView.findViewById(R.id.bt_down);
        }
    }

    // File downloading directory and downloading pdf.
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        /**
         * Set on the background thread and read in onPostExecute; AsyncTask runs these in order,
         * so the main thread sees the final value.
         */
        File pdfFile;
        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];   // pdf url corresponding to json.
            String fileName = strings[1];   // name of the file inside the app folder on external storage.

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            // mkdir creates just this one directory directly under the storage root.
            File folder = new File(extStorageDirectory, context.getResources().getString(R.string.title));
            if (!folder.exists()) {
                folder.mkdir();
            }
            // pname joins folder and name without a separator and is only logged; the real target
            // is built with new File(folder, fileName).
            String pname=folder+fileName;
            Log.d("path123456",pname);
            File target = new File(folder, fileName);
            // A name such as "../x.pdf" resolves outside the folder, so the task ends with pdfFile
            // still null.
            if (!isInsideFolder(folder, target)) {
                return null;
            }
            pdfFile = target;
            try{
                // A creation failure is printed and ends the task as a rejected target.
                pdfFile.createNewFile();

            }catch (IOException e){
                e.printStackTrace();
                pdfFile = null;
                return null;
            }
            // The downloader's outcome is not checked, so onPostExecute reports success whenever
            // the file was created.
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Null here means the target was rejected or not created before any download, so no
            // success toast or viewer is shown.
            if (pdfFile == null) {
                return;
            }
            Toast.makeText(context, "pdf file download successfully...", Toast.LENGTH_SHORT).show();

            // view() rebuilds the path under the app folder from the file's name.
            view(pdfFile.getName());
        }
    }

    /**
     * path is a file name relative to the app folder; both the file and the folder are rebuilt
     * with "/" separators.
     */
    public void view(String path) {
        Log.d("path123",path);
        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/"+context.getResources().getString(R.string.title)+"/" + path);
        Log.d("path123",String.valueOf(pdfFile));
        File folder = new File(Environment.getExternalStorageDirectory() + "/"+context.getResources().getString(R.string.title));
        if (!isInsideFolder(folder, pdfFile)) {
            return;
        }
        Uri upath = Uri.fromFile(pdfFile);
        Log.d("path123",String.valueOf(upath));
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(upath, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try{
            context.startActivity(pdfIntent);
        }catch(ActivityNotFoundException e){
            Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Canonical paths resolve ".", ".." and symlinks before comparing. The trailing separator
     * means a base of /root/Docs accepts /root/Docs/a.pdf but rejects /root/DocsOld/a.pdf and the
     * folder itself. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
