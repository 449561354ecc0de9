/*
 * Two Robolectric shadows that change how DownloadManager behaves under test. One creates the
 * destination folder for public-folder requests. The other hands out ids, runs each download on
 * its own thread and answers queries with a frozen copy of the state. enqueue starts fetch, which
 * writes status, size and progress into the ShadowRequest, and query reads those same fields under
 * the request's monitor. Status moves from PENDING to RUNNING, then to SUCCESSFUL or FAILED.
 */
package com.selnolia.hd.allvideodownloader;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Makes Robolectric's DownloadManager behave as Android's does for this app; both shadows are
 * named in robolectric.properties.
 */
public final class AndroidDownloads {
    /**
     * Only a holder for the nested shadow classes; it is never instantiated.
     */
    private AndroidDownloads() {
    }

    /**
     * Robolectric takes only the standard public folders from SDK 29 on, as scoped storage does.
     * An app that targets SDK 25, as this one does, keeps legacy storage, where any public folder
     * is made and taken. Android places the folder under external storage as File(parent, child)
     * does, even when its name starts with "/"; Robolectric would resolve such a name to the
     * host's root.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowRequest {
        /**
         * Robolectric injects the real Request here; it is returned below so that builder calls
         * chain as they do on Android.
         */
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // An empty name yields the external storage root itself, so dirType lands directly
            // beneath it, e.g. "All_Video_Downloader" becomes root/All_Video_Downloader.
            File folder = new File(Environment.getExternalStoragePublicDirectory(""), dirType);
            // An existing folder skips creation, so repeated requests to one folder succeed;
            // mkdirs returning false with no folder present means creation failed.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " + folder);
            }
            // Joins folder and subPath into the destination that getDestination later reports,
            // e.g. the folder plus "Funny Cat Compilation.mp4".
            setDestinationFromBase(folder, subPath);
            return request;
        }
    }

    @Implements(DownloadManager.class)
    public static class Manager extends ShadowDownloadManager {
        /**
         * Files the request and fetches it in the background, as Android's download service does.
         * Android's download ids start at 1, and the app takes 0 for "none"; Robolectric's start
         * at 0, so the first request is filed again, under 1. Its size reads -1 until known, as
         * on Android.
         */
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            // Only the very first call can see 0; every later id keeps counting up from the second
            // enqueue.
            if (id == 0) {
                id = super.enqueue(request);
            }
            // The shadow of the real Request holds the mutable status and size fields that fetch
            // and query share.
            ShadowRequest download = Shadow.extract(request);
            download.setStatus(DownloadManager.STATUS_PENDING);
            // Set before the thread starts, so a query made right after enqueue already reads
            // PENDING and -1.
            download.setTotalSize(-1);
            // One unpooled thread per request; enqueue returns before any byte moves, so callers
            // must poll query to see progress.
            new Thread(() -> fetch(download)).start();
            return id;
        }

        private static void fetch(ShadowRequest download) {
            try {
                URLConnection connection = new URL(download.getUri().toString()).openConnection();
                // getContentLengthLong gives -1 when the server sends no length, so the total can
                // stay -1 even through a successful download.
                download.setTotalSize(connection.getContentLengthLong());
                download.setStatus(DownloadManager.STATUS_RUNNING);
                long written = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(download.getDestination().getPath())) {
                    byte[] buffer = new byte[8192];
                    // bytesSoFar is set before each write, so it trails by one chunk, e.g. after
                    // reads of 8192 and then 500 bytes it reads 8192 while the last chunk is
                    // written.
                    for (int read; (read = in.read(buffer)) > 0; written += read) {
                        download.setBytesSoFar(written);
                        out.write(buffer, 0, read);
                    }
                }
                // The final count and SUCCESSFUL change together under the lock that query takes,
                // so a snapshot never pairs SUCCESSFUL with the trailing count.
                synchronized (download) {
                    download.setBytesSoFar(written);
                    download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                }
            } catch (IOException e) {
                // Any IOException, from opening the connection to writing, marks the request
                // FAILED; a partly written file stays in place, and bytesSoFar keeps its last
                // value.
                download.setStatus(DownloadManager.STATUS_FAILED);
            }
        }

        /**
         * Android answers a query with one snapshot of the download's row, whose size columns
         * read as int too; Robolectric's cursor reads its fields live, and sizes only as long.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // The live cursor is used only to find the matching ids; every other column is read
            // from the shadow.
            Cursor live = super.query(query);
            // MatrixCursor converts a stored Long to int on getInt as well as returning it from
            // getLong, which gives the int reads noted above.
            MatrixCursor snapshot = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID,
                    DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
            while (live.moveToNext()) {
                long id = live.getLong(live.getColumnIndex(DownloadManager.COLUMN_ID));
                // Each row is copied while holding the same monitor that fetch takes for its final
                // update.
                ShadowRequest download = Shadow.extract(getRequest(id));
                synchronized (download) {
                    snapshot.addRow(new Object[] {id, download.getStatus(), download.getTotalSize(),
                            download.getBytesSoFar()});
                }
            }
            // The live cursor is closed here; the caller owns the snapshot and must close it.
            live.close();
            return snapshot;
        }
    }
}
