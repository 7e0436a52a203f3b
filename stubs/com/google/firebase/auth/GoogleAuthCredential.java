// Stand-in for com.google.firebase.auth.GoogleAuthCredential (Firebase Auth): the provider's tokens.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    final String token;

    GoogleAuthCredential(String token) {
        this.token = token;
    }

    @Override
    public String getProvider() {
        return "google.com";
    }
}
