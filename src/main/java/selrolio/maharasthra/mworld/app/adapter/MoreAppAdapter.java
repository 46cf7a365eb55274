package selrolio.maharasthra.mworld.app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.model.MoreAppModel;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.Home1ViewHolder> {
    ArrayList<MoreAppModel> data;
    LayoutInflater inflater;
    Context context;
    private String url;

    public MoreAppAdapter(Context context, ArrayList<MoreAppModel> data){
        this.context=context;
        this.data=data;
    }

    @Override
    public Home1ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LayoutInflater.from is static, so the unassigned inflater field is never read here.
        View v = inflater.from(context).inflate(R.layout.cardview_more_app, parent,false);
        Home1ViewHolder holder= new Home1ViewHolder(v);
        return holder;

    }

    @Override
    public void onBindViewHolder(Home1ViewHolder holder, final int position) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Font/SharpSansNo1_Extrabold.ttf");
        holder.name.setTypeface(tf);
        holder.name.setText(data.get(position).getTitle());
        // Glide is given no placeholder, so the image stays blank until the load finishes.
        Glide.with(context).load(data.get(position).getImage()).
                into(holder.imageview);

        // Only the image handles taps; the name, layout and card views have no listener.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read at tap time into a field shared by all rows and is used here
                // for logging and the empty check.
                url = data.get(position).getAndroid();
                Log.d("Testing", url);

                if(url.length()>0) {
                    // the package name follows the 46-character Play Store details url prefix
                    final PackageManager pm = context.getPackageManager();
                    // For a link of 60 characters, the package name is its final 14 characters.
                    boolean isInstalled = isPackageInstalled(data.get(position).getAndroid().substring(46), pm);

                    if (isInstalled) {
                        //app is installed on device
                        openApp(context, data.get(position).getAndroid().substring(46));
                    } else {
                        //app is NOT installed on device
                        Log.d("Click", data.get(position).getAndroid().substring(46));

                        String appPackageName = data.get(position).getAndroid().substring(46);
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }
                else{
                    Toast.makeText(context,"This App is under construction",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Only whether getPackageInfo succeeds matters; the activity data requested by GET_ACTIVITIES
     * is discarded, and NameNotFoundException means the package is not installed.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Static so it can be used without an adapter; the launcher category is added to the intent
     * PackageManager returns before it is started.
     */
    public static boolean openApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);

        if (i == null) {
            Log.d("Installed_not", packageName);

            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }


    /**
     * The layout and card views are looked up but never used by the adapter.
     */
    public class Home1ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageview;
        private final TextView name;
        private final RelativeLayout ll;
        private final CardView cardView;

        public Home1ViewHolder(View itemView) {
            super(itemView);
            imageview = (ImageView) itemView.findViewById(R.id.home_image);
            name=(TextView) itemView.findViewById(R.id.name);
            ll=(RelativeLayout)itemView.findViewById(R.id.rll_more_app);
            cardView=(CardView)itemView.findViewById(R.id.cardvie_more_app);
        }
    }
}
