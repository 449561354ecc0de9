/*
 * On creation, reads the entry names of one public external-storage folder once, sorts them, and
 * shows them in a plain one-line-per-item list. An empty result also raises a short toast, but the
 * list is still set up and simply shows nothing.
 */
package com.selnolia.hd.allvideodownloader.App_Save_Videos_Activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.selnolia.hd.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists by name the videos in the public folder All_Video_Downloader, where the details screen
 * downloads them.
 */
public class Save_Video_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video);

        ArrayList<String> names = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read; the check below
        // turns that into an empty list rather than a crash.
        File[] files = Environment.getExternalStoragePublicDirectory("All_Video_Downloader").listFiles();
        if (files != null) {
            for (File file : files) {
                // Every entry is listed by its bare name, subfolders included, not only video
                // files.
                names.add(file.getName());
            }
        }
        // Natural String order, so uppercase sorts before lowercase, e.g. "Zoo.mp4" comes before
        // "apple.mp4".
        Collections.sort(names);
        if (names.isEmpty()) {
            Toast.makeText(getApplicationContext(), "No Saved Videos Found", Toast.LENGTH_SHORT).show();
        }

        ListView listView = (ListView) findViewById(R.id.saved_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
