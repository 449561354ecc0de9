/*
 * Static helpers that drive the app under Robolectric. startServices must run before launch so the
 * two system properties already hold the local services' addresses, and stopServices ends those
 * services. launch, start and next turn intents into live activities, while search, waitFor and
 * texts act on the screens and read them. The services and the port are static state shared by
 * every test in one JVM. The port outlives stopServices, so a later start asks for the same one.
 */
package com.selnolia.hd.allvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StandInServices;

/**
 * Runs the app as Android would under Robolectric: the stand-in services behind the app's two
 * base-URL settings, the manifest's launcher, each activity that the app starts, and the main
 * looper while network answers come in.
 */
public final class AppDriver {
    static {
        // Android's VM names itself Dalvik, and Retrofit then calls back on the main looper, as
        // the app's callbacks expect; the JVM that hosts Robolectric names itself otherwise.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Null whenever no services are running; stopServices checks this, so a second stop does
     * nothing.
     */
    private static StandInServices services;
    /**
     * Zero until the first start, then it keeps the last port even across stopServices, so the
     * next start reuses it.
     */
    private static int port;

    private AppDriver() {
    }

    /** Starts the stand-in services, on the port they had before if any, and points the app at them. */
    public static void startServices() throws IOException {
        services = new StandInServices(port);
        port = Integer.parseInt(services.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        System.setProperty("video.api.url", services.baseUrl());
        System.setProperty("link.service.url", services.baseUrl() + "process/");
    }

    public static void stopServices() {
        if (services != null) {
            services.stop();
            services = null;
        }
    }

    /** The port that the stand-in services listen on. */
    public static int port() {
        return port;
    }

    /** Creates the activity that the manifest names as launcher. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher activity declared in the manifest and returns
        // an explicit intent for it.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Creates, starts and shows the activity that an intent names. */
    public static Activity start(Intent intent) {
        try {
            // Loads the class that the component names, so the intent must be explicit; an
            // implicit intent has no component to read.
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible in that order, so the
            // returned activity is already on screen.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes a test failure rather than a checked exception for callers.
            throw new AssertionError(e);
        }
    }

    /** Creates the activity that the app asked to start last, or returns null if it asked none. */
    public static Activity next() {
        // getNextStartedActivity consumes the intent it returns, so a second call never creates
        // the same activity twice.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /**
     * Types the query into the focused search bar and presses the keyboard's search action.
     * Robolectric keeps an activity's focus in its shadow, so the focus is set there too.
     */
    public static void search(Activity activity, String query) {
        EditText bar = (EditText) activity.findViewById(R.id.searchBar);
        bar.requestFocus();
        shadowOf(activity).setCurrentFocus(bar);
        // setText replaces any earlier text rather than appending to it.
        bar.setText(query);
        // Fires the editor-action listener as the keyboard's Search key would; the query runs only
        // if the app's listener handles IME_ACTION_SEARCH.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Runs the main looper, its clock moving on, until done holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier done) {
        // Wall-clock deadline, separate from the looper's own clock, which moves 250 ms on every
        // turn.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Moves the main looper's clock on by 250 ms and runs whatever falls due, so posted
            // delays of up to that length fire each turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Checked only after the looper has run, so even a condition that is already true
            // costs one 250 ms idle.
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A real pause gives background threads, such as network calls, time to post their
                // results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown views below root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree, because its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text is listed by that text; anything else, including an empty TextView,
        // falls back to its description in brackets, e.g. "[Delete]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getContentDescription() != null) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, which yields depth-first layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
