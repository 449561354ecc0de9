/*
 * Robolectric tests of the video details screen, each reaching it as a user would: launcher,
 * Start, a search for "funny cat", then the first result. They check the player's address, the
 * two-column related list, downloads through the quality dialog and the DownloadManager shadows,
 * and the waits for links and storage permission. They also check the favorite heart and the
 * fullscreen toggle. Every test starts the services fresh and clears the static Global.arrayList,
 * because static state outlives a single test.
 */
package com.selnolia.hd.allvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.selnolia.hd.allvideodownloader.Details_Activity.Details_Video_Acivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    @Before
    public void startServices() throws Exception {
        // Cleared first so that nothing an earlier test left in this static list carries over.
        Global.arrayList.clear();
        AppDriver.startServices();
    }

    @After
    public void stopServices() {
        AppDriver.stopServices();
    }

    /** Start, search "funny cat" on the home screen and tap the result, as a user would. */
    private static Activity openDetails() {
        // Start only queues Home_Activity; next creates it, since Robolectric starts no activity
        // on its own.
        AppDriver.launch().findViewById(R.id.start_but).performClick();
        Activity home = AppDriver.next();
        AppDriver.search(home, "funny cat");
        RecyclerView results = (RecyclerView) home.findViewById(R.id.hometown_recyclerView);
        // Results arrive asynchronously from the services, so the test waits until the first row
        // is laid out.
        AppDriver.waitFor(() -> results.getChildCount() > 0);
        // The first row here is the video with id x7cat01, as the later assertions show.
        results.getChildAt(0).performClick();
        Activity details = AppDriver.next();
        assertTrue(details instanceof Details_Video_Acivity);
        return details;
    }

    private static Activity openDetailsWithLinks() {
        Activity details = openDetails();
        // Tests that download need the links in place, which this test takes to be the case once
        // pp_dd is gone.
        AppDriver.waitFor(() -> details.findViewById(R.id.pp_dd).getVisibility() == View.GONE);
        return details;
    }

    /** The ripple layout hands its click listener to its child, which the user taps. */
    private static void tapDownload(Activity details) {
        ((ViewGroup) details.findViewById(R.id.dd_but)).getChildAt(0).performClick();
    }

    /**
     * The progress poll posts an update to the main thread on every turn, so the looper is never
     * idle while it runs: run its tasks one by one instead.
     */
    private static void runTasksUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Runs only the next queued task, so a poll that keeps posting itself moves one step
            // per turn, and the condition is checked between steps.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static ShadowDownloadManager downloads() {
        // With AndroidDownloads.Manager in place, the first request in this shadow is filed under
        // id 1.
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void playerLoadsTheTappedVideo() {
        WebView player = (WebView) openDetails().findViewById(R.id.dd_p_daily);

        // Only the path suffix is checked, since the host part depends on the player's own
        // address.
        assertTrue(shadowOf(player).getLastLoadedUrl().endsWith("/video/x7cat01"));
    }

    @Test
    public void relatedVideosFillTwoColumnsAndOpenTheirDetails() {
        Activity details = openDetails();
        RecyclerView related = (RecyclerView) details.findViewById(R.id.dd_r_view);
        // Waits until both related rows are laid out.
        AppDriver.waitFor(() -> related.getChildCount() == 2);

        // A span count of 2 means two columns.
        assertEquals(2, ((GridLayoutManager) related.getLayoutManager()).getSpanCount());
        assertEquals(List.of("Cat Plays Piano", "Funny Dog Tricks"),
                AppDriver.texts(related));

        related.getChildAt(1).performClick();

        // The new details screen gets the tapped video's id, and the current one finishes, so Back
        // does not return to it.
        assertEquals("x7dog01", AppDriver.next().getIntent().getStringExtra("app_video_id"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void chosenQualityIsDownloadedIntoThePublicFolder() throws Exception {
        // Granted first, so no permission request interrupts the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity details = openDetailsWithLinks();

        // Before any download, the progress icon only shows a toast.
        details.findViewById(R.id.dprogress).performClick();
        assertEquals("No Download Starting yet", ShadowToast.getTextOfLatestToast());

        tapDownload(details);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup qualities = (RadioGroup) dialog.findViewById(R.id.radio_group);
        // The labels come from the link service's answer, listed in radio-button order.
        assertEquals(List.of("240p", "380p", "720p"), AppDriver.texts(qualities));

        dialog.findViewById(R.id.btn_download).performClick();
        // Without a chosen quality, the download button only shows a toast.
        assertEquals("Please Select Video Quality to download.", ShadowToast.getTextOfLatestToast());

        // Picks the second button, 380p.
        qualities.getChildAt(1).performClick();
        dialog.findViewById(R.id.btn_download).performClick();

        assertEquals("Downloading Start in Background", ShadowToast.getTextOfLatestToast());
        // Id 1 is the first download, because the Manager shadow skips 0.
        DownloadManager.Request request = downloads().getRequest(1);
        // The chosen label selects the URL, and the file takes the video title plus ".mp4" inside
        // the public folder.
        assertEquals("http://127.0.0.1:" + AppDriver.port() + "/files/x7cat01/380p.mp4",
                shadowOf(request).getUri().toString());
        assertEquals("Funny Cat Compilation.mp4", shadowOf(request).getTitle());
        assertTrue(shadowOf(request).getDestination().getPath()
                .endsWith("/All_Video_Downloader/Funny Cat Compilation.mp4"));

        details.findViewById(R.id.dprogress).performClick();
        // Once a download exists, the icon opens a ProgressDialog instead of showing a toast.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Progress reaches 100 only after the fetch thread has marked success and the poll has
        // read it.
        runTasksUntil(() -> progress.getProgress() == 100);
        File video = new File(shadowOf(request).getDestination().getPath());
        // The body names the path that was served, which shows that the right URL was fetched and
        // written in full.
        assertEquals("stand-in video /files/x7cat01/380p.mp4", new String(Files.readAllBytes(video.toPath())));
        // Runs whatever is still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void progressIconLetsGoOfAFailedDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity details = openDetailsWithLinks();
        // Stopping the services after the links have arrived makes the fetch fail to connect.
        AppDriver.stopServices();
        tapDownload(details);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        dialog.findViewById(R.id.btn_download).performClick();
        // Waits for the fetch thread to mark the request FAILED.
        AppDriver.waitFor(() -> shadowOf(downloads().getRequest(1)).getStatus() == DownloadManager.STATUS_FAILED);

        // Once the poll has seen the failure, the icon says again that no download is pending.
        View progressIcon = details.findViewById(R.id.dprogress);
        // Repeats the tap with real 100 ms pauses for up to 5 seconds, since the toast changes
        // only after the poll has run.
        long end = System.currentTimeMillis() + 5_000;
        do {
            progressIcon.performClick();
            Thread.sleep(100);
        } while (!"No Download Starting yet".equals(ShadowToast.getTextOfLatestToast())
                && System.currentTimeMillis() < end);
        assertEquals("No Download Starting yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWaitsForLinksAndForStoragePermission() throws Exception {
        Activity details = openDetailsWithLinks();
        tapDownload(details);
        // No permission has been granted yet, so the tap asks for it with request code 888 instead
        // of downloading.
        assertEquals(888, shadowOf(details).getLastRequestedPermission().requestCode);

        // A link service that takes the request and never answers.
        AppDriver.stopServices();
        // A bare socket accepts connections through its backlog but never reads or replies, so the
        // link request hangs instead of failing.
        try (ServerSocket silent = new ServerSocket(AppDriver.port())) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A new details screen for the same intent, whose link request goes to the silent
            // port.
            Activity waiting = AppDriver.start(details.getIntent());
            tapDownload(waiting);
            // Tapping download while the links are still pending shows the wait toast.
            assertEquals("Please Wait Link is capturing ", ShadowToast.getTextOfLatestToast());
        }
        // Leaving the block closes the socket and the pending request fails; showedToast searches
        // every toast shown, not only the latest.
        AppDriver.waitFor(() -> ShadowToast.showedToast("Sorry Server Down. Please try again")
                && ShadowToast.showedToast("Can't Download this due to server maintenance.Try another. Thanks!!!"));
    }

    @Test
    public void heartStoresTheFavoriteOnce() {
        Activity details = openDetails();
        ImageView heart = (ImageView) details.findViewById(R.id.fav_but);

        heart.performClick();
        assertEquals("Video Added in Favorite", ShadowToast.getTextOfLatestToast());
        // The favorite is stored as title, thumbnail address and id joined by "_#" under key "f"
        // of the "fav" preferences.
        String stored = details.getSharedPreferences("fav", Context.MODE_PRIVATE).getString("f", "");
        assertEquals("Funny Cat Compilation_#http://127.0.0.1:" + AppDriver.port()
                + "/thumbnails/x7cat01.png_#x7cat01", stored);
        // The heart's new image arrives asynchronously as a bitmap.
        AppDriver.waitFor(() -> heart.getDrawable() instanceof BitmapDrawable);

        heart.performClick();
        // A second tap finds the id already stored and adds nothing.
        assertEquals("Already Added in Favorite", ShadowToast.getTextOfLatestToast());

        // After a new start, Home loads the stored favorites and the details open with the heart full.
        Global.arrayList.clear();
        ImageView again = (ImageView) openDetails().findViewById(R.id.fav_but);
        AppDriver.waitFor(() -> again.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void fullscreenEventFillsTheScreenAndBackReturns() {
        Details_Video_Acivity details = (Details_Video_Acivity) openDetails();
        View player = details.findViewById(R.id.dd_p_daily);

        // Delivers the player event directly, with no parameters.
        details.onEvent("fullscreen_toggle_requested", new HashMap<String, String>());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, details.getRequestedOrientation());
        // In fullscreen the player fills the screen's height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);

        details.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, details.getRequestedOrientation());
        // Back restores 300 dp converted to pixels, e.g. 300 at density 1.0 or 450 at 1.5, and
        // stays on the screen.
        assertEquals((int) (300 * details.getResources().getDisplayMetrics().density),
                player.getLayoutParams().height);
        assertTrue(!details.isFinishing());
    }
}
