// Stand-in for com.google.firebase.storage.StorageReference (Cloud Storage for Firebase): a path
// under the local bucket folder; uploads copy the file there, the download URL is that file's Uri.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** The full path from the bucket root, e.g. "feeds/uid_1_feeds". */
    public String getPath() {
        return "/" + path;
    }

    private File file() {
        return new File(storage.bucketDir(), path);
    }

    /**
     * Firebase uploads in the background and finishes the task later; here the copy runs on the
     * calling thread, so the task is already complete when returned.
     */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask();
        try {
            File target = file();
            target.getParentFile().mkdirs();
            InputStream in = storage.getApp().getApplicationContext().getContentResolver().openInputStream(uri);
            if (in == null) throw new StorageException("Unable to open " + uri);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                task.succeed(new UploadTask.TaskSnapshot());
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            task.fail(e instanceof StorageException ? e : new StorageException("An unknown error occurred", e));
        }
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        File f = file();
        if (path.isEmpty() || !f.isFile()) {
            return Tasks.forException(new StorageException("Object does not exist at location."));
        }
        return Tasks.forResult(Uri.fromFile(f));
    }

    public Task<Void> delete() {
        File f = file();
        if (path.isEmpty() || !f.isFile() || !f.delete()) {
            return Tasks.forException(new StorageException("Object does not exist at location."));
        }
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        // The bucket name is fixed here, unlike Firebase, which uses the app's bucket.
        return "gs://local-bucket/" + path;
    }
}
