/*
 * Shows video search results in a RecyclerView and opens a details screen for the tapped item,
 * sometimes behind an interstitial ad. Each row shows a thumbnail and a title, and the id is kept
 * in a hidden view. When Global.count is 0 a tap goes to the registered listener. Otherwise it
 * shows an interstitial that has finished loading, whose close handler opens the details, or it
 * opens the details at once. The tapped position is kept in currentPosition so the ad close
 * handler knows which item to open.
 */
package com.selnolia.hd.allvideodownloader.App_Adaters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolia.hd.allvideodownloader.App_interfaces.onItemClickListner;
import com.selnolia.hd.allvideodownloader.App_users_class;
import com.selnolia.hd.allvideodownloader.Details_Activity.Details_Video_Acivity;
import com.selnolia.hd.allvideodownloader.Global;
import com.selnolia.hd.allvideodownloader.R;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Search_Video_Class_Adapter extends RecyclerView.Adapter<Search_Video_Class_Adapter.MyViewHolder> {
    LayoutInflater inflator;
    ArrayList<App_users_class> arrayList;
    Context context;
    private int selectedPosition = -1;
    private String value = "";
    private boolean isfavo = false;
    private InterstitialAd interstitialAd;
    /**
     * Shared by all rows: whatever a bind or a click wrote last is what onAdClosed opens.
     */
    private int currentPosition;
    private onItemClickListner onItemClickListner;
    private static int adCounter = 1;
    public Search_Video_Class_Adapter(Context context, ArrayList<App_users_class> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflator = LayoutInflater.from(context);
    }
    public void setOnItemClickListner(onItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }
    /**
     * Every new view holder calls this, so the adapter's single interstitialAd is replaced each
     * time a row is created, and clicks only ever show the latest one. After an ad closes, the
     * listener opens the stored position and loads a fresh ad so a later click can show one.
     */
    private void loadInterstitialAd(View view) {
        interstitialAd = new InterstitialAd(view.getRootView().getContext());
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.app_bann_in_1));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (interstitialAd != null) {
                    openDetails(currentPosition);
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }

    /**
     * True only when an active network exists and is connected or connecting. With no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isAvailable() {
        ConnectivityManager connectivityManager = (
                ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Passes the item's id, 360 thumbnail URL and title as extras, starts the details activity and
     * then finishes the current one, which needs context to be an Activity. Without a connection
     * only a toast appears, and any exception is caught and nothing more happens.
     */
    private void openDetails(int position) {
        try {
            if (isAvailable()) {
                Intent download_start = new Intent(context, Details_Video_Acivity.class);
                download_start.putExtra("app_video_id", arrayList.get(position).getId());
                download_start.putExtra("app_video_image", arrayList.get(position).getThumbnail_360_url());
                download_start.putExtra("app_video_title", arrayList.get(position).getTitle());
                download_start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(download_start);
                ((Activity) context).finish();
            } else
                Toast.makeText(context, "Internet Connection not coneected", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflator.inflate(R.layout.search_adapter, parent, false), context, arrayList);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind overwrites this, so it holds the last bound row rather than a tapped one;
        // onClick sets it again before an ad can close.
        currentPosition = position;
        holder.search_id.setText(arrayList.get(position).getId());
        holder.search_title.setText(arrayList.get(position).getTitle());
        Picasso.with(context)
                .load(arrayList.get(position).getThumbnail_360_url())
                .into(holder.search_image);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView search_title, search_id;
        KenBurnsView search_image;
        Context context;
        ArrayList<App_users_class> arrayList = new ArrayList<App_users_class>();

        public MyViewHolder(View convertView, Context context, ArrayList<App_users_class> arrayList) {
            super(convertView);
            loadInterstitialAd(convertView);
            this.context = context;
            this.arrayList = arrayList;
            convertView.setOnClickListener(this);
            search_id = (TextView) convertView.findViewById(R.id.itemModule_id);
            // The id is filled in on bind but stays hidden.
            search_id.setVisibility(View.GONE);
            search_image = (KenBurnsView) convertView.findViewById(R.id.itemModule_img_category);
            search_title = (TextView) convertView.findViewById(R.id.itemModule_txt_name);
        }

        @Override
        public void onClick(View view) {
            // Set before the ad is shown, so onAdClosed opens this item and not the last bound
            // row.
            currentPosition = getAdapterPosition();
            // With count 0 the tap goes to the listener given to setOnItemClickListner, so that
            // listener must be set. Otherwise an ad shows if one has finished loading, and if none
            // has, the details open directly.
            if (Global.count == 0) {
                onItemClickListner.onClick(view, getAdapterPosition());
            } else {
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
                else
                {
                    openDetails(getAdapterPosition());
                }
            }

        }
    }
}
