// Stand-in for com.google.firebase.auth.GoogleAuthCredential (Firebase Auth): the provider's tokens.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    final String token;
    final String secret;

    GoogleAuthCredential(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    @Override
    public String getProvider() {
        return "google.com";
    }

    @Override
    public String getSignInMethod() {
        return "google.com";
    }
}
