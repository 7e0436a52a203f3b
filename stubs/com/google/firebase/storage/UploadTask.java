// Stand-in for com.google.firebase.storage.UploadTask (Cloud Storage for Firebase): the copy into
// the local bucket folder, already finished when the task is handed out.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private final StorageReference reference;

    UploadTask(StorageReference reference) {
        this.reference = reference;
    }

    public StorageReference getStorage() {
        return reference;
    }

    public static class TaskSnapshot {
        private final StorageReference reference;
        private final long bytes;

        TaskSnapshot(StorageReference reference, long bytes) {
            this.reference = reference;
            this.bytes = bytes;
        }

        public StorageReference getStorage() {
            return reference;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }
}
