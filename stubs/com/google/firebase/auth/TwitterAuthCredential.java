// Stand-in for com.google.firebase.auth.TwitterAuthCredential (Firebase Auth): the provider's tokens.
package com.google.firebase.auth;

public class TwitterAuthCredential extends AuthCredential {
    final String token;
    final String secret;

    TwitterAuthCredential(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    @Override
    public String getProvider() {
        return "twitter.com";
    }
}
