// Stand-in for com.google.firebase.auth.FacebookAuthProvider (Firebase Auth).
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new FacebookAuthCredential(accessToken);
    }
}
