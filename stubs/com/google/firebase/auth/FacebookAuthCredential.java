// Stand-in for com.google.firebase.auth.FacebookAuthCredential (Firebase Auth): the provider's tokens.
package com.google.firebase.auth;

public class FacebookAuthCredential extends AuthCredential {
    final String token;
    final String secret;

    FacebookAuthCredential(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    @Override
    public String getProvider() {
        return "facebook.com";
    }

    @Override
    public String getSignInMethod() {
        return "facebook.com";
    }
}
