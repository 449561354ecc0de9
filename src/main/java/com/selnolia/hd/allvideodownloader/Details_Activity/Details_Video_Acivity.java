/*
 * Plays one video in an embedded player web view, lists related videos in a two-column grid, and
 * lets the user save the video as a favourite or download it. On creation it reads the video id,
 * title and image from the intent extras. It then starts two asynchronous Retrofit requests: one
 * fills the related-video grid, the other fetches download links that become the quality list.
 * Tapping download opens a dialog with one radio button per quality; choosing one sets downloadUrl
 * and isYes, and the dialog's button enqueues the file with the system DownloadManager, keeping
 * its id in dReference. The progress icon uses dReference to poll that download on a worker
 * thread, and favourites are kept both in Global.arrayList and as one delimited string in the
 * "fav" preferences.
 */
package com.selnolia.hd.allvideodownloader.Details_Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.dailymotion.android.player.sdk.PlayerWebView;
import com.selnolia.hd.allvideodownloader.App_Adaters.App_data_class;
import com.selnolia.hd.allvideodownloader.App_Adaters.Search_Video_Class_Adapter;
import com.selnolia.hd.allvideodownloader.App_Model_Classess.App_Download_Link_class;
import com.selnolia.hd.allvideodownloader.App_Model_Classess.App_control_links;
import com.selnolia.hd.allvideodownloader.App_Model_Classess.App_url_class;
import com.selnolia.hd.allvideodownloader.App_Model_View_Classes.Favorite_View_Class;
import com.selnolia.hd.allvideodownloader.App_RteroFit_Interfaces.App_Interface_retrofit;
import com.selnolia.hd.allvideodownloader.App_RteroFit_Interfaces.Class_retrofit;
import com.selnolia.hd.allvideodownloader.App_users_class;
import com.selnolia.hd.allvideodownloader.Global;
import com.selnolia.hd.allvideodownloader.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Details_Video_Acivity extends AppCompatActivity implements DialogInterface.OnDismissListener, View.OnClickListener, PlayerWebView.EventListener {
    /**
     * True while the player is in fullscreen. setFullscreen sets it, and onBackPressed reads it so
     * that Back first leaves fullscreen instead of closing the screen.
     */
    private boolean isTurn = false;

    /**
     * The whole saved favourites string, loaded from key "f" in setUpSharePrefrences and extended
     * by the favourite button. Entries are joined by "@@" and each is "title_#image_#id". Being
     * static, it is shared by every instance of this activity.
     */
    private static String value;
    private ImageView imageView;
    private static final int STORAGE_PERMISSION_REQUEST = 888;
    private Bundle recieveIntentValues;
    private SharedPreferences sharedPreferences;
    private SharedPreferences fsharedPreferences;

    /**
     * Set only when the user taps a quality radio button. It is cleared on dialog dismiss and
     * after a download starts, and onClick refuses to download while it is false.
     */
    private boolean isYes = false;

    private SharedPreferences.Editor feditor;
    private DownloadManager.Request call_dd;

    /**
     * videoTitle starts as "" but recievIntentValues overwrites it from the extras, where
     * Bundle.getString gives null for an absent key; checkFav guards against that null.
     */
    private String videoImage, app_d_id, videoTitle = "";
    /**
     * Whether the current video is already a favourite. checkFav sets it by matching titles, and
     * the favourite button sets it after saving so the same video is not appended twice.
     */
    private boolean isadded = false;
    private InterstitialAd interstitialAd;
    private DownloadManager downloadManager;
    private PlayerWebView playVideowebView;

    private RecyclerView videosDetailsView;

    private ArrayList<App_users_class> receivedVideos;

    private Search_Video_Class_Adapter adapter;
    private ArrayList<App_users_class> relatedVideos;

    private RelativeLayout sLayout;

    private ArrayList<App_url_class> qualities;
    /**
     * Raw link entries from the link response; copyQualities turns them into the qualities list
     * shown in the dialog.
     */
    private ArrayList<App_control_links> app_recieve_list;
    private RadioGroup radioGroup;

    /**
     * Number of related videos requested from the server, set to 100 in onCreate.
     */
    private int capicity;
    private MaterialRippleLayout download_but;

    private Dialog bestDi;
    /**
     * Stays null until the user picks a quality in the dialog; beginDownloing parses it into the
     * download request.
     */
    private String downloadUrl = null;
    private ProgressBar ppbar;
    private String downloadTitle;

    private ImageView fav;

    private ProgressDialog p_Bar_Dilog;
    /**
     * Id of the tracked DownloadManager download, where 0 means none. beginDownloing sets it, and
     * the polling thread resets it once the download succeeds, fails or disappears.
     */
    private long dReference = 0;

    private String fields;

    /**
     * Creates the interstitial and loads the first ad. When an ad is closed, the next one is
     * loaded so beginDownloing can show one on a later download. Because the ad appears right
     * after enqueueing, the close handler also tells the user the download continues in the
     * background.
     */
    private void DetialsAdsLoad() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.app_bann_in_2));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (interstitialAd != null) {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Toast.makeText(getApplicationContext(), "is_download Start in Background", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Maps the status column of the cursor's current row to a small code: failed 0, paused 1,
     * pending 2, running 3, successful 4, anything else 5. For example, STATUS_RUNNING yields 3.
     */
    private int statusMessage(Cursor c) {
        int msg;
        switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_FAILED:
                msg = 0;
                break;
            case DownloadManager.STATUS_PAUSED:
                msg = 1;
                break;
            case DownloadManager.STATUS_PENDING:
                msg = 2;
                break;
            case DownloadManager.STATUS_RUNNING:
                msg = 3;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                msg = 4;
                break;
            default:
                msg = 5;
                break;
        }
        return msg;
    }

    /**
     * Reuses the single progress dialog built in onCreate: sets horizontal style, resets it to 0,
     * starts a polling thread and shows the dialog at once while the thread runs. The OK button
     * has an empty handler, so pressing it only closes the dialog.
     */
    public void download_progress() {

        p_Bar_Dilog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        p_Bar_Dilog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        p_Bar_Dilog.setProgress(0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for storage permission with request code 100, which is separate from
                // STORAGE_PERMISSION_REQUEST used by requestStoragePermission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }

                boolean is_download = true;
                DownloadManager downloadManager = (DownloadManager) getSystemService
                        (DOWNLOAD_SERVICE);
                // This polls the download on a background thread until it succeeds, fails or is
                // removed. It then clears dReference, so the progress icon reports that no
                // download is pending.
                while (is_download) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(dReference);
                    Cursor cursor = downloadManager.query(query);
                    // No row comes back when no download has this id, for example after the user
                    // removed it from the system list; the loop then stops and clears dReference.
                    if (cursor.moveToFirst()) {
                        int bytes_downloaded = cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager
                                .COLUMN_TOTAL_SIZE_BYTES));

                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            is_download = false;
                            dReference = 0;
                        }
                        // Multiplying by 100L keeps the product in long before dividing. For
                        // example, 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 =
                        // 25 percent.
                        final int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);

                        // Views may only be touched on the main thread, so the new percentage is
                        // posted there from the worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                p_Bar_Dilog.setProgress(dl_progress);

                            }
                        });
                    } else {
                        is_download = false;
                        dReference = 0;
                    }
                    // Each query opens a new cursor, so it is closed every pass before polling
                    // again.
                    cursor.close();
                }
            }
        }).start();
        p_Bar_Dilog.show();
    }

    /**
     * Its path string is passed as the directory argument of setDestinationInExternalPublicDir, so
     * each downloaded file is placed under that name.
     */
    private File dfile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_video_now);

        // One dialog is kept for the whole activity, so repeated taps on the progress icon reuse
        // it.
        p_Bar_Dilog = new ProgressDialog(this);
        p_Bar_Dilog.setTitle("Video is downloading, Please Wait..!!");

        imageView = (ImageView) findViewById(R.id.dprogress);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means nothing has been enqueued yet, or the last polled download has already
                // finished or vanished.
                if (dReference == 0) {
                    Toast.makeText(getApplicationContext(), "No Download Starting yet", Toast
                            .LENGTH_SHORT).show();
                } else {
                    download_progress();
                }
            }
        });

        DetialsAdsLoad();

        // Must run before the favourite button can be used, because it loads the saved string into
        // value.
        setUpSharePrefrences();
        dfile = new File("/All_Video_Downloader");
        dfile.mkdirs();

        capicity = 100;

        fields = "thumbnail_360_url,id,title";
        fav = (ImageView) findViewById(R.id.fav_but);

        playVideowebView = (PlayerWebView) findViewById(R.id.dd_p_daily);

        setUpInitilaization();

        recievIntentValues();
        playVideowebView.setEventListener(this);
        // app_d_id comes from the extras read just above; without extras it stays null.
        playVideowebView.load(app_d_id);

        download_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClicked();
            }
        });

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isadded) {
                        Toast.makeText(getApplicationContext(), "Already Added in Favorite", Toast.LENGTH_SHORT).show();
                    } else {

                        // An empty string means nothing is saved yet, so no "@@" separator is
                        // written. For example, "" becomes "Cat_#c.jpg_#x1", and adding another
                        // later gives "Cat_#c.jpg_#x1@@Dog_#d.jpg_#x2".
                        if (value.equals("")) {
                            try {
                                value = videoTitle + "_#" + videoImage + "_#" + app_d_id;
                                Favorite_View_Class favorite_view_class = new Favorite_View_Class();
                                favorite_view_class.setImgage_url(videoImage);
                                favorite_view_class.setTitle(videoTitle);
                                favorite_view_class.setId(app_d_id);
                                Global.arrayList.add(favorite_view_class);
                                // commit writes key "f" synchronously, so the full list survives
                                // even if the screen closes right after.
                                feditor.putString("f", value);
                                feditor.commit();
                                Toast.makeText(getApplicationContext(), "Video Added in Favorite", Toast.LENGTH_SHORT).show();
                                Picasso.with(getApplicationContext()).load(R.drawable.favourite).into(fav);
                                isadded = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Appends the new entry after the existing ones with the "@@"
                                // separator. The in-memory favourite object mirrors the same
                                // title, image and id.
                                value = value + "@@" + videoTitle + "_#" + videoImage + "_#" + app_d_id;
                                Favorite_View_Class favorite_view_class = new Favorite_View_Class();
                                favorite_view_class.setImgage_url(videoImage);
                                favorite_view_class.setId(app_d_id);
                                favorite_view_class.setTitle(videoTitle);
                                Global.arrayList.add(favorite_view_class);
                                feditor.putString("f", value);
                                feditor.commit();
                                Toast.makeText(getApplicationContext(), "Video Added in Favorite", Toast.LENGTH_SHORT).show();
                                Picasso.with(getApplicationContext()).load(R.drawable.favourite).into(fav);
                                isadded = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Without storage permission it only asks for it, and the user must tap again. With
     * permission, the quality dialog opens only when the link request has finished.
     */
    private void onDownloadClicked() {
        if (isAllow()) {
            try {
                // Both requests started from recievIntentValues show ppbar, and only the link
                // request hides it, on success or failure. While the bar is visible, qualities
                // may still be the empty list from setUpInitilaization.
                if (ppbar.isShown()) {
                    Toast.makeText(getApplicationContext(), "Please Wait Link is capturing ",
                            Toast.LENGTH_SHORT).show();
                } else {
                    showQualityDialog(qualities);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Sorry wait Server processing", Toast
                        .LENGTH_SHORT).show();
            }
        } else {
            requestStoragePermission();
        }
    }


    /**
     * Hides the loading bar and starts with empty link and quality lists. A dialog opened before
     * links arrive, or after the request failed, therefore has no options. The related-video grid
     * uses two columns.
     */
    @SuppressLint("WrongConstant")
    private void setUpInitilaization() {
        ppbar = (ProgressBar) findViewById(R.id.pp_dd);
        ppbar.setVisibility(View.GONE);
        app_recieve_list = new ArrayList<>();
        videosDetailsView = (RecyclerView) findViewById(R.id.dd_r_view);
        qualities = new ArrayList<>();
        download_but = (MaterialRippleLayout) findViewById(R.id.dd_but);
        videosDetailsView.setHasFixedSize(true);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        videosDetailsView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    /**
     * Two handles open the same "fav" file, one for writing through feditor and one for reading
     * the "f" string into value. It also stores 2 under "cc" in the "conf" file each time the
     * screen is created.
     */
    private void setUpSharePrefrences() {
        fsharedPreferences = getSharedPreferences("fav", MODE_PRIVATE);
        feditor = fsharedPreferences.edit();
        SharedPreferences.Editor editor = getSharedPreferences("conf", MODE_PRIVATE).edit();
        sharedPreferences = getSharedPreferences("fav", MODE_PRIVATE);
        value = sharedPreferences.getString("f", "");
        editor.putInt("cc", 2);
        editor.commit();
    }

    /**
     * Only when extras are present does it start the link request, the related-video request and
     * the favourite check. Without extras the id, title and image keep their initial values and
     * nothing is fetched.
     */
    private void recievIntentValues() {
        recieveIntentValues = getIntent().getExtras();
        if (recieveIntentValues != null) {
            videoImage = recieveIntentValues.getString("app_video_image");
            app_d_id = recieveIntentValues.getString("app_video_id");
            videoTitle = recieveIntentValues.getString("app_video_title");
            captureDownloadlink(app_d_id);
            findVideoNow(app_d_id, capicity, fields);
            checkFav();
        }
    }

    /**
     * Builds a request named after the server-supplied title plus ".mp4", shows a notification
     * during and after the download, and enqueues it. The returned id goes into dReference for the
     * progress icon. An interstitial is shown if one is loaded. Any exception from parsing or
     * enqueueing only shows a toast and leaves dReference unchanged.
     */
    private void beginDownloing() {
        try {
            call_dd = new DownloadManager.Request(Uri.parse(downloadUrl.replaceAll("\\/", "/")));
            call_dd.setTitle(downloadTitle + ".mp4");
            call_dd.setDescription("selecting dfile is is_download");
            call_dd.setDestinationInExternalPublicDir(dfile.toString(), downloadTitle + ".mp4");
            call_dd.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            dReference = downloadManager.enqueue(call_dd);
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Toast.makeText(getApplicationContext(), "Downloading Start in Background", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, "Sorry Server Down. Try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches favourites by title only, not by id, scanning Global.arrayList in order. The first
     * match sets isadded, swaps the icon and stops. A non-matching entry sets isadded to false,
     * and an empty list leaves it unchanged.
     */
    private void checkFav() {
        try {
            if (!Global.arrayList.isEmpty()) {
                try {
                    if (videoTitle != null) {
                        for (int i = 0; i < Global.arrayList.size(); i++) {
                            if (videoTitle.equals(Global.arrayList.get(i).getTitle())) {
                                isadded = true;
                                Picasso.with(getApplicationContext()).load(R.drawable.favourite).into(fav);
                                break;
                            } else {
                                isadded = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if every permission in the array, here just external-storage write, is
     * granted to this process or its caller.
     */
    public boolean isAllow() {

        String[] permissions = new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        for (String params : permissions) {
            if (checkCallingOrSelfPermission(params) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void showQualityGrop(final ArrayList<App_url_class> ulist) {
        // The listener is attached after the programmatic check in showQualityDialog, so isYes only
        // turns true once the user taps a quality. Until then, the download button shows a prompt
        // instead.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int cDcount = group.getChildCount();
                for (int t = 0; t < cDcount; t++) {
                    RadioButton btffn = (RadioButton) group.getChildAt(t);
                    if (btffn.getId() == checkedId) {
                        isYes = true;
                        // The position of the checked button in the group is used as an index into
                        // ulist. This works because showQualityDialog adds one button per entry in
                        // list order. That entry's URL is what beginDownloing enqueues.
                        downloadUrl = ulist.get(t).getUrl();
                        btffn.setChecked(true);
                    }
                }
            }
        });
    }

    /**
     * In fullscreen, Back toggles the player out of fullscreen instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {

        if (isTurn) {
            app_screen_full_request();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Below Android M, permissions are granted at install, so a runtime request is only made on M
     * and above, with code 888.
     */
    private void requestStoragePermission() {
        String[] permissions = new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, STORAGE_PERMISSION_REQUEST);
        }
    }

    // fin same Videos
    private void findVideoNow(String id, int count, String fields) {
        try {

            // Shown while related videos load. Only captureDownloadlink hides the bar, so it also
            // serves as the "links not ready" flag in onDownloadClicked.
            ppbar.setVisibility(View.VISIBLE);

            App_Interface_retrofit app_interface_retrofit = Class_retrofit.videoRetrofit.create(App_Interface_retrofit.class);
            // The caller passes the field list in fields and the result count capicity (100).
            app_interface_retrofit.findSameVideos(id, count, fields).enqueue(new Callback<App_data_class>() {
                @Override
                public void onResponse(Call<App_data_class> call, Response<App_data_class> response) {
                    try {
                        // Retrofit's body() is null for an unsuccessful HTTP response; the
                        // resulting exception is caught below and reported as a toast.
                        receivedVideos = response.body().getList();
                        // Copies each result into a new App_users_class holding only id, title and
                        // 360 thumbnail, which the grid adapter then displays.
                        relatedVideos = copyRelatedVideos();
                        adapter = new Search_Video_Class_Adapter(Details_Video_Acivity.this, relatedVideos);
                        videosDetailsView.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Details_Video_Acivity.this, "Sorry Server Down. Please try " +
                                "again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<App_data_class> call, Throwable t) {
                    Toast.makeText(Details_Video_Acivity.this, "Sorry Server Down. Please try " +
                            "again", Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // fetch the download links for this video
    private void captureDownloadlink(String app_d_id) {
        try {
            ppbar.setVisibility(View.VISIBLE);

            App_Interface_retrofit app_interface = Class_retrofit.linkRetrofit.create
                    (App_Interface_retrofit.class);
            // The video id is appended to the public video page address and sent as the url query
            // parameter of the link service.
            app_interface.getLinks("?url=https://www.dailymotion.com/video/" + app_d_id).enqueue(new Callback<App_Download_Link_class>() {
                @Override
                public void onResponse(Call<App_Download_Link_class> call, Response<App_Download_Link_class> response) {
                    try {
                        // The response provides both the link entries and the title used later as
                        // the download file name.
                        app_recieve_list = response.body().getUrls();
                        downloadTitle = response.body().getTitle();
                        qualities = copyQualities();
                        // Hiding the bar here is what unlocks the quality dialog in
                        // onDownloadClicked.
                        ppbar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Details_Video_Acivity.this, "Can't Download this due to server " +
                                "maintenance.Try another. Thanks!!!", Toast.LENGTH_SHORT).show();
                        ppbar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<App_Download_Link_class> call, Throwable t) {
                    Toast.makeText(Details_Video_Acivity.this, "Can't Download this due to server " +
                            "maintenance.Try another. Thanks!!!", Toast.LENGTH_SHORT).show();
                    ppbar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each link entry into an App_url_class: the entry's id becomes the URL and its label is
     * kept. An entry that throws is skipped with a toast. The dialog's radio buttons are built
     * from this same list, so positions still line up.
     */
    public ArrayList copyQualities() {
        ArrayList<App_url_class> bestvideos = new ArrayList<>();
        for (int i = 0; i < app_recieve_list.size(); i++) {
            try {
                App_url_class quality = new App_url_class();
                String label = app_recieve_list.get(i).getLabel();
                quality.setUrl(app_recieve_list.get(i).getId());
                quality.setLabel(label);
                bestvideos.add(quality);
            } catch (Exception e) {
                Toast.makeText(this, "Sorry Server Down. Try again!!!", Toast.LENGTH_SHORT).show();
            }
        }
        return bestvideos;
    }

    /**
     * Builds a fresh dialog on every call, adding one radio button per list entry in order with
     * the entry's label as text. With an empty list, the dialog has no choices and its download
     * button only shows the prompt.
     */
    private void showQualityDialog(ArrayList<App_url_class> list) {

        try {

            bestDi = new Dialog(this);
            bestDi.requestWindowFeature(Window.FEATURE_NO_TITLE);
            bestDi.setContentView(R.layout.select_quality_dialog);
            radioGroup = (RadioGroup) bestDi.findViewById(R.id.radio_group);
            Button downClick = (Button) bestDi.findViewById(R.id.btn_download);
            downClick.setOnClickListener(this);

            for (int i = 0; i < list.size(); i++) {
                RadioButton radioButton = new RadioButton(getApplicationContext());
                radioButton.setTextColor(getResources().getColor(R.color.black));
                radioButton.setText(list.get(i).getLabel());
                radioGroup.addView(radioButton);
            }

            bestDi.show();
            radioGroup.check(0);
            // Closing the dialog by any means runs onDismiss, which clears isYes so an old
            // selection is not reused.
            bestDi.setOnDismissListener(this);
            showQualityGrop(list);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Sorry wait!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops the interstitial reference and stops and releases the player before the activity is
     * destroyed.
     */
    @Override
    public void onDestroy() {

        if (interstitialAd != null) {
            interstitialAd = null;
        }

        if (playVideowebView != null) {
            playVideowebView.stopLoading();
            playVideowebView.release();
        }
        super.onDestroy();
    }

    /**
     * Forwards resume to the player web view so playback can continue; the version check limits
     * the call to Honeycomb and later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            playVideowebView.onResume();
        }
    }

    /**
     * Pauses the player web view along with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            playVideowebView.onPause();
        }
    }

    /**
     * Pauses the player again on stop, so playback stays halted while the screen is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            playVideowebView.onPause();
        }
    }

    /**
     * Creates new App_users_class copies holding only id, title and 360 thumbnail. An entry that
     * throws is skipped with a toast.
     */
    public ArrayList copyRelatedVideos() {
        ArrayList<App_users_class> videos = new ArrayList<>();
        for (int i = 0; i < receivedVideos.size(); i++) {
            try {
                App_users_class video = new App_users_class();
                video.setId(receivedVideos.get(i).getId());
                video.setTitle(receivedVideos.get(i).getTitle());
                video.setThumbnail_360_url(receivedVideos.get(i).getThumbnail_360_url());
                videos.add(video);
            } catch (Exception e) {
                Toast.makeText(this, "Sorry Server Down. Please try again", Toast.LENGTH_SHORT).show();
            }
        }
        return videos;
    }

    /**
     * Also runs after a download starts, because onClick dismisses the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        isYes = false;
    }

    /**
     * This listener only serves the dialog's download button. beginDownloing runs before
     * dismissing, so the selection is used before onDismiss clears it.
     */
    @Override
    public void onClick(View v) {

        if (isYes) {
            beginDownloing();
            bestDi.dismiss();
            isYes = false;
        } else {
            Toast.makeText(getApplicationContext(), "Please Select Video Quality to download.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Of the player's events, only the fullscreen toggle request is handled; all others are
     * ignored.
     */
    @Override
    public void onEvent(String event, HashMap<String, String> parameters) {
        switch (event) {
            case "fullscreen_toggle_requested":
                app_screen_full_request();
                break;
            default:
                break;
        }
    }

    /**
     * setFullscreen flips isTurn first, and the branch then reads the new value. Fullscreen locks
     * landscape and fills the parent; otherwise portrait with a 300 dp tall player, for example
     * 600 px at density 2.0.
     */
    private void app_screen_full_request() {
        setFullscreen(!isTurn);

        RelativeLayout.LayoutParams params;
        if (isTurn) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (300 * getResources().getDisplayMetrics().density));
        }
        playVideowebView.setLayoutParams(params);
    }

    /**
     * Stores the new state, hides sLayout in fullscreen and shows it otherwise when it exists, and
     * updates the player's fullscreen button to match.
     */
    private void setFullscreen(boolean b) {
        isTurn = b;
        if (sLayout != null) {
            if (isTurn) {
                sLayout.setVisibility(View.GONE);
            } else {
                sLayout.setVisibility(View.VISIBLE);
            }
        }
        playVideowebView.setFullscreenButton(isTurn);
    }
}
