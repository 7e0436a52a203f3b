// Stand-in for com.google.firebase.storage.StorageException (Cloud Storage for Firebase).
package com.google.firebase.storage;

public class StorageException extends Exception {
    StorageException(String message) {
        super(message);
    }

    StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
