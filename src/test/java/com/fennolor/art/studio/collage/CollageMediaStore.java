/*
 * A test double for the device's image content provider, registered under the MediaStore authority
 * so that the app's resolver calls reach it. Test code adds photos through addPhoto, which writes
 * a JPEG and inserts a row whose id is its 1-based position. query serves the rows newest first,
 * and openFile opens a row's file by id. Both rows and opened are static and shared by every
 * instance, so install() must run before addPhoto in each test to clear them and register the
 * provider.
 */
package com.fennolor.art.studio.collage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore for the tests: the photos a test adds (one JPEG file each), listed
 * newest first, with their files opened by id.
 */
public class CollageMediaStore extends ContentProvider {
    /**
     * Inserted rows in insertion order; row i has the _ID i+1.
     */
    static final List<ContentValues> rows = new ArrayList<>();
    /** Every photo file handed out, in order. */
    static final List<ParcelFileDescriptor> opened = new ArrayList<>();

    static void install() {
        rows.clear();
        opened.clear();
        // Registers this class for the MediaStore authority, so resolver queries and opens on
        // media URIs land here.
        Robolectric.setupContentProvider(CollageMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A 200x150 photo of one colour in the given album; returns its MediaStore id. */
    static long addPhoto(Context context, String album, int color) throws IOException {
        // File names follow the row count, and DATE_MODIFIED does too. The third photo has
        // rows.size() 2, so it becomes photo2.jpg with date 2 and gets _ID 3.
        File file = new File(context.getCacheDir(), "photo" + rows.size() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ContentValues values = new ContentValues();
        // The album's hash code serves as the bucket id, so photos with the same album name share
        // a bucket.
        values.put(MediaStore.Images.Media.BUCKET_ID, album.hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, rows.size());
        // The resolver routes this to insert() below, and parseId reads back the _ID that insert
        // appended.
        return ContentUris.parseId(context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The id is assigned before the add, so it equals the new row's 1-based position.
        values.put(MediaStore.Images.Media._ID, rows.size() + 1L);
        rows.add(values);
        // rows.size() after the add is the same value as the _ID just stored.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /**
     * Selection, its arguments and the sort order are ignored; every row is returned.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walking from the last row down lists the newest photo first.
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // A projected column that the row lacks comes out as null.
                row[c] = rows.get(i).get(projection[c]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The id maps back to row id-1, so id 1 is rows.get(0). An id past the list throws from
        // get. The mode is ignored and the file is always opened read-only.
        String path = rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.Images.Media.DATA);
        ParcelFileDescriptor file = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        // Each descriptor is kept, so a test can later check that it was closed.
        opened.add(file);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
