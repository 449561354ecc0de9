/*
 * Inflates the startup layout off-screen, finds its banner AdView and starts an ad request on it.
 * The constructor must run first because it fetches the inflater that loadingBannerId uses, and
 * adView stays null until that method is called.
 */
package com.selnolia.hd.allvideodownloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdClass{
    LayoutInflater layoutInflater;
    public AdView adView;
    private Context context;
    private View view;

    public AdClass(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void loadingBannerId()
    {
        Toast.makeText(context, "hi", Toast.LENGTH_SHORT).show();
        // A null parent means the inflated layout is not attached to any window here.
        view= layoutInflater.inflate(R.layout.startup,null);
        adView = (AdView) view.findViewById(R.id.startAdView);
        final AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        adView.loadAd(adRequest);
    }
}
