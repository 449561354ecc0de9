/*
 * Entry screen that inflates its layout, asks AdClass to load a banner, and wires the Start button
 * to open Home_Activity. It never finishes itself, so it stays below the home screen on the back
 * stack.
 */
package com.selnolia.hd.allvideodownloader.StartUpActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selnolia.hd.allvideodownloader.AdClass;
import com.selnolia.hd.allvideodownloader.Home_Activity.Home_Activity;
import com.selnolia.hd.allvideodownloader.R;

/**
 * The launcher: shows the startup layout and its banner, and Start opens the home screen, which
 * finishes back to this one.
 */
public class Start_Up_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup);

        // The AdClass instance is not kept; only the effect of this one call matters here.
        new AdClass(this).loadingBannerId();

        findViewById(R.id.start_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent flags are set, so each tap starts a fresh Home_Activity above this
                // screen.
                startActivity(new Intent(getApplicationContext(), Home_Activity.class));
            }
        });
    }
}
