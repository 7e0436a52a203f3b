// Stand-in for com.google.firebase.auth.FacebookAuthCredential (Firebase Auth): the provider's tokens.
package com.google.firebase.auth;

public class FacebookAuthCredential extends AuthCredential {
    final String token;

    FacebookAuthCredential(String token) {
        this.token = token;
    }

    @Override
    public String getProvider() {
        return "facebook.com";
    }
}
