/*
 * Robolectric tests of the screens that the home drawer opens: the saved-videos list and the
 * favorites list. Each test clears Global.arrayList, launches the app, presses Start and keeps the
 * home activity. pick then fires a drawer menu item and creates whatever activity it started.
 * Favorites are written straight into the "fav" preferences, and saved videos as empty files in
 * the public folder, before the screen opens, because both screens read their data only when
 * created.
 */
package com.selnolia.hd.allvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.selnolia.hd.allvideodownloader.App_Save_Videos_Activity.Save_Video_Activity;
import com.selnolia.hd.allvideodownloader.Favorite_Activity.Favorite_Videos_Acivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * The home screen whose drawer every pick uses.
     */
    private Activity home;

    @Before
    public void openHome() {
        Global.arrayList.clear();
        AppDriver.launch().findViewById(R.id.start_but).performClick();
        home = AppDriver.next();
    }

    private Activity pick(int itemId) {
        NavigationView drawer = (NavigationView) home.findViewById(R.id.home_nav_n);
        // Runs the item's selection handler as a tap would, without opening the drawer.
        drawer.getMenu().performIdentifierAction(itemId, 0);
        // Returns null when the item started nothing.
        return AppDriver.next();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        assertTrue(pick(R.id.home_d_click) instanceof Save_Video_Activity);
        assertTrue(pick(R.id.home_hart_click) instanceof Favorite_Videos_Acivity);

        pick(R.id.home_h_click);
        // The home item finishes the home screen rather than starting another.
        assertTrue(home.isFinishing());
    }

    @Test
    public void favoritesAreListedAndDeletedThroughTheDialog() {
        // With no stored favorites the list is empty and a toast says so.
        assertEquals(0, ((RecyclerView) pick(R.id.home_hart_click).findViewById(R.id.rec)).getAdapter().getItemCount());
        assertEquals("No Favorite Videos Found", ShadowToast.getTextOfLatestToast());

        // Two entries joined by "@@", each holding title, image address and id joined by "_#";
        // commit writes synchronously, so the screen reads them.
        home.getSharedPreferences("fav", Context.MODE_PRIVATE).edit()
                .putString("f", "Cat Plays Piano_#http://127.0.0.1/a.png_#x7cat02"
                        + "@@Funny Dog Tricks_#http://127.0.0.1/b.png_#x7dog01").commit();
        Activity favorites = pick(R.id.home_hart_click);
        RecyclerView rows = (RecyclerView) favorites.findViewById(R.id.rec);
        AppDriver.waitFor(() -> rows.getChildCount() == 2);
        // Each row gives its title, then its delete icon's description.
        assertEquals(List.of("Cat Plays Piano", "[Delete]", "Funny Dog Tricks", "[Delete]"), AppDriver.texts(rows));

        rows.getChildAt(0).findViewById(R.id.delicon).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Removing Favorite", AppDriver.texts(ask.getWindow().getDecorView()).get(0));
        // The negative button keeps both rows.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.waitFor(() -> rows.getChildCount() == 2);

        rows.getChildAt(0).findViewById(R.id.delicon).performClick();
        // The positive button removes the first entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> rows.getChildCount() == 1);

        assertEquals(List.of("Funny Dog Tricks", "[Delete]"), AppDriver.texts(rows));
        // The preferences are rewritten with only the remaining entry, with no separator left
        // over.
        assertEquals("Funny Dog Tricks_#http://127.0.0.1/b.png_#x7dog01",
                home.getSharedPreferences("fav", Context.MODE_PRIVATE).getString("f", null));

        // Tapping a row opens the details screen with that row's id.
        rows.getChildAt(0).performClick();
        assertEquals("x7dog01", AppDriver.next().getIntent().getStringExtra("app_video_id"));
    }

    @Test
    public void savedVideosListsTheDownloadFolder() throws Exception {
        // With no files in the folder the list is empty and a toast says so.
        assertEquals(0, ((ListView) pick(R.id.home_d_click).findViewById(R.id.saved_list)).getCount());
        assertEquals("No Saved Videos Found", ShadowToast.getTextOfLatestToast());

        // The same public folder that the screen lists.
        File folder = Environment.getExternalStoragePublicDirectory("All_Video_Downloader");
        folder.mkdirs();
        // Created out of order to show that the screen sorts by name.
        assertTrue(new File(folder, "Funny Dog Tricks.mp4").createNewFile());
        assertTrue(new File(folder, "Cat Plays Piano.mp4").createNewFile());

        ListView saved = (ListView) pick(R.id.home_d_click).findViewById(R.id.saved_list);
        assertEquals(List.of("Cat Plays Piano.mp4", "Funny Dog Tricks.mp4"), AppDriver.texts(saved));
    }
}
