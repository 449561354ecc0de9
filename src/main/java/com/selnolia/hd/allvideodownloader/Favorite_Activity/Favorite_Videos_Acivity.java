/*
 * Screen that lists the user's favorite videos. onCreate loads a banner ad and reads the joined
 * favorites string from the "fav" preferences under key "f". split() then parses that string into
 * arrayList, and the list is handed to the adapter. The adapter may later remove entries and
 * rewrite the stored string. Global.count is set to 1 on entry; the home screen sets it back to 0.
 */
package com.selnolia.hd.allvideodownloader.Favorite_Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolia.hd.allvideodownloader.App_Model_View_Classes.Favorite_View_Class;
import com.selnolia.hd.allvideodownloader.Global;
import com.selnolia.hd.allvideodownloader.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class Favorite_Videos_Acivity extends AppCompatActivity {


    @BindView(R.id.favor_toolbar)
    Toolbar toolbar;
    private RecyclerView r_view;
    private Favorite_Video_Class_Adapter recAdpater;
    /**
     * Filled by split() before the adapter is built. The adapter keeps and mutates this same list.
     */
    private List<Favorite_View_Class> arrayList;
    /**
     * Holds the raw stored string, which is empty when no favorites were saved.
     */
    private String favoriteData;
    AdView adView;

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite__videos);

        Global.count=1;
        adView=(AdView)findViewById(R.id.fav_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Binding has to come before setSupportActionBar, which uses the bound toolbar.
        ButterKnife.bind(this);
        arrayList = new ArrayList<>();
        sharedPreferences= getSharedPreferences("fav",MODE_PRIVATE);
        favoriteData=sharedPreferences.getString("f","");

        // Parsing runs before the RecyclerView is set up, so the list is complete when the adapter
        // first counts it.
        split();

        setSupportActionBar(toolbar);
        r_view = (RecyclerView) findViewById(R.id.rec);
        r_view.setHasFixedSize(true);

        r_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recAdpater = new Favorite_Video_Class_Adapter(arrayList, getApplicationContext());

        r_view.setAdapter(recAdpater);
    }

    public void split(){
        try {
            if(favoriteData.equals("")){
                Toast.makeText(getApplicationContext(),"No Favorite Videos Found",Toast.LENGTH_SHORT).show();
            }else {

                try {

                    // Example: "A_#a_#1@@B_#b_#2" becomes ["A_#a_#1", "B_#b_#2"], and each piece
                    // splits into title, image URL and id. A piece with fewer than three parts
                    // throws at index access; the catch logs it, and entries parsed before it stay
                    // in the list.
                    String arrFavorites[] = favoriteData.split("@@");
                    Log.i("abc", favoriteData);


                    for (int i = 0; i < arrFavorites.length; i++) {
                        String sfavorites[] = arrFavorites[i].split("_#");
                        Favorite_View_Class favoriteClassData = new Favorite_View_Class();
                        favoriteClassData.setTitle(sfavorites[0]);
                        favoriteClassData.setImgage_url(sfavorites[1]);
                        favoriteClassData.setId(sfavorites[2]);
                        arrayList.add(favoriteClassData);
                    }
                }catch (Exception e){
                    e.printStackTrace();


                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
