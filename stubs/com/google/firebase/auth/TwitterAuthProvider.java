// Stand-in for com.google.firebase.auth.TwitterAuthProvider (Firebase Auth).
package com.google.firebase.auth;

public class TwitterAuthProvider {
    public static AuthCredential getCredential(String token, String secret) {
        return new TwitterAuthCredential(token, secret);
    }
}
