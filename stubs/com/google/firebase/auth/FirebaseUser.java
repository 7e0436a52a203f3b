// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth): the signed-in account.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * A concrete class here, unlike the library's abstract one, and without its token, profile update
 * or delete methods.
 */
public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;
    private final String provider;

    FirebaseUser(String uid, String displayName, String email, Uri photoUrl, String provider) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.provider = provider;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public List<String> getProviders() {
        return Collections.singletonList(provider);
    }
}
