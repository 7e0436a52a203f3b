package com.fennolor.art.studio.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriUtils {

    /**
     * The file path behind a picked Uri: a file Uri's own path, or the MediaStore data column of a
     * content Uri. A content Uri with no readable file behind it (a documents or cloud provider)
     * is copied into the app's files and that copy's path is returned. Null when nothing can be
     * read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri's path is returned without checking that it can be read.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                // The data column can be missing, null or name a file the app cannot read; each
                // case falls back to copying.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // A provider that rejects the query also ends in the copy below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return copyToFile(context, uri);
    }

    private static String copyToFile(Context context, Uri uri) {
        // Every call writes the same file name, so each new pick overwrites the previous copy.
        File file = ImageUtils.getCacheFile("picked_image.jpg", context, "", "");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // Both streams close even when a write throws; that exception then makes the
                // method return null.
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
