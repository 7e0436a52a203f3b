// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google Sign-In). There is no
// Google account service here: the account is the one in the result Intent that the sign-in screen
// hands back (string extras "id", "email", "displayName", "photoUrl", optional "idToken"); with no
// such result the task fails with SIGN_IN_CANCELLED. The ID token, unless given, is an unsigned JWT
// with the account's claims (sub, email, name, picture).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null || id.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        String email = data.getStringExtra("email");
        String name = data.getStringExtra("displayName");
        String photo = data.getStringExtra("photoUrl");
        String idToken = data.getStringExtra("idToken");
        if (idToken == null) {
            try {
                // Only iss, sub and the profile claims are set here; a token issued by Google also
                // carries aud, iat and exp.
                JSONObject claims = new JSONObject();
                claims.put("iss", "https://accounts.google.com");
                claims.put("sub", id);
                if (email != null) claims.put("email", email);
                if (name != null) claims.put("name", name);
                if (photo != null) claims.put("picture", photo);
                int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
                idToken = Base64.encodeToString("{\"alg\":\"none\"}".getBytes("UTF-8"), flags) + "."
                        + Base64.encodeToString(claims.toString().getBytes("UTF-8"), flags) + ".";
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
