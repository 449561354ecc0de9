package com.selnolia.hd.allvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {
    private Activity home;

    @Before
    public void openHome() throws Exception {
        AppDriver.startServices();
        AppDriver.launch().findViewById(R.id.start_but).performClick();
        home = AppDriver.next();
    }

    @After
    public void stopServices() {
        AppDriver.stopServices();
    }

    @Test
    public void searchListsTheMatchingVideos() {
        AppDriver.search(home, "funny");
        AppDriver.waitFor(() -> ((RecyclerView) home.findViewById(R.id.hometown_recyclerView)).getChildCount() > 0);

        assertEquals(List.of("Funny Cat Compilation", "Funny Dog Tricks"),
                AppDriver.texts(home.findViewById(R.id.hometown_recyclerView)));
        assertEquals(View.GONE, home.findViewById(R.id.rrr).getVisibility());
    }

    @Test
    public void searchWithNoMatchSaysNoResult() {
        AppDriver.search(home, "zebra");
        AppDriver.waitFor(() -> "No Result Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void blankQuerySendsNothing() {
        AppDriver.search(home, "   ");

        assertEquals("Enter some query to search!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rrr).getVisibility());
        assertNull(((RecyclerView) home.findViewById(R.id.hometown_recyclerView)).getAdapter());
    }

    @Test
    public void searchWithoutNetworkSaysSo() {
        ConnectivityManager connectivity =
                (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppDriver.search(home, "funny");

        assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWithServerDownSaysSo() {
        AppDriver.stopServices();

        AppDriver.search(home, "funny");

        AppDriver.waitFor(() -> "Sorry Server Down. Try again after some moment!"
                .equals(ShadowToast.getTextOfLatestToast()));
    }
}
