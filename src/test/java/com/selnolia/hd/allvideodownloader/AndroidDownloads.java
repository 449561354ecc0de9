package com.selnolia.hd.allvideodownloader;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * Makes Robolectric's DownloadManager behave as Android's does for this app; both shadows are
 * named in robolectric.properties.
 */
public final class AndroidDownloads {
    private AndroidDownloads() {
    }

    /**
     * Robolectric takes only the standard public folders from SDK 29 on, as scoped storage does.
     * An app that targets SDK 25, as this one does, keeps legacy storage, where any public folder
     * is made and taken.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File folder = Environment.getExternalStoragePublicDirectory(dirType);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " + folder);
            }
            setDestinationFromBase(folder, subPath);
            return request;
        }
    }

    /** Android's download cursor reads its size columns as int too; Robolectric's only as long. */
    @Implements(DownloadManager.class)
    public static class Manager extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS)
                            ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }
}
