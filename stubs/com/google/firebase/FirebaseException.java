// Stand-in for com.google.firebase.FirebaseException (Firebase core).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
