/*
 * A single Robolectric test that plays a scripted session. It launches the app, applies each step
 * from the steps property, and after each step prints the top screen's class name, its visible
 * texts and any toast. A stack of activities follows the app's back stack: show pushes every
 * activity the app started and pops those that are finishing, and act always works on the top one.
 * A showing dialog takes precedence over the screen for both tapping and printing, and every
 * permission request is granted.
 */
package com.selnolia.hd.allvideodownloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android does, from the manifest's launcher, with the
 * stand-in services behind its settings, and prints each screen it shows. The system property
 * "steps" names what a user does next, separated by ";": "tap TEXT" taps the view showing that
 * text or description, "search QUERY" searches from the search bar, "drawer" swipes the home
 * screen's drawer open, "back" presses Back.
 * Run: mvn -q test -Dtest=AppStart -Dsteps="tap Start; search funny"
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * The top is the screen the user sees; the bottom entry is never popped, so when it finishes
     * the app counts as closed.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        // The services start before launch and stop in finally, so a failing step still frees
        // them.
        AppDriver.startServices();
        try {
            screens.push(AppDriver.launch());
            show("start");
            // Without the property, split yields one empty string, which is skipped, so only the
            // start screen prints.
            for (String step : System.getProperty("steps", "").split(";")) {
                // Trimming allows spaces after each separator, as in "tap Start; search funny".
                step = step.trim();
                if (!step.isEmpty()) {
                    act(step);
                    show(step);
                }
            }
        } finally {
            AppDriver.stopServices();
        }
    }

    private void act(String step) {
        Activity screen = screens.peek();
        // Everything after the first space; for a step with no space, indexOf gives -1 and the
        // whole step is kept, e.g. "back".
        String argument = step.substring(step.indexOf(' ') + 1);
        if (step.startsWith("search ")) {
            AppDriver.search(screen, argument);
        } else if (step.equals("drawer") && screen.findViewById(R.id.hometown_drawer) != null) {
            ((DrawerLayout) screen.findViewById(R.id.hometown_drawer)).openDrawer(GravityCompat.START, false);
        } else if (step.equals("back")) {
            // May finish the screen; show pops it afterwards.
            screen.onBackPressed();
        } else if (step.startsWith("tap ")) {
            // Searches the showing dialog if there is one, otherwise the top screen.
            View view = find(window(), argument);
            if (view == null) {
                System.out.println("nothing shows \"" + argument + "\"");
                return;
            }
            // Text often sits in a label that cannot be clicked, inside a row that can; climbing
            // to the first clickable ancestor taps the row, and the climb stops at the root.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else {
            System.out.println("unknown step: " + step);
        }
    }

    /** Lets network answers and images arrive, then follows the screens the app opened or closed. */
    private void show(String step) {
        long end = System.currentTimeMillis() + 1500;
        // Waits a fixed 1.5 s of wall time while the looper runs rather than for a condition,
        // since it cannot know which answers will arrive; waitFor's 10 s limit is never reached.
        AppDriver.waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("\n> " + step);
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every started intent, so a step that opens two screens pushes both, in order.
        for (Intent next = application.getNextStartedActivity(); next != null;
                next = application.getNextStartedActivity()) {
            if (next.getComponent() != null) {
                screens.push(AppDriver.start(next));
            } else {
                // Android's permission dialog, where the user allows what the app asks for.
                String[] asked = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                // Every requested permission is granted, so the app then finds them allowed.
                application.grantPermissions(asked);
                System.out.println("Allowed: " + String.join(", ", asked));
            }
        }
        // Pops finishing screens but always keeps the bottom one.
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
        // Reached with only the bottom screen left if it is finishing too; there is then nothing
        // to print.
        if (screens.peek().isFinishing()) {
            System.out.println("The app has closed.");
            return;
        }
        System.out.println("Screen: " + screens.peek().getClass().getSimpleName());
        System.out.println(String.join(" | ", AppDriver.texts(window())));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            // Reset so the same toast is not printed again after the next step.
            ShadowToast.reset();
        }
    }

    /** The shown dialog's window, or else the current screen's. */
    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // isShowing skips a dialog that was dismissed but is still the latest one created.
        return dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : screens.peek().getWindow().getDecorView();
    }

    /** The first shown view, depth first, whose own text or description is the given text. */
    private static View find(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The loop tests the group's visibility, not the child's, so a hidden group stops
            // before any child and nothing inside it is found.
            for (int i = 0; i < group.getChildCount() && view.getVisibility() == View.VISIBLE; i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
            // Only leaves are ever matched; a group's own description never is.
            return null;
        }
        // For a leaf, texts returns at most its one entry, or nothing if it is hidden.
        List<String> own = AppDriver.texts(view);
        return own.contains(text) || own.contains("[" + text + "]") ? view : null;
    }
}
