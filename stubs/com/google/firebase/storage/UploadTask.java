// Stand-in for com.google.firebase.storage.UploadTask (Cloud Storage for Firebase): the copy into
// the local bucket folder, already finished when the task is handed out.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    public static class TaskSnapshot {
    }
}
