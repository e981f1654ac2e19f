/*
 * ContentProvider registered under the authority media that gives each added path the next index
 * as its id and answers queries for that id with the path. mount prepares the state before a test:
 * external storage mounted, the list emptied, the provider registered. add and call both append a
 * path and return its content URI; query and path read it back by the number in the URI's last
 * segment.
 */
package com.garnonia.dsd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stands in for the device's media store, which Robolectric lacks: a scanned or picked file gets
 * content://media/external/images/media/n, whose DATA column is its path (no row for an n it never gave).
 * mount() also mounts external storage.
 */
public class MediaStandIn extends ContentProvider {
    /**
     * Static, so the list is shared by every provider instance and the test code; the index of a
     * path is its id, which is why mount clears it before each use.
     */
    static final List<String> files = new ArrayList<>();

    public static void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        files.clear();
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
    }

    public static Uri add(String path) {
        files.add(path);
        return Uri.parse("content://media/external/images/media/" + (files.size() - 1));
    }

    public static String path(Uri u) { return files.get(Integer.parseInt(u.getLastPathSegment())); }
    public boolean onCreate() { return true; }
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle b = new Bundle();
        // The method name and extras are ignored: every call adds arg as a path and returns its
        // URI under Intent.EXTRA_STREAM.
        b.putParcelable(Intent.EXTRA_STREAM, add(arg));
        return b;
    }
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
        MatrixCursor c = new MatrixCursor(p);
        // Columns come from the caller's projection, but a row holds only the path, so the
        // projection must name exactly one column; an id at or beyond the list size returns an
        // empty cursor, and a last segment that is not a number throws NumberFormatException.
        if (Integer.parseInt(u.getLastPathSegment()) < files.size()) c.addRow(new Object[] {path(u)});
        return c;
    }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
