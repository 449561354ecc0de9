/*
 * Home screen that searches videos through a Retrofit service and shows the results in a list.
 * onCreate loads a banner ad, sets Global.count to 0 and rebuilds Global.arrayList from the stored
 * favorites. It also prepares an interstitial ad and wires up the search bar and navigation
 * drawer. A confirmed search checks connectivity and non-blank text, then enqueues an asynchronous
 * request; the response is copied into returnedValue and shown through a new adapter. Tapping a
 * result records its index in clickedIndex. If an interstitial is loaded it is shown and details
 * open when it closes; otherwise details open at once.
 */
package com.selnolia.hd.allvideodownloader.Home_Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolia.hd.allvideodownloader.App_Adaters.App_data_class;
import com.selnolia.hd.allvideodownloader.App_Adaters.Search_Video_Class_Adapter;
import com.selnolia.hd.allvideodownloader.App_Model_View_Classes.Favorite_View_Class;
import com.selnolia.hd.allvideodownloader.App_RteroFit_Interfaces.App_Interface_retrofit;
import com.selnolia.hd.allvideodownloader.App_RteroFit_Interfaces.Class_retrofit;
import com.selnolia.hd.allvideodownloader.App_Save_Videos_Activity.Save_Video_Activity;
import com.selnolia.hd.allvideodownloader.App_interfaces.onItemClickListner;
import com.selnolia.hd.allvideodownloader.App_users_class;
import com.selnolia.hd.allvideodownloader.Details_Activity.Details_Video_Acivity;
import com.selnolia.hd.allvideodownloader.Favorite_Activity.Favorite_Videos_Acivity;
import com.selnolia.hd.allvideodownloader.Global;
import com.selnolia.hd.allvideodownloader.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mancj.materialsearchbar.MaterialSearchBar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Home_Activity extends AppCompatActivity implements MaterialSearchBar.OnSearchActionListener {
    @BindView(R.id.hometown_drawer)
    DrawerLayout drawer;
    private RecyclerView rec_home_view;
    /**
     * Copy of the latest results that openDetails indexes into. It is replaced on every successful
     * response.
     */
    private ArrayList<App_users_class> returnedValue;
    private int lenght;
    private String fields;
    /**
     * Raw favorites string read by loadData(); it stays empty when nothing is stored.
     */
    private String value = "";
    private Search_Video_Class_Adapter adapter;
    private ProgressBar progressBar;

    /**
     * Raw list from the last response body, which copyResults reads.
     */
    private ArrayList<App_users_class> rec_user_list;
    private App_Interface_retrofit app_interface_retrofit;
    private Retrofit retrofit;

    private RecyclerView.LayoutManager layoutManager;

    private MaterialSearchBar materialSearchBar;
    private RelativeLayout relativeLayout;
    private TextView tit;
    private int c = -1;
    InterstitialAd interstitialAd;

    /**
     * Static so the ad listener can read the tapped index after the interstitial closes. It keeps
     * the last tapped value across instances of this activity.
     */
    private static int clickedIndex;

    private SharedPreferences fsharedPreferences;
    private AdView adView;





    /**
     * Reads the stored favorites into Global.arrayList. The list is cleared first, because
     * split() only appends and the home screen can be created again in the same process.
     */
    public void loadData(){
        fsharedPreferences=getSharedPreferences("fav", MODE_PRIVATE);
        value=fsharedPreferences.getString("f","");
        Global.arrayList.clear();


        split();


    }
    public void split(){
        try {


            // An empty string means nothing is stored, so nothing is added.
            if(value.equals("")){

            }else {

                try {

                    // Parses the same "@@" and "_#" format the favorites adapter writes, but
                    // copies only the title and image URL. An entry with fewer than two parts
                    // throws and ends parsing, and the entries added before it remain.
                    String arrFavorites[] = value.split("@@");

                    for (int i = 0; i < arrFavorites.length; i++) {
                        String sfavorites[] = arrFavorites[i].split("_#");
                        Favorite_View_Class favoriteClassData = new Favorite_View_Class();
                        favoriteClassData.setTitle(sfavorites[0]);
                        favoriteClassData.setImgage_url(sfavorites[1]);

                        Global.arrayList.add(favoriteClassData);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }




        }catch (Exception e){
            e.printStackTrace();
        }

    }



    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hometown);

        adView = (AdView) findViewById(R.id.home_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        // The favorites screen and a tap on a result both set this to 1.
        Global.count=0;




        // Binding has to come before set_Module_setup(), whose intilization() uses drawer.
        ButterKnife.bind(this);

        loadData();

        HomeAdsLoad();

        relativeLayout=(RelativeLayout)findViewById(R.id.rrr);
        progressBar = (ProgressBar)findViewById(R.id.hometoen_progressBar);
        // Stays hidden until a search request is sent.
        progressBar.setVisibility(View.GONE);

        materialSearchBar = (MaterialSearchBar) findViewById(R.id.searchBar);
        materialSearchBar.setOnSearchActionListener(this);

        set_Module_setup();



    }
    /**
     * Returns false when there is no active network. isConnectedOrConnecting also counts a
     * connection that is still being set up.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }


    public void findVideosnow(String query, int limit, String fields) {
        try {

            progressBar.setVisibility(View.VISIBLE);

            // Uses the shared Retrofit instance from Class_retrofit and creates a new service
            // proxy for each search.
            retrofit = Class_retrofit.videoRetrofit;
            app_interface_retrofit = retrofit.create(App_Interface_retrofit.class);

            // enqueue runs the request in the background. Retrofit on Android delivers these
            // callbacks on the main thread, so the views can be updated here.
            app_interface_retrofit.findVideosnow(query, limit, fields).enqueue(new retrofit2.Callback<App_data_class>() {
                @Override
                public void onResponse(Call<App_data_class> call, Response<App_data_class> response) {
                    try {

                        // The search bar is closed before the new results are shown.
                        materialSearchBar.disableSearch();

                        showResults(response);

                        progressBar.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<App_data_class> call, Throwable t) {
                    // Runs on a network or parsing failure. The previous results stay on screen.
                    Toast.makeText(getApplicationContext(), "Sorry Server Down. Try again after some moment!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    private void set_Module_setup() {


        rec_home_view = (RecyclerView) findViewById(R.id.hometown_recyclerView);
        intilization();


    }



    private void HomeAdsLoad() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.app_bann_in_2));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // interstitialAd is set to null in onDestroy, so a close that arrives after that
                // opens nothing. Otherwise the tapped result opens and a new ad is requested for
                // the next tap.
                if (interstitialAd != null) {
                    openDetails(clickedIndex);
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }


    private void intilization() {
        rec_user_list = new ArrayList<>();
        // These are the count and field list sent with every query. The fields match what
        // copyResults copies.
        lenght = 100;
        layoutManager = new LinearLayoutManager(this);
        returnedValue = new ArrayList<>();
        rec_home_view.setHasFixedSize(true);
        fields = "thumbnail_360_url,id,title";


        // Connects the drawer to the toolbar toggle. syncState makes the indicator match whether
        // the drawer is open.
        ActionBarDrawerToggle actionBarDrawerToggleaa = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggleaa);
        actionBarDrawerToggleaa.syncState();

        NavigationView n = (NavigationView) findViewById(R.id.home_nav_n);
        n.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home_h_click:
                        finish();
                        break;

                    case R.id.home_d_click:
                        startActivity(new Intent(getApplicationContext(), Save_Video_Activity.class));
                        break;

                    case R.id.home_hart_click:
                        startActivity(new Intent(getApplicationContext(), Favorite_Videos_Acivity.class));
                        break;

                    default:
                        break;
                }
                // Every branch, including unknown items, ends by closing the drawer and returning
                // true, which marks the item as handled.
                drawer.closeDrawer(GravityCompat.START);

                return true;
            }
        });
        rec_home_view.setLayoutManager(layoutManager);




    }



    @Override
    public void onSearchStateChanged(boolean enabled) {

    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);


        if (isOnline()) {
            // Blank or whitespace-only text is rejected with a toast. A query such as " cats " is
            // still sent with its original spacing.
            if (text.toString().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Enter some query to search!", Toast.LENGTH_SHORT).show();
            } else {
                // The rrr layout is hidden only once a real query is sent.
                relativeLayout.setVisibility(View.GONE);
                findVideosnow(text.toString(), lenght, fields);
            }


        } else {


            Toast.makeText(getApplicationContext(), "No Network Connection!!!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onButtonClicked(int buttonCode) {

    }


    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            // Once cleared, a late onAdClosed does nothing.
            interstitialAd = null;
        }
        super.onDestroy();
    }

    private void showResults(Response<App_data_class> response) {
        try {
            // An error response has a null body, which throws here. The catch then says the
            // server is down and leaves the previous results on screen.
            rec_user_list = response.body().getList();

            // An empty result still goes on to build an empty adapter, which replaces the previous
            // results.
            if (rec_user_list.isEmpty()) {
                Toast.makeText(getApplicationContext(), "No Result Found", Toast.LENGTH_SHORT).show();

            }

            // copyResults reads rec_user_list, so it has to run after the assignment above.
            returnedValue = copyResults();
            adapter = new Search_Video_Class_Adapter(getApplicationContext(), returnedValue);


            // Positions reported here index into returnedValue, which openDetails reads.
            adapter.setOnItemClickListner(new onItemClickListner() {
                @Override
                public void onClick(View view, int position) {

                    Global.count=1;
                    clickedIndex = position;


                    // When the ad is shown, onAdClosed opens clickedIndex later, not this call.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {

                        openDetails(position);


                    }

                }
            });
            rec_home_view.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Sorry Server Down. Try again after some moment!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * An index outside returnedValue throws here and the exception is only logged.
     */
    private void openDetails(int position) {
        try {

            Intent ss = new Intent(getApplicationContext(), Details_Video_Acivity.class);
            ss.putExtra("app_video_id", returnedValue.get(position).getId());
            ss.putExtra("app_video_image", returnedValue.get(position).getThumbnail_360_url());
            ss.putExtra("app_video_title", returnedValue.get(position).getTitle());
            startActivity(ss);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds new App_users_class objects holding only id, title and thumbnail, the same three
     * fields sent in the query. An element that throws shows a toast and is skipped. For example,
     * three items where the second fails give a list of two.
     */
    public ArrayList copyResults() {
        ArrayList<App_users_class> vpl = new ArrayList<>();
        for (int i = 0; i < rec_user_list.size(); i++) {
            try {
                App_users_class dd1 = new App_users_class();
                dd1.setId(rec_user_list.get(i).getId());
                dd1.setTitle(rec_user_list.get(i).getTitle());
                dd1.setThumbnail_360_url(rec_user_list.get(i).getThumbnail_360_url());

                vpl.add(dd1);
            } catch (Exception e) {
                Toast.makeText(this, "Sorry Server Down. please Try again!", Toast.LENGTH_SHORT).show();
            }
        }
        return vpl;
    }




}
