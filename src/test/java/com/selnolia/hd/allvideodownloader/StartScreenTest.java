package com.selnolia.hd.allvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selnolia.hd.allvideodownloader.Home_Activity.Home_Activity;
import com.selnolia.hd.allvideodownloader.StartUpActivity.Start_Up_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Test
    public void launcherShowsStartScreenWhoseStartOpensHome() {
        Activity start = AppDriver.launch();
        assertTrue(start instanceof Start_Up_Activity);
        assertTrue(AppDriver.texts(start.getWindow().getDecorView()).contains("Start"));

        start.findViewById(R.id.start_but).performClick();

        assertEquals(Home_Activity.class, AppDriver.next().getClass());
    }
}
